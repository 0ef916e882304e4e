/*
 * Keeps the camera app's user settings and one-off flags in one private SharedPreferences file,
 * reached through a single lazily created shared instance. Most settings are a private string key
 * with a getter and a setter. The getter supplies a hard-coded default when the key is absent, and
 * the setter writes through an editor and apply(). Most pairs touch only their own key, so callers
 * can use them in any order. The MV id pair is an exception because it picks one of two keys from
 * a boolean, and so is increaseShootCount, which chains the shoot-count getter and setter. Public
 * VALUE_ constants give callers the numeric codes and defaults that the getters fall back to.
 */
package com.valtalix.android.kinder.camera.manager.data.sharedPreferences;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.IntRange;

import com.velbeno.preferences.PreferencesHelper;

/**
 * 单例的SharedPreferences
 */

public class SharedPreferencesDataRepos {
    /**
     * Name of the preferences file passed to PreferencesHelper; changing it points every getter at
     * a different file, so values saved under the old name stop being read.
     */
    private static final String SP_NAME = "face_magic_camera";
    /**
     * Single instance shared by all callers; getInstance sets it once and nothing in this class
     * clears it.
     */
    private static SharedPreferencesDataRepos sSharedPreferencesDataRepos;
    /**
     * Store behind every getter and setter; assigned once in the constructor.
     */
    private        SharedPreferences                   mSharedPreferences;

    /**
     * Fallback for getLandscapeHintCount when nothing has been saved, so a fresh install reads 10.
     */
    private static final int VALUE_DEFAULT_HINT_LANDSCAPE_COUNT = 10;


    /**
     * Shared fallback for both the shooting-page and editing-page last-selected MV keys, so either
     * lookup yields "10012" until that page has saved its own id.
     */
    public static final String VALUE_DEFAULT_SELECTED_MV_ID = "10012";

    /**
     * Returned by getShareTags until setShareTags stores something else.
     */
    public static final String VALUE_DEFAULT_SHARE_TAGS = "#一甜相机#";

    public static final int VALUE_FRAME_QUALITY_MID = 1;

    public static final int VALUE_FRAME_QUALITY_HIGH = 0;

    public static final int VALUE_FRAME_QUALITY_NORMAL = 2;

    public static final int VALUE_TIME_TO_SHOOT_OFF = 0;

    public static final int VALUE_TIME_TO_SHOOT_3S = 1;

    public static final int VALUE_TIME_TO_SHOOT_7s = 2;
    /**
     * Mode codes; getShootMode falls back to 0, the same number as VALUE_CAPTURE_MODE.
     */
    public static final int VALUE_CAPTURE_MODE     = 0;
    public static final int VALUE_RECORD_MODE      = 1;
    // 为保证有效的KEY值不发生冲突，以"KEY_XXX"为KEY值，以"VALUE_XXX"为其VALUE值，VALUE值为你定义的默认值

