/*
 * Shows an album screen for picking a cover inside a swipe-back activity, hosting one
 * AlbumFragment added in onCreate. onCreate keeps the screen on, styles the status bar and sets
 * the shared publish holder's count to 1. onResume and onPause forward to the camera SDK
 * lifecycle. Notch setup and the reported page name both follow the fragment's current page.
 */
package com.valtalix.android.kinder.business.album;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.WindowManager;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.publish.fragment.AlbumFragment;
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.velbeno.gifshow.camerasdk.lifecycle.CameraSdkLifecycle;

public class AlbumCoverActivity extends SwipeBackActivity {

    AlbumFragment albumFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cover_album);
        StatusBarUtils.setupStatusBar(this, null);
        StatusBarUtils.setupStatusBarMode(this);

        // A video picked here goes from the clip screen to the cover preview, whose result comes
        // back through this album (the publish screen sets the count back to 0).
        PhotoMoviePublishHolder.getInstance().count = 1;
        albumFragment = AlbumFragment.newInstanceWithHint("");
        // Allowing state loss means the commit does not throw if it runs after state has been
        // saved.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, albumFragment).commitAllowingStateLoss();
    }

    /**
     * Saves nothing and skips super, so no fragment state is saved here; a recreated activity gets
     * a fresh AlbumFragment from onCreate.
     */
    @SuppressLint("MissingSuperCall")
    @Override
    protected void onSaveInstanceState(Bundle outState) {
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
    public void finish() {
        super.finish();
        // The animation is set right after finish so the screen slides down while the one below
        // stays still.
        overridePendingTransition(R.anim.slide_immobile, R.anim.slide_out_to_bottom);
    }

    @Override
    protected void setupNotchScreen() {
        // Base notch handling runs only with no fragment yet or while the fragment is on page 0 or
        // below.
        if (albumFragment == null || albumFragment.getCurrentPage() <= 0) {
            super.setupNotchScreen();
        }
    }

    @Override
    protected String getPageName() {
        if (albumFragment != null){
            // Page 1 maps to "COVER_ALBUM"; any other page, such as 0 or 2, maps to "IMAGE_ALBUM".
            return albumFragment.getCurrentPage() == 1 ? "COVER_ALBUM" : "IMAGE_ALBUM";
        }
        return "IMAGE_ALBUM";
    }

}
