/*
 * Turns app actions into screen launches. Three camera helpers start the video editor, the music
 * library and the album, and launchUri maps a link string to a web page, an in-app screen, a
 * dialog or a callback. Callers reach it through the single instance from getInstance, typed as
 * INavigator. Links whose first path segment launchUri does not know go on to the static
 * launchCommonUri, which any caller can also use directly. Actions that need the caller's own
 * screen go back through NavigatorListener instead of starting anything.
 */
package com.valtalix.android.kinder.camera.manager.navigator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.SnsBindManager;
import com.valtalix.android.kinder.account.bind.BindPhoneDialogHelper;
import com.valtalix.android.kinder.business.album.AlbumCoverActivity;
import com.valtalix.android.kinder.business.mine.MyCardEditActivity;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditEntity;
import com.valtalix.android.kinder.camera.music.MusicCategoryActivity;
import com.valtalix.android.kinder.camera.video.VideoPreviewActivity;
import com.valtalix.android.kinder.contacts.ContactsActivity;
import com.valtalix.android.kinder.home.MainActivity;
import com.valtalix.android.kinder.home.widget.NewUserGuide;
import com.valtalix.android.kinder.liveroom.LiveRoomActivity;
import com.valtalix.android.kinder.message.chat.InstantMessageActivity;
import com.valtalix.android.kinder.message.notification.NotificationCenterActivity;
import com.valtalix.android.kinder.message.recentlike.LikeMeUserActivity;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.setting.activity.GuideActivity;
import com.valtalix.android.kinder.setting.activity.MyLocationActivity;
import com.valtalix.android.kinder.setting.activity.PrivacySetActivity;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.StringUtils;

import java.util.List;

public class Navigator implements INavigator {

    /**
     * Created lazily by getInstance and never replaced afterwards.
     */
    private static INavigator sNavigator;

    /**
     * Double-checked creation takes the lock on the class only while the instance is still null,
     * so concurrent first calls end with one Navigator and later calls return it without locking.
     */
    public static INavigator getInstance(Context context) {
        if (sNavigator == null) {
            synchronized (Navigator.class) {
                if (sNavigator == null) {
                    sNavigator = new Navigator();
                }
            }
        }
        return sNavigator;
    }

    @Override
    public void toVideo(Activity activity, EditEntity editEntity, int mode) {
        // The editor gets the mode under the "video_mode" extra and the entity under
        // "video_edit_entity". Its result comes back to the activity with request code
        // REQUEST_VIDEO_EDIT_CODE, which is 102.
        Intent intent = new Intent(activity, VideoPreviewActivity.class);
        intent.putExtra("video_mode", mode);
        Bundle extras = new Bundle();
        extras.putParcelable("video_edit_entity", editEntity);
        intent.putExtras(extras);
        activity.startActivityForResult(intent, REQUEST_VIDEO_EDIT_CODE);
    }


    @Override
    public void toMusicCategory(Activity activity, boolean isEdit) {
        // The "isEdit" flag rides along as an extra. The result is delivered under request code
        // 101, so onActivityResult must tell it apart from the editor's 102.
        Intent intent = new Intent(activity, MusicCategoryActivity.class);
        intent.putExtra("isEdit", isEdit);
        activity.startActivityForResult(intent, REQUEST_PHOTO_PREVIEW_CODE);
    }

    @Override
    public void toAlbumImport(Activity activity) {
        // Started without a request code, so nothing comes back through onActivityResult from this
        // screen.
        activity.startActivity(new Intent(activity, AlbumCoverActivity.class));
    }

