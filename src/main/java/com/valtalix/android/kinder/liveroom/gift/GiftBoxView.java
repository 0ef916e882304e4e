/*
 * Builds and drives a gift-sending overlay on the activity's content view, in two modes. show()
 * opens the full panel with a paged gift grid, a quantity picker, the balance and a send button;
 * showCombo() hides the grid and drives a progress bar and hint text that the caller passes in.
 * Both modes register with EventBus for balance updates, inflate the views once, attach the layout
 * and fade it in. A send checks the balance, may ask for confirmation, then sends a request
 * through GiftManager; each success raises the streak counter for the current comboKey and posts a
 * GiftSentEvent. A 3000 ms timeout after each combo-capable send either resets the combo UI or
 * dismisses, and dismiss() fades out before dismissImmediately() clears the showing and dismissing
 * flags.
 */
package com.valtalix.android.kinder.liveroom.gift;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.kwai.gzone.live.opensdk.model.Gift;
import com.kwai.gzone.live.opensdk.model.message.GiftMessage;
import com.kwai.logger.KwaiLog;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.liveroom.gift.display.GiftDisplayUtils;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.photo.SimpleCircleIndicator;
import com.valtalix.android.kinder.model.holder.EmptyPayload;
import com.valtalix.android.kinder.pay.PayStore;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.LottieUtils;
import com.valtalix.android.kinder.utils.MainThreadAnimatorListener;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.dialog.ConfirmCheckDialog;
import com.velbeno.utility.HandlerHelper;
import com.velbeno.utility.Log;
import com.velbeno.widget.viewpager.GridViewPager;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GiftBoxView {
    private static final String TAG = "GiftBoxView";
    /**
     * Shared across instances; each instance starts its comboKey at a value from 0 to 99999.
     */
    private static final Random RANDOM = new Random();
    private Activity activity;
    private ViewGroup rootContainer;
    private View giftBoxLayout;
    /**
     * Set by showPanel and cleared only in dismissImmediately, so it stays true for the whole 200
     * ms fade-out.
     */
    private boolean showing;
    /**
     * Guards dismiss() against running again while the fade-out started by the first call is still
     * playing.
     */
    private boolean dismissing;
    private PopupWindow.OnDismissListener dismissListener;
    private View giftPanel;
    private GridViewPager giftPager;
    private GiftAdapter giftPagerAdapter;
    private SimpleCircleIndicator pageIndicator;
    /**
     * Kept across refreshes so the pager and indicator reopen on the page last viewed.
     */
    private int currentPage = 0;
    private TextView walletBalanceText;
    private TextView selectNumText;
    private View giftSpaceView;
    private ListView numberListView;
    private GiftNumberAdapter numberAdapter;
    private View sendButton;
    private LottieAnimationView sendLottie;
    private View comboSendLayout;
    private TextView comboNumText;
    /**
     * This and comboHintText come from the showCombo caller rather than from the inflated layout,
     * and are null outside combo mode.
     */
    private ProgressBar comboProgressBar;
    private TextView comboHintText;
    /**
     * Animates from 3000 down to 0 over 3000 ms to show the time left in the combo window;
     * resetCombo nulls it, so the next combo builds a new one.
     */
    private ValueAnimator comboAnimator;
    private View retryButton;
    private GiftBoxListener listener;
    /**
     * True only while opened through showCombo; it selects the external progress-bar UI and
     * request source 2. The parameter of doSendGift and sendGift with the same name shadows it.
     */
    private boolean inCombo;
    private Gift selectedGift;
    private String kwaiId; //主播kwaiId
    private String liveId; //直播间liveStreamId
    private NumberEditDialog numberPopup;
    /**
     * Throttles the generic failure toast to at most one per 5000 ms.
     */
    private long lastErrorToastTime;
    /**
     * Maps a combo key to the number of successful sends made under it.
     */
    private SparseArray<Integer> comboCounts = new SparseArray<>();
    /**
     * Raised by one on every non-combo send, so each new streak gets a fresh key whose count
     * starts at 0. Example: key 500 becomes 501 with count 0, then successes make it 1, 2 and so
     * on.
     */
    private int comboKey = RANDOM.nextInt(100000);

    public interface GiftBoxListener {
        /**
         * Called with true when the full panel opens, and with false when the grid slides out
         * during a combo or the box dismisses.
         */
        void onPanelVisibilityChanged(boolean visible);
        /**
         * Called when a send fails with error code 29, just before the box dismisses.
         */
        void onSendRejected();
    }

    public GiftBoxView(Activity host) {
        this.activity = host;
        // The overlay is added to the android.R.id.content container, so it covers the activity's
        // whole content area.
        rootContainer = activity.findViewById(android.R.id.content);
    }

    /**
     * Both ids are read when showing and sending, for requests, fetchGiftList and analytics
     * bundles; left unset they go out as null.
     */
    public void setIds(String kwaiId, String liveId) {
        this.kwaiId = kwaiId;
        this.liveId = liveId;
    }

    public void setListener(GiftBoxListener listener) {
        this.listener = listener;
    }

    /**
     * Opens the combo-only mode and sends one gift at once. The call is ignored while the full
     * panel is open (showing but not inCombo), so a combo tap never takes over an open panel. The
     * combo flag passed to sendGift is whether the external progress bar is already visible,
     * meaning a streak is under way; if it is hidden, the send starts a new streak, takes a new
     * comboKey and may show the confirmation dialog.
     */
    public void showCombo(Gift gift, ProgressBar comboProgressBar, TextView comboHintText) {
        KwaiLog.d(TAG, "showComboView");
        if (!inCombo && showing) {
            return;
        }

        // EventBus throws if an object registers twice, so registration is checked first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        inCombo = true;
        this.comboProgressBar = comboProgressBar;
        this.comboHintText = comboHintText;
        initViews();
        // With the grid hidden and the layout not clickable, the transparent overlay neither
        // dismisses on a tap nor keeps touches from the views beneath.
        ViewUtils.hide(giftPanel);
        giftBoxLayout.setClickable(false);
        showPanel();
        selectedGift = gift;
        sendGift(this.comboProgressBar.getVisibility() == View.VISIBLE, 1);

        Bundle bundle = new Bundle();
        bundle.putString("kwaiID", kwaiId);
        bundle.putString("liveID", liveId);
        bundle.putLong("money", PayStore.getInstance().getBalance());
        EventLogger.logClick("CLICK_LITTLE_GIFT_SEND", bundle);
    }

    /**
     * Opens the full panel. Combo state left by showCombo is reset first, and the external views
     * are dropped so later combo updates no longer touch them.
     */
    public void show() {
        KwaiLog.d(TAG, "show");
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        inCombo = false;

        if (this.comboProgressBar != null) {
            resetCombo();
            this.comboProgressBar = null;
            this.comboHintText = null;
        }

        initViews();
        ViewUtils.show(giftPanel);
        giftBoxLayout.setClickable(true);
        // Forced refresh updates the balance and fetches the gift list if none is cached.
        refreshPanel(true);
        showPanel();

        Bundle bundle = new Bundle();
        bundle.putString("kwaiID", kwaiId);
        bundle.putString("liveID", liveId);
        bundle.putLong("money", PayStore.getInstance().getBalance());
        EventLogger.logShow("GIFT_PANEL", bundle);
        if (listener != null) {
            listener.onPanelVisibilityChanged(true);
        }
    }

    /**
     * Reaches one of three outcomes: fetch the list (forced and nothing cached), fill the pager
     * from the cached list, or show the retry button. Both fetch callbacks call back with false,
     * so a failed fetch shows retry instead of fetching again in a loop.
     */
    private void refreshPanel(boolean forceFetchGift) {
        // A negative balance leaves the old text in place; onBalanceEvent treats -1 as no balance.
        if (forceFetchGift && PayStore.getInstance().getBalance() >= 0) {
            walletBalanceText.setText(PayStore.getInstance().getBalance() + "");
        }
        ViewUtils.hide(retryButton);

        if (GiftManager.getInstance().getGiftList() == null && forceFetchGift) {
            GiftManager.getInstance().fetchGiftList(liveId, new DataCallback() {

                @Override
                public void onDataSuccess(Object data) {
                    refreshPanel(false);
                }

                @Override
                public void onDataError(Throwable error) {
                    refreshPanel(false);
                }
            });
        } else if (GiftManager.getInstance().getGiftList() != null) {
            giftPagerAdapter.setGifts(GiftManager.getInstance().getGiftList(), kwaiId, liveId);
            // The page indicator is only shown when there are two or more pages.
            if (giftPager.getPageCount() <= 1) {
                ViewUtils.hide(pageIndicator);
            } else {
                ViewUtils.show(pageIndicator);
                pageIndicator.setPageNum(giftPager.getPageCount());
                pageIndicator.setScrollPosition(currentPage, 0);
            }
            giftPager.setCurrentItem(currentPage);
        } else {
            ViewUtils.show(retryButton);
        }
    }

    /**
     * Inflates the layout and wires listeners only on the first call; every call resets the
     * quantity to 1. The layout is inflated without a parent and added later by attachView.
     */
    private void initViews() {
        if (giftBoxLayout == null) {
            giftBoxLayout = LayoutInflater.from(activity).inflate(R.layout.layout_gift_box, null);
            giftPanel = giftBoxLayout.findViewById(R.id.ll_layout_gift);
            giftPager = (GridViewPager) giftBoxLayout.findViewById(R.id.gift_view_pager);
            pageIndicator = (SimpleCircleIndicator) giftBoxLayout.findViewById(R.id.indicator_gift);
            walletBalanceText = (TextView) giftBoxLayout.findViewById(R.id.tv_wallet_balance);
            selectNumText = (TextView) giftBoxLayout.findViewById(R.id.tv_sel_num);
            giftSpaceView = giftBoxLayout.findViewById(R.id.gift_space_view);
            numberListView = (ListView) giftBoxLayout.findViewById(R.id.list_gift_number);
            sendLottie = (LottieAnimationView) giftBoxLayout.findViewById(R.id.lottie_send);
            comboSendLayout = giftBoxLayout.findViewById(R.id.ll_combo_send);
            comboNumText = (TextView) giftBoxLayout.findViewById(R.id.tv_combo_num);
            retryButton = giftBoxLayout.findViewById(R.id.tv_gift_retry);
            sendButton = giftBoxLayout.findViewById(R.id.tv_send);
            ClickUtils.bindClick(giftBoxLayout.findViewById(R.id.tv_wallet_go),
                    v -> {
                        WebViewActivity.builder(activity, UrlBuilder.buildUrl("/html/kinder/app/deposit/index.html"))
                                .addSource("gift").start();
                        Bundle bundle = new Bundle();
                        bundle.putString("kwaiID", kwaiId);
                        bundle.putString("liveID", liveId);
                        bundle.putLong("money", PayStore.getInstance().getBalance());
                        EventLogger.logClick("CLICK_ADD_MONEY", bundle);
                    });

            // Taps are ignored while the animated send button is visible, because that button then
            // owns the streak.
            ClickUtils.bindClick(sendButton, v -> {
                if (sendLottie.getVisibility() != View.VISIBLE) {
                    sendSelectedGift(false);
                }
            });

            // A tap on the animated button continues the streak and keeps the current selectedGift
            // instead of reading the grid.
            ClickUtils.bindRepeatClick(sendLottie, v -> {
                sendSelectedGift(true);
            });

            // The space view works as a backdrop: tapping it closes the quantity list together
            // with itself.
            ClickUtils.bindClick(giftSpaceView, v -> {
                ViewUtils.hideAll(numberListView, giftSpaceView);
            });

            ClickUtils.bindClick(retryButton, v -> refreshPanel(true));

            // The quantity list cannot open during a streak, so the count cannot change mid-combo.
            ClickUtils.bindClick(selectNumText, v -> {
                if (sendLottie.getVisibility() != View.VISIBLE) {
                    ViewUtils.showAll(numberListView, giftSpaceView);
                }
            });
            // Tapping the backdrop dismisses only while the layout is clickable, which show() sets
            // and combo mode clears.
            giftBoxLayout.setOnClickListener(view -> dismiss());

            pageIndicator.setRadiusAndSpacing(ScreenUtils.dpToPx(3.0F), ScreenUtils.dpToPx(12.0F));
            pageIndicator.setColors(ResourceUtils.getColor(R.color.white),
                    ResourceUtils.getColor(R.color.transparent_white_16));
            giftPager.setLoopEnabled(false);
            giftPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    currentPage = position;
                    pageIndicator.setScrollPosition(position, 0);
                }
            });
            giftPagerAdapter = new GiftAdapter(activity);
            // Choosing another gift sets the quantity back to 1.
            giftPagerAdapter.setListener(() -> selectNumText.setText("1"));
            giftPager.setAdapter(giftPagerAdapter);
            numberAdapter = new GiftNumberAdapter(activity);
            // Amount 0 is the custom-input entry, which opens the number dialog; performClick on
            // the space view closes the list first in either case.
            numberAdapter.setOnNumberSelectedListener(number -> {
                giftSpaceView.performClick();
                if (number == 0) {
                    showNumberPopup();
                } else {
                    selectNumText.setText(String.valueOf(number));
                    giftPagerAdapter.reportNumberPicked(number);
                }
            });
            numberListView.setAdapter(numberAdapter);
        }
        selectNumText.setText("1");
    }

    /**
     * Text that is not a number gives 0, which sendGift rejects.
     */
    private int getSelectedNumber() {
        try {
            return Integer.parseInt(selectNumText.getText().toString());
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * A plain send takes the grid's current selection; a combo send reuses the gift already
     * selected.
     */
    private void sendSelectedGift(boolean combo) {
        if (!combo) {
            selectedGift = giftPagerAdapter.getSelectedGift();
        }
        sendGift(combo, getSelectedNumber());
    }

    /**
     * Returns silently without a gift or with a quantity of 0 or less. The total is quantity times
     * unit price; for example 10 of a gift priced 5 costs 50, and a balance of 40 opens the
     * shortage dialog instead of sending.
     */
    private void sendGift(boolean inCombo, int sendNumber) {
        if (selectedGift == null || sendNumber <= 0) {
            return;
        }
        int totalPrice = sendNumber * selectedGift.mPrice;
        if (PayStore.getInstance().getBalance() < totalPrice) {
            showCoinShortageDialog();
        } else {
            KwaiLog.d(TAG, "sendGift->" + selectedGift.mId + "," + selectedGift.mName + "," +
                    inCombo + "," + sendNumber);

            // A new streak starts on each non-combo send, with its count at 0.
            if (!inCombo) {
                ++comboKey;
                comboCounts.put(comboKey, 0);
            }
            // Only a streak's first send asks for confirmation, and only while the do-not-ask
            // option is unchecked.
            if (!inCombo && !GiftManager.getInstance().sendAlertOption.isChecked()) {
                showSendConfirmDialog(totalPrice);
            } else {
                doSendGift(inCombo);
            }
        }
    }

    private void showCoinShortageDialog() {
        // Confirming opens the deposit web page; cancelling does nothing more.
        DialogFactory.createConfirmDialog((BaseActivity) activity)
                .setTitleRes(R.string.gift_coin_alert)
                .setMessageRes(R.string.gift_coin_desc)
                .setOkRes(R.string.gift_coin_go)
                .show((dialog, which) -> {
                    WebViewActivity.builder(activity, UrlBuilder.buildUrl("/html/kinder/app/deposit/index.html"))
                            .addSource("gift").start();
                })
                .setCancelRes(R.string.cancel)
                .show(null)
                .show();
    }

    /**
     * Asks before a paid send. The checkbox saves the choice on GiftManager so later sends skip
     * the dialog. Cancel keeps the box open while the grid is visible and dismisses it in
     * combo-only mode. Submit sends as a plain, non-combo send.
     */
    private void showSendConfirmDialog(int cost) {
        ConfirmCheckDialog dialog = new ConfirmCheckDialog(activity);
        dialog.setTitle(ResourceUtils.getString(R.string.gift_send_alert_title))
              .setDesc(ResourceUtils.formatString(R.string.gift_send_alert_desc, cost))
              .setCheck(false, ResourceUtils.getString(R.string.gift_send_alert_check))
              .setCheckListener((view, isChecked) -> GiftManager.getInstance().sendAlertOption.setChecked(isChecked))
              .setCancelText(ResourceUtils.getString(R.string.cancel))
              .setCancelListener(v -> {
                  if (giftPanel.getVisibility() == View.VISIBLE) {
                      return;
                  }
                  dismiss();
              })
              .setSubmitText(ResourceUtils.getString(R.string.gift_send_alert_submit))
              .setSubmitListener(v -> doSendGift(false))
              .show();
    }

    /**
     * For combo-capable gifts, updates the combo UI and restarts the 3000 ms timeout, so every
     * send pushes the end of the streak back. The message is built with the streak count from
     * before this send, and the quantity is read again from the text, which initViews sets to 1 in
     * combo mode.
     */
    private void doSendGift(boolean inCombo) {
        if (selectedGift.mCanCombo) {
            updateComboAnimation(inCombo);
            HandlerHelper.removeCallbacks(comboTimeout);
            HandlerHelper.postDelayed(comboTimeout, 3000L);
        } else {
            KwaiLog.d(TAG, "doSendGift can not combo->" + selectedGift.mId);
        }

        int number = getSelectedNumber();
        final GiftMessage message = GiftManager.buildGiftMessage(selectedGift.mId, number,
                    comboCounts.get(comboKey), comboKey);
        // The gift is copied so the callback still uses it if selectedGift changes before the
        // response arrives.
        final Gift gift = selectedGift;
        SendRequest request = new SendRequest();
        request.authorId = kwaiId;
        request.liveStreamId = liveId;
        request.giftId = selectedGift.mId;
        request.count = number;
        request.comboKey = String.valueOf(comboKey);
        request.isCombo = inCombo;
        // Source is 2 from the combo-only mode and 1 from the full panel.
        request.source = this.inCombo ? 2 : 1;
        GiftManager.getInstance().sendGift(request, new DataCallback() {

            @Override
            public void onDataSuccess(Object data) {
                // The response supplies the levels and style; the display duration is then worked
                // out from the message and the gift price.
                SendResponse response = (SendResponse) data;
                message.mStarLevel = response.mStarLevel;
                message.mSubStarLevel = response.mSubStarLevel;
                message.mStyleType = response.mStyleType;
                message.mDisplayDuration = GiftDisplayUtils.getDisplayDuration(message, gift.mPrice);
                // Holds the count before this success, so on a streak's third success it is 2,
                // while the message and counter show 3.
                int  repeatnumber = comboCounts.get(comboKey);
                comboCounts.put(comboKey, comboCounts.get(comboKey) + 1);
                message.mComboCount = comboCounts.get(comboKey);

                comboNumText.setText(String.valueOf(message.mComboCount));
                if (comboHintText != null && GiftBoxView.this.inCombo) {
                    comboHintText.setText(String.valueOf(message.mComboCount));
                }

                // Subscribers get the room id, the finished message, the gift and the quantity of
                // this send.
                EventBus.getDefault().post(
                        new GiftSentEvent(liveId, message, gift, number));

                Bundle bundle = new Bundle();
                bundle.putString("kwaiID", kwaiId);
                bundle.putString("liveID", liveId);
                bundle.putInt("giftID", gift.mId);
                bundle.putInt("giftnumber", number);
                bundle.putInt("type", GiftBoxView.this.inCombo ? 2 : 1);
                bundle.putInt("repeatnumeber", repeatnumber);
                bundle.putInt("giftmoney", repeatnumber * gift.mPrice);
                EventLogger.logClick("CLICK_GIFT_SEND_SUCCESS", bundle);
            }

            @Override
            public void onDataError(Throwable error) {
                // Code 29 tells the listener and then dismisses, and 901 shows an invalid-send
                // toast. Any other code shows a generic toast unless it is 2 or within 5000 ms of
                // the last one.
                int errCode = ExceptionHandler.getErrorCode2(error);
                KwaiLog.e(TAG, "sendGift failed->" + errCode);
                if (errCode == 32) { //balance not enough
                    showCoinShortageDialog();
                } else if (errCode == 29) {
                    if (listener != null) {
                        listener.onSendRejected();
                    }
                    dismiss();
                } else if (errCode == 901) {
                    ToastUtil.showToast(R.string.gift_send_invalid);
                } else {
                    long now = System.currentTimeMillis();
                    // Example: a failure at 0 ms shows a toast, one at 3000 ms is suppressed, and
                    // one at 6000 ms shows again.
                    if ((now - lastErrorToastTime) <= 5000 || (errCode == 2)) {
                        return;
                    }
                    lastErrorToastTime = now;
                    ExceptionHandler.showErrorRes(error, R.string.gift_send_failed);
                }
            }
        });
    }

    /**
     * Drives one of two UIs. In combo-only mode it restarts the external bar from 3000 to 0 and
     * shows the current count, hiding the hint while the count is 0. In the full panel the send
     * button gives way to the animated button: a first send plays the timed animation, and a
     * repeat shows the count, plays the other animation and slides the grid out.
     */
    private void updateComboAnimation(boolean combo) {
        KwaiLog.d(TAG, "showComboLottie->" + inCombo);
        if (inCombo) {
            ViewUtils.showAll(comboProgressBar, comboHintText);
            if (comboCounts.get(comboKey) == 0) {
                ViewUtils.hide(comboHintText);
            } else {
                ViewUtils.show(comboHintText);
                comboHintText.setText(String.valueOf(comboCounts.get(comboKey)));
            }

            comboProgressBar.setMax(3000);
            comboProgressBar.setSecondaryProgress(3000);
            // The animator is built once and reused until resetCombo clears it; start() restarts
            // it from 3000.
            if (comboAnimator == null) {
                comboAnimator = ValueAnimator.ofInt(3000, 0);
                comboAnimator.addUpdateListener(animation -> {
                    // Stops updates reaching the external bar once it has been released.
                    if (comboProgressBar == null) {
                        return;
                    }
                    int value = (int) animation.getAnimatedValue();
                    comboProgressBar.setProgress(value);
                });
            } else if (comboAnimator.isRunning()) {
                comboAnimator.resume();
            }
            comboAnimator.setDuration(3000);
            comboAnimator.start();
        } else {
            // makeInvisible keeps the send button's space, so the animated button covering it
            // keeps its place.
            ViewUtils.makeInvisible(sendButton);
            ViewUtils.showAll(sendLottie, comboSendLayout);
            if (!combo) {
                ViewUtils.hide(comboNumText);
                LottieUtils.setAnimation(sendLottie,
                        "lottie/live/images","lottie/live/live_givegift_btn_bg_time.json");
                sendLottie.setRepeatCount(0);
                sendLottie.playAnimation();
            } else {
                ViewUtils.show(comboNumText);
                comboNumText.setText(String.valueOf(comboCounts.get(comboKey)));
                if (sendLottie.isAnimating()) {
                    sendLottie.cancelAnimation();
                }
                LottieUtils.setAnimation(sendLottie,
                        "lottie/live/images","lottie/live/live_givegift_btn_bg.json");
                sendLottie.setRepeatCount(0);
                sendLottie.playAnimation();
                // On the first repeat the grid slides out and the layout stops taking clicks,
                // leaving only the combo button; the listener hears that the panel is hidden.
                if (giftPanel.getVisibility() == View.VISIBLE) {
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_bottom);
                    giftPanel.startAnimation(animation);
                    ViewUtils.hide(giftPanel);
                    giftBoxLayout.setClickable(false);
                    if (listener != null) {
                        listener.onPanelVisibilityChanged(false);
                    }
                }
            }
        }
    }

    // Ends the combo when no further send happened within the combo window
    private Runnable comboTimeout = new Runnable() {
        // Fires 3000 ms after the last combo-capable send. A count of 0 means no send succeeded,
        // so only the combo UI is reset and the box stays; otherwise the whole box dismisses.
        @Override
        public void run() {
            if (comboCounts.get(comboKey) == 0) {
                resetCombo();
            } else {
                dismiss();
            }
        }
    };

    /**
     * The dialog is built once and reused. Its maximum is the selected gift's batch limit, with
     * 1314 when nothing is selected.
     */
    private void showNumberPopup() {
        if (numberPopup == null) {
            numberPopup = new NumberEditDialog(activity);
            numberPopup.setListener(new NumberEditDialog.NumberSelectListener() {
                @Override
                public void onNumberSelected(int number) {
                    selectNumText.setText(String.valueOf(number));
                    giftPagerAdapter.reportNumberPicked(number);
                }
            });
        }

        Gift gift = giftPagerAdapter.getSelectedGift();
        numberPopup.showWithMaxNumber(gift == null ? 1314 : gift.mMaxBatchCount);
    }

    /**
     * Runs on the main thread whenever an EmptyPayload is posted, but only while registered, from
     * show or showCombo until dismiss; a balance of -1 shows as 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceEvent(EmptyPayload payload) {
        if (PayStore.getInstance().getBalance() == -1) {
            walletBalanceText.setText("0");
        } else {
            walletBalanceText.setText(PayStore.getInstance().getBalance() + "");
        }
    }

    /**
     * No-op while already showing, which keeps the layout from being attached and faded in twice.
     */
    private void showPanel() {
        if (!isShowing()) {
            showing = true;
            attachView(giftBoxLayout);
        }
    }

    private void attachView(View popup) {
        // After a dismiss the layout stays in the container, only hidden, so it is added only the
        // first time.
        if (giftBoxLayout.getParent() == null) {
            rootContainer.addView(popup);
        }
        ViewUtils.show(giftBoxLayout);
        animatePanel(true);
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * Order matters: tell the listener, close the number dialog, unregister, cancel the pending
     * timeout, reset the combo, then start the fade. Later calls are ignored until
     * dismissImmediately runs at the end of the fade.
     */
    public void dismiss() {
        KwaiLog.i(TAG, "dismiss->" + dismissing);
        if (dismissing) {
            return;
        }

        if (listener != null) {
            listener.onPanelVisibilityChanged(false);
        }

        if (numberPopup != null) {
            numberPopup.dismiss();
        }

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        HandlerHelper.removeCallbacks(comboTimeout);
        resetCombo();
        animatePanel(false);
        dismissing = true;
    }

    /**
     * Stops the button animation, clears its tag and the progress, and drops the animator so the
     * next combo builds a new one. It then brings back the plain send button and hides every combo
     * view.
     */
    private void resetCombo() {
        if (sendLottie != null) {
            sendLottie.cancelAnimation();
            sendLottie.clearAnimation();
            sendLottie.setTag(null);
        }
        if (comboProgressBar != null) {
            comboProgressBar.setProgress(0);
        }
        if (comboAnimator != null) {
            comboAnimator.cancel();
            comboAnimator.removeAllListeners();
            comboAnimator.removeAllUpdateListeners();
            comboAnimator = null;
        }
        ViewUtils.show(sendButton);
        ViewUtils.hideAll(sendLottie, comboSendLayout, comboProgressBar, comboHintText, comboNumText);
    }

    /**
     * Fades the layout's alpha over 200 ms; only the fade-out finishes by calling
     * dismissImmediately.
     */
    private void animatePanel(boolean show) {
        if (show) {
            ValueAnimator animator = ValueAnimator.ofFloat(0, 1);
            animator.setDuration(200);
            animator.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();
                giftBoxLayout.setAlpha(alpha);
            });
            animator.start();
        } else {
            ValueAnimator animator = ValueAnimator.ofFloat(1, 0);
            animator.setDuration(200);
            animator.addUpdateListener(animation -> {
                float alpha = (float) animation.getAnimatedValue();
                giftBoxLayout.setAlpha(alpha);

            });
            animator.addListener(new MainThreadAnimatorListener() {
                @Override
                public void onEnded(Animator animation) {
                    dismissImmediately();
                }
            });
            animator.start();
        }
    }

    /**
     * Hides the layout instead of removing it, so attachView can show it again without inflating.
     */
    private void dismissImmediately() {
        Log.i(TAG, "dismissImmediately");
        ViewUtils.hide(giftBoxLayout);
        showing = false;
        dismissing = false;
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    /**
     * Posted on EventBus after each successful send; count is this send's quantity, and the streak
     * count travels inside the message.
     */
    public static class GiftSentEvent {
        GiftSentEvent(String liveStreamId, GiftMessage giftMessage, Gift g, int count) {
            liveId = liveStreamId;
            message = giftMessage;
            gift = g;
            this.count = count;
        }

        public final String liveId;
        public final GiftMessage message;
        public final Gift gift;
        public final int count;
    }
}
