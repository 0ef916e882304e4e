/*
 * Re-exports entries of R under stable holder classes: Styleable for attribute arrays and Id for
 * view ids. Each field is copied from R when its holder class initialises.
 */
package com.valtalix.android.kinder;

/**
 * The app's attribute sets and view ids that views and fragments of several parts read, by name.
 */
public final class AppStyleables {

    /**
     * Each array is the same object as R's, not a copy, so writing into one changes what R holds;
     * read attributes with them as with R.styleable.
     */
    public static final class Styleable {
        public static final int[] CellLayout = R.styleable.CellLayout;
        public static final int[] CircleIndicatorView = R.styleable.CircleIndicatorView;
        public static final int[] CollapsingHeader = R.styleable.CollapsingHeader;
        public static final int[] CollapsingHeader_Layout = R.styleable.CollapsingHeader_Layout;
        public static final int[] FocusMeteringView = R.styleable.FocusMeteringView;
        public static final int[] GridGuideView = R.styleable.GridGuideView;
        public static final int[] HomeMvSeekBar = R.styleable.HomeMvSeekBar;
        public static final int[] MvSeekBar = R.styleable.MvSeekBar;
        public static final int[] PagerIndicator = R.styleable.PagerIndicator;
        public static final int[] ParticleLayout = R.styleable.ParticleLayout;
        public static final int[] RSeekBar = R.styleable.RSeekBar;
        /**
         * Also exposed as ResourceIds.RangeSeekBarStyleable.RangeSeekBar, which points at the same
         * array.
         */
        public static final int[] RangeSeekBar = R.styleable.RangeSeekBar;
        public static final int[] RoundProgressBtn = R.styleable.RoundProgressBtn;
        public static final int[] SizeAdjustableTextView = R.styleable.SizeAdjustableTextView;
        public static final int[] SnapBar = R.styleable.SnapBar;
        public static final int[] SnapBar_Layout = R.styleable.SnapBar_Layout;
        public static final int[] TitleBar = R.styleable.TitleBar;
        public static final int[] videoplayer = R.styleable.videoplayer;
    }

    /**
     * Plain int copies, so each compares equal to the matching R.id value.
     */
    public static final class Id {
        public static final int player_cover = R.id.player_cover;
        public static final int root_layout = R.id.root_layout;
        public static final int texture_view = R.id.texture_view;
        public static final int tv_ks_desc = R.id.tv_ks_desc;
        public static final int tv_ks_title = R.id.tv_ks_title;
    }
}
