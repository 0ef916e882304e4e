/*
 * Vertical header for a profile page. It shows the avatar, name, age, VIP badge, image count, org
 * name, intro, a tag flow list, a register-days and moments line, and a follow action button.
 * initView inflates the layout into this view and sets up the tag list. setData binds everything
 * for one user and calls bindFollowState, which callers can also call alone to refresh only the
 * name, org line and button after a follow. The current user (KwaiApp.ME) is titled with the org
 * name and always gets the button. Other users get their own name and a button chosen from
 * relationship, followStatus and followMe. The avatar and the button share the caller's click
 * listener.
 */
package com.valtalix.android.kinder.home.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.UserAgeView;
import com.valtalix.android.kinder.widget.recycler.FlowLayoutManager;
import com.velbeno.utility.HandlerHelper;
import com.velbeno.utility.StringUtils;

public class ProfileHeaderView extends LinearLayout{

    /**
     * Supplies the person tags to mTagsRv and is refilled by setData.
     */
    private TagsAdapter tagAdapter;

    @BindView(R.id.iv_user_avatar) KwaiImageView mAvatar;
    @BindView(R.id.tv_user_name) TextView mNameTv;
    @BindView(R.id.view_age) UserAgeView mAgeLayout;
    @BindView(R.id.vip_label) View mVipIcon;

    @BindView(R.id.ll_image_num) View mImgNumView;
    @BindView(R.id.tv_image_num) TextView mImgNumTv;

    @BindView(R.id.ll_header_btn) View mHeaderBtnLayout;
    @BindView(R.id.view_header_icon) View mHeaderIcon;
    @BindView(R.id.tv_header_btn) TextView mHeaderBtn;

    @BindView(R.id.tv_org_name) TextView mOrgNameTv;

    @BindView(R.id.tv_intro) TextView mIntroTv;
    @BindView(R.id.layout_person_tags) RecyclerView mTagsRv;
    @BindView(R.id.tv_moments_cnt) TextView mMCntTv;

    public ProfileHeaderView(Context context){
        super(context);
        initView(context);
    }

