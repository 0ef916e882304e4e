/*
 * Inflates its layout into this frame and keeps handles to the wave image, the remaining-time text
 * and the progress view; setShowProgress swaps which of the progress view and the time text is
 * visible.
 */
package com.valtalix.android.kinder.widget.audio;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.valtalix.android.kinder.R;

public class AudioPlayView extends FrameLayout {

    private SimpleDraweeView waveImage;
    private TextView leftTimeText;
    private View progressView;

    /**
     * Two-argument form used for XML inflation; delegates with a default style of 0.
     */
    public AudioPlayView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AudioPlayView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this frame as root must come before the lookups below, since the children
        // only exist once attached here.
        LayoutInflater.from(context).inflate(R.layout.audio_play_view, this);
        waveImage = (SimpleDraweeView) findViewById(R.id.wave_image);
        leftTimeText = (TextView) findViewById(R.id.text_left_time);
        progressView = findViewById(R.id.progress);
    }

    public void setShowProgress(boolean showProgress) {
        // INVISIBLE rather than GONE keeps both views' layout space, so toggling does not shift
        // the layout.
        progressView.setVisibility(showProgress ? VISIBLE : INVISIBLE);
        leftTimeText.setVisibility(showProgress ? INVISIBLE : VISIBLE);
    }
}
