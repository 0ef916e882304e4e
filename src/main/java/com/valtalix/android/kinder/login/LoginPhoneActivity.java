/*
 * Hosts the phone login and registration screens in one container and picks the first screen from
 * the operation code in the launching intent. The static starters build that intent, which holds
 * the code and an optional serialized SnsAccount, and they record an entry type in a static field
 * that every instance shares. onCreate inflates the container, shows the initial fragment and then
 * pads the container's top to the system window inset. Fragments swap screens through
 * replaceFragment, and finishToCover and finishToMain work together through the hasFinished flag.
 */
package com.valtalix.android.kinder.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.view.View;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.login.model.SnsAccount;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.home.LoginCoverActivity;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.login.fragment.PhoneBindFragment;
import com.valtalix.android.kinder.login.fragment.PhoneBindFragment2;
import com.valtalix.android.kinder.login.fragment.PhoneCaptchaFragment;
import com.valtalix.android.kinder.login.fragment.PhoneOneKeyBindFragment;
import com.valtalix.android.kinder.login.fragment.PhoneRegisterFragment;
import com.valtalix.android.kinder.login.fragment.ProfileInputFragment;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.ScreenUtils;
import com.velbeno.utility.StringUtils;

public class LoginPhoneActivity extends BaseActivity {

    /**
     * Set only by finishToCover and never reset, so any later finishToMain call does nothing.
     */
    private boolean hasFinished;

    /**
     * Uses OPERATION_CODE_DEFAULT, so the phone entry fragment opens rather than the profile form.
     */
    public static void startRegister(Context context) {
        setEntryType("register");
        startWithOperation(context, OPERATION_CODE_DEFAULT);
    }

    /**
     * Passes a null account, so this sets the entry type to "register" and launches with
     * OPERATION_CODE_REG; when logged in and given no "args" extra, the profile form is filled
     * from KwaiApp.ME.
     */
    public static void startLogin(Context context) {
        startRegisterWithSns(context, null);
    }

    public static void startRegisterWithSns(Context context, SnsAccount sns) {
        setEntryType("register");
        Intent intent = buildIntent(context, OPERATION_CODE_REG);
        // The extra is added only when an account is given, and showInitialFragment checks
        // hasExtra, so snsAccount stays null otherwise.
        if (sns != null) {
            intent.putExtra(EXTRA_SNS, sns);
        }
        ActivityLauncher.launchActivity(context, intent);
    }

    public static void startWithOperation(Context context, int operationCode) {
        ActivityLauncher.launchActivity(context, buildIntent(context, operationCode));
    }

    /**
     * Only the operation extra is set here; callers must add the "phone_number" or "args" extras
     * read by showInitialFragment to the returned intent themselves.
     */
    public static Intent buildIntent(Context context, int operationCode) {
        Intent intent = new Intent(context, LoginPhoneActivity.class);
        intent.putExtra(EXTRA_OPERATION, operationCode);

        return intent;
    }

    private static final String TAG = "LoginPhoneActivity";

    public static final int OPERATION_CODE_DEFAULT = 0;
    /**
     * Codes 2 to 5 have no named constant; showInitialFragment tests them as OPERATION_CODE_REG
     * plus an offset.
     */
    public static final int OPERATION_CODE_REG = OPERATION_CODE_DEFAULT + 1;

    private static final String EXTRA_OPERATION = "operation";
    private static final String EXTRA_SNS = "sns";

    /**
     * Static, so the value carries over between launches until setEntryType is called again.
     */
    private static String entryType = "register";

    public static void setEntryType(String entryType) {
        LoginPhoneActivity.entryType = entryType;
    }

    public static String getEntryType() {
        return entryType;
    }

    @Nullable
    private SnsAccount snsAccount;

    /**
     * True only when an account was passed and its type equals "KUAI_SHOU"; a null account gives
     * false.
     */
    public boolean isKuaiShouSns() {
        return snsAccount != null && "KUAI_SHOU".equals(snsAccount.type);
    }

    @Override
    protected String getPageName() {
        return "LOGIN_REGISTER_PHONE";
    }

