/*
 * Runs the profile step of registration, where the user picks a gender, chooses a birthday from a
 * date picker and types a nickname, all written into the ProfileForm that the flow hands over
 * through onFlowDataUpdate. Until that form arrives, edits only change the views. Every edit
 * re-checks the finish button, which is enabled only when all three values are present. Tapping
 * finish subscribes to createLoginObservable, which validates the form and sends completeUserInfo.
 * On success it merges the reply into the current user, fetches the AB test config and leaves for
 * the cover screen. On failure it logs and reports the error.
 */
package com.valtalix.android.kinder.login.page;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.login.LoginUtils;
import com.valtalix.android.kinder.account.login.flow.ProfileForm;
import com.valtalix.android.kinder.account.login.flow.Stepper;
import com.valtalix.android.kinder.account.login.view.BaseLoginView;
import com.valtalix.android.kinder.common.LocalException;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.log.CustomException;
import com.valtalix.android.kinder.log.ErrorLogger;
import com.valtalix.android.kinder.log.LogFlusher;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.login.LoginPhoneActivity;
import com.valtalix.android.kinder.login.widget.BtnLoadingView;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.BooleanHolder;
import com.valtalix.android.kinder.model.request.UserRequest;
import com.valtalix.android.kinder.moments.bind.KwaiBindManager;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.DateTextUtil;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.widget.ByteLengthFilter;
import com.valtalix.android.kinder.widget.SimpleTextWatcher;
import com.valtalix.android.kinder.widget.cover.TimePickerDialog;
import com.velbeno.utility.BirthdayUtils;
import com.velbeno.utility.ScreenUtils;
import com.velbeno.utility.SubmitGuard;

import io.reactivex.Observable;

