/*
 * Lays out n clips as 2n + 1 items, with clips at odd positions and cut points at even ones, and
 * maps positions both ways with segmentIndexAt and position / 2. updateData swaps in both lists
 * and redraws; selectSegment and selectTransfer each store one index and redraw, and a tap calls
 * the matching one before telling its listener. SegmentDragHelper reads the same list and uses the
 * same position mapping.
 */
package com.valtalix.android.kinder.camera.video.edit;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.model.SegmentEditInfo;
import com.valtalix.android.kinder.camera.model.TransferVideoInfo;
import com.valtalix.android.kinder.camera.model.TransitionInfo;
import com.valtalix.android.kinder.camera.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The edit strip: the cut points and the clips in turn, cut point 0 first and the last cut point
 * after the last clip. Tapping a clip or a cut point selects it and tells the screen.
 */
public class SegmentEditAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Even positions use TYPE_TRANSITION and odd ones TYPE_SEGMENT; SegmentDragHelper allows
     * dragging only TYPE_SEGMENT items.
     */
    static final int TYPE_TRANSITION = 0;
    static final int TYPE_SEGMENT = 1;

    private final Activity activity;
    private final SegmentClickListener segmentClickListener;
    private final TransferClickListener transferClickListener;
    private List<VideoInfo> videoInfos = new ArrayList<>();
    private List<TransitionInfo> transitionInfos = new ArrayList<>();
    /**
     * The two selections are kept apart; setting one leaves the other as it is.
     */
    private int selectedSegment = -1;
    private int selectedTransfer = -1;

    public interface SegmentClickListener {
        void onSegmentClick(SegmentEditInfo info);
    }

    public interface TransferClickListener {
        void onTransferClick(TransferVideoInfo info);
    }

    public SegmentEditAdapter(Activity activity, SegmentClickListener segmentClickListener,
                              TransferClickListener transferClickListener) {
        this.activity = activity;
        this.segmentClickListener = segmentClickListener;
        this.transferClickListener = transferClickListener;
    }

    public void updateData(List<VideoInfo> videoInfos, List<TransitionInfo> transitionInfos) {
        // Both lists are stored as given, not copied, so later changes to them show on the next
        // redraw.
        this.videoInfos = videoInfos;
        this.transitionInfos = transitionInfos;
        requestNotify();
    }

    List<VideoInfo> getVideoInfos() {
        return videoInfos;
    }

    /** Redraws the strip, for clips or cut points changed elsewhere. */
    public void requestNotify() {
        notifyDataSetChanged();
    }

    /** Selects the clip at index; -1 clears the selection. */
    public void selectSegment(int index) {
        selectedSegment = index;
        requestNotify();
    }

    /** Selects the cut point at index; -1 clears the selection. */
    public void selectTransfer(int index) {
        selectedTransfer = index;
        requestNotify();
    }

    /** The clip at an adapter position, or -1 for a cut point. */
    static int segmentIndexAt(int position) {
        // Position 5 is clip 2; position 6 is a cut point and gives -1.
        return position % 2 == 1 ? position / 2 : -1;
    }

    @Override
    public int getItemCount() {
        // Three clips give 7 items: cut 0, clip 0, cut 1, clip 1, cut 2, clip 2, cut 3. An empty
        // clip list shows nothing, not even a lone cut point.
        return videoInfos.isEmpty() ? 0 : videoInfos.size() * 2 + 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position % 2 == 1 ? TYPE_SEGMENT : TYPE_TRANSITION;
    }

    @Override
    public long getItemId(int position) {
        // Clip ids are the path hash masked to the range 0 to 2^32 − 1, while cut point ids run
        // −1, −2, … for positions 0, 2, …, so the two kinds never share an id.
        int segment = segmentIndexAt(position);
        // A clip keeps its id when it moves; a cut point is known by its place.
        return segment >= 0 ? videoInfos.get(segment).getPath().hashCode() & 0xffffffffL : -1 - position / 2;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view type alone picks the layout; the cut point layout's root must be an ImageView,
        // because binding casts itemView to one.
        int layout = viewType == TYPE_SEGMENT ? R.layout.item_segment_edit_video : R.layout.item_segment_edit_transition;
        View view = LayoutInflater.from(activity).inflate(layout, parent, false);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int segment = segmentIndexAt(position);
        if (segment >= 0) {
            VideoInfo info = videoInfos.get(segment);
            ImageView thumb = holder.itemView.findViewById(R.id.segment_item_thumb);
            thumb.setImageBitmap(info.getBitmap());
            // Only the selected clip gets a white background; the others are cleared, because
            // views are recycled.
            holder.itemView.setBackgroundColor(segment == selectedSegment ? Color.WHITE : Color.TRANSPARENT);
            holder.itemView.setOnClickListener(v -> {
                // Selects the clip before calling the listener, which gets the clip index, the
                // result of VideoEditFragment.hasEnoughOtherDuration and the whole list.
                selectSegment(segment);
                segmentClickListener.onSegmentClick(new SegmentEditInfo(segment,
                        VideoEditFragment.hasEnoughOtherDuration(videoInfos, segment), videoInfos));
            });
        } else {
            int cut = position / 2;
            ImageView icon = (ImageView) holder.itemView;
            // A cut point beyond the end of the transition list has no info, so it shows the none
            // icon and ignores taps.
            TransitionInfo info = cut < transitionInfos.size() ? transitionInfos.get(cut) : null;
            // An icon id of 0 also falls back to the none icon.
            icon.setImageResource(info != null && info.getTransitionTypeInfo().getIconNormal() != 0
                    ? info.getTransitionTypeInfo().getIconNormal() : R.drawable.shoot_over_section_none);
            icon.setBackgroundColor(cut == selectedTransfer ? Color.WHITE : Color.TRANSPARENT);
            icon.setOnClickListener(v -> {
                if (info == null) {
                    return;
                }
                selectTransfer(cut);
                transferClickListener.onTransferClick(new TransferVideoInfo(cut, info.getTransitionTypeInfo()));
            });
        }
    }
}
