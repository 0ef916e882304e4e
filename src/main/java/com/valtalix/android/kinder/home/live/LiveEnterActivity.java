/*
 * Hosts the live list screen, which holds only a LiveFragment. It first sets a light status bar
 * and the title bar, whose left button closes the screen and whose right button starts
 * FollowLiveActivity. It then puts a LiveFragment into the container.
 */
package com.valtalix.android.kinder.home.live;

import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.home.FollowLiveActivity;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;

public class LiveEnterActivity extends BaseActivity {

    @BindView(R.id.view_common_title)
    CommonTitleBar mTitleBar;
    private LiveFragment liveFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_enter);
        StatusBarUtils.setStatusBar(this, null);
        StatusBarUtils.setStatusBarLight(LiveEnterActivity.this);
        // Binding has to come after setContentView, because mTitleBar is looked up in that layout
        // and stays null until this call.
        ButterKnife.bind(this);
        mTitleBar.setLeftButton(R.drawable.navi_back_black, view -> finish());
        mTitleBar.setTitle(getString(R.string.live_title));
        mTitleBar.setRightButton(getString(R.string.live_right_title), view -> {
            FollowLiveActivity.start(LiveEnterActivity.this);
        });

        liveFragment = new LiveFragment();

        // The fragment is marked visible to the user before it is added, since it is the only
        // content of this screen.
        liveFragment.setUserVisibleHint(true);
        // The zero animation, transition and style values add the fragment with no visible effect.
        // commitAllowingStateLoss does not throw if the activity state has already been saved, but
        // the change may then be lost.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.frag_container, liveFragment, "live")
                .setCustomAnimations(0, 0)
                .setTransition(0)
                .setTransitionStyle(0)
                .commitAllowingStateLoss();
    }

    @Override
    protected String getPageName() {
        return "LIVE_NEARBY";
    }
}