import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class ProfileInputPage extends BaseLoginView<ProfileForm> {
    /**
     * Rejects rapid repeat submits: createLoginObservable turns a fast click into a CANCEL error
     * before any request is sent.
     */
    private SubmitGuard submitGuard = new SubmitGuard();

    @BindView(R.id.female_layout)
    TextView feMaleLayout;
    @BindView(R.id.male_layout)
    TextView maleLayout;
    @BindView(R.id.input_age)
    TextView ageInput;
    @BindView(R.id.age_click)
    View ageView;
    @BindView(R.id.input_nick)
    EditText nameInput;
    @BindView(R.id.tv_finish)
    BtnLoadingView finishBtn;
    @BindView(R.id.fl_finish)
    View finishLayout;

    /**
     * The flow's shared form, and null until onFlowDataUpdate runs, so every listener checks it
     * before writing.
     */
    ProfileForm profile;

    public ProfileInputPage(Context context) {
        super(context, R.layout.k_login_profile);
    }

    @Override
    protected void onViewInflated() {
        EventLogger.logPage("REGISTER_PROFILE_EDIT");
        ClickUtils.setOnClick(maleLayout, v -> setGender(false));
        ClickUtils.setOnClick(feMaleLayout, v -> setGender(true));
        // Tapping the area around the finish button only hides the keyboard; submitting is bound
        // to finishBtn itself.
        ClickUtils.setOnClick(finishLayout, v -> ScreenUtils.hideKeyboard((Activity) getView().getContext()));
        ClickUtils.setOnClick(ageView, v -> {
            ScreenUtils.hideWindowKeyboard(((Activity) v.getContext()).getWindow());
            TimePickerDialog picker = new TimePickerDialog();
            picker.setListener(new TimePickerDialog.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    // The picked date is formatted twice: as age text for display, and as a
                    // birthday string for the form.
                    ageInput.setText(DateTextUtil.formatAge(date, getView().getContext()));
                    String birth =
                            BirthdayUtils.formatDate(date);
                    if (profile != null) {
                        profile.birthday = birth;
                    }
                    updateFinishButton();
                }

                @Override
                public void onCancel() {

                }
            });
            Calendar calendar = Calendar.getInstance();
            // The picker opens on the stored birthday, or on 2000-01-01 when there is no form or
            // its birthday is empty.
            long date = (profile == null || TextUtils.isEmpty(profile.birthday)) ?
                    LoginUtils.parseBirthday("2000-01-01").getTime() :
                    LoginUtils.parseBirthday(profile.birthday).getTime();
            calendar.setTimeInMillis(date);
            picker.setDate(calendar);
            picker.show(((Activity) v.getContext()));
        });
        nameInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Stores the trimmed text, so " Ann " becomes "Ann" and all-space input counts as
                // empty for the finish button.
                if (profile != null && s != null) {
                    profile.nickname = s.toString().trim();
                }
                updateFinishButton();
            }
        });

        // Caps nickname input with a ByteLengthFilter set to 24.
        nameInput.setFilters(new InputFilter[]{new ByteLengthFilter(24)});
        finishBtn.setText(context.getString(R.string.login_finish));
        ClickUtils.setOnClick(finishBtn, t -> {
            // Both guide flags are set on every tap, before submission and whatever its outcome.
            HomeStore.getInstance().upVideoGuide.set(true);
            HomeStore.getInstance().newUserGuide.set(true);
            // Without a success callback or a form, the tap does nothing beyond setting the flags.
            if (successCallback != null && profile != null) {
                createLoginObservable().subscribe(successCallback, errorCallback);
            }
        });
    }

    /**
     * Sets selection and fake bold on both views together, so exactly one of them appears chosen.
     */
    private void setGender(boolean female) {
        feMaleLayout.setSelected(female);
        feMaleLayout.getPaint().setFakeBoldText(feMaleLayout.isSelected());
        maleLayout.setSelected(!female);
        maleLayout.getPaint().setFakeBoldText(!feMaleLayout.isSelected());
        // Before bindData supplies a form, the selection is shown but not stored.
        if (profile != null) {
            profile.gender = female ? User.Gender.FEMALE : User.Gender.MALE;
        }
        updateFinishButton();
    }

    @Override
    protected Observable<Boolean> createLoginObservable() {
        // Wrapping the work in flatMap delays validation until subscription, and any exception
        // thrown inside the lambda, such as from a validate call, reaches errorCallback instead of
        // escaping the click handler.
        return Observable.just(this).flatMap((page) -> {
            // A missing form or a fast click ends with a CANCEL error and sends no request.
            if (profile == null || submitGuard.isFastClick()) {
                return Observable.error(new LocalException(LocalException.Type.CANCEL));
            }

            // Trims and removes newlines before validation, so "Ann\n" is sent as "Ann".
            profile.nickname = profile.nickname.toString().trim().replace("\n", "");
            LoginUtils.validateNickname(profile.nickname);
            // A null gender is validated as an empty string rather than dereferenced.
            String gender = profile.gender == null ? "" : profile.gender.identity();
            LoginUtils.validateGender(gender);
            LoginUtils.validateBirthday(profile.birthday);

            // The spinner appears only after all three validations pass.
            finishBtn.showLoading();
            UserRequest userRequest = new UserRequest(KwaiApp.ME);
            userRequest.nickName = profile.nickname.toString();
            userRequest.gender = profile.gender.identity();
            userRequest.birthday = profile.birthday;
            userRequest.completeness = 8;
            LogManager.logDebug("ProfileInputPage", "completeUserInfo->" + userRequest.nickName);
            return KwaiApp.getKinderService()
                    .completeUserInfo(userRequest)
                    .map(new ResultUnwrapper<FeedItem>())
                    .doOnNext(userResp -> {
                        // Fall back to the submitted values when the response has no birthday
                        if (TextUtils.isEmpty(userResp.userInfo.birthday)) {
                            userResp.userInfo.birthday = userRequest.birthday;
                            userResp.userInfo.name = userRequest.nickName;
                        }
                        // The locally chosen gender wins over whatever the server returned.
                        if (userResp.userInfo.gender != profile.gender) {
                            userResp.userInfo.gender = profile.gender;
                        }
                        // The current user is updated before success is logged and the screen is
                        // left.
                        KwaiApp.ME.updateUserInfo(userResp.userInfo);
                        profile.agreed = true;
                        EventLogger.logEvent("REGISTER_SUCCESS", null);
                        // Kwai binding is changed only when the host is a LoginPhoneActivity that
                        // reports isKuaiShouSns.
                        if (context instanceof LoginPhoneActivity && (((LoginPhoneActivity) context).isKuaiShouSns())) {
                            KwaiBindManager.getInstance().changeKwaiBind(true);
                        }
                        // Both AB test callbacks do the same thing, so leaving for the cover
                        // screen never depends on whether the fetch succeeds.
                        RequestHelper.fetchAbTest(false, new DataCallback() {
                            @Override
                            public void onDataSuccess(Object data) {
                                finishBtn.hideLoading();
                                EventBus.getDefault().post(new BooleanHolder(true));
                                ((LoginPhoneActivity) context).finishToCover();
                            }

                            @Override
                            public void onDataError(Throwable throwable) {
                                finishBtn.hideLoading();
                                EventBus.getDefault().post(new BooleanHolder(true));
                                ((LoginPhoneActivity) context).finishToCover();
                            }
                        });
                    })
                    .doOnError(this::handleSubmitError)
                    .map((userInfo) -> true);
        });
    }

    /**
     * Restores the button, logs REGISTER_FAIL with the error code under the key "erro", shows an
     * error using the login_failed string, then flushes logs and reports a CustomException that
     * carries the bundle text.
     */
    private void handleSubmitError(Throwable throwable) {
        Log.e("ProfileInputPage", "profile update failed", throwable);
        LogManager.logError("ProfileInputPage", "completeUserInfo onError->" + throwable);
        finishBtn.hideLoading();
        Bundle bundle = new Bundle();
        bundle.putInt("erro", ExceptionHandler.getErrorCode2(throwable));
        EventLogger.logEvent("REGISTER_FAIL", bundle);
        ExceptionHandler.showErrorRes(throwable, R.string.login_failed);
        LogFlusher.flush();
        ErrorLogger.report(new CustomException("REGISTER_FAIL_REGISTER_PROFILE_EDIT;ProfileInputPage;" + bundle.toString(), throwable));
    }

    @Override
    public void onFlowDataUpdate(Stepper<ProfileForm> stepper, ProfileForm data, boolean first) {
        // The form is stored on every update, but only the first update fills the views.
        this.profile = data;
        if (first && data != null) {
            getView();
            setAgeText(data.birthday);
            // A null or UNKNOWN gender leaves both gender views unselected.
            if (data.gender != null && data.gender != User.Gender.UNKNOWN) {
                setGender(data.gender == User.Gender.FEMALE);
            }
            String defaultName = KwaiApp.getAppContext().getString(R.string.user_name_default);
            if (profile != null && !TextUtils.isEmpty(profile.nickname)) {
                // A nickname equal to the default user name, ignoring case and surrounding spaces,
                // is cleared rather than shown, so the user must type a real name before finish is
                // enabled.
                if (defaultName.trim().equalsIgnoreCase(profile.nickname.toString().trim())) {
                    data.nickname = "";
                } else {
                    nameInput.setText(data.nickname);
                    // Puts the cursor after the prefilled name.
                    nameInput.setSelection(nameInput.getText().length());
                }
            }
            ScreenUtils.hideKeyboard((Activity) getView().getContext());
        }
        // Re-evaluated on every update, including the first one and a null form.
        updateFinishButton();
    }

    /**
     * Enabled only with a form, a non-empty nickname, a non-empty birthday and a gender other than
     * null or UNKNOWN.
     */
    private void updateFinishButton() {
        finishBtn.setEnabled(profile != null &&
                !TextUtils.isEmpty(profile.nickname) &&
                !TextUtils.isEmpty(profile.birthday) &&
                (profile.gender != null && profile.gender != User.Gender.UNKNOWN));
    }

    private void setAgeText(String birthday) {
        // An empty birthday leaves the age text as it is.
        if (!TextUtils.isEmpty(birthday)) {
            ageInput.setText(DateTextUtil.formatBirthdayAge(birthday, getView().getContext()));
        }
    }
}