    //拍摄定时功能
    private static final String KEY_TIME_TO_SHOOT              = "time_to_shoot";
    //前后置
    private static final String KEY_CAMERA_FACING              = "camera_facing";
    //背景音乐是否静音
    private static final String KEY_MUSIC_MUTE                 = "music_mute";
    //背景音乐音量
    private static final String KEY_MUSIC_VOLUME               = "music_volume";
    //导出时是否添加水印
    private static final String KEY_WATER_MARK_EXPORT          = "water_mark_export";
    //网格线是否可见
    private static final String KEY_GRID_GUIDE_VISIBLE         = "grid_guide_visible";
    //权限弹窗是否展示过
    private static final String KEY_PERMISSION_DIALOG_HAS_SHOW_ONCE    = "permission_dialog_has_show_once";
    //是否所有权限都已通过
    private static final String KEY_ALL_PERMISSION_PASSED      = "all_permission_passed";
    //是否跳过欢迎页
    private static final String KEY_SKIP_WELCOME_PAGE          = "skip_welcome_page";
    //视频画质
    private static final String KEY_FRAME_QUALITY              = "frame_quality";
    //上次选中的MV
    private static final String KEY_SHOOT_LAST_SELECTED_MV_ID        = "last_shoot_selected_mv_id";
    /**
     * Kept apart from the shooting-page key so the editing and shooting pages each remember their
     * own last MV.
     */
    private static final String KEY_EDIT_LAST_SELECTED_MV_ID        = "last_edit_selected_mv_id";
    //横屏提示的次数
    private static final String KEY_HINT_LANDSCAPE_COUNT       = "hint_landscape_count";
    //渠道信息缓存
    private static final String KEY_RELEASE_CHANNEL            = "release_channel";
    //拍摄页闪光灯是否打开
    private static final String KEY_CAPTURE_FLASH_FLAG         = "capture_flash_flag";
    //录制页闪光灯是否打开
    private static final String KEY_RECORD_FLASH_FLAG          = "record_flash_flag";
    //首次进入拍摄页的引导
    private static final String KEY_MAIN_GUIDE_FLAG            = "main_guide_flag";
    //首次进入美化编辑页的引导
    private static final String KEY_MV_GUIDE_FLAG              = "mv_guide_flag";
    //首次进入剪辑页的引导
    private static final String KEY_EDIT_DRAG_GUIDE_FLAG       = "edit_drag_guide_flag";

    //特效模式
    private static final String KEY_MODE_USE_EFFECT       = "use_effect_mode";
    /**
     * Record part is stored as an int and record time as a float; each key must keep one type,
     * because SharedPreferences throws ClassCastException when a key is read as a different type
     * from the one stored.
     */
    private static final String KEY_RECORD_PART       = "record_part";
    private static final String KEY_RECORD_TIME       = "record_time";
    // 已收到保存到本地视频的弹窗提示
    private static final String KEY_REMIND_VIDEO_SAVED     = "remind_video_saved_flag";

    //是否允许首页上报
    private static final String KEY_IS_HOME_NEED_REPORT     = "is_home_need_report";

    /**
     * Read through isNeedActivateKsAd, which treats a missing value as true.
     */
    private static final String KEY_IS_NEED_ACTIVATE_KS_AD  = "is_need_activate_ks_ad";

    //视频比例
    private static final String KEY_RESOLUTION_RATIO_MODE   = "resolution_ratio_mode";

    //MV版本号
    private static final String KEY_MV_VERSION   = "mv_version";

    //录制默认画质
    private static final String KEY_RECORD_RESOLUTION   = "record_resolution";

    //拍摄默认画质
    private static final String KEY_CAPTURE_RESOLUTION   = "capture_resolution";

    //首页分享标签
    private static final String KEY_SHARE_TAGS = "share_tags";

    //MV引导地址
    private static final String KEY_MV_GUIDE_URL = "mv_guide_url";

    //首页弹窗
    private static final String KEY_POPUP_CONFIG = "popup_config";

    //是否需要弹窗
    private static final String KEY_IS_NEED_SHOW_POPUP = "is_need_show_popup";

    //跟拍音乐路径
    private static final String KEY_FOLLOW_MUSIC_PATH = "follow_music_path";

    /**
     * Holds the id last written by setLastPopupId; reads back as an empty string before the first
     * write.
     */
    private static final String KEY_LAST_POPUP_ID = "last_popup_id";

    /**
     * Stored as a long; getLastTimestamp yields 0 when unset, so a caller can test for 0 to tell
     * that no time has been saved.
     */
    private static final String KEY_LAST_TIMESTAMP = "last_timestamp";

    //是否展示过手机状态权限弹窗
    private static final String KEY_HAS_SHOW_PHONE_STATE = "has_show_phone_state";

    //录制视频的权限申请次数
    private static final String KEY_RECORD_PERMISSION_REQUEST_TIMES = "record_permission_request_times";

    //相机权限是否允许
    private static final String KEY_HAS_CAMERA_PERMISSION_GRANTED = "has_camera_permission_granted";

    /**
     * Written both directly by setShootCount and in place by increaseShootCount.
     */
    private static final String KEY_SHOOT_COUNT = "shoot_count";

