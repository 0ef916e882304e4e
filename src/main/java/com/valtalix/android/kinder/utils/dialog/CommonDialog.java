/*
 * Shows a centered, dimmed card dialog with a title, a description, an optional top image and top
 * background, a submit button with an optional icon, an optional cancel text and an optional
 * toggle row. Callers configure it through chained setters that only store values. onCreate runs
 * the first time the dialog is shown; it inflates the layout, binds the views, sizes the window
 * and then copies the stored values into the views once, so setters called after that change
 * nothing on screen. showProfileGuide builds one preset of this dialog that starts
 * LoginPhoneActivity's SNS registration and logs which button was chosen.
 */
package com.valtalix.android.kinder.utils.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.SnsBindManager;
import com.valtalix.android.kinder.account.login.model.SnsAccount;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.widget.dialog.BaseDialog;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.login.LoginPhoneActivity;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.velbeno.utility.StringUtils;

public class CommonDialog extends BaseDialog {
    /**
     * Attached directly to the submit layout with no wrapper, so the dialog does not close itself
     * on submit and the listener must call dismiss() if it should.
     */
    private View.OnClickListener submitListener = null;

    @BindView(R.id.view_top_bg)
    View topBg;
    @BindView(R.id.iv_dialog_img)
    ImageView topImage;
    @BindView(R.id.tv_dialog_title)
    TextView titleTv;
    @BindView(R.id.tv_dialog_desc)
    TextView descTv;

    @BindView(R.id.iv_dialog_btn_icon)
    ImageView submitIcon;
    @BindView(R.id.ll_dialog_btn_layout)
    View submitLayout;
    @BindView(R.id.tv_dialog_btn_text)
    TextView submitTv;

    @BindView(R.id.tv_dialog_cancel_text)
    TextView cancelTv;

    /**
     * Attached directly to the cancel text, so, as with submit, the listener is responsible for
     * dismissing.
     */
    private View.OnClickListener cancelListener = null;

    @BindView(R.id.ll_dialog_check)
    View checkLayout;
    @BindView(R.id.tv_dialog_check)
    TextView checkTv;
    /**
     * Called with a null CompoundButton because the toggle is a plain selectable view, so
     * listeners may use only the boolean argument.
     */
    private CompoundButton.OnCheckedChangeListener checkListener = null;

    private String title;
    private String desc;
    /**
     * Resource ids default to 0, which bindData treats as unset and skips.
     */
    private int topBgRes;
    private int topImageRes;
    private int submitIconRes;
    private String submitText;
    private String cancelText;
    private String checkText;
    /**
     * Initial toggle state from setCheck; after binding, each tap flips it in place.
     */
    private boolean checkSelected;

    public CommonDialog(@NonNull Context context) {
        super(context, R.style.top_in_dialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_common_layout);
        ButterKnife.bind(this);

        setCenterDimStyle();
        bindData();
    }

