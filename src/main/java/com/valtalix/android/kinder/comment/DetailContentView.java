/*
 * Shows a moment's author header and text: the name with an optional official badge, a VIP label,
 * the avatar, age, a friend tag and the content. Each constructor inflates the layout into this
 * view and binds the fields. setData stores the moment and fills the views at once. When the
 * moment or its author info is null, nothing is changed, so earlier values stay on screen.
 */
package com.valtalix.android.kinder.comment;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.avatar.AvatarLoader;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.widget.UserAgeView;

public class DetailContentView extends RelativeLayout {
    @BindView(R.id.tv_desc)
    TextView mDescTv;
    @BindView(R.id.tv_content)
    TextView mContentTv;

    // user info
    @BindView(R.id.iv_user_avatar)
    KwaiImageView mAvatarIv;
    @BindView(R.id.tv_user_name)
    TextView mNameTv;
    // vip
    @BindView(R.id.vip_label)
    View mVipView;

    @BindView(R.id.view_age)
    UserAgeView mAgeTv;
    @BindView(R.id.tv_friend)
    TextView mFriendTv;

    private Moment moment;

    public DetailContentView(Context context) {
        super(context);
        init(context);
    }

    public DetailContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public DetailContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    protected void init(Context context) {
        // Passing this as the root attaches the layout's children to this RelativeLayout, which
        // must happen before binding so the ids can be found.
        inflate(context, R.layout.layout_detail_content, this);
        ButterKnife.bind(this, this);
    }

    public void setData(Moment moment) {
        this.moment = moment;
        bindMoment();
    }

    private void bindMoment() {
        if (moment != null && moment.authorInfo != null) {
            // 姓名
            mNameTv.getPaint().setFakeBoldText(true);
            mNameTv.setText(moment.authorInfo.getName());
            // Official authors get a 4dp gap and a badge on the right; for others, both are
            // cleared, so a badge from an earlier moment does not remain.
            if (User.isOfficial(moment.authorInfo.getId())) {
                mNameTv.setCompoundDrawablePadding(ScreenUtils.dpToPx(4));
                mNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.msg_icon_offical_large, 0);
            } else {
                mNameTv.setCompoundDrawablePadding(0);
                mNameTv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            }
            // vip
            if (moment.authorInfo.isVip() && RequestHelper.getCommonConfig().vipMoment()) {
                ViewUtils.show(mVipView);
                if (moment.authorInfo.isSVip()) {
                    mVipView.setBackgroundResource(R.drawable.vip_icon_svip_small);
                } else {
                    mVipView.setBackgroundResource(R.drawable.vip_icon_vip_small);
                }

                // The name may use the screen width minus 200dp while the label shows, or minus
                // 172dp without it; on a 360dp screen that gives 160dp versus 188dp.
                mNameTv.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(200f));
            } else {
                ViewUtils.hide(mVipView);
                mNameTv.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(172f));
            }
            // 头像
            AvatarLoader.setUserAvatar(moment.authorInfo, mAvatarIv);
            // 年龄
            mAgeTv.setAge(moment.authorInfo);
            // 性别
            User.Gender gender = moment.authorInfo.gender;
            // Female authors get a red friend tag; any other gender value, including null, gets
            // blue.
            if (gender == User.Gender.FEMALE) {
                mFriendTv.setTextColor(ResourceUtils.getColor2(R.color.maincolor_red));
            } else {
                mFriendTv.setTextColor(ResourceUtils.getColor2(R.color.maincolor_blue));
            }
            // 好友关系
            if (moment.authorInfo.isFriend()) {
                ViewUtils.show(mFriendTv);
            } else {
                ViewUtils.hide(mFriendTv);
            }
            // 内容
            if (!TextUtils.isEmpty(moment.getContent()) && moment.itemType != 3) {
                mContentTv.setText(moment.getContent());
                ViewUtils.show(mContentTv);
            } else {
                ViewUtils.hide(mContentTv);
            }
            // 描述信息
            if (!TextUtils.isEmpty(moment.descText)) {
                mDescTv.setText(moment.descText);
            }
        }
    }

}
