/*
 * Shows a modal guide card with a title, a description, an image and a close label that dismisses
 * it. Both constructors run initViews right after super, because every later step uses the views
 * it looks up. The three-argument form then presets the like or unlike texts and image, and the
 * chainable setters can override them afterwards. Touching outside the card does not cancel it, so
 * inside the card only the close label dismisses it.
 */
package com.valtalix.android.kinder.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.velbeno.utility.StringUtils;

public class ActionGuideDialog extends Dialog implements View.OnClickListener {
    private TextView titleView;
    private TextView descView;
    private View backgroundView;

    /**
     * isLike true picks the like texts with the right-hand image; false picks the unlike texts
     * with the left-hand image.
     */
    public ActionGuideDialog(Context context, int themeResId, boolean isLike) {
        super(context, themeResId);
        initViews();

        if (isLike) {
            titleView.setText(R.string.guide_action_like_dlg_title);
            descView.setText(R.string.guide_action_like_dlg_desc);
            backgroundView.setBackgroundResource(R.drawable.guide_icon_newuser_right);
        } else {
            titleView.setText(R.string.guide_action_unlike_dlg_title);
            descView.setText(R.string.guide_action_unlike_dlg_desc);
            backgroundView.setBackgroundResource(R.drawable.guide_icon_newuser_left);
        }
    }

    public ActionGuideDialog(Context context) {
        super(context, R.style.dialog);
        initViews();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must run before any setter: it sets the content view, looks up the three views and registers
     * this dialog as the close label's click listener; both labels get fake bold text.
     */
    private void initViews() {
        setContentView(R.layout.k_card_guide_dialog);
        setCanceledOnTouchOutside(false);
        titleView = findViewById(R.id.tv_action_title);
        titleView.getPaint().setFakeBoldText(true);
        descView = findViewById(R.id.tv_action_desc);
        backgroundView = findViewById(R.id.icon_action_img);

        TextView closeTv = findViewById(R.id.tv_action_close);
        closeTv.setOnClickListener(this);
        closeTv.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onClick(View v) {
        // Only the close label has this listener, so any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_action_close:
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * A null or empty title hides the view rather than showing blank text; returning this allows
     * chained calls.
     */
    public ActionGuideDialog setTitle(String title) {
        if (!StringUtils.isEmpty((CharSequence) title)) {
            titleView.setText(title);
            ViewUtils.show(titleView);
        } else {
            ViewUtils.hide(titleView);
        }
        return this;
    }

    /**
     * Same rule as setTitle: non-empty text is shown, and an empty description hides its view.
     */
    public ActionGuideDialog setDescription(String desc) {
        if (!StringUtils.isEmpty((CharSequence) desc)) {
            descView.setText(desc);
            ViewUtils.show(descView);
        } else {
            ViewUtils.hide(descView);
        }
        return this;
    }

    public ActionGuideDialog setBackgroundRes(@DrawableRes int drawableRes) {
        backgroundView.setBackgroundResource(drawableRes);
        return this;
    }
}