    @Override
    public void setCenterDimStyle() {
        // Screen width minus dpToPx(48): if dpToPx(48) returns 144, a 1080 px wide screen gives a
        // 936 px wide dialog; height wraps the content.
        int width = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16 * 3);
        Window window = getWindow();
        WindowManager.LayoutParams wlp = window.getAttributes();
        wlp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wlp.width = width;
        wlp.alpha = 1f;
        wlp.dimAmount = 0.8f; // 黑暗度
        window.setAttributes(wlp);
        window.setGravity(Gravity.CENTER);
    }

    private void bindData() {

        // A blank title aborts all binding and dismisses the dialog, so every caller must set a
        // title before show().
        if (!StringUtils.isBlank(title)) {
            titleTv.setText(title);
            // desc is set without a blank check; TextView shows a null as empty text.
            descTv.setText(desc);

            if (topImageRes > 0) {
                // The image is set as the view's background, not its image source, so it is
                // stretched to the view's bounds.
                topImage.setBackgroundResource(topImageRes);
            }

            if (submitIconRes > 0) {
                submitIcon.setImageResource(submitIconRes);
            } else {
                // setSubmit with an iconRes of 0 hides the icon and leaves only the submit text.
                ViewUtils.hide(submitIcon);
            }
            submitTv.setText(submitText);

            // Without a cancel text the cancel view is hidden, but its listener below is still
            // attached.
            if (!StringUtils.isBlank(cancelText)) {
                cancelTv.setText(cancelText);

                ViewUtils.show(cancelTv);
            } else {
                ViewUtils.hide(cancelTv);
            }
            ClickUtils.setClickListener(submitLayout, submitListener);

            ClickUtils.setClickListener(cancelTv, cancelListener);

            // The toggle row is shown only when checkText is not blank; otherwise its visibility
            // stays as the layout defines it and no tap handler is set.
            if (!StringUtils.isBlank(checkText)) {
                ViewUtils.show(checkLayout);
                checkTv.setText(checkText);

                checkLayout.setSelected(checkSelected);
                // Each tap flips the stored flag, mirrors it on the row's selected state, then
                // notifies; after setCheck(false, ...) the first tap passes true to the listener.
                ClickUtils.setToggleClickListener(checkLayout, view -> {
                    checkSelected = ! checkSelected;
                    checkLayout.setSelected(checkSelected);
                    if (checkListener != null) {
                        checkListener.onCheckedChanged(null, checkSelected);
                    }
                });
            }

            if(topBgRes>0){
                topBg.setBackgroundResource(topBgRes);
            }

        } else {

            // Runs from onCreate, so a dialog with no title closes as soon as it is shown.
            dismiss();
        }
    }

    public CommonDialog setTitle(String t) {
        title = t;
        return this;
    }

    public CommonDialog setDesc(String d) {
        desc = d;
        return this;
    }

    public CommonDialog setTopBgRes(int res) {
        topBgRes = res;
        return this;
    }

    public CommonDialog setTopImageRes(int res) {
        topImageRes = res;
        return this;
    }

    /**
     * An iconRes of 0 or below hides the icon when the dialog is built.
     */
    public CommonDialog setSubmit(int iconRes, String txt) {
        submitIconRes = iconRes;
        submitText = txt;
        return this;
    }

    public CommonDialog setCancel(String c) {
        cancelText = c;
        return this;
    }

    public CommonDialog setSubmitListener(View.OnClickListener l) {
        submitListener = l;
        return this;
    }

    public CommonDialog setCancelListener(View.OnClickListener l) {
        cancelListener = l;
        return this;
    }

    /**
     * selected is used only if txt is non-blank, since a blank txt keeps the toggle row from being
     * bound.
     */
    public CommonDialog setCheck(boolean selected, String txt) {
        checkText = txt;
        checkSelected = selected;
        return this;
    }

    public CommonDialog setCheckListener(CompoundButton.OnCheckedChangeListener listener) {
        checkListener = listener;
        return this;
    }

    /**
     * posTag picks the title, the description and the logged position: 2 msg, 3 follow, 4 like, 5
     * cmt, 6 publish; any other value, such as 1, falls back to the profile strings and "profile".
     */
    public static void showProfileGuide(Activity activity, int posTag) {
        final CommonDialog dialog = new CommonDialog(activity);
        // Not cancelable, so back press and outside touches do nothing and only the two buttons
        // close the dialog.
        dialog.setCancelable(false);

        int titleRes = R.string.fake_login_guide_title;
        int descRes = R.string.fake_login_guide_desc;

        String posTagStr = "profile";

        if (posTag == 2) {
            titleRes = R.string.fake_login_guide_title_im;
            descRes = R.string.fake_login_guide_desc_im;

            posTagStr = "msg";
        } else if (posTag == 3) {
            titleRes = R.string.fake_login_guide_title_follow;
            descRes = R.string.fake_login_guide_desc_follow;

            posTagStr = "follow";
        } else if (posTag == 4) {
            titleRes = R.string.fake_login_guide_title_like;
            descRes = R.string.fake_login_guide_desc_like;

            posTagStr = "like";
        } else if (posTag == 5) {
            titleRes = R.string.fake_login_guide_title_cmt;
            descRes = R.string.fake_login_guide_desc_cmt;

            posTagStr = "cmt";
        } else if (posTag == 6) {
            titleRes = R.string.fake_login_guide_title_pub;
            descRes = R.string.fake_login_guide_desc_pub;

            posTagStr = "publish";
        }

        // Effectively final copy so the anonymous listeners below can capture it.
        String finalPosTagStr = posTagStr;

        dialog.setTitle(ResourceUtils.getString(titleRes))
                .setDesc(ResourceUtils.getString(descRes))
                .setSubmit(R.drawable.icon_onbtn_edit, ResourceUtils.getString(R.string.fake_login_guide_go))
                .setTopImageRes(R.drawable.block_pic_notreal)
                .setCancel(ResourceUtils.getString(R.string.fake_login_guide_cancel))
                .setSubmitListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Closes the dialog itself, since CommonDialog does not dismiss on submit.
                        dialog.dismiss();

                        // Prefills an SnsAccount from KwaiApp.ME's name, gender and birthday; the
                        // type string depends on whether SnsBindManager reports an existing bind.
                        SnsAccount account = new SnsAccount();
                        account.type = SnsBindManager.hasKuaishouBind() ? "KUAI_SHOU" : "PHONE";
                        account.name = KwaiApp.ME.name;
                        account.gender = KwaiApp.ME.gender;
                        account.birthday = KwaiApp.ME.birthday;

                        LoginPhoneActivity.startRegisterWithSns(activity, account);


                        Bundle bundle = new Bundle();
                        bundle.putInt("result", 1);
                        bundle.putString("pos", finalPosTagStr);
                        // Logs result 1 for the submit path; the cancel path logs 0 under the same
                        // event and pos.
                        EventLogger.logClick("FILL_PROFILE", bundle);
                    }
                })
                .setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        Bundle bundle = new Bundle();
                        bundle.putInt("result", 0);
                        bundle.putString("pos", finalPosTagStr);
                        EventLogger.logClick("FILL_PROFILE", bundle);
                    }
                })
                .show();

        // Logged once per call, right after show(), whatever button is tapped later.
        EventLogger.logEvent("NEWYEAR_KINDER_ACTIVE_PROFILE", "pos", posTagStr);

    }

}
