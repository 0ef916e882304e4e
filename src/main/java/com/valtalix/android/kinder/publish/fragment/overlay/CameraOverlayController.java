/*
 * Builds the MV, sticker and beautify panels once, at construction, through the shared
 * FragmentHelper, then drives them from controller events. Event 131074 runs
 * ViewUtils.showAllAnimated on the container, calls callback.setupNotchScreen, and hides every
 * fragment. The query event 131073 answers whether any of the three panels is currently shown.
 * Each hide*Panel method calls showFragment with false for one panel, then runs
 * ViewUtils.hideAllAnimated on the container and calls callback.onSegmentStarted. onDestroy
 * releases the fragments and drops the helper, ending the controller's use.
 */
package com.valtalix.android.kinder.publish.fragment.overlay;

import android.os.Bundle;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.helper.fragment.FragmentHelper;
import com.valtalix.android.kinder.camera.home.beauty.AdjustBeautifyFragment;
import com.valtalix.android.kinder.camera.mv.HomeMvFragment;
import com.valtalix.android.kinder.camera.sticker.StickerNewFragment;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.contorller.controller.Controller;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.valtalix.android.kinder.publish.fragment.CameraFragment;

public class CameraOverlayController extends Controller {

    private ViewGroup container;
    private FragmentHelper fragmentHelper;
    /**
     * May be null; both helpers that use it check before calling.
     */
    private CameraFragment.RecordListener callback;

    public CameraOverlayController(FragmentHelper fragmentHelper,
                                  ViewGroup container,
                                  CameraFragment.RecordListener callback) {
        this.fragmentHelper = fragmentHelper;
        this.container = container;
        this.callback = callback;
        initFragments();
    }

    @Override
    public int getEventFlag() {
        // Adds bit 0x20000 to the superclass flags; both event ids handled below, 131073 (0x20001)
        // and 131074 (0x20002), carry that bit.
        return 0x20000 | super.getEventFlag();
    }


    /**
     * Runs from the constructor, so all three panels are registered before any event or hide*Panel
     * call reaches the helper.
     */
    private void initFragments() {
        HomeMvFragment mvFragment = fragmentHelper.createFragment(HomeMvFragment.class);
        fragmentHelper.addFragment(HomeMvFragment.class, mvFragment);

        Bundle bundle = new Bundle();
        // The sticker panel alone receives arguments, with "in_edit" set to false.
        bundle.putBoolean("in_edit",false);
        BaseFragment stickerFragment = fragmentHelper.createFragment(StickerNewFragment.class);
        fragmentHelper.addFragment(StickerNewFragment.class, stickerFragment,bundle);

        BaseFragment beautifyFragment = fragmentHelper.createFragment(AdjustBeautifyFragment.class);
        fragmentHelper.addFragment(AdjustBeautifyFragment.class, beautifyFragment);
    }


    /**
     * Calls showFragment with false, entering with the 200 ms bottom-in animation and no exit
     * animation, then calls showControls with the same 200 ms duration.
     */
    public void hideStickerPanel() {
        fragmentHelper.showFragment(StickerNewFragment.class, false, R.anim.bottom_in_anim_200ms, 0);
        showControls(200L);
    }

    public void hideBeautifyPanel() {
        fragmentHelper.showFragment(AdjustBeautifyFragment.class, false, R.anim.bottom_in_anim_200ms, 0);
        showControls(200L);
    }

    public void hideMvPanel() {
        fragmentHelper.showFragment(HomeMvFragment.class, false, R.anim.bottom_in_anim_200ms, 0);
        showControls(200L);
    }


    @Override
    public boolean onHandleEvent(ControllerEvent event) {
        switch (event.eventId) {
            case 131074:
                // Calls hideControls first, which runs the container's 200 ms animation and the
                // notch callback, then hides all fragments with the bottom-in and bottom-out
                // animations.
                hideControls(200L);
                fragmentHelper.hideAllFragments(R.anim.bottom_in_anim, R.anim.bottom_out_anim);
                break;

        }
        // Handling 131074 does not consume the event: every event still goes to the superclass,
        // and its result is returned.
        return super.onHandleEvent(event);
    }

    @Override
    public Object onGetRetEvent(ControllerEvent event) {
        // The superclass answer is kept for every event except 131073, where it is replaced by the
        // panel check.
        Object ret = super.onGetRetEvent(event);
        switch (event.eventId) {
            case 131073:
                ret = isAnyPanelShown();
                break;
        }
        return ret;
    }

    /**
     * Short-circuits in order sticker, beautify, MV, returning true on the first panel found
     * shown.
     */
    private boolean isAnyPanelShown() {
        return fragmentHelper.isFragmentShown(StickerNewFragment.class)
                || fragmentHelper.isFragmentShown(AdjustBeautifyFragment.class)
                || fragmentHelper.isFragmentShown(HomeMvFragment.class);
    }

    private void showControls(long duration) {
        ViewUtils.hideAllAnimated(duration, container);
        if(callback != null){
            callback.onSegmentStarted();
        }
    }

    private void hideControls(long duration) {
        ViewUtils.showAllAnimated(duration, container);
        if(callback != null) {
            callback.setupNotchScreen();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (fragmentHelper != null) {
            fragmentHelper.releaseFragments();
            fragmentHelper = null;
        }
    }
}
