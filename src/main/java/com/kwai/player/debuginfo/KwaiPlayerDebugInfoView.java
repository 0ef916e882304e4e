/*
 * Inflates a debug overlay into this FrameLayout, binds its mode button, and builds VOD and live
 * sub-holders over the same inflated root. A click on the button flips a static enabled flag,
 * relabels the button and forwards the flag to the chart panel, while a long press copies a text
 * snapshot of the held debug info to the system clipboard. The constructor's order matters: the
 * layout must exist before binding, and the style offset must be read before setupViews applies
 * it.
 */
package com.kwai.player.debuginfo;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.f;
import com.kwai.player.debuginfo.model.PlayerDebugInfo;
import tv.danmaku.ijk.media.player.R;

public class KwaiPlayerDebugInfoView extends FrameLayout {

    private View rootView;

    @BindView(R.id.tv_switch_mode)
    TextView mBtnSwitchMode;

    // VOD debugger view
    private VodViewHolder vodViewHolder;
    private LiveViewHodler liveViewHolder;

    /**
     * Static, so the on/off choice is shared by every instance and survives recreating the view; a
     * new instance labels its button from it.
     */
    private static boolean debugInfoEnabled = true;
    private long refreshInterval = 300;
    private String extraAppInfo;
    private String appPlayRetryInfo;

    private DebugChartCallback debugInfoPanel;
    private PlayerDebugInfo debugInfo;

    float toggleButtonYOffset;


    public KwaiPlayerDebugInfoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public KwaiPlayerDebugInfoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the parent attaches the layout, so rootView is this view and
        // ButterKnife can find the children bound on the next line.
        rootView = LayoutInflater.from(context).inflate(R.layout.kwai_player_debug_info_root, this);
        ButterKnife.bind(this);
        applyStyleAttributes(attrs);
        setupViews();

        vodViewHolder = new VodViewHolder(getContext(), rootView, attrs);
        liveViewHolder = new LiveViewHodler(getContext(), rootView, attrs);
        // With no panel set, refresh does nothing.
        refresh();
    }


    private void applyStyleAttributes(AttributeSet attrs) {
        // Without attributes the offset keeps its default of 0, so setupViews leaves the margins
        // alone.
        if (attrs == null) {
            return;
        }
        TypedArray array = getContext().obtainStyledAttributes(attrs, R.styleable.KwaiPlayerDebugInfoView);
        try {
            toggleButtonYOffset = array.getDimension(R.styleable.KwaiPlayerDebugInfoView_toggleButtonYOffset, 0);
        } finally {
            // Recycled in finally so the typed array is released even if reading the dimension
            // throws.
            array.recycle();
        }
    }

    private void setupViews() {
        mBtnSwitchMode.setText(debugInfoEnabled ? "关" : "开");
        mBtnSwitchMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The shared static flag flips first, then the label and the panel follow it, so
                // every instance reads the new state.
                debugInfoEnabled = !debugInfoEnabled;
                mBtnSwitchMode.setText(debugInfoEnabled ? "关" : "开");
                if (debugInfoPanel != null) {
                    debugInfoPanel.setEnabled(debugInfoEnabled);
                }
            }
        });


        mBtnSwitchMode.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyDebugInfoToClipboard();
                // Returning true consumes the long press, so the click listener does not also
                // toggle the mode on release.
                return true;
            }
        });

        // Only the top margin is replaced; the cast drops the fraction, e.g. an offset of 24.6
        // becomes 24 pixels, and a zero offset keeps the layout's own margins.
        if (toggleButtonYOffset != 0) {
            LayoutParams params = (LayoutParams)mBtnSwitchMode.getLayoutParams();
            if (params != null) {
                params.setMargins(params.leftMargin, (int)toggleButtonYOffset, params.rightMargin, params.bottomMargin);
            }
        }
    }

    private void copyDebugInfoToClipboard() {
        ClipboardManager clipboard = (ClipboardManager) getContext().
                getSystemService(Context.CLIPBOARD_SERVICE);
        // The snapshot is taken before the clipboard is checked, so it is built even when the copy
        // does not happen.
        ClipData clip = ClipData.newPlainText("", getDebugInfoSnapshot());

        String message;
        // If the system returns no clipboard service, nothing is copied and the second message is
        // shown instead.
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            message = "复制debugInfo成功，快发给接锅侠们定位Bug吧~";
        } else {
            message = "DebugInfo信息为空，复制失败";
        }

        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    public void refresh(){
        if (debugInfoPanel != null) {
            debugInfoPanel.reset();
        }
    }

    public String getDebugInfoSnapshot() {
        // Returns "N/A" while no debug info is held; otherwise the text comes from the chained
        // calls on a new f instance.
        return debugInfo != null ? new f().b().e().a(debugInfo) : "N/A";
    }

    public void setExtraAppInfo(String extraAppInfo) {
        this.extraAppInfo = extraAppInfo;
    }

    public void setAppPlayRetryInfo(String appPlayRetryInfo) {
        this.appPlayRetryInfo = appPlayRetryInfo;
    }
}
