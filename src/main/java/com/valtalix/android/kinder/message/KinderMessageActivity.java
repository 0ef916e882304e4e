/*
 * Shows the message tab. It binds its views, puts the message list fragment into its container and
 * keeps the title's unread count current. The count is re-read from MessageStore whenever an
 * EmptyItem event arrives on the main thread. For that reason the activity registers with EventBus
 * in onCreate and unregisters in onDestroy.
 */
package com.valtalix.android.kinder.message;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.model.holder.ContainerHolder;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.ActivityUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class KinderMessageActivity extends BaseActivity {

    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleView;
    @BindView(R.id.user_container)
    View mUserView;
    @BindView(R.id.loading_pb_view)
    View mLoadingView;

    /**
     * Also calls checkMyCover on the HomeCardStore instance right after the launch.
     */
    public static void start(Context context) {
        ActivityLauncher.startActivity(context, createIntent(context), null);
        HomeCardStore.getInstance().checkMyCover();
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, KinderMessageActivity.class);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kinder_activity_container);
        ActivityUtils.applyWindowStyle(this, null);
        ActivityUtils.adjustStatusBar(this);
        // Binding must come before the mTitleView use below, because the bound fields are null
        // until then.
        ButterKnife.bind(this);
        mTitleView.setLeftButton(R.drawable.k_nav_btn_back, view -> finish());
        refreshTitle();
        showMessageFragment();

        // The isRegistered check avoids the EventBus error on registering the same subscriber
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void refreshTitle() {
        int unread = MessageStore.getInstance().getUnreadCount();

        String title = getResources().getString(R.string.message_title);
        StringBuilder sb = new StringBuilder(title);
        // A count of zero or less leaves the bare title. For example, 3 unread gives the title
        // followed by "(3)".
        if (unread > 0) {
            sb.append("(").append(unread).append(")");
        }
        mTitleView.setTitle(sb.toString());
    }

    /**
     * Any ContainerHolder.EmptyItem post triggers a recount, and the event's contents are not
     * read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void OnRefreshUnReadMsgCount(ContainerHolder.EmptyItem event) {
        refreshTitle();
    }

    @Override
    protected String getPageName() {
        return "TAB_CHAT";
    }

    private void showMessageFragment() {
        showFragment(new KinderMessageFragment(), "message");
    }

    /**
     * Replacing keeps one fragment in fragment_container. The visible hint is set before the
     * commit.
     */
    public void showFragment(Fragment fragment, String tag) {
        try {
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fragment_container, fragment, tag)
                    .setTransition(0)
                    .setTransitionStyle(0)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            // a failed fragment commit is ignored
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Returns the bound view, which is null before ButterKnife.bind runs in onCreate.
     */
    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a destroyed activity.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
