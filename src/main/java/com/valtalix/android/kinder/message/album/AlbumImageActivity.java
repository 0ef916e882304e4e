/*
 * Hosts the album picker screen. onCreate sets up the window and status bar, then reads the pick
 * limit, selection type and source from the launching intent and adds an album fragment built from
 * them. The same type and source values later choose the page name used for logging, and onResume
 * and onPause forward to the camera SDK lifecycle.
 */
package com.valtalix.android.kinder.message.album;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.publish.fragment.AlbumFragment;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.velbeno.gifshow.camerasdk.lifecycle.CameraSdkLifecycle;

public class AlbumImageActivity extends SwipeBackActivity {

    private AlbumFragment fragment;

    private int maxCount;

    private int selectedType;

    private int albumFrom;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the screen on for as long as this window is showing.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        ButterKnife.bind(this);
        StatusBarUtils.setupStatusBar(this, null);
        StatusBarUtils.setupStatusBarMode(this);

        initFragment();
    }

    private void initFragment() {
        Intent intent = getIntent();
        // Missing extras fall back to one item, selection type 1 and source 0. The camera is
        // offered only for type 1, so a type-2 launch gets an album without it.
        maxCount = intent.getIntExtra("max_count", 1);
        selectedType = intent.getIntExtra("selected_type", 1);
        albumFrom = intent.getIntExtra("album_from", 0);
        boolean useCamera = (selectedType == 1);
        fragment = AlbumFragment.newInstanceWithSource(maxCount, 1, useCamera, albumFrom);

        // commitAllowingStateLoss lets the add go through even after the activity state was saved,
        // though such a transaction may not come back on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, fragment).commitAllowingStateLoss();
    }

    @Override
    protected void onResume() {
        super.onResume();

        CameraSdkLifecycle.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraSdkLifecycle.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void setupNotchScreen() {
        // While the fragment shows its full-size preview, the base notch handling is skipped
        // entirely.
        if (fragment != null && fragment.isFullPreviewShowing()) {
            return;
        } else {
            super.setupNotchScreen();
        }
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.slide_immobile, R.anim.slide_out_to_bottom);
    }

    @Override
    protected String getPageName() {
        String page = "IMAGE_ALBUM";
        // Example: type 1 from source 1 gives TALK_PHOTO_ALBUM, and type 2 from any source gives
        // COVER_ALBUM. Anything else gives IMAGE_ALBUM, including the zero field defaults before
        // initFragment runs.
        if ((selectedType == 1) && (albumFrom == 1)) {
            page = "TALK_PHOTO_ALBUM";
        } else if (selectedType == 2) {
            page = "COVER_ALBUM";
        }
        LogManager.logWarning(logTag, "getPage =" + page);
        return page;
    }
}
