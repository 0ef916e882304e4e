/*
 * Lets the user write a text post over a background picture and optionally pick a new picture from
 * the album. From there it either publishes the post with a song or returns the edited text to the
 * caller. The EditText's height switches between an expanded value and 450dp as the soft keyboard
 * shows and hides. Two paths drive the switch: a global-layout listener that measures the visible
 * window, and taps on the mask. Both update the shared keyboardShown flag before calling
 * updateEditorHeight. Music plays through the shared AudioPlayer, gated by musicEnabled, starting
 * in onResume and onSongCleared and stopping in onPause and prepareSongFragment.
 */
package com.valtalix.android.kinder.publish;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.publish.model.AtlasInfo;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.home.square.AudioPlayer;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.album.AlbumImageActivity;
import com.valtalix.android.kinder.message.kpswitch.util.KeyboardUtil;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder;
import com.valtalix.android.kinder.publish.presenter.PublishPresenter;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.SimpleTextWatcher;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改文字
 */
public class TextEditActivity extends BaseEditActivity {

    /**
     * Does nothing when the fragment is null or detached; the result returns to the fragment under
     * requestCode, with the text under "key_text".
     */
    public static void start(Fragment fragment, String text, int requestCode) {
        if (fragment != null && fragment.getContext() != null) {
            Intent intent = new Intent(fragment.getContext(), TextEditActivity.class);
            intent.putExtra("key_text", text);
            fragment.startActivityForResult(intent, requestCode);
        }
    }


    @BindView(R.id.fl_text)
    View flText;

    @BindView(R.id.iv_bg)
    KwaiImageView viewBg;

    @BindView(R.id.et_input)
    EditText etInput;

    @BindView(R.id.background_container)
    View viewBgContainer;

    private ViewGroup rootView;

    /**
     * Set after the first layout pass through rootView.post. Until then the listener's float
     * division by zero gives Infinity, so the keyboard counts as hidden.
     */
    private int screenHeight = 0;
    private int lastVisibleHeight = 0;
    private boolean keyboardShown;
    /**
     * Editor height while the keyboard is shown and also the initial height: 296dp on full
     * screens, 250dp otherwise.
     */
    private int expandedHeight;

