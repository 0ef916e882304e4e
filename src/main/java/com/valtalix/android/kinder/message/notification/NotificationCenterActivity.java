/*
 * Hosts the notification list. It inflates a container layout, binds the title bar and loading
 * view, sets up the status bar and places a NotificationCenterFragment in the container. It then
 * logs a page event saying whether there were unread notifications. The unread count travels from
 * start() to showNotificationCenter() in the intent's unread_count extra.
 */
package com.valtalix.android.kinder.message.notification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class NotificationCenterActivity extends BaseActivity {

    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleBar;
    @BindView(R.id.loading)
    View mLoadingView;

    /**
     * A null context is ignored. The unread count is read back in showNotificationCenter, only for
     * logging.
     */
    public static void start(Context context, int unreadMsgTotal) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, NotificationCenterActivity.class);
        intent.putExtra("unread_count", unreadMsgTotal);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_frag_container);
        // Binding must follow setContentView, since the views are looked up in the content that
        // was just set.
        ButterKnife.bind(this);
        StatusBarUtils.setupStatusBar(this, null);
        StatusBarUtils.applyStatusBar(this);
        // Runs after binding because it uses mTitleBar.
        showNotificationCenter();
    }

    private void showNotificationCenter() {
        mTitleBar.setTitle(getString(R.string.all_notification));
        mTitleBar.setLeftButton(R.drawable.navi_back_black, v -> {
            onBackPressed();
        });
        NotificationCenterFragment notificationCenterFragment = new NotificationCenterFragment();
        // replace swaps out any fragment already in fl_container. commitAllowingStateLoss does not
        // throw if the activity state was already saved.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.fl_container, notificationCenterFragment, "NotificationCenterFragment")
                .setCustomAnimations(0, 0)
                .setTransition(0)
                .setTransitionStyle(0)
                .commitAllowingStateLoss();
        // A missing extra counts as 0. Example: 5 unread logs new as "1", while 0 or a negative
        // count logs "0".
        int unReadMsgTotal = getIntent().getIntExtra("unread_count", 0);
        Bundle bundle = new Bundle();
        String hasNew = "0";
        if (unReadMsgTotal > 0) {
            hasNew = "1";
        }
        bundle.putString("new", hasNew);
        EventLogger.logPageEvent("NOTIFICATION", bundle);
    }


    /**
     * Returns the bound loading view, which stays null until onCreate has bound the views.
     */
    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

}
