/*
 * Binds avatars and other images into KwaiImageView instances. The last bound URL is stored under
 * the R.id.tag_img_url view tag, so a repeated call with the same URL returns without rebinding.
 * applyUserAvatar decides where the avatar comes from: a fixed drawable for denied users,
 * HomeCardStore for the current user, and otherwise a cached UserInfoManager entry that overrides
 * the passed user. It then requests a square resized copy through buildResizedUrl. The other
 * setters normalise the URL first, then either fall back to gender drawables or bind whatever they
 * were given.
 */
package com.valtalix.android.kinder.message.avatar;

import android.net.Uri;
import android.support.annotation.NonNull;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.User;
import com.velbeno.utility.StringUtils;

public class AvatarLoader {

    /**
     * Drops the whole query string and appends a fill-mode resize, so "a.jpg?x-oss-process=foo" at
     * 100x100 becomes "a.jpg?x-oss-process=image/resize,m_fill,w_100,h_100". The input comes back
     * unchanged when the existing x-oss-process value is empty or when parsing throws.
     */
    public static String buildResizedUrl(@NonNull String imageUrl, int width, int height) {
        try {
            String zoomStr = "image/resize,m_fill,w_%s,h_%s";
            String parameter = Uri.parse(imageUrl).getQueryParameter("x-oss-process");
            if (StringUtils.isEmpty(parameter)) {
                return imageUrl;
            }
            String resizedUrl = imageUrl.split("\\?")[0] + "?x-oss-process=" + String.format(zoomStr, width, height);
            return resizedUrl;
        } catch (Exception e) {
            return imageUrl;
        }

    }


    public static void setUserAvatar(User user, KwaiImageView iconImg) {
        applyUserAvatar(user, iconImg, false);
    }

    public static void applyUserAvatar(User user, final KwaiImageView iconImg, boolean force) {
        if (user == null || iconImg == null) {
            return;
        }

        // Denied users always get the fixed placeholder. Clearing the tag to "" means a later call
        // with a real URL cannot match the tag and skip binding.
        if (user.denied) {
            iconImg.setTag(R.id.tag_img_url, "");
            iconImg.bindResId(R.drawable.mycard_pic_nullcover_badguy, User.AvatarSize.sizePx, User.AvatarSize.sizePx);
        } else {
            String coverUrl = user.getAvatar();
            // The current user's avatar comes from HomeCardStore rather than from the passed
            // object. For anyone else, a locally cached user overrides it when present, even if
            // that cached avatar is empty, in which case the gender placeholder is shown.
            if (StringUtils.equals(user.getId(), KwaiApp.ME.getId())) {
                coverUrl = HomeCardStore.getInstance().getMyAvatar();
            } else {
                User localUser = UserInfoManager.getInstance().getUser(user.getId(), false);
                if (localUser != null) {
                    coverUrl = localUser.getAvatar();
                }
            }

            if (!StringUtils.isEmpty(coverUrl)) {
                Logger.info("UserPresenter", "AvatarUtils coverUrl->" + coverUrl);
                String tag = (String) iconImg.getTag(R.id.tag_img_url);
                Logger.info("UserPresenter", "AvatarUtils tag->" + tag);
                // The tag holds the unresized source URL, so the comparison uses coverUrl, not the
                // resized string. An unchanged avatar on a reused view therefore triggers no new
                // bind.
                if (!StringUtils.equals(coverUrl, tag)) {
                    iconImg.setTag(R.id.tag_img_url, coverUrl);
                    int sizePx = User.AvatarSize.sizePx;
                    // Width and height are both sizePx, so the request is square. With sizePx 120,
                    // a URL carrying x-oss-process becomes
                    // "...?x-oss-process=image/resize,m_fill,w_120,h_120".
                    int pivotX = sizePx;
                    iconImg.bindUrl(AvatarLoader.buildResizedUrl(coverUrl, pivotX, sizePx), pivotX, sizePx);

                }
            } else if (user.gender == User.Gender.MALE) {
                iconImg.setTag(R.id.tag_img_url, "");
                iconImg.bindResId(R.drawable.mycard_pic_nullcover_boy, User.AvatarSize.sizePx, User.AvatarSize.sizePx);
            } else {
                // Any gender other than MALE, including null, falls back to the girl placeholder.
                iconImg.setTag(R.id.tag_img_url, "");
                iconImg.bindResId(R.drawable.mycard_pic_nullcover_girl, User.AvatarSize.sizePx, User.AvatarSize.sizePx);
            }
        }

    }


    public static void setAvatarUrlOrDefault(String coverUrl, KwaiImageView iconImg, User.Gender gender) {

        if (iconImg == null) {
            return;
        }

        if (!StringUtils.isEmpty(coverUrl)) {
            coverUrl = coverUrl.replace("\\u003d", "=");
            if (coverUrl.equals(iconImg.getTag(R.id.tag_img_url))) {
                return;
            } else {
                iconImg.setTag(R.id.tag_img_url, coverUrl);
            }
        } else {
            iconImg.setTag(R.id.tag_img_url, "");
        }

        // When coverUrl is empty, the tag is reset to "".
        if (!StringUtils.isEmpty(coverUrl)) {
            // Unlike applyUserAvatar, the URL is bound at the avatar size without going through
            // buildResizedUrl.
            iconImg.bindUrl(coverUrl, User.AvatarSize.sizePx, User.AvatarSize.sizePx);
        } else {
            if (gender == User.Gender.MALE) {
                iconImg.bindResId(R.drawable.mycard_pic_nullcover_boy, User.AvatarSize.sizePx, User.AvatarSize.sizePx);
            } else if (gender == User.Gender.FEMALE) {
                iconImg.bindResId(R.drawable.mycard_pic_nullcover_girl, User.AvatarSize.sizePx, User.AvatarSize.sizePx);
            } else {
                // An empty URL with a gender that is neither MALE nor FEMALE binds a null URL
                // instead of a placeholder drawable.
                iconImg.bindUrl((String) null);
            }
        }

    }


    public static void setSquareImageUrl(String coverUrl, KwaiImageView imageView, int size) {
        setImageUrl(coverUrl, imageView, size, size);
    }

    public static void setImageUrl(String coverUrl, KwaiImageView imageView, int width, int height) {

        if (imageView == null) {
            return;
        }

        if (!StringUtils.isEmpty(coverUrl)) {
            coverUrl = coverUrl.replace("\\u003d", "=");
            if (coverUrl.equals(imageView.getTag(R.id.tag_img_url))) {
                return;
            } else {
                imageView.setTag(R.id.tag_img_url, coverUrl);
            }
        } else {
            imageView.setTag(R.id.tag_img_url, "");
        }

        // Unlike setAvatarUrlOrDefault, this binds even when coverUrl is empty.
        imageView.bindUrl(coverUrl, width, height);
    }


}