    /**
     * Treats the keyboard as shown when the visible frame is under 80% of the decor height; for
     * example, 1400 of 2000px gives 0.7, so it is shown. It reacts only to a change in visible
     * height, and only when the state flips, so repeated layout passes do not restart the height
     * animation.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
        if (rootView != null) {
            Rect r = new Rect();
            rootView.getWindowVisibleDisplayFrame(r);
            int visibleHeight = r.bottom - r.top;

            if (visibleHeight != lastVisibleHeight) {
                lastVisibleHeight = visibleHeight;

                float ratio = (float) visibleHeight / screenHeight;
                boolean shown = visibleHeight > 0 && ratio < 0.8f;

                if (shown) {
                    if (!keyboardShown) {
                        keyboardShown = true;
                        updateEditorHeight();
                    }
                } else {
                    if (keyboardShown) {
                        keyboardShown = false;
                        updateEditorHeight();
                    }
                }
            }
        }

    };

    private String text;
    private SongModel song;

    private String coverPath;

    private AudioPlayer musicPlayer;
    private boolean musicEnabled;
    private PublishPresenter publisher;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

        musicPlayer = AudioPlayer.getInstance();

        publisher = new PublishPresenter(PhotoMoviePublishHolder.getInstance().type, PhotoMoviePublishHolder.getInstance().name);

        loadRandomMusic();
    }

    @Override
    protected String getPageName() {
        return "POST_MY_TALK";
    }

    private void initViews() {
        ViewUtils.showAll(flText, viewBgContainer);

        ClickUtils.setClickListener(viewBgContainer, view -> {
            bindClicks();
        });

        etInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The delete re-enters this watcher, so the text loses one character before the
                // cursor per pass until it fits in 15 lines.
                if (etInput.getLineCount() > 15) {
                    ToastUtil.showToast(R.string.publish_text_limit);

                    // With the cursor at 0, or no selection (-1), the last character of the text
                    // is removed instead.
                    int end = etInput.getSelectionEnd();
                    if (end <= 0) {
                        end = s.length();
                    }
                    // 删除光标前的字符，光标位置随之保留
                    s.delete(end - 1, end);
                } else if (s != null) {
                    text = s.toString();
                } else {
                    text = "";
                }
            }
        });


        text = getIntent().getStringExtra("key_text");
        // setText fires the watcher, which copies the intent text back into text.
        etInput.setText(text);
        etInput.setSelection(text.length());
        viewBg.bindImage(KwaiApp.ME.getCover(), 10, 15);


        mNextTv.setText(R.string.publish);

        if (ScreenUtils.isFullScreen()) {
            expandedHeight = (ScreenUtils.dpToPx(296f));
            etInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20f);
        } else {
            expandedHeight = (ScreenUtils.dpToPx(250f));
            etInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        }
        ViewGroup.LayoutParams params = etInput.getLayoutParams();
        params.height = expandedHeight;
        etInput.setLayoutParams(params);

        rootView = (ViewGroup) getWindow().getDecorView();
        // The decor height is only known after layout, so it is read in a posted runnable.
        rootView.post(() -> screenHeight = rootView.getMeasuredHeight());
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    /**
     * Opens the album for a single picture under request code 100, which onActivityResult matches.
     */
    public void bindClicks() {
        Intent intent = new Intent(this, AlbumImageActivity.class);
        intent.putExtra("max_count", 1);
        intent.putExtra("album_from", 0);
        intent.putExtra("selected_type", 1);
        startActivityForResult(intent, 100);

        EventLogger.logEvent("CLICK_POST_TEXT_CHANGE_PIC");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            // Reset before parsing, so an OK result with no picture files leaves coverPath empty,
            // and setupNotchScreen then sends an empty cover list.
            this.coverPath = "";

            if (data.hasExtra("atlas_info")) {
                // atlas_info arrives as JSON and is parsed into AtlasInfo; only its first picture
                // file is used.
                AtlasInfo atlasInfo = GsonHolder.JsonHelper.fromJson(data.getStringExtra("atlas_info"), AtlasInfo.class);
                if (atlasInfo.mPictureFiles != null && atlasInfo.mPictureFiles.size() > 0) {
                    this.coverPath = atlasInfo.mPictureFiles.get(0);
                    viewBg.bindImage(this.coverPath, 10, 15);
                }
            }
        }
    }

    @OnClick(R.id.view_mask)
    protected void changeMode() {
        // The flag flips before the keyboard actually moves. When the layout listener later sees
        // the new visible height, it finds the state already matching and does not animate a
        // second time.
        if (keyboardShown) {
            keyboardShown = false;
            KeyboardUtil.hideKeyboard(etInput);
        } else {
            keyboardShown = true;
            KeyboardUtil.showKeyboard(etInput);
        }

        updateEditorHeight();
    }

    private void updateEditorHeight() {
        ViewGroup.LayoutParams layoutParams = etInput.getLayoutParams();
        int oldHeight = layoutParams.height;
        // Example: with the keyboard shown on a full screen the target is 296dp; hidden, it is
        // 450dp whatever the screen.
        int newHeight = keyboardShown ? expandedHeight : (ScreenUtils.dpToPx(450f));

        // The back icon is hidden while the keyboard is up.
        if (keyboardShown) {
            ViewUtils.hide(mBackIv);
        } else {
            ViewUtils.show(mBackIv);
        }

        // Equal heights skip the animation entirely.
        if (oldHeight != newHeight) {
            ValueAnimator animator = ValueAnimator.ofInt(oldHeight, newHeight).setDuration(100);
            animator.addUpdateListener(animation -> {
                layoutParams.height = (Integer) animation.getAnimatedValue();
                etInput.setLayoutParams(layoutParams);
            });
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    // Sets the exact target height when the animation finishes, and also when it
                    // is cancelled, since onAnimationEnd runs in both cases.
                    layoutParams.height = newHeight;
                    etInput.setLayoutParams(layoutParams);
                }
            });
            animator.start();
        }
    }


    @Override
    protected void setupNotchScreen() {
        LogManager.logDebug(logTag, "onNextPublish");
        List<String> list = new ArrayList<>();
        // Without a chosen cover the list stays empty.
        if (!TextUtils.isEmpty(coverPath)) {
            list.add(coverPath);
        }
        // Publishes the current text, the cover list and the applied song, which may be null.
        publisher.publishText(text, list, song);
    }

    @Override
    protected void onBack() {
        // Hands the edited text back under the same key that start used.
        Intent intent = new Intent();
        intent.putExtra("key_text", text);
        setResult(Activity.RESULT_OK, intent);

        finish();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Resumes music unless the song picker fragment is on screen.
        if (songFragment == null || !songFragment.isVisible()) {
            onSongCleared();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops playback while the activity is paused.
        prepareSongFragment();
    }

    @Override
    public void onMusicSelected(SongModel songModel) {
        prepareSongFragment();

        // Selecting a song in the picker clears the applied one and its name; only onMusicApplied
        // stores a song.
        song = null;
        setMusicName((String) null);
    }

    @Override
    public void onMusicApplied(SongModel songModel) {
        prepareSongFragment();

        this.song = songModel;
        // Restarts playback with the newly applied song.
        onSongCleared();
        setMusicName((this.song != null) ? this.song.musicName : null);

    }

    @Override
    protected void onSongCleared() {
        musicEnabled = true;
        if (musicPlayer != null) {
            // The callback reads musicEnabled each time it is asked, so prepareSongFragment
            // setting it false changes the answer without replacing the callback.
            musicPlayer.setCallback(new AudioPlayer.CanPlayCallback() {
                @Override
                public boolean canPlay() {
                    return musicEnabled;
                }
            });

            musicPlayer.playSong(song);
        }
    }

    @Override
    protected void prepareSongFragment() {
        musicEnabled = false;

        if (musicPlayer != null) {
            musicPlayer.stopSong(song);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();

        KeyboardUtil.hideKeyboard(etInput);

        // Removes the listener so it no longer runs on the decor view after destroy.
        rootView.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        // The player is a shared instance, so it is released and its callback cleared, dropping
        // the callback's reference to this activity.
        AudioPlayer.getInstance().release();
        AudioPlayer.getInstance().setCallback((AudioPlayer.CanPlayCallback) null);
    }

}
