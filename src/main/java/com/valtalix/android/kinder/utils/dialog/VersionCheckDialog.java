/*
 * Shows an update prompt whose header image and window width are sized from the screen width.
 * Setters cover the message, the abandon button's visibility and the two click handlers.
 * Inflation, binding and sizing all happen in the constructor, so the setters work on a freshly
 * built instance before show, and each returns this for chaining.
 */
package com.valtalix.android.kinder.utils.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.widget.dialog.BaseDialog;
import com.valtalix.android.kinder.widget.EmojiTextView;
import com.velbeno.utility.StringUtils;

public class VersionCheckDialog extends BaseDialog {
    private String tag = getClass().getSimpleName();

    @BindView(R.id.version_title_tv)
    TextView versionTitleTv;

    @BindView(R.id.top_first_bg_iv)
    ImageView topFirstBgIv;

    @BindView(R.id.version_msg_tv)
    EmojiTextView versionMsgTv;

    @BindView(R.id.abandon_tv)
    TextView abandonTv;

    @BindView(R.id.update_tv)
    TextView updateTv;

    @BindView(R.id.update_container)
    FrameLayout updateContainer;

    public VersionCheckDialog(@NonNull Context context) {
        super(context, R.style.top_in_dialog);
        // Content is set and bound here rather than in onCreate, so the setters can reach the
        // views right after construction.
        setContentView(R.layout.dialog_version_update);
        ButterKnife.bind(this);

        updateTv.getPaint().setFakeBoldText(true);
        versionTitleTv.getPaint().setFakeBoldText(true);

        setCenterDimStyle();
    }

    @Override
    public void setCenterDimStyle() {
        // Width leaves 24 dp on each side, and the header keeps a 1.872 width-to-height ratio. On
        // a 1080 px screen where 24 dp is 72 px, the width is 936 and the image is 500 px tall.
        int kMarginWidth = ScreenUtils.dpToPx(24.0F);
        int kWidth = ScreenUtils.getScreenWidth() - kMarginWidth * 2;
        float drawableRatio = 1.872f;

        int kImageHeight = (int) (kWidth / (1.0f * drawableRatio));

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) topFirstBgIv.getLayoutParams();
        layoutParams.width = kWidth;
        layoutParams.height = kImageHeight;
        topFirstBgIv.setLayoutParams(layoutParams);

        Window window = getWindow(); //得到对话框的窗口
        WindowManager.LayoutParams windowParams = window.getAttributes(); //获取对话框当前的参数
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = kWidth;
        // Offsets the window from its centered position by minus a sixth of the image height, -83
        // px in that example.
        windowParams.y = (int) (kImageHeight / 6f) * -1;
        window.setGravity(Gravity.CENTER); //把dialog放在中间
        windowParams.alpha = 1.0f; // 0 ~ 1 f
        windowParams.dimAmount = 0.8f;  //0 ~ 1 f
        window.setAttributes(windowParams);
    }

    public VersionCheckDialog setMessage(String message){
        // An empty message leaves the existing text unchanged.
        if(!StringUtils.isEmpty((CharSequence)message)){
            versionMsgTv.setText(message);
        }
        return this;
    }

    public VersionCheckDialog setAbandonHidden(boolean hidden){
        // GONE takes the abandon button out of the layout instead of leaving a blank space.
        abandonTv.setVisibility(hidden ? View.GONE : View.VISIBLE);
        return this;
    }

    public VersionCheckDialog setUpdateClickListener(View.OnClickListener onUpdateClickListener){
        // Null leaves any existing listener in place rather than clearing it; the abandon setter
        // below works the same way.
        if (onUpdateClickListener != null) {
            updateContainer.setOnClickListener(onUpdateClickListener);
        }
        return this;
    }

    public VersionCheckDialog setAbandonClickListener(View.OnClickListener onAbandonClickListener){
        if (onAbandonClickListener != null) {
            abandonTv.setOnClickListener(onAbandonClickListener);
        }
        return this;
    }
}