    /**
     * The stored string "camera_mode" differs from the constant's name; saved data is keyed on the
     * string, so renaming the constant is harmless but changing the string loses the saved mode.
     */
    private static final String KEY_SHOOT_MODE = "camera_mode";

    //MV左右滑动引导
    private static final String KEY_MV_SLIDE_GUIDE   = "mv_slide_guide";

    //首页MV guide
    private static final String KEY_HOME_MV_GUIDE = "home_mv_guide";
    //首页贴纸 guide
    private static final String KEY_HOME_STICKER_GUIDE = "home_sticker_guide";

    //是否需要显示mv导航红点
    private static final String KEY_SHOW_MV_RED_DOT = "show_mv_red_dot";
    //是否需要显示音乐导航红点
    private static final String KEY_SHOW_MUSIC_RED_DOT = "show_music_red_dot";
    //是否需要显示贴纸导航红点
    private static final String KEY_SHOW_STICKER_RED_DOT = "show_sticker_red_dot";

    //美颜开关
    private static final String KEY_BEAUTIFY_OPEN = "beautify_open";

    //美颜滤镜的position
    private static final String KEY_BEAUTIFY_POSITION = "beautify_position";

    //拍摄美颜参数
    private static final String KEY_SHOOT_BEAUTIFY_PARAMS = "beautify_params";

    //储存地址
    private static final String KEY_ALBUM_SAVE_PATH = "key_album_save_path";

    /**
     * Private so instances come only from getInstance; opens the file named SP_NAME in private
     * mode, readable only by the calling app.
     */
    private SharedPreferencesDataRepos(Context context) {
        mSharedPreferences = PreferencesHelper.getSharedPreferences(context, SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Checks the field, then checks again inside a lock on the class, so two threads racing on the
     * first call do not both build an instance. Only the first caller's context reaches the
     * constructor, and contexts passed on later calls are ignored.
     */
    public static SharedPreferencesDataRepos getInstance(Context context) {
        // Fast path: once the instance exists, later calls return it without taking the lock.
        if (sSharedPreferencesDataRepos == null) {
            synchronized (SharedPreferencesDataRepos.class) {
                // Second check catches a thread that waited on the lock while another thread
                // created the instance.
                if (sSharedPreferencesDataRepos == null) {
                    sSharedPreferencesDataRepos = new SharedPreferencesDataRepos(context);
                }
            }
        }
        return sSharedPreferencesDataRepos;
    }

    public @IntRange(from = 0, to = 2) int timeToShootType() {
        return mSharedPreferences.getInt(KEY_TIME_TO_SHOOT, VALUE_TIME_TO_SHOOT_OFF);
    }

    public void setTimeToShootType(@IntRange(from = 0, to = 2) int value) {
        // apply() updates the in-memory values at once, so the next getter call sees the new
        // value, while the write to disk happens in the background and reports no failure.
        mSharedPreferences.edit().putInt(KEY_TIME_TO_SHOOT, value).apply();
    }

    /**
     * Writes code 0 explicitly instead of removing the key, so it reads the same as an unset key,
     * but the key is now present in the file.
     */
    public void setDefaultTimeToShootType() {
        mSharedPreferences.edit().putInt(KEY_TIME_TO_SHOOT, VALUE_TIME_TO_SHOOT_OFF).apply();
    }

    public boolean cameraFacing() {
        // With no saved value, the facing flag reads true.
        return mSharedPreferences.getBoolean(KEY_CAMERA_FACING, true);
    }

    public void setCameraFacing(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_CAMERA_FACING, value).apply();
    }

    public boolean isMusicMute() {
        return mSharedPreferences.getBoolean(KEY_MUSIC_MUTE, false);
    }

    public void setIsMusicMute(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_MUSIC_MUTE, value).apply();
    }

    public float getMusicVolume() {
        // Volume falls back to 1 when unset.
        return mSharedPreferences.getFloat(KEY_MUSIC_VOLUME, 1);
    }

    public void setMusicVolume(float value) {
        mSharedPreferences.edit().putFloat(KEY_MUSIC_VOLUME, value).apply();
    }