    public ProfileHeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The layout must be inflated into this view before binding, because the bound ids are
     * resolved from its children.
     */
    private void initView(Context context) {
        inflate(context,R.layout.layout_profile_header,this);
        setOrientation(VERTICAL);
        ButterKnife.bind(this, this);

        // Tags wrap across lines, and nested scrolling is off so the list moves with the enclosing
        // scroll view.
        FlowLayoutManager manager = new FlowLayoutManager();
        mTagsRv.setLayoutManager(manager);
        tagAdapter = new TagsAdapter(getContext());
        mTagsRv.setAdapter(tagAdapter);
        mTagsRv.setNestedScrollingEnabled(false);
        // Caps the name at the screen width minus 206dp, leaving room for the items beside it. For
        // example, 1080px at density 3 gives 1080 − 618 = 462px.
        mNameTv.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(206));
        mAgeLayout.setTvHeight(ScreenUtils.dpToPx(16));
    }

    // followed 是用户完成关注 触发的回调 此时需要动画
    public void bindFollowState(User user, boolean show, boolean followed) {
        // A null user leaves the header unchanged.
        if (user != null) {
            if (KwaiApp.ME.getId().equals(user.getId())) {
                // 我
                mNameTv.setText(user.getOrgName());
                // For the current user the button is always visible, and its label and icon are
                // left as they are.
                ViewUtils.show(mHeaderBtnLayout);
            } else {
                // 他人
                mNameTv.setText(user.getName());
                // The org line appears only for friends with a non-empty fakeName. The intro then
                // gets 12dp of top padding so it sits below that line.
                if (user.isFriend() && !StringUtils.isEmpty((CharSequence) user.fakeName)) {
                    ViewUtils.show(mOrgNameTv);
                    mOrgNameTv.setText(ResourceUtils.getString(R.string.user_rename_org) + user.getOrgName());
                    mIntroTv.setPadding(ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(12), ScreenUtils.dpToPx(20), 0);
                } else {
                    ViewUtils.hide(mOrgNameTv);
                }

                if (show) {
                    // 展示操作按钮
                    if (user.relationship == 0 && user.followStatus == 0) {
                        // 既不是好友 也没有关注过时
                        ViewUtils.showAll(mHeaderBtnLayout, mHeaderIcon, mHeaderBtn);
                        // followMe switches the label to follow-back. Both labels use the add
                        // icon.
                        if (user.followMe) {
                            mHeaderBtn.setText(R.string.profile_btn_follow_back);
                        } else {
                            mHeaderBtn.setText(R.string.profile_btn_follow);
                        }
                        mHeaderIcon.setBackgroundResource(R.drawable.icon_onbtn_profile_add_small);
                    } else if (followed) {
                        // 本次操作完成关注后 显示icon动画
                        ViewUtils.showAll(mHeaderBtnLayout, mHeaderIcon);
                        ViewUtils.hide(mHeaderBtn);
                        mHeaderIcon.setBackgroundResource(R.drawable.icon_onbtn_profile_follow_small);

                        // After 400ms the button fades out and is hidden, leaving the follow icon
                        // visible only briefly.
                        HandlerHelper.postDelayed(() -> {
                            Animation fadeOut = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
                            mHeaderBtnLayout.startAnimation(fadeOut);
                            ViewUtils.hide(mHeaderBtnLayout);
                        } , 400);

                    } else {
                        // An existing friend or follow that did not just happen here hides the
                        // button.
                        ViewUtils.hide(mHeaderBtnLayout);
                    }
                } else {
                    // When the caller passes show = false, other users get no button.
                    ViewUtils.hide(mHeaderBtnLayout);
                }
            }
        }
    }

    /**
     * A null user leaves the header unchanged. A non-null user rebinds every field and both click
     * listeners.
     */
    public void setData(User user, int moments, boolean show, OnClickListener onClickListener) {
        if (user != null) {
            LogManager.logDebug("ProfileHeaderView", "setData");

            // followed is false here, so a full bind never plays the follow animation.
            bindFollowState(user, show, false);

            if (KwaiApp.ME.getId().equals(user.getId())) {
                // 我
                ViewUtils.hide(mImgNumView);
            } else {
                // 他人
                int imgNum = user.getImgNumber();
                // A count is shown only above 1. For example, 3 shows "3", and 1 or 0 hides the
                // whole count block.
                if(imgNum > 1){
                    mImgNumTv.setText(String.valueOf(imgNum));
                    mImgNumTv.getPaint().setFakeBoldText(true);
                }else {
                    ViewUtils.hide(mImgNumView);
                }
            }

            mNameTv.getPaint().setFakeBoldText(true);

            // The badge needs both a VIP user and the vipUser switch in the common config. SVIP
            // users get the SVIP drawable instead of the plain VIP one.
            if (user.isVip() && RequestHelper.getCommonConfig().vipUser()) {
                ViewUtils.show(mVipIcon);
                if (user.isSVip()) {
                    mVipIcon.setBackgroundResource(R.drawable.vip_icon_svip_small);
                } else {
                    mVipIcon.setBackgroundResource(R.drawable.vip_icon_vip_small);
                }
            } else {
                ViewUtils.hide(mVipIcon);
            }
            
            AvatarLoader.setUserAvatar(user, mAvatar);

            if (!StringUtils.isEmpty((CharSequence) user.desc)) {
                mIntroTv.setText(user.desc);
                ViewUtils.show(mIntroTv);
            } else {
                ViewUtils.hide(mIntroTv);
            }

            // With no intro, the tags get 9dp top and 16dp bottom padding plus 20dp sides, so they
            // keep spacing below the header.
            if (mIntroTv.getVisibility() != VISIBLE) {
                mTagsRv.setPadding(ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(9), ScreenUtils.dpToPx(20), ScreenUtils.dpToPx(16));
            }

            mAgeLayout.setAge(user);

            // The count line is formatted from the user's registerDays and the moments count
            // passed by the caller.
            mMCntTv.setText(ResourceUtils.getFormattedString(R.string.profile_cnt_info, user.registerDays, moments));
            tagAdapter.updateTags(user, true);

            // The avatar and the button forward to the same listener, so the caller tells them
            // apart by the clicked view.
            ClickUtils.setClickListenerWithFeedback(mAvatar, onClickListener);
            ClickUtils.setClickListenerWithFeedback(mHeaderBtnLayout, onClickListener);

        }
    }
}
