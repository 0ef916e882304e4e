/*
 * Hosts the publish entry screen: a horizontally snapping tab strip picks between template, album,
 * text, photo-capture and video-capture pages, each shown as a fragment in one container. A tab is
 * chosen only when a scroll settles, by finding the fully visible tab whose center lies in the
 * middle slot of the screen. Each page fragment is created once and afterwards only shown or
 * hidden, and the status bar is hidden for the camera and text pages. The launch type and a
 * counter live on the shared PhotoMoviePublishHolder, and any MomentEventConstants event closes
 * the screen.
 */
package com.valtalix.android.kinder.publish;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.publish.events.MomentEventConstants;
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder;
import com.valtalix.android.kinder.publish.fragment.AlbumFragment;
import com.valtalix.android.kinder.publish.fragment.CameraFragment;
import com.valtalix.android.kinder.publish.fragment.KuaishanFragment;
import com.valtalix.android.kinder.publish.fragment.TextFragment;
import com.valtalix.android.kinder.publish.widget.CenterLayoutManager;
import com.valtalix.android.kinder.publish.widget.FlingRecyclerView;
import com.valtalix.android.kinder.utils.StatusBarUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PublishActivity extends BaseActivity {

    @BindView(R.id.fl_container)
    ViewGroup rootContainer;
    @BindView(R.id.view_shadow)
    View shadowView;
    @BindView(R.id.fl_bottom_container)
    View bottomContainer;
    @BindView(R.id.view_dot)
    View viewDot;
    @BindView(R.id.rv_tab)
    FlingRecyclerView rvTab;
    private TabAdapter tabAdapter;
    private CenterLayoutManager layoutManager;

    /**
     * This uses page codes rather than strip positions: 0 photo capture, 1 video capture, 2 album,
     * 3 template, 4 text, and -1 before any page is shown. The show methods compare against it to
     * skip re-showing the current page.
     */
    private int currentTab = -1;
    private boolean statusBarHidden = false;
    private AlbumFragment albumFragment;
    private CameraFragment cameraFragment;
    private KuaishanFragment templateFragment;
    private TextFragment textFragment;



    public static void start(Context context, int type) {
        // The type is passed through the shared holder rather than the intent, so it must be set
        // before the activity starts.
        PhotoMoviePublishHolder.getInstance().type = type;
        context.startActivity(new Intent(context, PublishActivity.class));
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //防灭屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_publish);
        ButterKnife.bind(this);

        StatusBarUtils.setStatusBarColor(this, null);
        StatusBarUtils.showStatusBar(this);

        setupNotchScreen();

        setupTabs();
        // Resets the holder's counter each time the screen is created.
        PhotoMoviePublishHolder.getInstance().count = 0;
    }

    /**
     * Skipping super means no state, fragments included, is saved. The transactions use
     * commitAllowingStateLoss to match.
     */
    @Override
    @SuppressLint("MissingSuperCall")
    protected void onSaveInstanceState(Bundle outState) {
        // 不保存
    }

    protected void setupNotchScreen() {
    }

    private boolean initialized = true;

    private void setupTabs() {
        layoutManager = new CenterLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
        rvTab.setLayoutManager(layoutManager);

        // The adapter gets scrollToTab as its callback, so a tab can be scrolled to the middle.
        // Selection itself happens only in the scroll listener.
        tabAdapter = new TabAdapter(this, this::scrollToTab);
        rvTab.setAdapter(tabAdapter);

        LinearSnapHelper snapHelper = new LinearSnapHelper();
        rvTab.setMaxVelocity(tabAdapter.getItemWidth());
        snapHelper.attachToRecyclerView(rvTab);

        rvTab.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int itemWidth = tabAdapter.getItemWidth();
            // These bounds mark the screen's middle slot. For example, with a 1080-pixel screen
            // and 200-pixel tabs, leftBound is 440 and rightBound is 640.
            int leftBound = (ScreenUtils.getScreenWidth() - itemWidth) / 2;
            int rightBound = leftBound + itemWidth;

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // State 0 is the idle state, so a page is chosen only once scrolling or snapping
                // has stopped.
                if (newState == 0) {
                    int last = layoutManager.findLastCompletelyVisibleItemPosition();
                    int first = layoutManager.findFirstCompletelyVisibleItemPosition();
                    // the tab whose center lies in the middle slot, or 0 if none does
                    int selected = 0;
                    for (int i = first; i <= last; i++) {
                        View view = layoutManager.findViewByPosition(i);
                        if (view == null)
                            continue;
                        int left = view.getLeft();
                        int center = left + itemWidth / 2;
                        // For example, a tab with left 450 has center 550, which lies between 440
                        // and 640, so it is selected. If no tab qualifies, position 0 is used, and
                        // position 0 only updates the adapter.
                        if (center > leftBound && center < rightBound) {
                            selected = i;
                            break;
                        }
                    }

                    selectTab(selected);
                }
            }
        });

        // Scrolling to position 2 means the album page is selected once the first scroll settles.
        scrollToTab(2);
    }

    protected void scrollToTab(int position) {
        layoutManager.smoothScrollToPosition(rvTab, new RecyclerView.State(), position);
    }

    private void selectTab(int pos) {
        tabAdapter.setSelectedIndex(pos);

        // Maps strip positions 1 to 5 to pages. Any other position only moves the adapter's
        // highlight.
        switch (pos) {
            case 1: {
                showTemplateTab();
                break;
            }
            case 2: {
                showAlbumTab();
                break;
            }
            case 3: {
                showTextTab();
                break;
            }
            case 4: {
                showCameraPhotoTab();
                break;
            }
            case 5: {
                showCameraVideoTab();
                break;
            }
            default:
        }
    }

    private void showTextTab() {
        // Each tab method logs its event only when the page actually changes. Re-settling on the
        // same tab does nothing.
        if (currentTab != 4) {
            showTextFragment();
            EventLogger.logEvent("TALK_POST_TEXT");
        }

    }

    private void showAlbumTab() {
        if (currentTab != 2) {
            showAlbumFragment();
            EventLogger.logEvent("TALK_UPLOAD_ALBUM");
        }
    }

    private void showTemplateTab() {
        if (currentTab != 3) {
            showTemplateFragment();
            EventLogger.logEvent("TALK_FLASH_PHOTO_TEMPLATE");
        }

    }

    private void showCameraPhotoTab() {
        if (currentTab != 0) {
            showCameraFragment(0);
            EventLogger.logEvent("TALK_SHOOT_PIC");
        }
    }

    private void showCameraVideoTab() {
        if (currentTab != 1) {
            showCameraFragment(1);
            EventLogger.logEvent("TALK_SHOOT_VIDEO");
        }
    }

    /**
     * Each show method follows one pattern: add its fragment to fl_container on first use,
     * otherwise show it, then hide every other page that exists and commit. The album and template
     * pages bring the status bar back, while the text and camera pages hide it. The
     * statusBarHidden flag avoids repeating the call.
     */
    private void showAlbumFragment() {
        currentTab = 2;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (albumFragment == null) {
            albumFragment = AlbumFragment.newInstance(9, 0, false, "");
            albumFragment.setBottomShadowView(shadowView);//传递底部阴影
            ft.add(R.id.fl_container, albumFragment);
        } else {
            ft.show(albumFragment);
        }
        if (templateFragment != null) ft.hide(templateFragment);
        if (cameraFragment != null) ft.hide(cameraFragment);
        if (textFragment != null) ft.hide(textFragment);
        ft.commitAllowingStateLoss();

        if (statusBarHidden) {
            StatusBarUtils.showStatusBar(this);
            statusBarHidden = false;
        }
    }

    private void showTextFragment() {
        currentTab = 4;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (textFragment == null) {
            textFragment = TextFragment.newInstance();
            ft.add(R.id.fl_container, textFragment);
        } else {
            ft.show(textFragment);
        }
        if (albumFragment != null) ft.hide(albumFragment);
        if (templateFragment != null) ft.hide(templateFragment);
        if (cameraFragment != null) ft.hide(cameraFragment);
        ft.commitAllowingStateLoss();

        if (!statusBarHidden) {
            StatusBarUtils.hideStatusBar(this);
            statusBarHidden = true;
        }
    }


    private void showTemplateFragment() {
        currentTab = 3;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (templateFragment == null) {
            templateFragment = KuaishanFragment.Companion.createInstance();
            ft.add(R.id.fl_container, templateFragment);
        } else {
            ft.show(templateFragment);
        }
        if (albumFragment != null) ft.hide(albumFragment);
        if (cameraFragment != null) ft.hide(cameraFragment);
        if (textFragment != null) ft.hide(textFragment);
        ft.commitAllowingStateLoss();

        if (statusBarHidden) {
            StatusBarUtils.showStatusBar(this);
            statusBarHidden = false;
        }
    }

    /**
     * One CameraFragment serves both capture pages. state is both the record mode passed on and
     * the page code stored in currentTab, so it must be 0 or 1.
     */
    private void showCameraFragment(int state) {
        currentTab = state;
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        if (cameraFragment == null) {
            cameraFragment = CameraFragment.newInstance(state);
            ft.add(R.id.fl_container, cameraFragment);
        } else {
            // When the fragment is reused, switching between photo and video needs an explicit
            // mode change.
            cameraFragment.setRecordMode(state);
            ft.show(cameraFragment);
        }
        if (albumFragment != null) {
            ft.hide(albumFragment);
        }
        if (templateFragment != null) ft.hide(templateFragment);
        if (textFragment != null) ft.hide(textFragment);
        ft.commitAllowingStateLoss();

        if (!statusBarHidden) {
            StatusBarUtils.hideStatusBar(this);
            statusBarHidden = true;
        }
    }

    /**
     * Any MomentEventConstants event delivered on the main thread closes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(MomentEventConstants event) {
        finish();
    }
}
