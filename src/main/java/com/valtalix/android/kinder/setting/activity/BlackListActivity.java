/*
 * Shows the black list by hosting a ContactsListFragment, with key_type 3 in its arguments, inside
 * a generic fragment container. A title bar above it has a back button that calls onBackPressed.
 */
package com.valtalix.android.kinder.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.contacts.ContactsListFragment;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class BlackListActivity extends SwipeBackActivity {

    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleBar;

    @BindView(R.id.loading)
    View mLoadingView;

    public static void start(Context context) {
        if (context != null) {
            context.startActivity(new Intent(context, BlackListActivity.class));
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_frag_container);
        ButterKnife.bind(this);
        StatusBarUtils.setupStatusBar(this, null);
        StatusBarUtils.setStatusBarLightMode(this);

        initViews();
    }

    private void initViews() {
        mTitleBar.setTitle(getString(R.string.black_list_title));
        mTitleBar.setLeftButton(R.drawable.navi_back_black, v -> onBackPressed());

        ContactsListFragment frag = new ContactsListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("key_type", 3);
        frag.setArguments(bundle);

        // replace puts the fragment into fl_container under the tag black_list, removing any
        // fragment already there, including one restored after recreation. Animations and
        // transitions are set to 0, and commitAllowingStateLoss does not throw if the state was
        // already saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, frag, "black_list")
                .setCustomAnimations(0, 0)
                .setTransition(0)
                .setTransitionStyle(0)
                .commitAllowingStateLoss();
    }

    /**
     * Returns the loading view that ButterKnife bound in onCreate.
     */
    @Override
    public View getLoadingView() {
        return mLoadingView;
    }
}
