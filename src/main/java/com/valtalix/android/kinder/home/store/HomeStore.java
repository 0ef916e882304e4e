/*
 * Keeps per-user home-screen flags and counters in the "home_shared" SharedPreferences file,
 * behind one lazily created instance. One-shot guide flags are BooleanPreference wrappers and
 * repeat-limited prompts are FrequencyGate wrappers. Scroll counters, timestamps and the
 * failed-action list are written directly under keys that end in the current user's id. Those
 * values are read from preferences on first use into nullable fields and then served from memory,
 * so reset() is what makes the next read go back to the file. The shouldShow methods combine these
 * values with A/B test and config responses from RequestHelper.
 */
package com.valtalix.android.kinder.home.store;

import android.content.Context;
import android.content.SharedPreferences;

import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.home.request.ActionRequest;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.storage.preference.BooleanPreference;
import com.valtalix.android.kinder.storage.preference.FrequencyGate;
import com.velbeno.preferences.PreferencesHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class HomeStore {

    /**
     * Maps a dated key to today's scroll count. incrementTodayScroll clears it before each put, so
     * a previous day's entry drops out on the first scroll of a new day.
     */
    private HashMap<String, Integer> todayScrollCache = new HashMap<>();

    private SharedPreferences preferences;

    public BooleanPreference actionGuide;           // 上下操作引导
    public BooleanPreference upVideoGuide;          // 左右滑视频的引导
    public BooleanPreference cardClickGuide;        // 点击卡片的引导
    public BooleanPreference likeAlertGuide;        // 首次点喜欢提示引导
    public BooleanPreference unlikeAlertGuide;      // 撤销引导
    public BooleanPreference newUserGuide;          // 新用户引导
    public BooleanPreference superLikeUnlock;       // 超级喜欢已解锁
    public BooleanPreference superLikeAlert;        // 右上角超级喜欢Icon提示引导

    public BooleanPreference liveLightGuide;        // 直播开灯引导
    public BooleanPreference liveSlideGuide;        // 直播滑动引导
    public BooleanPreference liveExitGuide;         // 直播退出引导

    public BooleanPreference flowerGuide;           // 鲜花引导
    public BooleanPreference flowerAlert;           // 鲜花提示引导

    public BooleanPreference undoUnlock;            // 撤销说明弹窗
    public BooleanPreference boostUnlock;           // boost说明弹窗
    public BooleanPreference boostLikeGuide;        // Boost喜欢引导

    public BooleanPreference boostAlert;            // Boost提示
    public BooleanPreference musicAlert;            // 音乐提示
    public BooleanPreference cardSound;             // 卡片出声控制
    public BooleanPreference cardSoundGuide;        // 卡片出声引导

    public BooleanPreference svSlideGuide;          // 视频页面-上滑引导
    public BooleanPreference svSwitchGuide;         // 视频页面-切换引导
    public BooleanPreference clickSlideGuideShown;  // 点击滑动引导
    public BooleanPreference registerGuideShown;    // 注册引导
    public BooleanPreference vipAlertShown;         // 会员提示
    public BooleanPreference coinBoostEnabled;      // 金币boost
    public BooleanPreference flowerButtonPref;      // 卡片鲜花按钮
    public BooleanPreference superLikeButtonPref;   // 卡片超级喜欢按钮

    /**
     * Null means not yet loaded from preferences. markMatchGuideShown sets it to the current time.
     */
    private Long matchGuideTime;                    // 在哪个时间点显示过Guide

    private FrequencyGate msgTipGuide;              // 消息标签通知
    private FrequencyGate msgBindGuide;             // 绑定手机号弹窗
    private FrequencyGate openNotifyGuide;          // 打开通知开关弹窗
    private FrequencyGate openWxNotifyGuide;        // 微信通知引导

    private FrequencyGate liveFloatGuide;           // 直播悬浮窗引导
    private FrequencyGate kwaiBindGuide;           // 快手绑定引导

    /**
     * Null in these four fields means not yet read. Each method that needs one loads the stored
     * value (default 0) on first use, and reset() sets them back to null.
     */
    private Integer allScrollTimes;                 // 上下刷卡总次数
    private Integer newScrollTimes;                 // 新用户刷过卡片的次数
    private Integer dailyScrollTimes;               // 每天刷卡次数
    private Long lastScrollTime;                    // 上次刷卡时间
    /**
     * -1 marks the value as not yet loaded, which keeps it apart from the stored default 0 used
     * when no online time was ever saved.
     */
    private long onlineExpandTime = -1L;            // 上次上线时间

    /**
     * Holder idiom: the JVM builds the instance when getInstance first touches this class, and
     * class initialization is thread-safe, so no locking is needed.
     */
    private static class InstanceHolder {
        private static HomeStore instance = new HomeStore();
    }

    private HomeStore() {
        // The preference file is shared by every wrapper below, so their key prefixes must not
        // collide.
        preferences = PreferencesHelper.getPreferences(KwaiApp.getAppContext(), "home_shared", Context.MODE_PRIVATE);
        actionGuide = new BooleanPreference("h_action_", preferences);
        upVideoGuide = new BooleanPreference("h_up_video_", preferences);
        cardClickGuide = new BooleanPreference("h_card_click_", preferences);
        likeAlertGuide = new BooleanPreference("h_like_alert_", preferences);
        unlikeAlertGuide = new BooleanPreference("h_unlike_alert_", preferences);
        newUserGuide = new BooleanPreference("is_new_user_", preferences);
        superLikeUnlock = new BooleanPreference("super_like_unlock_", preferences);
        superLikeAlert = new BooleanPreference("super_like_alert", preferences);
        liveLightGuide = new BooleanPreference("live_light_guide", preferences);
        liveSlideGuide = new BooleanPreference("live_slide_guide", preferences);
        liveExitGuide = new BooleanPreference("live_exit_guide", preferences);
        flowerGuide = new BooleanPreference("flower_guide", preferences);
        flowerAlert = new BooleanPreference("flower_alert_", preferences);
        undoUnlock = new BooleanPreference("undo_unlock_", preferences);
        boostUnlock = new BooleanPreference("boost_unlock_", preferences);
        boostLikeGuide = new BooleanPreference("boost_like_guide_", preferences);
        boostAlert = new BooleanPreference("boost_alert_", preferences);
        musicAlert = new BooleanPreference("music_alert_", preferences);
        cardSound = new BooleanPreference("card_sound_", preferences);
        cardSoundGuide = new BooleanPreference("card_sound_guide_", preferences);
        svSlideGuide = new BooleanPreference("sv_slide_guide_", preferences);
        svSwitchGuide = new BooleanPreference("sv_switch_guide_", preferences);
        clickSlideGuideShown = new BooleanPreference("click_slide_guide_", preferences);
        registerGuideShown = new BooleanPreference("register_guide_", preferences);
        vipAlertShown = new BooleanPreference("vip_alert_", preferences);
        coinBoostEnabled = new BooleanPreference("coin_boost_", preferences);
        // These two pass an extra true argument to BooleanPreference, unlike the other flags.
        flowerButtonPref = new BooleanPreference("flower_button_", true, preferences);
        superLikeButtonPref = new BooleanPreference("super_like_button_", true, preferences);
        // Each gate gets its own name inside the shared file, an int array and, for two of them, a
        // boolean flag. How these are applied is up to FrequencyGate.
        msgTipGuide = new FrequencyGate("msg_tip", new int[]{0, 3, 7, 14}, preferences);
        msgBindGuide = new FrequencyGate("msg_bind", new int[]{0, 1, 3}, true, preferences);
        openNotifyGuide = new FrequencyGate("open_notify", new int[]{0, 1, 3, 5}, preferences);
        openWxNotifyGuide = new FrequencyGate("open_wx_notify", new int[]{0, 1, 3, 7}, preferences);
        kwaiBindGuide = new FrequencyGate("kwai_bind_guide", new int[]{0, 1, 3, 7, 14}, preferences);
        liveFloatGuide = new FrequencyGate("live_float_guide", new int[]{0, 1, 3, 7}, true, preferences);
    }

    public static HomeStore getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Resets the flags and gates listed here and nulls the cached counters so they are reloaded
     * from preferences. openWxNotifyGuide, kwaiBindGuide, recoMode-like state such as
     * todayScrollCache, and the stored counter keys themselves are left as they are.
     */
    public void reset() {
        upVideoGuide.reset();
        cardClickGuide.reset();
        likeAlertGuide.reset();
        unlikeAlertGuide.reset();
        actionGuide.reset();
        newUserGuide.reset();
        superLikeUnlock.reset();
        matchGuideTime = null;
        allScrollTimes = null;
        newScrollTimes = null;
        dailyScrollTimes = null;
        lastScrollTime = null;

        msgTipGuide.reset();
        msgBindGuide.reset();
        openNotifyGuide.reset();
        superLikeAlert.reset();

        onlineExpandTime = -1L;
        liveLightGuide.reset();
        liveSlideGuide.reset();
        liveExitGuide.reset();
        liveFloatGuide.reset();

        flowerGuide.reset();
        flowerAlert.reset();
        undoUnlock.reset();
        boostUnlock.reset();
        boostLikeGuide.reset();
        boostAlert.reset();
        musicAlert.reset();
        cardSound.reset();
        cardSoundGuide.reset();
        svSlideGuide.reset();
        svSwitchGuide.reset();
        clickSlideGuideShown.reset();
        registerGuideShown.reset();
        vipAlertShown.reset();
        coinBoostEnabled.reset();
        flowerButtonPref.reset();
        superLikeButtonPref.reset();
    }

    /**
     * 是否超过24小时未曾上线
     */
    public boolean isOnlineExpired() {
        // Lazy load of the last saved online time. A user with no saved time gets 0, which counts
        // as expired on the first check.
        if (onlineExpandTime == -1) {
            onlineExpandTime = preferences.getLong("online_expand" + KwaiApp.ME.getId(), 0);
        }
        // 86400000 ms is 24 hours. Example: last online 25 hours ago gives 90,000,000 >
        // 86,400,000, so the result is true.
        return System.currentTimeMillis() - onlineExpandTime > 86400000L;
    }

    /**
     * 更新上线时间
     */
    public void updateOnlineTime() {
        // The field is updated before the write, so isOnlineExpired sees the new time at once even
        // though apply() writes in the background.
        onlineExpandTime = System.currentTimeMillis();
        preferences.edit().putLong("online_expand" + KwaiApp.ME.getId(), onlineExpandTime).apply();
    }

    /**
     * 是否显示卡片点击引导
     */
    public boolean shouldShowCardGuide() {
        // The card guide needs the guide not yet shown and at least 5 scrolls in the total count
        // (newUser false selects allScrollTimes).
        return !cardClickGuide.get() && checkScrollThreshold(false, 5, true);
    }

    /**
     * 是否显示超级喜欢引导
     */
    public boolean shouldShowSuperLikeGuide() {
        // This matches only when the total count is exactly 15, so the guide is offered on that
        // one scroll and not afterwards.
        return !superLikeUnlock.get() && isNewUser() && isScrollThresholdReached(false, 15);
    }

    /**
     * 是否显示音乐提示弹窗
     */
    public boolean shouldShowMusicAlert() {
        return !musicAlert.get() && !isNewUser();
    }

    /**
     * 是否显示鲜花引导
     */
    public boolean shouldShowFlowerGuide() {
        // This needs the super like feature to be off or already unlocked, the flower switch on,
        // the guide unseen, and at least 30 scrolls in the new-user count.
        return (!HomeCardStore.getInstance().getSuperLikeInfo().enable || superLikeUnlock.get()) && RequestHelper.getAbTestResponse().isOpenFlower() && !flowerGuide.get()
                && checkScrollThreshold(true, 30, true);
    }

    /**
     * 是否显示撤销说明弹窗
     */
    public boolean shouldShowUndoUnlock() {
        // HomeStore.getInstance() is this same singleton. The dialog is allowed when the wallet is
        // not closed and the user is either past the new-user stage or has already unlocked undo.
        return !RequestHelper.getAbTestResponse().closeWallet && (HomeStore.getInstance().undoUnlock.get() || !isNewUser());
    }

    /**
     * 是否显示Boost说明弹窗
     */
    public boolean shouldShowBoostUnlock() {
        return !RequestHelper.getAbTestResponse().closeWallet && (HomeStore.getInstance().boostUnlock.get() || !isNewUser());
    }

    /**
     * 是否显示撤销UI
     */
    public boolean shouldShowUndoAlert() {
        // This fires only on the 20th new-user scroll (exact match) and only for a new user who
        // has not unlocked undo.
        return !undoUnlock.get() && isNewUser() && isScrollThresholdReached(true, 20);
    }

    /**
     * 是否显示Boost提示
     */
    public boolean shouldShowBoostAlert() {
        // Same rule as the undo alert, but it fires on exactly the 11th new-user scroll.
        return !boostUnlock.get() && isNewUser() && isScrollThresholdReached(true, 11);
    }

    /**
     * 是否是新用户
     */
    public boolean shouldShowBoostTip() {
        // True when the boost alert has not been shown and shouldShowBoostUnlock passes, meaning
        // the wallet is open and the user has unlocked boost or is not new.
        return !boostAlert.get() && shouldShowBoostUnlock();
    }

    public boolean shouldShowClickSlideGuide() {
        return !clickSlideGuideShown.get();
    }

    public boolean shouldShowVipAlert() {
        return !vipAlertShown.get() && !KwaiApp.ME.isVip();
    }

    /**
     * The live float window gives way while a super-like guide is due.
     */
    public boolean shouldHideFloatWindow() {
        // Any state above 0 hides the window. That means state 1 (an existing user without super
        // like) and state 2 (a new user at exactly 30 scrolls).
        return getSuperLikeState() > 0;
    }

    private boolean isNewUser() {
        return newUserGuide.get();
    }

    /**
     * 标记为：解锁超级喜欢
     */
    public void markSuperLikeUnlocked() {
        // Only an already-loaded daily count is zeroed. The zero is kept in memory and reaches
        // preferences on the next recordScroll or tryTriggerSuperLike write.
        superLikeUnlock.set(true);
        if (dailyScrollTimes != null) {
            dailyScrollTimes = 0;
        }
    }

    /**
     * 0: 已解锁超级喜欢，或新用户刷卡未达到30次
     * 1: 未解锁且不是新用户
     * 2: 未解锁且新用户刷卡正好30次
     */
    public int getSuperLikeState() {
        // The order matters. Unlocked wins over everything else, then non-new users get 1, and
        // only new users reach the exact-30 check, which uses newScrollTimes.
        if (superLikeUnlock.get()) {
            return 0;
        } else if (!isNewUser()) {
            return 1;
        } else if (isScrollThresholdReached(true, 30)) {
            return 2;
        } else {
            return 0;
        }
    }

    /**
     * 是否显示刷卡提醒
     */
    public boolean shouldShowScrollAlert() {
        // True while the new-user count is below 3, so it holds for counts 0, 1 and 2 and turns
        // false from the third scroll on.
        return !checkScrollThreshold(true, 3, true);
    }

    /**
     * 刷卡次数是否正好等于某个值
     */
    private boolean isScrollThresholdReached(boolean newUser, int threshold) {
        return checkScrollThreshold(newUser, threshold, false);
    }

    /**
     * 判断刷卡次数
     *
     * @param newUser:  true-判断新用户刷卡次数，false-判断总刷卡次数
     * @param atLeast:  >= threshold 则返回true；否则只在 == threshold 时返回true
     */
    private boolean checkScrollThreshold(boolean newUser, int threshold, boolean atLeast) {
        // Both counters are loaded here because either one may be tested. Later calls reuse the
        // cached values until reset().
        if (allScrollTimes == null) {
            allScrollTimes = preferences.getInt("scroll_times_all_" + KwaiApp.ME.getId(), 0);
        }
        if (newScrollTimes == null) {
            newScrollTimes = preferences.getInt("scroll_times_new_" + KwaiApp.ME.getId(), 0);
        }
        // newUser picks the counter: false tests allScrollTimes and true tests newScrollTimes.
        // atLeast chooses >= or ==. Example: checkScrollThreshold(true, 30, false) with
        // newScrollTimes 31 returns false, but with atLeast true it returns true.
        if ((atLeast ? allScrollTimes >= threshold : allScrollTimes == threshold) && !newUser) {
            // check all scroll times
            return true;
        } else return (atLeast ? newScrollTimes >= threshold : newScrollTimes == threshold) && newUser; // check new scroll times
    }

    private void incrementTodayScroll() {
        // The formatted date is part of the key, so each calendar day counts from the stored value
        // for that date, which starts at 0.
        String date = new SimpleDateFormat("_yyyyMMdd_").format(new Date());
        String key = "scroll_all_times_today_" + date + KwaiApp.ME.getId();
        // The cache is checked first to avoid a preference read on every scroll. Otherwise the
        // stored count is used.
        int times = todayScrollCache.get(key) != null ? todayScrollCache.get(key) : preferences.getInt(key, 0);
        times++;
        // Clearing before the put keeps only today's key in memory.
        todayScrollCache.clear();
        todayScrollCache.put(key, times);
        preferences.edit().putInt(key, times).apply();
    }

    /**
     * 记录刷卡
     *
     * @param isMale 是否计入每日次数
     */
    public void recordScroll(boolean isMale) {
        // The daily key must be updated here too, because shouldShowKwaiBindGuide reads the same
        // dated key.
        incrementTodayScroll();
        // trace all
        if (allScrollTimes == null) {
            allScrollTimes = preferences.getInt("scroll_times_all_" + KwaiApp.ME.getId(), 0);
        }
        // The incremented total is persisted only in the writes at the end of this method, in
        // whichever branch runs.
        allScrollTimes++;

        // trace new
        if (newScrollTimes == null) {
            newScrollTimes = preferences.getInt("scroll_times_new_" + KwaiApp.ME.getId(), 0);
        }
        newScrollTimes++;
        // The new-user counter is saved immediately and separately from the total.
        preferences.edit().putInt("scroll_times_new_" + KwaiApp.ME.getId(), newScrollTimes).apply();

        // The per-day count used for super like runs only for male users who have unlocked super
        // like, and only when the caller passes isMale true.
        if (KwaiApp.ME.gender == User.Gender.MALE && superLikeUnlock.get() && isMale) {
            if (dailyScrollTimes == null) {
                dailyScrollTimes = preferences.getInt("scroll_times_day_" + KwaiApp.ME.getId(), 0);
                lastScrollTime = preferences.getLong("scroll_times_last_" + KwaiApp.ME.getId(), 0);
            }
            long now = System.currentTimeMillis();
            if (lastScrollTime > 0) {
                // A later day of year, or a later year, starts a new day and zeroes the count.
                // Example: last scroll on Dec 31 (day 365) and now Jan 1 (day 1) fails the day
                // test but passes the year test.
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(now);
                int today = calendar.get(Calendar.DAY_OF_YEAR);
                int thisYear = calendar.get(Calendar.YEAR);
                calendar.setTimeInMillis(lastScrollTime);
                int yesterday = calendar.get(Calendar.DAY_OF_YEAR);
                // 新的一天（含跨年）重新计数
                if (today > yesterday || thisYear > calendar.get(Calendar.YEAR)) {
                    dailyScrollTimes = 0;
                }
            }
            // A lastScrollTime of 0 means no earlier scroll, so the loaded count is simply
            // continued.
            dailyScrollTimes++;
            lastScrollTime = now;
            // Total, daily count and time go out in one editor so they are stored together.
            preferences
                    .edit()
                    .putInt("scroll_times_all_" + KwaiApp.ME.getId(), allScrollTimes)
                    .putInt("scroll_times_day_" + KwaiApp.ME.getId(), dailyScrollTimes)
                    .putLong("scroll_times_last_" + KwaiApp.ME.getId(), lastScrollTime)
                    .apply();
        } else {
            preferences
                    .edit()
                    .putInt("scroll_times_all_" + KwaiApp.ME.getId(), allScrollTimes)
                    .apply();
        }
    }

    /**
     * Pushes the day's count past the trigger point so tryTriggerSuperLike cannot match for the
     * rest of today. Example: maleLikeNum 10 and count 4 set the count to 20; a count already at
     * 10 or more is left unchanged.
     */
    public void resetDailyScrollTimes() {
        if (dailyScrollTimes == null) {
            dailyScrollTimes = preferences.getInt("scroll_times_day_" + KwaiApp.ME.getId(), 0);
            lastScrollTime = preferences.getLong("scroll_times_last_" + KwaiApp.ME.getId(), 0);
        }
        if (dailyScrollTimes < RequestHelper.getCommonConfig().maleLikeNum) {
            dailyScrollTimes = RequestHelper.getCommonConfig().maleLikeNum * 2;
            // The time is refreshed so that a later same-day check does not zero the raised count.
            lastScrollTime = System.currentTimeMillis();
            preferences
                    .edit()
                    .putInt("scroll_times_day_" + KwaiApp.ME.getId(), dailyScrollTimes)
                    .putLong("scroll_times_last_" + KwaiApp.ME.getId(), lastScrollTime)
                    .apply();
        }
    }

    /**
     * 判断每日刷卡次数，返回是否应该触发超级喜欢
     */
    public boolean tryTriggerSuperLike() {
        // The rule is the same as in recordScroll, but without the isMale argument. This method
        // reads and resets the daily count but never advances it toward maleLikeNum.
        if (KwaiApp.ME.gender == User.Gender.MALE && superLikeUnlock.get()) {
            if (dailyScrollTimes == null) {
                dailyScrollTimes = preferences.getInt("scroll_times_day_" + KwaiApp.ME.getId(), 0);
                lastScrollTime = preferences.getLong("scroll_times_last_" + KwaiApp.ME.getId(), 0);
            }
            // Logs the loaded daily count for startup tracing.
            Logger.info("HomeActivity_startup", "showDoSuperLike->" + dailyScrollTimes);
            if (lastScrollTime > 0) {
                long now = System.currentTimeMillis();
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(now);
                int today = calendar.get(Calendar.DAY_OF_YEAR);
                int thisYear = calendar.get(Calendar.YEAR);
                calendar.setTimeInMillis(lastScrollTime);
                int yesterday = calendar.get(Calendar.DAY_OF_YEAR);
                // 新的一天（含跨年）重新计数
                if (today > yesterday || thisYear > calendar.get(Calendar.YEAR)) {
                    dailyScrollTimes = 0;
                }
            }
            // Fires only on exact equality and then bumps the count past it. Example: maleLikeNum
            // 10 and count 10 return true and store 11, so a second call the same day returns
            // false.
            if (dailyScrollTimes == RequestHelper.getCommonConfig().maleLikeNum) {
                dailyScrollTimes++;
                preferences.edit().putInt("scroll_times_day_" + KwaiApp.ME.getId(), dailyScrollTimes).apply();
                return true;
            }
        }
        return false;
    }

    /**
     * 保存操作失败的请求
     */
    public void saveFailedActions(List<ActionRequest> actions) {
        // With no login there is no user id to key on, so nothing is saved.
        if (!KwaiApp.ME.isLogin()) {
            return;
        }
        // The list is stored as one JSON string per user, replacing any earlier list.
        preferences.edit().putString("h_act_fail_" + KwaiApp.ME.getId(), GsonHolder.serializer.toJson(actions))
                .apply();
    }


    /**
     * 获取之前操作失败的请求
     */
    public List<ActionRequest> getFailedActions() {
        // Returns null for a logged-out user. Otherwise the result is whatever
        // ActionRequest.fromJsonArray builds from the stored string.
        if (!KwaiApp.ME.isLogin()) {
            return null;
        }
        return ActionRequest.fromJsonArray(preferences.getString("h_act_fail_" + KwaiApp.ME.getId(), ""));
    }


    /**
     * 是否显示标签消息提醒小气泡
     */
    public boolean shouldShowMsgTip() {
        return msgTipGuide.shouldShow();
    }

    /**
     * 标记为：显示过标签消息提醒
     */
    public void markMsgTipShown() {
        msgTipGuide.markShown();
    }

    public boolean shouldShowMatchGuide() {
        // A missing time loads as 0, so a guide that was never shown passes the check.
        if (matchGuideTime == null) {
            matchGuideTime = preferences.getLong("match_guide_time_" + KwaiApp.ME.getId(), 0);
        }
        // The interval from the A/B response is in days. Example: interval 3 needs 3 × 86,400,000
        // = 259,200,000 ms since the last showing.
        return System.currentTimeMillis() - matchGuideTime >= RequestHelper.getAbTestResponse().matchGuideInterval * 86400000L;
    }

    public void markMatchGuideShown() {
        if (matchGuideTime == null) {
            matchGuideTime = preferences.getLong("match_guide_time_" + KwaiApp.ME.getId(), 0);
        }
        // The in-memory field and the stored value both take the new time, so the next check does
        // not reread the file.
        matchGuideTime = System.currentTimeMillis();
        preferences.edit().putLong("match_guide_time_" + KwaiApp.ME.getId(), matchGuideTime).apply();
    }

    /**
     * 是否显示绑定手机号弹窗
     */
    public boolean shouldShowMsgBind() {
        return msgBindGuide.shouldShow();
    }

    /**
     * 标记为：显示过绑定手机号弹窗
     */
    public void markMsgBindShown() {
        msgBindGuide.markShown();
    }

    /**
     * 是否显示打开通知开关弹窗
     */
    public boolean shouldShowOpenNotify() {
        return openNotifyGuide.shouldShow();
    }

    /**
     * 标记：显示打开通知开关弹窗
     */
    public void markOpenNotifyShown() {
        openNotifyGuide.markShown();
    }

    public void markKwaiBindGuideShown() {
        kwaiBindGuide.markShown();
    }


    public boolean shouldShowKwaiBindGuide() {
        // The key has to be built exactly as in incrementTodayScroll to read the same day's count.
        String date = new SimpleDateFormat("_yyyyMMdd_").format(new Date());
        String key = "scroll_all_times_today_" + date + KwaiApp.ME.getId();
        // A missing cache entry falls back to the stored count. The value is then cached for later
        // calls.
        int times = todayScrollCache.get(key) != null ? todayScrollCache.get(key) : preferences.getInt(key, 0);
        todayScrollCache.put(key, times);
        // Both conditions must hold: the gate must allow it and the user must have made at least
        // 50 scrolls today.
        return kwaiBindGuide.shouldShow() && times >= 50;
    }

    /**
     * 是否显示微信通知引导
     */
    public boolean shouldShowWxNotify() {
        return openWxNotifyGuide.shouldShow();
    }

    /**
     * 标记为：显示过微信通知引导
     */
    public void markWxNotifyShown() {
        openWxNotifyGuide.markShown();
    }

    /**
     * 是否显示直播间悬浮窗引导
     */
    public boolean shouldShowLiveFloatGuide() {
        return liveFloatGuide.shouldShow();
    }

    /**
     * 标记为：显示过悬浮窗引导
     */
    public void markLiveFloatGuideShown() {
        liveFloatGuide.markShown();
    }

}
