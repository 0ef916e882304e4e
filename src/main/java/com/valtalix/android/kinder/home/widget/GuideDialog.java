/*
 * Shows a guide dialog with a title, a description, an icon and a close button. Each constructor
 * calls initViews first, which inflates the layout and caches the views, so every later text or
 * icon change works on those cached views. The setters return the dialog so calls can be chained,
 * and an empty title or description hides its view instead of showing blank text.
 */
package com.valtalix.android.kinder.home.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.view.View;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.velbeno.utility.StringUtils;

public class GuideDialog extends Dialog
        implements View.OnClickListener {

    private TextView titleText;
    private TextView descText;
    private View actionIcon;

    public GuideDialog(Context context) {
        super(context, R.style.dialog);
        initViews();
    }

    /**
     * The like flag only picks the preset: true sets the like strings and the right-hand icon,
     * false sets the unlike strings and the left-hand icon.
     */
    public GuideDialog(Context context, int themId, boolean like) {
        super(context, themId);
        // This must run before the presets below, since the view fields stay null until initViews
        // assigns them.
        initViews();
        if (like) {
            titleText.setText(R.string.guide_action_like_dlg_title);
            descText.setText(R.string.guide_action_like_dlg_desc);
            actionIcon.setBackgroundResource(R.drawable.guide_icon_newuser_right);
        } else {
            titleText.setText(R.string.guide_action_unlike_dlg_title);
            descText.setText(R.string.guide_action_unlike_dlg_desc);
            actionIcon.setBackgroundResource(R.drawable.guide_icon_newuser_left);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initViews() {
        setContentView(R.layout.k_card_guide_dialog);
        // A touch outside the window does not dismiss the dialog, so the close button is the
        // visible way to close it.
        setCanceledOnTouchOutside(false);

        titleText = (TextView) findViewById(R.id.tv_action_title);
        titleText.getPaint().setFakeBoldText(true);
        descText = (TextView) findViewById(R.id.tv_action_desc);
        actionIcon = findViewById(R.id.icon_action_img);
        TextView closeBtn = (TextView) findViewById(R.id.tv_action_close);
        closeBtn.setOnClickListener(this);
        closeBtn.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onClick(View v) {
        // Only the close button has this listener, so its id is the only case handled.
        switch (v.getId()) {
            case R.id.tv_action_close:
                dismiss();
                break;
        }
    }

    public GuideDialog setActionTitle(String title) {
        if (!StringUtils.isEmpty((CharSequence) title)) {
            titleText.setText(title);
            ViewVisibilityUtils.showView(titleText);
        } else {
            // Hiding keeps whatever text was set before, for example a constructor preset.
            ViewVisibilityUtils.hideView(titleText);
        }
        return this;
    }

    public GuideDialog setActionDesc(String desc) {
        if (!StringUtils.isEmpty((CharSequence) desc)) {
            descText.setText(desc);
            ViewVisibilityUtils.showView(descText);
        } else {
            ViewVisibilityUtils.hideView(descText);
        }
        return this;
    }

    public GuideDialog setActionIcon(@DrawableRes int resId) {
        // This replaces any icon the constructor set.
        actionIcon.setBackgroundResource(resId);
        return this;
    }
}
