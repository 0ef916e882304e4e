/*
 * Hosts a photo-picking screen. It reads a max count and a selection type from the launching
 * intent and passes both to a pick fragment. When that fragment reports a selection, a full-screen
 * preview fragment slides in over it. The isPreviewing flag ties the title bar, the preview
 * fragment and back handling together, so setupTitleBar must run after each change to the flag.
 * Picked photos come back through onPhotosPicked, which returns their paths to the caller as the
 * "images" extra and closes the activity.
 */
package com.valtalix.android.kinder.business.record.album;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.WindowManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.business.im.model.MediaInfo;
import com.valtalix.android.kinder.business.im.photo.FullPickPhotoFragment;
import com.valtalix.android.kinder.utils.ActivityUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.gifshow.camerasdk.lifecycle.CameraSdkLifecycle;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends BaseActivity implements FullPickPhotoFragment.PickCallback, PhotoPickFragment.PhotoSelectListener {

    Unbinder unbinder;
    @BindView(R.id.title_bar)
    CommonTitleBar mTitle;
    @BindView(R.id.album_layout)
    View mAlbumLayout;
    private int maxCount;
    private int selectedType;
    private boolean isPreviewing = false;
    private FullPickPhotoFragment previewFragment;
    private PhotoPickFragment pickFragment;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Keeps the screen awake for as long as this activity's window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.camera_container_activity);
        unbinder = ButterKnife.bind(this);

        ActivityUtils.setupWindow(this, null);
        ActivityUtils.adjustLayout(this);

        setupTitleBar();

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        Intent intent = getIntent();
        // Both extras default to 1 when missing, so a plain launch picks at most one photo with
        // type 1, which getPage reports as IMAGE_ALBUM.
        maxCount = intent.getIntExtra("max_count", 1);
        selectedType = intent.getIntExtra("selected_type", 1);

        // show photo pick here
        pickFragment = new PhotoPickFragment();
        Bundle data = new Bundle();
        data.putInt("max_count", maxCount);
        data.putInt("selected_type", selectedType);
        pickFragment.setArguments(data);
        // commitAllowingStateLoss does not throw if the activity state was already saved, but the
        // transaction can then be lost when the state is restored.
        getSupportFragmentManager().beginTransaction().
                replace(R.id.container_layout, pickFragment).commitAllowingStateLoss();
    }

    /**
     * Two modes: while previewing, the title is empty with a back icon; otherwise it shows the
     * pick title and a cancel text. Both route to onBackPressed, so a tap takes the same path as
     * the system back key.
     */
    private void setupTitleBar() {
        if (isPreviewing) {
            mTitle.setTitle("");
            mTitle.setBackIcon(R.drawable.k_nav_btn_back, view -> onBackPressed());
        } else {
            mTitle.setTitle(getString(R.string.pick_photo_title));
            mTitle.setBackText(getString(R.string.mine_edit_title_cancel), view -> onBackPressed());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        CameraSdkLifecycle.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        unbinder.unbind();
    }

    @Override
    public void onPhotosPicked(List<MediaInfo> items, int totalCount) {
        Intent intent = new Intent();
        ArrayList<String> images = new ArrayList<>();
        for (MediaInfo item : items) {
            if (item != null) {
                images.add(item.path);
            }
        }

        intent.putStringArrayListExtra("images", images);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onPhotosSelected(List<MediaInfo> photos, List<MediaInfo> selected, MediaInfo currentMedia) {
        // Only the first selection while not previewing opens the preview, and further calls are
        // ignored until onBackPressed clears the flag. The preview fragment is created once and
        // reused, receiving fresh data each time.
        if (!isPreviewing) {
            isPreviewing = true;
            if (previewFragment == null) {
                previewFragment = new FullPickPhotoFragment();
            }
            previewFragment.setData(photos, selected, currentMedia, maxCount);

            // The preview is added into album_layout on top of the picker and put on the back
            // stack; the isAdded check stops the same fragment from being added twice.
            if (!previewFragment.isAdded()) {
                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                        .add(R.id.album_layout, previewFragment, "photo_preview")
                        .addToBackStack(null)
                        .commitAllowingStateLoss();
            }
            setupTitleBar();
        }
    }

    @Override
    public void onBackPressed() {
        // When the preview is showing, it is removed with the slide animation, the picker grid is
        // refreshed and the title bar returns to pick mode; super.onBackPressed then runs in both
        // cases.
        if (previewFragment != null && previewFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
                    .remove(previewFragment)
                    .commitAllowingStateLoss();

            pickFragment.refreshGrid();

            isPreviewing = false;
            setupTitleBar();
        }

        super.onBackPressed();
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the closing transition so this screen slides down while the one underneath
        // stays still.
        overridePendingTransition(R.anim.slide_immobile, R.anim.slide_out_to_bottom);
    }

    @Override
    protected String getPage() {
        // A selected_type of 2 maps to COVER_ALBUM; any other value, including the default 1, maps
        // to IMAGE_ALBUM.
        return (selectedType == 2) ? "COVER_ALBUM" : "IMAGE_ALBUM";
    }
}
