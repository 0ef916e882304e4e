/*
 * Hosts a photo picker screen. onCreate reads the limits and any earlier selection from the
 * launching intent, copies them into a PhotoPickFragment's arguments and shows it. That fragment
 * and the preview fragment report back through the two listener callbacks. A preview request
 * stacks a FullPickPhotoFragment over the album layout and sets the inPreview flag, which
 * updateTitleBar reads to choose the title bar. Back press and swipe-back check the preview
 * fragment first, and a final pick returns the chosen items' conversationId strings under "images"
 * as RESULT_OK and finishes.
 */
package com.valtalix.android.kinder.message.album;

import android.app.Activity;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.message.model.MessageMeta;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.gifshow.camerasdk.lifecycle.CameraSdkLifecycle;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends SwipeBackActivity implements FullPickPhotoFragment.OnPickListener, PhotoPickFragment.PhotoSelectCallback {

    /**
     * Launch source from the "album_from" extra, defaulting to 0; only getPageName reads it here.
     */
    private int albumFrom;

    @BindView(R.id.title_bar)
    CommonTitleBar mTitle;
    @BindView(R.id.album_layout)
    View mAlbumLayout;

    /**
     * Returned by ButterKnife.bind in onCreate and released in onDestroy.
     */
    Unbinder unbinder;
    private int maxCount;
    private int selectedType;
    /**
     * Flag that decides which title-bar layout updateTitleBar shows; set in onPreviewRequested and
     * cleared in onBackPressed.
     */
    private boolean inPreview = false;
    private PhotoPickFragment photoPickFragment;
    /**
     * Created lazily on the first preview and reused, so later previews only call setData on it.
     */
    private FullPickPhotoFragment fullPickFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_album);
        unbinder = ButterKnife.bind(this);
        StatusBarUtils.setStatusBar(this, null);
        StatusBarUtils.adjustStatusBar(this);
        // Called before the intent is read, and inPreview starts false, so the first layout is
        // always the picker title with the cancel text.
        updateTitleBar();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        Intent intent = getIntent();
        // Missing extras fall back to maxCount 1, selectedType 1 and albumFrom 0.
        maxCount = intent.getIntExtra(MAX_COUNT, 1);
        selectedType = intent.getIntExtra(SELECTED_TYPE, 1);
        albumFrom = intent.getIntExtra("album_from", 0);
        // May be null, because buildIntent leaves this extra out for an empty or null list.
        ArrayList<String> oldSelectPath = intent.getStringArrayListExtra(SELECTED_DATA);
        photoPickFragment = new PhotoPickFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(MAX_COUNT, maxCount);
        bundle.putInt(SELECTED_TYPE, selectedType);
        bundle.putInt("album_from", albumFrom);
        bundle.putStringArrayList(SELECTED_DATA, oldSelectPath);
        photoPickFragment.setArguments(bundle);
        photoPickFragment.setUserVisibleHint(true);
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.container_layout, photoPickFragment)
                .commitAllowingStateLoss();
    }

    private void updateTitleBar() {
        if (inPreview) {
            mTitle.setTitle("");
            // Preview mode shows an empty title and a back icon. Both modes route taps to
            // onBackPressed.
            mTitle.setLeftIcon(R.drawable.k_nav_btn_back, v -> onBackPressed());
        } else {
            mTitle.setTitle(getString(R.string.pick_photo_title));
            mTitle.setRightText(getString(R.string.mine_edit_title_cancel), v -> onBackPressed());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraSdkLifecycle.onActivityResumed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        CameraSdkLifecycle.onActivityPaused();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the ButterKnife-bound views after the activity is torn down.
        unbinder.unbind();
    }

    @Override
    public void onMediaSelected(List<MessageMeta> pickedPhotos, int pickMode) {
        Intent intent = new Intent();
        ArrayList<String> data = new ArrayList<>();
        // Null entries are skipped, so the returned list can be shorter than pickedPhotos.
        for (MessageMeta item : pickedPhotos) {
            if (item != null) {
                data.add(item.conversationId);
            }
        }
        intent.putStringArrayListExtra("images", data);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPreviewRequested(List<MessageMeta> allPhotos, List<MessageMeta> selectedPhotos, MessageMeta photo, int pickMode) {
        // Repeated requests while a preview is already open are ignored until onBackPressed clears
        // the flag.
        if (!inPreview) {
            inPreview = true;
            if (fullPickFragment == null) {
                fullPickFragment = new FullPickPhotoFragment();
            }
            fullPickFragment.setData(allPhotos, selectedPhotos, photo, maxCount, pickMode);
            // Adding only when not already added stops the same fragment instance from being added
            // twice. The transaction is also put on the back stack.
            if (!fullPickFragment.isAdded()) {
                getSupportFragmentManager()
                        .beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                        .add(R.id.album_layout, fullPickFragment, "photo_preview")
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
            updateTitleBar();
        }
    }

    @Override
    public void onBackPressed() {
        // Only while the preview is attached: the preview is removed, the picker's adapter is
        // released and the title bar goes back to picker mode. super.onBackPressed runs in every
        // case.
        if (fullPickFragment != null && fullPickFragment.isAdded()) {
            getSupportFragmentManager()
                    .beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                    .remove(fullPickFragment)
                    .commitAllowingStateLoss();
            photoPickFragment.releaseAdapter();
            inPreview = false;
            updateTitleBar();
        }
        super.onBackPressed();
    }

    @Override
    protected void onSwipeBack() {
        // Swipe-back is ignored while the preview is visible, so only the back button can close
        // it.
        if (fullPickFragment != null && fullPickFragment.isVisible()) {
            return;
        }
        super.onSwipeBack();
    }

    @Override
    public void finish() {
        // Sets the exit animation for every way out, including finish from onMediaSelected.
        super.finish();
        // The current activity stays still while this one slides out to the bottom.
        overridePendingTransition(R.anim.slide_immobile, R.anim.slide_out_to_bottom);
    }

    @Override
    protected String getPageName() {
        String page = "IMAGE_ALBUM";
        // Example: selectedType 1 with albumFrom 1 gives TALK_PHOTO_ALBUM. selectedType 2 gives
        // COVER_ALBUM whatever albumFrom is. Every other mix gives IMAGE_ALBUM.
        if (selectedType == 1 && albumFrom == 1) {
            page = "TALK_PHOTO_ALBUM";
        } else if (selectedType == 2) {
            page = "COVER_ALBUM";
        }
        Logger.info(logTag, "getPage =" + page);
        return page;
    }

    /**
     * These keys are used both for the intent extras and for the PhotoPickFragment argument
     * bundle.
     */
    private static final String MAX_COUNT = "max_count";
    private static final String SELECTED_TYPE = "selected_type";
    private static final String SELECTED_DATA = "selected_data";

    /**
     * Starts the picker with request code 1. The caller's onActivityResult gets the "images"
     * string list when a pick is made.
     */
    public static void startFromActivity(Activity activity, int maxCount, int selectedType, ArrayList<String> oldSelectPath, int from) {
        Intent intent = buildIntent(activity, maxCount, selectedType, oldSelectPath);
        intent.putExtra("album_from", from);
        activity.startActivityForResult(intent, 1);
        activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_immobile);
    }

    /**
     * Same as startFromActivity, but the result goes to the fragment. The fragment must be
     * attached, since getActivity() is dereferenced.
     */
    public static void startFromFragment(Fragment fragment, int maxCount, int selectedType, ArrayList<String> oldSelectPath, int from) {
        Intent intent = buildIntent(fragment.getActivity(), maxCount, selectedType, oldSelectPath);
        intent.putExtra("album_from", from);
        fragment.startActivityForResult(intent, 1);
        fragment.getActivity().overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_immobile);
    }

    private static Intent buildIntent(Activity activity, int maxCount, int selectedType, ArrayList<String> oldSelectPath) {
        Intent intent = new Intent(activity, AlbumActivity.class);
        intent.putExtra(MAX_COUNT, maxCount);
        intent.putExtra(SELECTED_TYPE, selectedType);
        // Empty or null selections are left out, so the receiver reads null for SELECTED_DATA.
        if (!CollectionUtils.isEmpty(oldSelectPath)) {
            intent.putStringArrayListExtra(SELECTED_DATA, oldSelectPath);
        }
        return intent;
    }
}