    @Override
    public void launchUri(Context context, String uriStr, NavigatorListener listener) {
        // Null or empty input is ignored without a callback or a log entry.
        if (StringUtils.isEmpty((CharSequence) uriStr)) {
            return;
        }
        try {
            // A plain prefix test, so both http and https links go to the web page launcher;
            // strings starting with neither this nor "kinder:" do nothing.
            if (uriStr.startsWith("http")) {
                ActivityLauncher.openWebPage(context, uriStr);
            } else if (uriStr.startsWith("kinder:")) {
                Uri uri = Uri.parse(uriStr);
                List<String> paths = uri.getPathSegments();
                if (CollectionUtils.isEmpty(paths)) {
                    return;
                }
                String segment = paths.get(0);
                // Read for every segment, but only the profile and message branches use it; it is
                // null when the link has no uid.
                String uid = uri.getQueryParameter("uid");
                // Segments match regardless of case. The first three branches only call the
                // listener and do nothing when it is null.
                if ("profile".equalsIgnoreCase(segment)) {
                    if (null != listener) {
                        listener.onShowProfile(uid);
                    }
                } else if ("cover".equalsIgnoreCase(segment)) {
                    if (null != listener) {
                        listener.onUploadCover();
                    }
                } else if ("range".equalsIgnoreCase(segment)) {
                    if (null != listener) {
                        listener.clickSetting();
                    }
                } else if ("conversations".equalsIgnoreCase(segment)) {
                    // Both conversations and home open MainActivity, passing 2 and 0 respectively.
                    MainActivity.launch(context, 2);
                } else if ("message".equalsIgnoreCase(segment)) {
                    // A message link without a uid query value is dropped.
                    if (!StringUtils.isEmpty((CharSequence) uid)) {
                        InstantMessageActivity.start(context, uid, 6);
                    }
                } else if ("home".equalsIgnoreCase(segment)) {
                    MainActivity.launch(context, 0);
                } else if ("edit".equalsIgnoreCase(segment)) {
                    MyCardEditActivity.start(context);
                } else if ("match".equalsIgnoreCase(segment)) {
                    context.startActivity(new Intent(context, ContactsActivity.class));
                } else if ("guide".equalsIgnoreCase(segment)) {
                    context.startActivity(new Intent(context, GuideActivity.class));
                } else if ("belikedUsers".equalsIgnoreCase(segment)) {
                    context.startActivity(new Intent(context, LikeMeUserActivity.class));
                } else if ("live".equalsIgnoreCase(segment) && RequestHelper.getAbTestResponse().openLive) {
                    LiveRoomActivity.startSingleRoom(context, uri.getQueryParameter("authorId"),
                            uri.getQueryParameter("streamId"), 6);
                } else if ("tokenShare".equalsIgnoreCase(segment)) {
                    String tid = uri.getQueryParameter("tid");
                    String tip = uri.getQueryParameter("tip");
                    // The share guide needs a non-empty tid and an Activity context. MainActivity
                    // shows the guide itself, and any other activity gets a fresh NewUserGuide
                    // unless it is finishing.
                    if (!StringUtils.isEmpty((CharSequence) tid) && context instanceof Activity) {
                        if (context instanceof MainActivity) {
                            ((MainActivity) context).showNewUserGuide(tid, tip);
                        } else {
                            Activity activity = (Activity) context;
                            if (activity != null && !activity.isFinishing()) {
                                NewUserGuide newUserGuide = new NewUserGuide((Activity) context);
                                newUserGuide.show(tid, tip);
                            }
                        }
                    }
                } else if ("bindphone".equalsIgnoreCase(segment)) {
                    String source = uri.getQueryParameter("source");
                    // The source parameter picks the check. "0" shows the bind dialog only for a
                    // socially banned user and otherwise toasts that the account is normal; "1"
                    // offers the QQ bind dialog only while no phone is bound.
                    if ("0".equals(source)) {
                        // 绑定手机号
                        if (KwaiApp.ME.socialBan) {
                            BindPhoneDialogHelper.showBindPhoneDialog(context);
                        } else {
                            ToastUtil.showToast(R.string.account_normal);
                        }
                    } else if ("1".equals(source)) {
                        if (!SnsBindManager.hasBindPhone()) {
                            BindPhoneDialogHelper.showQqBindDialog(context);
                        } else {
                            ToastUtil.showToast(R.string.has_bind_phone);
                        }
                    } else {
                        // Any other or missing source shows the bind dialog for a banned user and
                        // does nothing otherwise.
                        if (KwaiApp.ME.socialBan) {
                            BindPhoneDialogHelper.showBindPhoneDialog(context);
                        }
                    }
                } else {
                    // Segments not matched above get one more chance in the common table.
                    launchCommonUri(context, uri, segment);
                }
            }
        } catch (Exception e) {
            // Any exception from parsing or launching is logged under the tag Navigator and
            // swallowed, so the caller never sees a failure.
            LogManager.logError("Navigator", "launchUri->" + e);
        }
    }

    /**
     * Static, so it needs no Navigator instance. The uri argument is not read; only the segment is
     * matched, regardless of case, and unknown segments do nothing. Its own catch logs and
     * swallows launch errors.
     */
    public static void launchCommonUri(Context context, Uri uri, String segment) {
        try {
            if ("location".equalsIgnoreCase(segment)) {
                MyLocationActivity.start(context);
            } else if ("privacy".equalsIgnoreCase(segment)) {
                PrivacySetActivity.start(context);
            } else if ("notification".equalsIgnoreCase(segment)) {
                NotificationCenterActivity.start(context, 1);
            } else if ("contacts".equalsIgnoreCase(segment)) {
                ContactsActivity.start(context);
            }
        } catch (Exception e) {
            LogManager.logError("Navigator", "launchCommonUri->" + e);
        }
    }

    /**
     * Implemented by the screen that calls launchUri; each launchUri call triggers at most one of
     * these methods.
     */
    public interface NavigatorListener {

        void onShowProfile(String userId);

        void onUploadCover();

        void clickSetting();

    }

}
