/*
 * A full-screen text card. It shows a moment's text over a blurred background and plays the
 * moment's song while the card is resumed. init inflates the layout, binds the views, sizes the
 * text for the screen type and places it between the title bar and the bottom area. setData fills
 * the text and background and stores the song and the AudioPlayer instance. onResume and onPause
 * then start and stop that song. A playing flag is read by the player through a callback, so it
 * must be set before playback starts. release frees the image and detaches all children.
 */
package com.valtalix.android.kinder.home.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.square.AudioPlayer;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.widget.CommonTitleBar;

/**
 * 文字卡片
 */

public class DetailTextView extends FrameLayout {

    /**
     * The hash code is appended so that log lines from different card instances can be told apart.
     */
    private final String TAG = DetailTextView.class.getSimpleName() + hashCode();

    private Context context;
    private SongModel song;
    private AudioPlayer player;
    /**
     * Read live by the CanPlayCallback given to the player. It is true between onResume and the
     * next onPause.
     */
    private boolean playing;

    @BindView(R.id.iv_text_bg)
    KwaiImageView textBgView;

    @BindView(R.id.tv_text_content)
    TextView textView;

    public DetailTextView(Context context) {
        this(context, null);
    }

    public DetailTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        this.context = context;
        inflate(context, R.layout.layout_detail_text, this);
        // Binding has to follow inflate, because the bound ids are looked up in the layout that
        // was just added to this view.
        ButterKnife.bind(this, this);

        if (ScreenUtils.isFullScreen()) {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
        } else {
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17);
        }


        // The margins are changed on the existing params object during construction, before the
        // first layout pass.
        FrameLayout.LayoutParams contentLayoutParams = (FrameLayout.LayoutParams) textView.getLayoutParams();
        contentLayoutParams.topMargin = CommonTitleBar.getTitleTop() + ScreenUtils.dpToPx(80);
        contentLayoutParams.bottomMargin = ScreenUtils.dpToPx(124);

        LogManager.logDebug(TAG, "init");
    }

    public void setData(Moment moment) {

        // A null moment or empty content changes nothing, so the text, background and song from
        // any earlier call stay in place.
        if (moment == null || TextUtils.isEmpty(moment.getContent())) {
            return;
        }

        textView.setText(moment.getContent());

        //  背景图：封面图优先，其次作者封面
        PhotoInfo photoInfo = moment.getCoverImage();
        if (photoInfo != null && !TextUtils.isEmpty(photoInfo.getUrl())) {
            textBgView.bindBlurUrl(photoInfo.getUrl(),10,15);
        } else if (moment.authorInfo != null) {
            textBgView.bindBlurUrl(moment.authorInfo.getCover(),10,15);
        }

        song = moment.musicInfo;
        player = AudioPlayer.getInstance();
    }

    public void onResume() {
        LogManager.logDebug(TAG, "resume->" + song);
        playing = true;
        // player stays null until setData has run with non-empty content, so a resume before that
        // plays nothing.
        if (player != null) {
            // The callback is replaced on every resume. Because it reads playing each time, it
            // answers false once onPause has run.
            player.setCallback(new AudioPlayer.CanPlayCallback() {
                @Override
                public boolean canPlay() {
                    return playing;
                }
            });
            player.playSong(song);
        }
    }

    /**
     * autoStop is only logged; stopping happens the same way either way.
     */
    public void onPause(boolean autoStop) {
        LogManager.logDebug(TAG, "pause->" + autoStop);

        this.playing = false;
        if (player != null) {
            player.stopSong(song);
        }
    }

    public void release() {
        LogManager.logInfo(TAG, "release");
        textBgView.releaseImage();
        removeAllViews();
    }
}
