/*
 * Builds its bar and three texts in code and keeps two pieces of state, status and pkResult, which
 * decide what the status text shows. setPkResult must come before setStatus(PUNISH) or
 * setCountDown for the result to appear. reset returns to PLAYING with no result, an even bar and
 * zero scores.
 */
package com.valtalix.android.kinder.liveroom.pk.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.liveroom.pk.LivePkResult;

/**
 * The PK score bar under the two videos: the share of the room's anchor as a bar, both scores,
 * and the count-down or result of the current phase.
 */
public class LivePkScoreView extends FrameLayout {

    public enum Status {
        PLAYING, PUNISH, LIKE_MOMENT
    }

    private final ProgressBar progressBar;
    private final TextView selfScoreTv;
    private final TextView opponentScoreTv;
    private final TextView statusTv;
    private Status status = Status.PLAYING;
    private LivePkResult pkResult;

    public LivePkScoreView(Context context) {
        this(context, null);
    }

    public LivePkScoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        // The bar works in thousandths of the total score.
        progressBar.setMax(1000);
        addView(progressBar, new LayoutParams(LayoutParams.MATCH_PARENT, getProgressBarHeight(), Gravity.TOP));
        selfScoreTv = text(context, Gravity.TOP | Gravity.START);
        opponentScoreTv = text(context, Gravity.TOP | Gravity.END);
        statusTv = text(context, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        reset();
    }

    private TextView text(Context context, int gravity) {
        TextView tv = new TextView(context);
        tv.setTextColor(Color.WHITE);
        addView(tv, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return tv;
    }

    public int getProgressBarHeight() {
        return ScreenUtils.dpToPx(16.0F);
    }

    public void reset() {
        status = Status.PLAYING;
        pkResult = null;
        updateScore(0, 0);
        statusTv.setText("");
    }

    /**
     * Only PUNISH with a known result writes the text here; other statuses keep the old text until
     * the next count-down.
     */
    public void setStatus(Status status) {
        this.status = status;
        if (status == Status.PUNISH && pkResult != null) {
            statusTv.setText(pkResult.name());
        }
    }

    public void setPkResult(LivePkResult pkResult) {
        // Only stores the result; the text changes at the next setStatus or setCountDown.
        this.pkResult = pkResult;
    }

    /**
     * Equal scores (0 to 0 included) split the bar in half.
     */
    public void updateScore(long selfScore, long opponentScore) {
        long total = selfScore + opponentScore;
        // Example: 30 to 10 gives 30 * 1000 / 40 = 750, three quarters of the bar. The cast comes
        // after the division, so for non-negative scores the value stays within 0 to 1000.
        progressBar.setProgress(total > 0 ? (int) (selfScore * 1000 / total) : 500);
        selfScoreTv.setText(String.valueOf(selfScore));
        opponentScoreTv.setText(String.valueOf(opponentScore));
    }

    public void setCountDown(int seconds) {
        // Minutes and two-digit seconds: 125 gives 2:05. Locale.US keeps the digits Western.
        String time = String.format(java.util.Locale.US, "%d:%02d", seconds / 60, seconds % 60);
        // In PUNISH with a result, the time follows the result name, as in WIN 2:05; PLAYING and
        // LIKE_MOMENT show the time alone.
        statusTv.setText(status == Status.PUNISH && pkResult != null ? pkResult.name() + " " + time : time);
    }
}
