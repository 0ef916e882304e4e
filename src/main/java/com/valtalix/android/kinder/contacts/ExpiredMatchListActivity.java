/*
 * Opens a screen that hosts ContactsListFragment with type 4, which the fragment loads through
 * allMatchList, under a title bar with a back button. onCreate sets the container layout, binds
 * the views and styles the status bar, then builds the fragment and logs a page view for
 * "CONTACTS" with tab "timeout".
 */
package com.valtalix.android.kinder.contacts;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class ExpiredMatchListActivity extends SwipeBackActivity {

    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleBar;

    @BindView(R.id.loading)
    View mLoadingView;

    /**
     * Does nothing when context is null.
     */
    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, ExpiredMatchListActivity.class));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.k_activity_frag_container);
        // Binding must come before initViews, which uses mTitleBar.
        ButterKnife.bind(this);

        StatusBarUtils.setTranslucent(this, null);
        StatusBarUtils.setLightMode(this);
        initViews();
    }

    private void initViews() {
        mTitleBar.setTitle("已过期匹配");
        mTitleBar.setLeftButton(R.drawable.navi_back_black, view -> onBackPressed());

        ContactsListFragment expiredFragment = new ContactsListFragment();
        Bundle bundle = new Bundle();
        // Type 4 makes the fragment call allMatchList and show the card empty content.
        bundle.putInt("key_type", 4);
        expiredFragment.setArguments(bundle);

        // commitAllowingStateLoss does not throw if the activity state was already saved. The zero
        // values turn off transition animations.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_container, expiredFragment, "expire_list")
                .setCustomAnimations(0, 0)
                .setTransition(0)
                .setTransitionStyle(0)
                .commitAllowingStateLoss();

        Bundle extParams = new Bundle();
        extParams.putString("tab", "timeout");
        EventLogger.setCurrentPage("CONTACTS");
        EventLogger.logPageShow("CONTACTS", extParams);
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }
}
