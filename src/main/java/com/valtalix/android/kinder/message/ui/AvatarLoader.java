/*
 * Picks the avatar for a user and loads it into an image view, trying three sources in turn: the
 * user record held by UserInfoManager, then the passed user's own head image, then a bundled
 * placeholder chosen by gender.
 */
package com.valtalix.android.kinder.message.ui;

import android.net.Uri;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.model.User;
import com.velbeno.utility.StringUtil;

public class AvatarLoader {

    public static void loadAvatar(User user, KwaiImageView avatarView) {
        // When either argument is null nothing is loaded, so the view keeps whatever it showed
        // before.
        if (user == null || avatarView == null) {
            return;
        }
        User mediumUser = UserInfoManager.getInstance().getUser(user.getId(), false);
        if (mediumUser != null && mediumUser.headImg != null && !StringUtil.isEmpty(mediumUser.headImg.getUrl())) {
            avatarView.setImageUri(Uri.parse(mediumUser.headImg.getUrl()), User.AvatarSize.sizePx, User.AvatarSize.sizePx);
        } else if (user.headImg != null && !StringUtil.isEmpty(user.headImg.getUrl())) {
            avatarView.setImageUri(Uri.parse(user.headImg.getUrl()), User.AvatarSize.sizePx, User.AvatarSize.sizePx);
        } else if (user.gender == User.Gender.MALE) {
            avatarView.bindResId(R.drawable.avatar_pic_null_boy, User.AvatarSize.sizePx, User.AvatarSize.sizePx);
        } else {
            avatarView.bindResId(R.drawable.avatar_pic_null_girl, User.AvatarSize.sizePx, User.AvatarSize.sizePx);
        }
    }

}
