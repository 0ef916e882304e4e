/*
 * Shows a dialog for one-tap login with a masked phone number, its operator name, a gradient login
 * button and a change-phone link. ButterKnife binds the views after the layout is inflated into
 * contentView, so the setters work only after the constructor returns. Each setter ignores empty
 * or null input, keeping the previous text or listener, and returns the dialog so that calls can
 * be chained.
 */
package com.valtalix.android.kinder.login.dialog;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.picker.view.config.PickerConfig;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.SystemUtils2;
import com.valtalix.android.kinder.widget.cover.PickerDialog;
import com.velbeno.utility.ScreenUtils;

public class PhoneOneKeyLoginView extends PickerDialog {
    private String tag = "PhoneOneKeyLoginView@" + hashCode();

    @BindView(R.id.login_tv)
    TextView mLoginTv;
    @BindView(R.id.change_phone_tv)
    TextView mChangePhoneTv;
    @BindView(R.id.phone_tv)
    TextView mPhoneTv;
    @BindView(R.id.phone_operator_tv)
    TextView mPhoneOperatorTv;

    public PhoneOneKeyLoginView(@NonNull Activity activity) {
        super(activity);
        this.config = new PickerConfig(0);
        this.config.decorView = (ViewGroup) activity.findViewById(android.R.id.content);
        this.config.backgroundColor = activity.getResources().getColor(R.color.transparent_30);
        this.initWindow();
        this.initContent();
        this.initBackground();
        this.initAnimation(this.config.animationEnabled);
        View view = LayoutInflater.from(activity).inflate(R.layout.phone_onekey_login_view, this.contentView);
        // This fills the four @BindView fields, and mLoginTv is used on the next line, so binding
        // must come first.
        ButterKnife.bind(this, view);
        // The last argument is 8 dp converted to pixels.
        mLoginTv.setBackground(ScreenUtils.createGradientDrawable(activity,
                R.color.gradient_red_start, R.color.gradient_red_end, SystemUtils2.dpToPx(8.0F)));
    }

    public PhoneOneKeyLoginView setPhone(String phone) {
        // Null or empty input leaves the layout's text. For example, 13812345678 becomes
        // 138****5678, and a string with no run of eleven digits is shown unchanged.
        if (!TextUtils.isEmpty(phone)) {
            // Masks the middle four digits of the phone number
            mPhoneTv.setText(phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        }
        return this;
    }

    /**
     * Empty or null operator text keeps whatever mPhoneOperatorTv already shows.
     */
    public PhoneOneKeyLoginView setPhoneOperator(String operator) {
        if (!TextUtils.isEmpty(operator)) {
            mPhoneOperatorTv.setText(operator);
        }
        return this;
    }

    /**
     * Login clicks go through the ClickUtils debounce helper, while change-phone below gets a
     * plain listener.
     */
    public PhoneOneKeyLoginView setLoginClickListener(View.OnClickListener loginClickListener) {
        if (loginClickListener != null) {
            ClickUtils.setDebounceClickListener(mLoginTv, loginClickListener);
        }
        return this;
    }

    public PhoneOneKeyLoginView setChangePhoneClickListener(View.OnClickListener changePhoneClickListener) {
        if (changePhoneClickListener != null) {
            mChangePhoneTv.setOnClickListener(changePhoneClickListener);
        }
        return this;
    }
}
