/*
 * Holds gift data for the live rooms on two levels. Static maps cache every known gift and a copy
 * of its decoded picture by id; fetchGiftList and checkDownload fill them, and the display code
 * reads them. The singleton holds the current room's list and the send-confirmation choice.
 * Network calls go through KwaiApp's services with ResultUnwrapper, and pictures come from
 * Fresco's pipeline; reset clears only the room state and leaves the static caches alone.
 */
package com.valtalix.android.kinder.liveroom.gift;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.Nullable;

import com.allarex.retrofit.rx.ResultUnwrapper;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.image.CloseableImage;
import com.kwai.gzone.live.opensdk.model.Gift;
import com.kwai.gzone.live.opensdk.model.message.GiftMessage;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.liveroom.api.LiveRoomApi;
import com.valtalix.android.kinder.liveroom.utils.LiveUserConverter;
import com.valtalix.android.kinder.home.model.LiveItem;
import com.valtalix.android.kinder.pay.PayStore;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The gifts of the live rooms: every gift by id with its downloaded picture (for the messages
 * and drawings that name a gift), the gifts of the current room, and sending gifts.
 */
public class GiftManager {

    private static final String TAG = "GiftManager";
    private static final GiftManager INSTANCE = new GiftManager();
    /**
     * Concurrent maps, because they are written from the main thread, the io scheduler and
     * Fresco's delivery thread.
     */
    private static final Map<Integer, Gift> ALL_GIFTS = new ConcurrentHashMap<>();
    private static final Map<Integer, Bitmap> IMAGES = new ConcurrentHashMap<>();
    /**
     * Keeps checkDownload from starting a second full-list request while one is running; cleared
     * on both success and failure.
     */
    private static volatile boolean allGiftsLoading;

    /**
     * "Don't ask again" of the confirmation before sending gifts.
     */
    public final CheckOption sendAlertOption = new CheckOption();
    /**
     * Written on the main thread by fetchGiftList and by reset; volatile so readers on other
     * threads see the latest list.
     */
    private volatile List<Gift> giftList;

    private GiftManager() {
    }

    public static GiftManager getInstance() {
        return INSTANCE;
    }

    /**
     * The gifts of the current room, or null before they are fetched.
     */
    public List<Gift> getGiftList() {
        return giftList;
    }

    /**
     * The first gift of the current room: the one offered outside the gift panel.
     */
    @Nullable
    public Gift getDefaultGift() {
        // Read once into a local, so a reset between the check and get(0) cannot null the list
        // mid-call.
        List<Gift> gifts = giftList;
        return gifts != null && !gifts.isEmpty() ? gifts.get(0) : null;
    }

