/*
 * Shows a binding prompt dialog whose title and analytics source follow a numeric type code: 1, 2,
 * and 3 or 4 each pick a specific message, and any other value picks a generic one. The
 * constructor configures PickerDialog, runs its window, layout, background and animation setup in
 * that order, then inflates the content into contentView and binds the views with ButterKnife.
 * Callers attach the action through setBindClickListener and then call show. show also logs an
 * event for every type except the generic one.
 */
package com.valtalix.android.kinder.liveroom.view;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.picker.view.config.PickerConfig;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.utils.SystemUtils2;
import com.valtalix.android.kinder.widget.cover.PickerDialog;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ScreenUtils;

public class BindKwaiCardView extends PickerDialog {

    @BindView(R.id.title_tv)
    TextView mTitleTV;
    @BindView(R.id.bind_container)
    ViewGroup mBindContainer;

    /**
     * Kept after construction because logBindEvent reads it again when the dialog is shown.
     */
    private int mType;

    public BindKwaiCardView(Activity context, int type) {
        super(context);
        mType = type;
        // The config is filled in before the setup calls that follow. decorView is the activity's
        // content root, and the background colour is the transparent resource.
        config = new PickerConfig(0);
        config.decorView = (ViewGroup) context.findViewById(android.R.id.content);
        config.backgroundColor = context.getResources().getColor(R.color.transparent);
        initWindow();
        initLayout();
        setupBackground();
        setAnimation(config.animationEnabled);

        // Inflated only after initLayout has run, with contentView as the parent; the ButterKnife
        // bind then fills mTitleTV and mBindContainer.
        View view = LayoutInflater.from(context).inflate(R.layout.live_kwai_user_bind, contentView);
        ButterKnife.bind(this, view);
        mTitleTV.getPaint().setFakeBoldText(true);
        // Gives the bind area a gradient between two red colour resources. The 44dp value is
        // converted to pixels before it is passed to the helper.
        mBindContainer.setBackground(ScreenUtils.createGradientDrawable(KwaiApp.getAppContext(), R.color.gradient_red_start,
                R.color.gradient_red_end, SystemUtils2.dpToPx(44.0F)));
        // Types 3 and 4 share the gift message. Any other value, including 0, falls back to the
        // generic bind title.
        switch (type) {
            case 1:
                mTitleTV.setText(R.string.like_need_bind_kwai);
                break;
            case 2:
                mTitleTV.setText(R.string.comment_need_bind_kwai);
                break;
            case 3:
            case 4:
                mTitleTV.setText(R.string.gift_need_bind_kwai);
                break;
            default:
                mTitleTV.setText(R.string.live_kwai_bind);
                break;
        }
    }

    /**
     * Returns this so it can be chained before show(). When mBindContainer is null the listener is
     * silently dropped.
     */
    public BindKwaiCardView setBindClickListener(View.OnClickListener listener) {
        if (mBindContainer != null) {
            mBindContainer.setOnClickListener(listener);
        }
        return this;
    }

    @Override
    public void show() {
        // Logging follows super.show(), so no event is recorded if showing throws.
        super.show();
        logBindEvent();
    }

    private void logBindEvent() {
        Bundle bundle = new Bundle();
        String source = "";
        // Uses the same grouping as the title switch: 1 gives "light", 2 gives "comment", and 3 or
        // 4 give "gift". For any other type, such as 7, source stays empty and no event is logged.
        switch (mType) {
            case 1:
                source = "light";
                break;
            case 2:
                source = "comment";
                break;
            case 3:
            case 4:
                source = "gift";
                break;
            default:
                break;
        }
        if (!StringUtils.isEmpty(source)) {
            bundle.putString("source", source);
            EventLogger.logEvent("LROOM_KWAI_BIND", bundle);
        }
    }
}
