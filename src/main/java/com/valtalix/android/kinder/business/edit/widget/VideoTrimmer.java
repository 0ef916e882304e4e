/*
 * Lays a RangeSeeker over a horizontal RecyclerView of frame thumbnails and turns pixels into
 * time. A window edge's time is the strip's scroll offset plus the edge's x, divided by pixels per
 * millisecond, a rate taken from the FrameAdapter's frame width and interval. Scrolling the strip
 * reports live indexes while it moves and a finished range when it stops. Moving a window edge
 * reports the changed index and then a finished range. Nothing is reported until a FrameAdapter is
 * set, and duration limits become window widths only once it is.
 */
package com.valtalix.android.kinder.business.edit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The clip range picker: a strip of frames the user scrolls under a window (the range seeker).
 * The window's place over the strip gives the clip's start and end, reported to the listener in
 * milliseconds and frame indexes.
 */
public class VideoTrimmer extends FrameLayout {

    /** Where the frames come from: their size, the time between two and the picture of each. */
    public interface FrameAdapter {
        int getFrameWidth();

        int getFrameHeight();

        long getFrameInterval();

        int getFrameCount();

        Bitmap getFrameBitmap(int index);
    }

    public interface OnRangeChangeListener {
        void onRangeDragStart();

        void onStartIndexChanged(int first);

        void onEndIndexChanged(int last);

        void onStartIndexSeeking(int first, int last);

        void onRangeChangeFinished(float start, float end, int firstFrameIndex, int lastFrameIndex, boolean alignFrame);
    }

    /**
     * One background thread shared by all trimmers, so frame bitmaps load one at a time in the
     * order they were asked for.
     */
    private static final ExecutorService FRAME_LOADER = Executors.newSingleThreadExecutor();

    private final RecyclerView mFrames;
    private final RangeSeeker mRangeSeeker;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private FrameAdapter mFrameAdapter;
    private OnRangeChangeListener mListener;
    private int mMinDurationMs;
    private int mMaxDurationMs;
    /**
     * Sum of all horizontal scroll deltas since the last setFrameAdapter, used as the strip's
     * offset under the window.
     */
    private int mScrollX;

    public VideoTrimmer(Context context) {
        this(context, null);
    }