    public @IntRange(from = 0, to = 2) int frameQualityType() {
        // An unset value reads as 0, which is VALUE_FRAME_QUALITY_HIGH.
        return mSharedPreferences.getInt(KEY_FRAME_QUALITY, VALUE_FRAME_QUALITY_HIGH);
    }

    public void setFrameQualityType(@IntRange(from = 0, to = 2) int value) {
        mSharedPreferences.edit().putInt(KEY_FRAME_QUALITY, value).apply();
    }

    public boolean getGridGuideStatus() {
        return mSharedPreferences.getBoolean(KEY_GRID_GUIDE_VISIBLE, false);
    }

    public void setGridGuideStatus(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_GRID_GUIDE_VISIBLE, value).apply();
    }

    public boolean getWaterMarkStatus() {
        return mSharedPreferences.getBoolean(KEY_WATER_MARK_EXPORT, false);
    }

    public void setWaterMarkStatus(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_WATER_MARK_EXPORT, value).apply();
    }

    public boolean getPermissionDialogShowStatus() {
        return mSharedPreferences.getBoolean(KEY_PERMISSION_DIALOG_HAS_SHOW_ONCE, false);
    }

    public void setPermissionDialogShowStatus(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_PERMISSION_DIALOG_HAS_SHOW_ONCE, value).apply();
    }

    public boolean isAllPermissionPassed() {
        return mSharedPreferences.getBoolean(KEY_ALL_PERMISSION_PASSED, false);
    }

    public void setIsAllPermissionPassed(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_ALL_PERMISSION_PASSED, value).apply();
    }

    public boolean shouldSkipWelcomePage() {
        return mSharedPreferences.getBoolean(KEY_SKIP_WELCOME_PAGE, false);
    }

    public void setShouldSkipWelcomePage(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_SKIP_WELCOME_PAGE, value).apply();
    }

    /**
     *
     * @param value true为编辑页, false为拍摄页
     */
    public String getLastSelectedMVId(boolean value) {
        // Example: getLastSelectedMVId(true) reads "last_edit_selected_mv_id" and
        // getLastSelectedMVId(false) reads "last_shoot_selected_mv_id"; on a fresh install both
        // give "10012".
        return mSharedPreferences.getString(value ? KEY_EDIT_LAST_SELECTED_MV_ID : KEY_SHOOT_LAST_SELECTED_MV_ID, VALUE_DEFAULT_SELECTED_MV_ID);
    }

    public void setLastSelectedMVId(boolean isEditPage, String value) {
        // Writing for one page leaves the other page's id untouched; passing null removes the key,
        // after which the matching getter returns the default id again.
        mSharedPreferences.edit().putString(isEditPage ? KEY_EDIT_LAST_SELECTED_MV_ID : KEY_SHOOT_LAST_SELECTED_MV_ID, value).apply();
    }

    public int getLandscapeHintCount() {
        // Stays 10 until setLandscapeHintCount is called; this class never counts it down itself,
        // so callers must read, adjust and write it back.
        return mSharedPreferences.getInt(KEY_HINT_LANDSCAPE_COUNT, VALUE_DEFAULT_HINT_LANDSCAPE_COUNT);
    }

    public void setLandscapeHintCount(int value) {
        mSharedPreferences.edit().putInt(KEY_HINT_LANDSCAPE_COUNT, value).apply();
    }

    public String getReleaseChannel() {
        // Empty string when no channel has been cached.
        return mSharedPreferences.getString(KEY_RELEASE_CHANNEL, "");
    }

    public void setReleaseChannel(String value) {
        mSharedPreferences.edit().putString(KEY_RELEASE_CHANNEL, value).apply();
    }

    /**
     * 拍摄页闪光灯状态
     */
    public boolean isCaptureFlashOpen() {
        // Capture and record flash states use separate keys, so saving one leaves the other
        // unchanged.
        return mSharedPreferences.getBoolean(KEY_CAPTURE_FLASH_FLAG, false);
    }

    public void setIsCaptureFlashOpen(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_CAPTURE_FLASH_FLAG, value).apply();
    }

    /**
     * 录制页闪光灯状态
     */
    public boolean isRecordFlashOpen() {
        return mSharedPreferences.getBoolean(KEY_RECORD_FLASH_FLAG, false);
    }

    public void setIsRecordFlashOpen(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_RECORD_FLASH_FLAG, value).apply();
    }

    /**
     * 首次进入拍摄页的引导是否展示过, false表示没有展示过
     */
    public boolean hasMainGuideShown() {
        return mSharedPreferences.getBoolean(KEY_MAIN_GUIDE_FLAG, false);
    }

    public void setHasMainGuideShown(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_MAIN_GUIDE_FLAG, value).apply();
    }

    /**
     * 首次进入美化编辑页的引导是否展示过, false表示没有展示过
     */
    public boolean hasMVGuideShown() {
        return mSharedPreferences.getBoolean(KEY_MV_GUIDE_FLAG, false);
    }

    public void setHasMVGuideShown(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_MV_GUIDE_FLAG, value).apply();
    }

    /**
     * 首次进入剪辑页的引导是否展示过, false表示没有展示过
     */
    public boolean hasEditDragGuideShown() {
        return mSharedPreferences.getBoolean(KEY_EDIT_DRAG_GUIDE_FLAG, false);
    }

    public void setHasEditDragGuideShown(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_EDIT_DRAG_GUIDE_FLAG, value).apply();
    }

    public int getEffectMode() {
        // Effect mode falls back to 0 when unset.
        return mSharedPreferences.getInt(KEY_MODE_USE_EFFECT, 0);
    }

    public void setEffectMode( int type) {
        mSharedPreferences.edit().putInt(KEY_MODE_USE_EFFECT, type).apply();
    }

    public boolean hasRemindVideoSaved() {
        return mSharedPreferences.getBoolean(KEY_REMIND_VIDEO_SAVED, false);
    }

    public void setHasRemindVideoSaved(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_REMIND_VIDEO_SAVED, value).apply();
    }

    /**
     * 哪个模式,录制 / 拍摄
     */
    public int getShootMode() {
        return mSharedPreferences.getInt(KEY_SHOOT_MODE, 0);
    }

    public void setShootMode( int type) {
        mSharedPreferences.edit().putInt(KEY_SHOOT_MODE, type).apply();
    }
    public float getRecordTime() {
        // Falls back to 2200 when no time has been stored; the value is kept as a float, so
        // fractional values come back as written.
        return mSharedPreferences.getFloat(KEY_RECORD_TIME, 2200);
    }

    public void setRecordTime( float time) {
        mSharedPreferences.edit().putFloat(KEY_RECORD_TIME, time).apply();
    }
    public int getRecordPart() {
        // Falls back to -1 when unset.
        return mSharedPreferences.getInt(KEY_RECORD_PART, -1);
    }

    public void setRecordPart( int time) {
        mSharedPreferences.edit().putInt(KEY_RECORD_PART, time).apply();
    }

    public boolean isHomeNeedReport() {
        // Unlike most flags here, this defaults to true, so it stays enabled until a caller saves
        // false.
        return mSharedPreferences.getBoolean(KEY_IS_HOME_NEED_REPORT, true);
    }

    public void setHomeNeedReport(boolean isHomeNeedReport) {
        mSharedPreferences.edit().putBoolean(KEY_IS_HOME_NEED_REPORT, isHomeNeedReport).apply();
    }

    public boolean isNeedActivateKsAd() {
        // Also defaults to true when unset.
        return mSharedPreferences.getBoolean(KEY_IS_NEED_ACTIVATE_KS_AD, true);
    }

    public void setIsNeedActivateKsAd(boolean isNeedActivateKsAd) {
        mSharedPreferences.edit().putBoolean(KEY_IS_NEED_ACTIVATE_KS_AD, isNeedActivateKsAd).apply();
    }
    public int getResolutionRatioMode() {
        // -1 when no ratio mode has been saved.
        return mSharedPreferences.getInt(KEY_RESOLUTION_RATIO_MODE, -1);
    }

    public void setResolutionRatioMode(int resolutionRatioMode) {
        mSharedPreferences.edit().putInt(KEY_RESOLUTION_RATIO_MODE, resolutionRatioMode).apply();
    }

    public String getShareTags() {
        return mSharedPreferences.getString(KEY_SHARE_TAGS, VALUE_DEFAULT_SHARE_TAGS);
    }

    public void setShareTags(String resolutionRatioMode) {
        mSharedPreferences.edit().putString(KEY_SHARE_TAGS, resolutionRatioMode).apply();
    }
    public String getMvGuideUrl(){
        // The MV guide address falls back to an empty string.
        return mSharedPreferences.getString(KEY_MV_GUIDE_URL,"");
    }

    public void setMvGuideUrl(String mvGuideUrl) {
        mSharedPreferences.edit().putString(KEY_MV_GUIDE_URL, mvGuideUrl).apply();
    }

    public String getPopupConfig(){
        // The popup configuration is kept as an opaque string; this class neither parses nor
        // checks it.
        return mSharedPreferences.getString(KEY_POPUP_CONFIG,"");
    }

    public void setPopupConfig(String popupConfig) {
        mSharedPreferences.edit().putString(KEY_POPUP_CONFIG, popupConfig).apply();
    }

    public boolean isNeedShowPopup() {
        // Defaults to true, so a popup is allowed until a caller saves false.
        return mSharedPreferences.getBoolean(KEY_IS_NEED_SHOW_POPUP, true);
    }

    public void setIsNeedShowPopup(boolean isNeedShowPopup) {
        mSharedPreferences.edit().putBoolean(KEY_IS_NEED_SHOW_POPUP, isNeedShowPopup).apply();
    }

    public String getFollowMusicPath(){
        return mSharedPreferences.getString(KEY_FOLLOW_MUSIC_PATH,"");
    }

    public void setFollowMusicPath(String followMusicPath) {
        mSharedPreferences.edit().putString(KEY_FOLLOW_MUSIC_PATH, followMusicPath).apply();
    }

    public String getLastPopupId(){
        return mSharedPreferences.getString(KEY_LAST_POPUP_ID,"");
    }

    public void setLastPopupId(String lastPopupId) {
        mSharedPreferences.edit().putString(KEY_LAST_POPUP_ID, lastPopupId).apply();
    }

    public long getLastTimestamp() {
        return mSharedPreferences.getLong(KEY_LAST_TIMESTAMP, 0);
    }

    public void setLastTimestamp(long timestamp) {
        mSharedPreferences.edit().putLong(KEY_LAST_TIMESTAMP, timestamp).apply();
    }

    public boolean hasShowPhoneState() {
        // Defaults to true, unlike the other shown-once flags here that default to false, so an
        // unset value reads as already shown.
        return mSharedPreferences.getBoolean(KEY_HAS_SHOW_PHONE_STATE, true);
    }

    public void setHasShowPhoneState(boolean hasShowPhoneState){
        mSharedPreferences.edit().putBoolean(KEY_HAS_SHOW_PHONE_STATE, hasShowPhoneState).apply();
    }

    public int getRecordPermissionRequestTimes(){
        // The request count starts at 0; the class only stores the number, so incrementing is left
        // to the caller.
        return mSharedPreferences.getInt(KEY_RECORD_PERMISSION_REQUEST_TIMES, 0);
    }

    public void setRecordPermissionRequestTimes(int times){
        mSharedPreferences.edit().putInt(KEY_RECORD_PERMISSION_REQUEST_TIMES, times).apply();
    }

    public boolean hasCameraPermissionGranted() {
        // Reads false until a grant has been saved.
        return mSharedPreferences.getBoolean(KEY_HAS_CAMERA_PERMISSION_GRANTED, false);
    }

    public void setHasCameraPermissionGranted(boolean hasGranted){
        mSharedPreferences.edit().putBoolean(KEY_HAS_CAMERA_PERMISSION_GRANTED, hasGranted).apply();
    }

    public int getShootCount() {
        return mSharedPreferences.getInt(KEY_SHOOT_COUNT,  0);
    }

    public void setShootCount(int shootCount){
        mSharedPreferences.edit().putInt(KEY_SHOOT_COUNT, shootCount).apply();
    }

    /**
     * Reads the stored count, adds one and writes it back, so a stored 4 becomes 5 and an unset
     * count becomes 1; at Integer.MAX_VALUE the increment wraps to Integer.MIN_VALUE.
     */
    public void increaseShootCount(){
        int shootCount = getShootCount();
        // Pre-increment, so the already increased value is what gets stored.
        setShootCount(++shootCount);
    }

    public boolean hasMvSlideGuideShown() {
        return mSharedPreferences.getBoolean(KEY_MV_SLIDE_GUIDE, false);
    }

    public void setMvSlideGuideShown(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_MV_SLIDE_GUIDE, value).apply();
    }

    public boolean hasHomeMvGuideShown() {
        return mSharedPreferences.getBoolean(KEY_HOME_MV_GUIDE, false);
    }

    public void setHomeMvGuideShown(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_HOME_MV_GUIDE, value).apply();
    }

    public boolean hasHomeStickerGuideShown() {
        return mSharedPreferences.getBoolean(KEY_HOME_STICKER_GUIDE, false);
    }

    public void setHomeStickerGuideShown(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_HOME_STICKER_GUIDE, value).apply();
    }

    public boolean needShowMvRedDot() {
        // The MV, music and sticker red-dot flags each default to false and are stored
        // independently.
        return mSharedPreferences.getBoolean(KEY_SHOW_MV_RED_DOT, false);
    }

    public void setNeedShowMvRedDot(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_SHOW_MV_RED_DOT, value).apply();
    }

    public boolean needShowMusicRedDot() {
        return mSharedPreferences.getBoolean(KEY_SHOW_MUSIC_RED_DOT, false);
    }

    public void setNeedShowMusicRedDot(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_SHOW_MUSIC_RED_DOT, value).apply();
    }

    public boolean needShowStickerRedDot() {
        return mSharedPreferences.getBoolean(KEY_SHOW_STICKER_RED_DOT, false);
    }

    public void setNeedShowStickerRedDot(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_SHOW_STICKER_RED_DOT, value).apply();
    }

    public boolean beautifyOpened() {
        // Beautify reads as on when unset.
        return mSharedPreferences.getBoolean(KEY_BEAUTIFY_OPEN, true);
    }

    public void setBeatifyOpen(boolean value) {
        mSharedPreferences.edit().putBoolean(KEY_BEAUTIFY_OPEN, value).apply();
    }

    public int getBeautyPosition() {
        // The beauty filter position falls back to 0.
        return mSharedPreferences.getInt(KEY_BEAUTIFY_POSITION, 0);
    }

    public void setBeautyPosition(int value) {
        mSharedPreferences.edit().putInt(KEY_BEAUTIFY_POSITION, value).apply();
    }

    public String getShootBeautyParams() {
        // Beauty parameters are kept as a single string, empty when unset; this class does not
        // interpret its format.
        return mSharedPreferences.getString(KEY_SHOOT_BEAUTIFY_PARAMS, "");
    }

    public void setShootBeautyParams(String value) {
        mSharedPreferences.edit().putString(KEY_SHOOT_BEAUTIFY_PARAMS, value).apply();
    }

    public int getMvVersion(){
        // The MV version falls back to 0 when none has been saved.
        return mSharedPreferences.getInt(KEY_MV_VERSION,0);
    }

    public void setMvVersion(int value){
        mSharedPreferences.edit().putInt(KEY_MV_VERSION, value).apply();
    }

    public String getAlbumSavePath() {
        // The album save path is empty when unset, so callers need their own fallback location in
        // that case.
        return mSharedPreferences.getString(KEY_ALBUM_SAVE_PATH, "");
    }

    public void setAlbumSavePath(String value) {
        mSharedPreferences.edit().putString(KEY_ALBUM_SAVE_PATH, value).apply();
    }
}