    private View fragmentContainer;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        StatusBarUtils.setupStatusBar(this, null);
        StatusBarUtils.setupStatusBarMode(this);
        fragmentContainer = findViewById(R.id.fragment_container);
        // Runs before the insets listener is attached, so the first fragment is added with the
        // container still unpadded.
        showInitialFragment();
        fragmentContainer.setFitsSystemWindows(true);
        // Returns the insets unchanged, so child views still receive them after the padding is
        // set.
        ViewCompat.setOnApplyWindowInsetsListener(fragmentContainer, (v, insets) -> {
            int insetTop = insets.getSystemWindowInsetTop();
            updateTopInset(insetTop);
            return insets;
        });
    }

    /**
     * A zero inset is ignored, so the top padding is never set back to 0. Padding is rewritten
     * only when it differs: an inset of 63 over padding 0 sets the top to 63, and a repeat of 63
     * changes nothing. Left, right and bottom padding become 0.
     */
    private void updateTopInset(int insetTop) {
        if (insetTop != 0) {
            Log.debug("LoginPhoneActivity", "updateTop->" + insetTop);
            if ((insetTop - fragmentContainer.getPaddingTop()) != 0) {
                fragmentContainer.invalidate();
                fragmentContainer.setPadding(0, insetTop, 0, 0);
            }
        }
    }

    private void showInitialFragment() {
        if (getIntent().hasExtra(EXTRA_SNS)) {
            snsAccount = (SnsAccount) getIntent().getSerializableExtra(EXTRA_SNS);
        }

        // A missing extra falls back to the default code, so a plain intent shows phone entry.
        int operationCode = getIntent().getIntExtra(EXTRA_OPERATION, OPERATION_CODE_DEFAULT);

        // When no branch matches, such as an unknown code or codes 1 to 5 while
        // KwaiApp.ME.isLogin() is false, no fragment is added and the container stays empty.
        if (operationCode == OPERATION_CODE_DEFAULT) {
            String phoneNumber = getIntent().getStringExtra("phone_number");
            PhoneRegisterFragment phoneRegisterFragment = new PhoneRegisterFragment();
            // A null or empty number leaves the fragment's own default.
            if (!StringUtils.isEmpty((CharSequence) phoneNumber)) {
                phoneRegisterFragment.setPhoneNumber(phoneNumber);
            }
            replaceFragment(phoneRegisterFragment, "login_entry");
        } else if (operationCode == OPERATION_CODE_REG && KwaiApp.ME.isLogin()) {
            ProfileInputFragment profileInputFragment = new ProfileInputFragment();
            Bundle argsBundle;
            // A caller-supplied "args" Bundle wins; otherwise each profile field comes from the
            // SNS account if one was passed, or from KwaiApp.ME if not.
            if (getIntent().hasExtra("args")) {
                argsBundle = getIntent().getBundleExtra("args");
            } else {
                User.Gender gender = (snsAccount == null) ? KwaiApp.ME.gender : snsAccount.gender;
                String name = (snsAccount == null) ? KwaiApp.ME.name : snsAccount.name;
                String birth = (snsAccount == null) ? KwaiApp.ME.birthday : snsAccount.birthday;
                // A null gender is passed as a null identity instead of calling identity() on it.
                argsBundle = ProfileInputFragment.buildArguments(((gender == null) ? null : gender.identity()), name, birth);
            }
            profileInputFragment.setArguments(argsBundle);
            replaceFragment(profileInputFragment, "login_profile");
        } else if (operationCode == OPERATION_CODE_REG + 1 && KwaiApp.ME.isLogin()) {
            String phoneNumber = getIntent().getStringExtra("phone_number");
            PhoneBindFragment2 phoneBindFragment2 = new PhoneBindFragment2();
            if (!StringUtils.isEmpty((CharSequence) phoneNumber)) {
                phoneBindFragment2.setPhoneNumber(phoneNumber);
            }
            replaceFragment(phoneBindFragment2, "login_bind_phone");
        } else if (operationCode == OPERATION_CODE_REG + 2 && KwaiApp.ME.isLogin()) {
            replaceFragment(new PhoneBindFragment(), "login_rebind_phone");
        } else if (operationCode == OPERATION_CODE_REG + 3 && KwaiApp.ME.isLogin()) {
            replaceFragment(new PhoneCaptchaFragment(), "login_verify_phone");
        } else if (operationCode == OPERATION_CODE_REG + 4 && KwaiApp.ME.isLogin()) {
            replaceFragment(new PhoneOneKeyBindFragment(), "login_bind_one_key");
        }
    }

    /**
     * The tag lets the fragment manager find the current screen later. commitAllowingStateLoss
     * lets the swap run even after state has been saved, at the cost of the change being lost on
     * restore. Any exception is printed and swallowed, which leaves the previous fragment in
     * place.
     */
    public void replaceFragment(Fragment fragment, String fragmentTag) {
        try {
            Log.debug(TAG, "replaceFragment->" + fragmentTag);
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.fragment_container, fragment, fragmentTag)
                    .setCustomAnimations(0, 0)
                    .setTransition(0)
                    .setTransitionStyle(0)
                    .commitAllowingStateLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Runs on every finish path, including finishToCover.
        ScreenUtils.cleanUp(this);
        super.finish();
    }

    /**
     * hasFinished is set first so that later finishToMain calls are suppressed. LoginCoverActivity
     * starts only when upVideoGuide is enabled, and the activity finishes in either case.
     */
    public void finishToCover() {
        hasFinished = true;
        if (HomeStore.getInstance().upVideoGuide.isEnabled()) {
            startActivity(new Intent(this, LoginCoverActivity.class));
        }
        finish();
    }

    @Override
    protected void finishToMain() {
        // Passes to the base class only when the user is logged in, the profile is complete and
        // finishToCover has not run.
        if (KwaiApp.ME.isLogin() && KwaiApp.ME.isProfileComplete() && !hasFinished) {
            super.finishToMain();
        }
    }

    public void updateBackgroundColor() {
        // The field is null until onCreate runs, so an earlier call does nothing.
        if (fragmentContainer != null) {
            fragmentContainer.setBackgroundColor(getResources().getColor(R.color.greycolor_06));
        }
    }
}