    /**
     * Fetches the gifts of a room; the callback, when given, gets the list or the error.
     */
    public void fetchGiftList(String liveId, @Nullable DataCallback callback) {
        // The request runs on io, and the result arrives on the main thread, where giftList is set
        // and the gifts are cached, which starts downloads of any pictures not yet held.
        KwaiApp.getLiveSdkApiService().giftList(liveId)
                .map(new ResultUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    giftList = response.gifts;
                    cache(response.gifts);
                    if (callback != null) {
                        // Gets the list just stored, which is null if the response had no gifts.
                        callback.onDataSuccess(giftList);
                    }
                }, throwable -> {
                    LogManager.logError(TAG, "fetchGiftList error->" + throwable);
                    if (callback != null) {
                        callback.onDataError(throwable);
                    }
                });
    }

    /**
     * Sends gifts; on success the callback gets the SendResponse and the coin balance is
     * fetched again.
     */
    public void sendGift(SendRequest request, DataCallback callback) {
        // callback::onDataError is evaluated as the call is built, so a null callback throws at
        // once rather than when the result arrives.
        KwaiApp.getLiveKwaiService().sendGift(request)
                .map(new ResultUnwrapper<>())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // The balance refresh is started before the caller hears of success.
                    PayStore.getInstance().refreshBalance();
                    callback.onDataSuccess(response);
                }, callback::onDataError);
    }

    /**
     * Forgets the room's gifts and the "don't ask again" choice (the user changed).
     */
    public void reset() {
        // Only room state is cleared; ALL_GIFTS and IMAGES are kept.
        giftList = null;
        sendAlertOption.setChecked(false);
    }

    /**
     * The message that shows gifts the current user sent.
     */
    public static GiftMessage buildGiftMessage(int giftId, int count, int comboCount, int comboKey) {
        GiftMessage message = new GiftMessage();
        message.mGiftId = giftId;
        message.mCount = count;
        message.mComboCount = comboCount;
        // comboKey 7 becomes the merge key "7"; mTime is the current time in epoch milliseconds.
        message.mMergeKey = String.valueOf(comboKey);
        message.mTime = System.currentTimeMillis();
        LiveItem.LiveUser user = LiveRoomApi.getInstance().getLiveUser();
        // With no live user the message has no sender, and the gift row then shows no name or
        // avatar.
        if (user != null) {
            message.mUser = LiveUserConverter.toUserInfo(user);
        }
        return message;
    }

    @Nullable
    public static Gift getCachedGift(int giftId) {
        // Null until a gift list that contains this id has gone through cache.
        return ALL_GIFTS.get(giftId);
    }

    @Nullable
    public static Bitmap getGiftImage(int giftId) {
        // Null until the picture download for this id has completed.
        return IMAGES.get(giftId);
    }

    /**
     * Whether every gift and the picture of each gift that has one are here; when not,
     * fetches the gift list and the missing pictures.
     */
    public static boolean checkDownload() {
        // An empty cache is never ready; otherwise any gift with a picture URL but no stored
        // bitmap makes it not ready, and gifts without a URL do not count.
        boolean ready = !ALL_GIFTS.isEmpty();
        for (Gift gift : ALL_GIFTS.values()) {
            if (hasImageUrl(gift) && !IMAGES.containsKey(gift.mId)) {
                ready = false;
                break;
            }
        }
        // The return value is the state before any fetch, so false means the caller must check
        // again later; pictures arrive asynchronously even after the list is cached.
        if (!ready && !allGiftsLoading) {
            allGiftsLoading = true;
            // No observeOn here, so cache and the download calls it makes run on the io thread.
            KwaiApp.getLiveSdkApiService().allGiftList()
                    .map(new ResultUnwrapper<>())
                    .subscribeOn(Schedulers.io())
                    .subscribe(response -> {
                        allGiftsLoading = false;
                        cache(response.gifts);
                    }, throwable -> {
                        allGiftsLoading = false;
                        LogManager.logError(TAG, "allGiftList error->" + throwable);
                    });
        }
        return ready;
    }

    private static boolean hasImageUrl(Gift gift) {
        // Requires the first entry's URL to be non-null, the same URL that cache hands to
        // download.
        return gift.mImageUrl != null && !gift.mImageUrl.isEmpty() && gift.mImageUrl.get(0).mUrl != null;
    }

    private static void cache(List<Gift> gifts) {
        // A null list, as from an absent gifts array, is ignored.
        if (gifts == null) {
            return;
        }
        for (Gift gift : gifts) {
            // A gift whose id is already cached replaces the old entry.
            ALL_GIFTS.put(gift.mId, gift);
            // Only ids without a stored bitmap start a download, always from the first image URL.
            if (!IMAGES.containsKey(gift.mId) && gift.mImageUrl != null && !gift.mImageUrl.isEmpty()) {
                download(gift.mId, gift.mImageUrl.get(0).mUrl);
            }
        }
    }

    private static void download(int giftId, String url) {
        // A null URL or an uninitialized Fresco skips the download silently; the gift then counts
        // as missing in checkDownload, which fetches the list again and retries.
        if (url == null || !Fresco.hasBeenInitialized()) {
            return;
        }
        DataSource<CloseableReference<CloseableImage>> source = Fresco.getImagePipeline()
                .fetchDecodedImage(ImageRequest.fromUri(Uri.parse(url)), null);
        // CallerThreadExecutor runs these callbacks on the thread where the pipeline delivers its
        // result, so IMAGES is written from there.
        source.subscribe(new BaseBitmapDataSubscriber() {
            @Override
            protected void onNewResultImpl(@Nullable Bitmap bitmap) {
                if (bitmap != null) {
                    // The pipeline recycles its bitmap, so the cache keeps a copy.
                    IMAGES.put(giftId, bitmap.copy(Bitmap.Config.ARGB_8888, false));
                }
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
                // Only logged; the missing bitmap keeps checkDownload returning false.
                LogManager.logError(TAG, "gift image failed->" + giftId);
            }
        }, CallerThreadExecutor.getInstance());
    }

    /**
     * A choice the user can tick.
     */
    public static class CheckOption {
        /**
         * Volatile, so a change made on one thread is seen on others without locking.
         */
        private volatile boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
