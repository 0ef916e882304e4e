/*
 * On creation it wires both bars to one listener and binds the clip that EditManager has selected;
 * a SelectSegmentEvent rebinds the panel to another clip. Binding reads the clip's range and gives
 * both bars that many steps, with the start at 0 and the end at the maximum. The listener keeps
 * the bars in order, the label shows their gap, and confirm turns the two bar positions back into
 * seconds for EditManager.
 */
package com.valtalix.android.kinder.camera.video.clip;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.event.FragmentTransferEvent;
import com.valtalix.android.kinder.camera.event.SelectSegmentEvent;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Trims one clip of the edit: two bars set its new start and end inside its present range, in
 * tenths of a second; done applies the range to the edit, and either button closes the panel.
 */
public class VideoClipFragment extends BaseFragment {

    private static final int STEPS_PER_SECOND = 10;

    private SeekBar startSeek;
    private SeekBar endSeek;
    private TextView durationText;
    /**
     * Stays -1 until a clip is bound, and applyRange does nothing while it does.
     */
    private int videoIndex = -1;
    /** The clip's range when the panel opened: start and duration, in seconds. */
    private double[] range;

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_clip, container, false);
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startSeek = view.findViewById(R.id.clip_start_seek);
        endSeek = view.findViewById(R.id.clip_end_seek);
        durationText = view.findViewById(R.id.clip_duration_text);
        SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The start stays at least one step before the end.
                if (seekBar == startSeek && progress >= endSeek.getProgress()) {
                    // Pushes the start back to one below the end: with the end at 20 and the start
                    // dragged to 22, the start becomes 19. setProgress calls this listener again,
                    // and that second call passes the check.
                    startSeek.setProgress(Math.max(0, endSeek.getProgress() - 1));
                } else if (seekBar == endSeek && progress <= startSeek.getProgress()) {
                    endSeek.setProgress(startSeek.getProgress() + 1);
                }
                showDuration();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        };
        startSeek.setOnSeekBarChangeListener(listener);
        endSeek.setOnSeekBarChangeListener(listener);
        view.findViewById(R.id.clip_cancel).setOnClickListener(v -> close());
        view.findViewById(R.id.clip_confirm).setOnClickListener(v -> {
            applyRange();
            close();
        });
        // Binds once the views exist; later selections arrive through onSelectSegmentEvent.
        bindClip(EditManager.getInstance().getSelectedVideo());
    }

    /**
     * Delivered on the main thread, because binding touches the bars and the label.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectSegmentEvent(SelectSegmentEvent event) {
        bindClip(event.getIndex());
    }

    private void bindClip(int index) {
        // A missing startSeek means the views are not created yet, so an early event is dropped; a
        // negative index means there is no clip.
        if (startSeek == null || index < 0) {
            return;
        }
        videoIndex = index;
        range = EditManager.getInstance().getTrackAssetRangeByIndex(index);
        // Rounds the duration to whole steps, with at least one: 3.46 s gives 34.6, which rounds
        // to 35 steps, and a duration under 0.05 s still gets 1.
        int steps = Math.max(1, (int) Math.round(range[1] * STEPS_PER_SECOND));
        startSeek.setMax(steps);
        endSeek.setMax(steps);
        startSeek.setProgress(0);
        endSeek.setProgress(steps);
        showDuration();
    }

    private void showDuration() {
        double seconds = (endSeek.getProgress() - startSeek.getProgress()) / (double) STEPS_PER_SECOND;
        // Locale.US keeps the decimal point a dot whatever the device language, so 25 steps show
        // as 2.5s.
        durationText.setText(String.format(Locale.US, "%.1fs", seconds));
    }

    private void applyRange() {
        if (videoIndex < 0 || range == null) {
            return;
        }
        // Bar positions are offsets inside the opening range: with range {2.0, 3.5} and bars at 5
        // and 30, the start is 2.5 and the duration is 2.5.
        double start = range[0] + startSeek.getProgress() / (double) STEPS_PER_SECOND;
        double duration = (endSeek.getProgress() - startSeek.getProgress()) / (double) STEPS_PER_SECOND;
        try {
            EditManager.getInstance().setTrackAssetRangeByIndex(videoIndex, new double[]{start, duration});
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void close() {
        EventBus.getDefault().post(new FragmentTransferEvent(VideoClipFragment.class.getSimpleName(), 0));
    }
}
