/*
 * Builds a dialog over the activity's content view with three bold text options, where cancel
 * closes the dialog and callers attach handlers for the other two through chainable setters. The
 * layout is inflated into contentView only after the config is filled in and the PickerDialog init
 * calls have run.
 */
package com.valtalix.android.kinder.login.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.picker.view.config.PickerConfig;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.cover.PickerDialog;

public class LoginQuestionView extends PickerDialog {

    private String tag = "LoginQuestionView@" + hashCode();
    TextView oldQqLoginTv, otherQuestionTv, cancelTv;

    public LoginQuestionView(Activity activity) {
        super(activity);
        // A fresh config gets its decorView and background colour before the init calls, and
        // initAnimation reads its animationEnabled flag.
        this.config = new PickerConfig(0);
        this.config.decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        this.config.backgroundColor = activity.getResources().getColor(R.color.transparent_30);
        this.initWindow();
        this.initContent();
        this.initBackground();
        this.initAnimation(this.config.animationEnabled);
        View view = LayoutInflater.from(activity).inflate(R.layout.question_login_dialog, this.contentView);
        oldQqLoginTv = view.findViewById(R.id.old_qq_login_tv);
        // Bold is applied through the paint's fake-bold flag rather than through a typeface, on
        // each of the three options.
        oldQqLoginTv.getPaint().setFakeBoldText(true);
        otherQuestionTv = view.findViewById(R.id.other_question_tv);
        otherQuestionTv.getPaint().setFakeBoldText(true);
        cancelTv = view.findViewById(R.id.cancel_tv);
        cancelTv.getPaint().setFakeBoldText(true);
        // Cancel is wired here, so it always closes the dialog without any caller setup.
        cancelTv.setOnClickListener(v -> close());
    }

    /**
     * A null listener is ignored, so any listener set earlier stays in place; returning this lets
     * the setters be chained.
     */
    public LoginQuestionView setOldQqLoginClickListener(View.OnClickListener loginClickListener) {
        if (loginClickListener != null) {
            oldQqLoginTv.setOnClickListener(loginClickListener);
        }
        return this;
    }

    public LoginQuestionView setOtherQuestionClickListener(View.OnClickListener changePhoneClickListener) {
        if (changePhoneClickListener != null) {
            otherQuestionTv.setOnClickListener(changePhoneClickListener);
        }
        return this;
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }
}