    public VideoTrimmer(Context context, AttributeSet attrs) {
        super(context, attrs);
        mFrames = new RecyclerView(context);
        mFrames.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mRangeSeeker = new RangeSeeker(context);
        addView(mFrames, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(mRangeSeeker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mFrames.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (mListener == null) {
                    return;
                }
                // Dragging the strip starts a change, and reaching idle after a drag or a fling
                // ends it with the full range.
                if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    mListener.onRangeDragStart();
                } else if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    notifyFinished();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Kept up even with no listener, so the offset is right once one is set.
                mScrollX += dx;
                if (mListener != null && mFrameAdapter != null) {
                    mListener.onStartIndexSeeking(getFirstIndex(), getLastIndex());
                }
            }
        });
        mRangeSeeker.setOnRangeChangeListener(new RangeSeeker.OnRangeChangeListener() {
            @Override
            public void onStartChanged(int startX) {
                if (mListener != null && mFrameAdapter != null) {
                    mListener.onStartIndexChanged(getFirstIndex());
                    // An edge move counts both as a single-index change and as a finished range,
                    // so the listener gets both calls in that order.
                    notifyFinished();
                }
            }

            @Override
            public void onEndChanged(int endX) {
                if (mListener != null && mFrameAdapter != null) {
                    mListener.onEndIndexChanged(getLastIndex());
                    notifyFinished();
                }
            }
        });
    }

    private float pxPerMs() {
        // Example: frames 100 px wide, one every 1000 ms, give 0.1 px per ms. An interval below 1
        // is treated as 1, and no adapter gives 0.
        return mFrameAdapter == null ? 0 : (float) mFrameAdapter.getFrameWidth() / Math.max(1, mFrameAdapter.getFrameInterval());
    }

    private float startMs() {
        // At that rate, a scroll of 250 px and a window start of 50 px give 300 / 0.1 = 3000 ms.
        // The floor of 1e-6 keeps a zero rate from dividing by zero.
        return (mScrollX + mRangeSeeker.getStart()) / Math.max(pxPerMs(), 1e-6f);
    }

    private float endMs() {
        return (mScrollX + mRangeSeeker.getEnd()) / Math.max(pxPerMs(), 1e-6f);
    }

    private int getFirstIndex() {
        // Needs mFrameAdapter, which every caller checks first; 3000 ms over a 1000 ms interval
        // gives frame 3, truncated toward zero.
        return (int) (startMs() / Math.max(1, mFrameAdapter.getFrameInterval()));
    }

    private int getLastIndex() {
        return (int) (endMs() / Math.max(1, mFrameAdapter.getFrameInterval()));
    }

    private void notifyFinished() {
        if (mListener != null && mFrameAdapter != null) {
            // Frame alignment is always reported as false from here.
            mListener.onRangeChangeFinished(startMs(), endMs(), getFirstIndex(), getLastIndex(), false);
        }
    }

    public void setRangeSeekerEnable(boolean enabled) {
        mRangeSeeker.setEnabled(enabled);
    }

    /**
     * The shortest and longest clip, in milliseconds; the window is sized to them once frames are
     * known.
     */
    public void setDurationLimits(int minDurationMs, int maxDurationMs) {
        // Stored first, so limits given before the frame adapter still apply when setFrameAdapter
        // later runs applyLimits.
        mMinDurationMs = minDurationMs;
        mMaxDurationMs = maxDurationMs;
        applyLimits();
    }

    private void applyLimits() {
        if (mFrameAdapter == null) {
            return;
        }
        // Milliseconds become window width in pixels: a 5000 ms minimum at 0.1 px per ms is a 500
        // px window.
        mRangeSeeker.setMinWidth((int) (mMinDurationMs * pxPerMs()));
        mRangeSeeker.setMaxWidth((int) (mMaxDurationMs * pxPerMs()));
    }

    public void setOnVideoRangeChangeListener(OnRangeChangeListener listener) {
        mListener = listener;
    }

    public void setFrameAdapter(FrameAdapter adapter) {
        mFrameAdapter = adapter;
        // Offsets start again from zero for the new strip.
        mScrollX = 0;
        mFrames.setAdapter(new FramesAdapter());
        // Posted, so the limits are applied on a later pass of the main thread rather than inside
        // this call.
        post(this::applyLimits);
    }

    private class FramesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            ImageView view = new ImageView(parent.getContext());
            view.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Every cell takes the frame size the FrameAdapter reports, so positions on the strip
            // match the pxPerMs rate.
            view.setLayoutParams(new RecyclerView.LayoutParams(mFrameAdapter.getFrameWidth(), mFrameAdapter.getFrameHeight()));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ImageView view = (ImageView) holder.itemView;
            // Clears the recycled cell's old picture while the new one loads.
            view.setImageBitmap(null);
            // The tag marks which position the cell shows now. The later check drops a bitmap if
            // the cell was bound to another position in the meantime.
            view.setTag(position);
            // Captured, so the background load uses the adapter current at bind time even if
            // setFrameAdapter replaces it.
            FrameAdapter adapter = mFrameAdapter;
            FRAME_LOADER.execute(() -> {
                Bitmap bitmap = adapter.getFrameBitmap(position);
                // The bitmap is handed back to the main thread, where views may be touched.
                mMainHandler.post(() -> {
                    if (Integer.valueOf(position).equals(view.getTag())) {
                        view.setImageBitmap(bitmap);
                    }
                });
            });
        }

        @Override
        public int getItemCount() {
            return mFrameAdapter == null ? 0 : mFrameAdapter.getFrameCount();
        }
    }
}
