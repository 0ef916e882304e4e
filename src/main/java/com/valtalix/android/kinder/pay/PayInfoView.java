/*
 * Shows a membership purchase panel over an activity's content frame, offering WeChat or Alipay
 * payment for a membership product and, in some cases, a coin purchase of a single item. Each
 * public show method fills a UserCardInfo, sets source and locked, and calls showPayView. That
 * method inflates and binds the layout once, attaches it, picks the rights order and page tints,
 * then calls updatePayPanel to choose the buttons and load the product list. Payment outcomes
 * arrive as FlagHolder events on EventBus, which is registered while the panel is attached, and
 * lead to either a retry prompt or a success animation. The host must forward onResume, onPause
 * and onDestroy.
 */
package com.valtalix.android.kinder.pay;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.widget.viewpager.RViewPager;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.login.widget.BtnLoadingView;
import com.valtalix.android.kinder.message.chat.InstantMessageActivity;
import com.valtalix.android.kinder.message.photo.SimpleCircleIndicator;
import com.valtalix.android.kinder.model.UserCardInfo;
import com.valtalix.android.kinder.model.holder.EmptyPayload;
import com.valtalix.android.kinder.model.holder.LabelHolder;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.MainThreadAnimatorListener;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.span.CenteredImageSpan;
import com.valtalix.android.kinder.widget.ColorBlender;
import com.valtalix.android.kinder.widget.TextLinkSpan;
import com.velbeno.gateway.pay.callback.PayCallback;
import com.velbeno.gateway.pay.params.PayResult;
import com.velbeno.plugin.login.WeChatLoginPlatform;
import com.velbeno.utility.HandlerHelper;
import com.velbeno.utility.utils.Tool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 付费购买会员界面
 */
public class PayInfoView {

    /**
     * Page orders handed to rightsAdapter.loadItems: nine entries for svip and seven for vip,
     * matching pageCount 9 and 7. Every payType passed by the show methods appears in svipOrder,
     * while vipOrder lacks 0 and 5, which are the types used by showWhoLikeMe and showBoost, and
     * both of those force svip to true.
     */
    private static final int[] svipOrder = {0, 5, 3, 1, 2, 7, 8, 6, 4};
    private static final int[] vipOrder = {3, 1, 2, 7, 8, 6, 4};

    /**
     * Nine colour resources resolved into rightsColors. The svip tints use all nine in order; the
     * vip tints use indices 2 to 8, which gives seven tints for seven pages.
     */
    private static final int[] rightsColorResIds = {R.color.vip_right_bg_yellow, R.color.vip_right_bg_red,
        R.color.vip_right_bg_blue, R.color.vip_right_bg_yellow, R.color.vip_right_bg_red, R.color.vip_right_bg_red,
        R.color.vip_right_bg_blue, R.color.vip_right_bg_blue, R.color.vip_right_bg_yellow};

    /**
     * Per-page tint for the top background, rebuilt on every show with length 9 or 7. Because it
     * is rebuilt, the white slot that updatePayPanel writes for the selected page does not carry
     * over to the next show.
     */
    private int[] tintColors;
    /**
     * Colour ints resolved from rightsColorResIds once in the constructor, so each show only
     * copies them.
     */
    private int[] rightsColors;

    private Activity activity;
    /**
     * The activity's android.R.id.content frame that rootView is added to. If it is null,
     * attachToWindow does nothing; onDestroy clears it.
     */
    private ViewGroup contentParent;
    /**
     * Inflated on the first showPayView and reused on later shows, so the binding and listeners
     * are set up only once.
     */
    private View rootView;

    @BindView(R.id.vp_vip_rights)
    RViewPager mRightsPager;
    @BindView(R.id.tv_coin_balance)
    TextView mBalanceTv;
    @BindView(R.id.indicator_rights)
    SimpleCircleIndicator mIndicator;
    @BindView(R.id.view_gradient_bg)
    ImageView mGradientBg;

    /**
     * Besides closing the panel on tap, its enabled state acts as a lock. It is disabled during
     * payment, coin purchase and the success animation, and while it is disabled dismiss refuses
     * to run and onResume starts a payment check.
     */
    @BindView(R.id.view_shade)
    View mShadeBg;
    @BindView(R.id.ll_content_layout)
    View mContentLayout;

    /**
     * Loading-capable payment buttons: WeChat triggers startPay(1) and Alipay triggers
     * startPay(2).
     */
    @BindView(R.id.tv_wx_pay)
    BtnLoadingView mWxBtn;
    @BindView(R.id.tv_alipay_pay)
    BtnLoadingView mAlipayBtn;

    @BindView(R.id.tv_go_pay)
    BtnLoadingView mGoTv;
    @BindView(R.id.fl_go_help)
    View mHelpTvLayout;
    @BindView(R.id.help_loading_view)
    View mHelpingView;
    @BindView(R.id.tv_go_help)
    TextView mHelpTv;
    @BindView(R.id.tv_cancel_pay)
    TextView mCancelTv;
    @BindView(R.id.tv_check_pay)
    TextView mCheckTv;

    @BindView(R.id.tv_pay_policy)
    TextView mPolicyTv;
    @BindView(R.id.rv_pay_list)
    RecyclerView mPayRecycler;

    @BindView(R.id.iv_pay_success)
    ImageView mSuccessIv;

    /**
     * Horizontal product list adapter, created once in setupPayList and read by startPay for the
     * selected product.
     */
    private PayInfoAdapter productAdapter;
    /**
     * White drawable with rounded top corners, tinted on every page scroll to colour mGradientBg.
     */
    private Drawable topBackground;

    /**
     * The right featured by the current show; rightsAdapter.findPosition maps it to a pager page.
     */
    private int payType;
    /**
     * Platform of the last payment attempt: 1 for WeChat, any other value is reported as Alipay.
     * The retry from the cancel view reuses it.
     */
    private int selectedPayType;

    private UserCardInfo payParams;
    private String source;

    /**
     * When true, the payment buttons appear immediately. When false, a go button, and possibly a
     * coin purchase button, appear first. Every show method that reaches showPayView sets it
     * before calling.
     */
    private boolean locked;
    /**
     * Static, so all instances share it. It is set to 9 or 7 on each show and used as the modulus
     * for page indices in the page listener.
     */
    public static int pageCount = 7;
    /**
     * Set to true in showPayView and back to false only when the hide animation ends, so a show
     * call during the fade-out is also ignored.
     */
    private boolean showing;
    /**
     * Prevents a second hide animation when dismiss is called again before onHideFinished resets
     * the flag.
     */
    private boolean dismissed;

    /**
     * True while a coin purchase request is in flight; the go and help click handlers ignore taps
     * until it clears.
     */
    private boolean helping;

    private VipRightsAdapter rightsAdapter;
    /**
     * Reused colour blender for the scroll tint, created with the rights adapter.
     */
    private ColorBlender gradientEvaluator;

    /**
     * The locked argument is only an initial value, because every show method that reaches
     * showPayView overwrites it.
     */
    public PayInfoView(Activity host, boolean locked) {
        activity = host;
        this.locked = locked;
        // Looked up once; the panel is always added to this frame, never to a window of its own.
        contentParent = (ViewGroup) host.findViewById(android.R.id.content);

        rightsColors = new int[]{ResourceUtils.getColor(rightsColorResIds[0]), ResourceUtils.getColor(rightsColorResIds[1]),
            ResourceUtils.getColor(rightsColorResIds[2]),
            ResourceUtils.getColor(rightsColorResIds[3]), ResourceUtils.getColor(rightsColorResIds[4]), ResourceUtils.getColor(rightsColorResIds[5]),
            ResourceUtils.getColor(rightsColorResIds[6]), ResourceUtils.getColor(rightsColorResIds[7]), ResourceUtils.getColor(rightsColorResIds[8])};

        topBackground = ResourceUtils.getDrawable(R.drawable.bg_radius_top_16_white);
    }

    /**
     * In locked mode (or when called from onGoClick with true), logs the click into payment plus a
     * READY_TO_PAY show with the AB report type and member tier. Otherwise it logs only the
     * VIP_OR_NOT choice screen.
     */
    private void reportPayEntry(boolean locked) {
        Bundle args = new Bundle();
        args.putString("source", source);
        if (locked) {
            EventLogger.logClick("I_WANT_SVIP", args);

            args.putString("type", RequestHelper.getAbTestResponse().getReportPayType());
            // Reports "nvip" only when params exist and are not svip; null params count as "svip".
            args.putString("vip_type", payParams != null && !payParams.svip ? "nvip" : "svip");
            EventLogger.logShow("READY_TO_PAY", args);
        } else {
            EventLogger.logShow("VIP_OR_NOT", args);
        }
    }

    /**
     * The AB flag moreVipType decides the tier: when it is set, the non-svip product list and
     * colours are used. Coin purchase is off and the panel opens locked on payType 7.
     */
    public void showChangeLocation() {
        source = "change_location";
        locked = true;
        UserCardInfo cardInfo = new UserCardInfo();
        cardInfo.svip = !RequestHelper.getAbTestResponse().moreVipType;
        cardInfo.coinEnabled = false;
        showPayView(7, cardInfo, 0, null);
    }

    public void showPrivateSetting() {
        source = "private_setting";
        locked = true;
        UserCardInfo cardInfo = new UserCardInfo();
        cardInfo.svip = !RequestHelper.getAbTestResponse().moreVipType;
        cardInfo.coinEnabled = false;
        showPayView(8, cardInfo, 0, null);
    }

    /**
     * Locked entry that lets the caller choose the featured page through order and the tier
     * through svip.
     */
    public void showVipDetail(int order, boolean svip) {
        source = "vip_deail";
        locked = true;
        UserCardInfo cardInfo = new UserCardInfo();
        cardInfo.svip = svip;
        cardInfo.coinEnabled = false;
        showPayView(order, cardInfo, 0, null);
    }

    /**
     * Unlocked, so the go button shows the superlike text first, and the avatar reaches selectItem
     * for the featured page.
     */
    public void showSuperlikeLimit(String userId, String avatar) {
        locked = false;
        source = "superlike_limit";
        UserCardInfo cardInfo = new UserCardInfo();
        cardInfo.userId = userId;
        cardInfo.buttonText = ResourceUtils.getString(R.string.pay_go_text_4);
        cardInfo.avatar = avatar;
        cardInfo.coinEnabled = false;
        showPayView(3, cardInfo, 0, null);
    }

    /**
     * A null card is logged and ignored, leaving source and locked unchanged.
     */
    public void showReactiveLimit(UserCardInfo data) {
        if (data == null) {
            LogManager.warn("PayInfoView", "showFromActive empty");
            return;
        }
        source = "reactive_limit";
        // Coin purchase stays on only for svip cards. For example, coinEnabled true with svip
        // false becomes false, which takes the locked branch with the pay_go_text_31 button.
        data.coinEnabled = data.coinEnabled && data.svip;
        data.feedSource = FeedSourceUtils.SOURCE_FRIEND;
        if (data.coinEnabled) {
            locked = false;
            // The coin text embeds the activation price from the common config; updatePayPanel may
            // replace a COIN token in it with an icon.
            data.coinText = ResourceUtils.formatString(R.string.coin_purchase_activte, RequestHelper.getCommonConfig().inventoryPrice.ACTIVATE);
            data.buttonText = ResourceUtils.getString(R.string.pay_go_text_33);
        } else {
            locked = true;
            data.buttonText = ResourceUtils.getString(R.string.pay_go_text_31);
        }
        showPayView(2, data, 0, null);
    }

    /**
     * type selects the report source; any type other than 23, 15 or 16 keeps the previous source.
     * type is also passed as limitType to selectItem, and cancelText replaces the cancel label.
     */
    public void showSlideLimit(String avatar, int type, String buttonText, String cancelText) {
        if (type == 23) {
            source = "like_pre_limit";
        } else if (type == 15) {
            source = "like_limit";
        } else if (type == 16) {
            source = "500_limit";
        }
        locked = false;
        UserCardInfo cardInfo = new UserCardInfo();
        cardInfo.coinEnabled = cardInfo.coinEnabled && cardInfo.svip;
        cardInfo.feedSource = FeedSourceUtils.SOURCE_PROFILE;
        cardInfo.coinText = ResourceUtils.formatString(R.string.coin_purchase_slide, RequestHelper.getCommonConfig().inventoryPrice.SLIDE_LIMIT);
        cardInfo.buttonText = buttonText;
        cardInfo.avatar = avatar;
        showPayView(1, cardInfo, type, cancelText);
    }

    /**
     * locked is derived after coinEnabled is computed, so the panel opens unlocked only when a
     * coin purchase is possible. superLike is encoded as 1 or 0 for the purchase request.
     */
    public void showRegret(String userId, String avatar, boolean isSuper) {
        source = "regret";
        UserCardInfo cardInfo = new UserCardInfo();
        cardInfo.userId = userId;
        cardInfo.coinEnabled = cardInfo.coinEnabled && cardInfo.svip;
        cardInfo.feedSource = FeedSourceUtils.SOURCE_MINE;
        cardInfo.superLike = isSuper ? 1 : 0;
        cardInfo.coinText = ResourceUtils.formatString(R.string.coin_purchase_undo, RequestHelper.getCommonConfig().inventoryPrice.UNDO);
        cardInfo.buttonText = ResourceUtils.getString(R.string.pay_go_text_undo);
        cardInfo.avatar = avatar;
        locked = !cardInfo.coinEnabled;
        showPayView(6, cardInfo, 0, null);
    }

    /**
     * A null card is replaced with a fresh one. The panel is forced to svip and locked on payType
     * 0.
     */
    public void showWhoLikeMe(UserCardInfo data) {
        source = "who_like_me";
        locked = true;
        if (data == null) {
            data = new UserCardInfo();
        }
        data.svip = true;
        data.buttonText = ResourceUtils.getString(R.string.pay_go_text_10);
        data.coinEnabled = false;
        showPayView(0, data, 0, null);
    }

    /**
     * Always svip and unlocked on payType 5, which updatePayPanel turns into the boost variant
     * with a toggle instead of a cancel button.
     */
    public void showBoost() {
        source = "boost";
        locked = false;
        UserCardInfo cardInfo = new UserCardInfo();
        cardInfo.svip = true;
        cardInfo.feedSource = FeedSourceUtils.SOURCE_CHAT;
        cardInfo.coinText = ResourceUtils.formatString(R.string.coin_purchase_boost, RequestHelper.getCommonConfig().inventoryPrice.BOOST);
        cardInfo.buttonText = ResourceUtils.getString(R.string.pay_go_text_boost);
        cardInfo.avatar = "res";
        showPayView(5, cardInfo, 0, null);
    }

    /**
     * Shared path for all show methods. It returns early while already showing, so overlapping
     * requests are dropped rather than queued.
     */
    private void showPayView(int payType, UserCardInfo cardInfo, int limitType, String text) {
        LogManager.info("PayInfoView", "show " + "isShowing->" + showing + "," + source);
        if (isShowing()) {
            return;
        }
        // pageCount must be set before the indicator and page listener read it below.
        if (cardInfo.svip) {
            pageCount = 9;
        } else {
            pageCount = 7;
        }

        reportPayEntry(locked);

        this.payType = payType;
        this.payParams = cardInfo;
        // One-time setup. The rights pager receives the first show's selection here; later shows
        // reselect in updatePayPanel.
        if (rootView == null) {
            rootView = LayoutInflater.from(activity).inflate(R.layout.layout_pay_info, null);
            ButterKnife.bind(this, rootView);
            setupRightsPager(this.payType, limitType, payParams != null ? payParams.avatar : null);
            setupPayList();
            bindClickListeners();
            mWxBtn.setText(ResourceUtils.getString(R.string.pay_wx_btn));
            mWxBtn.setIcon(R.drawable.svip_payment_onbtn_wechat);
            mAlipayBtn.setText(ResourceUtils.getString(R.string.pay_alipay_btn));
            mAlipayBtn.setIcon(R.drawable.svip_payment_onbtn_alipay);
        }
        showing = true;
        ViewUtils.setVisible(mContentLayout);
        setupPolicyText();

        // The balance row appears only for coin purchases. A negative stored balance leaves the
        // previous text in place until onBalanceEvent updates it.
        if (payParams != null && payParams.coinEnabled) {
            ViewUtils.setVisible(mBalanceTv);
            if (PayStore.getInstance().getBalance2() >= 0) {
                mBalanceTv.setText("" + PayStore.getInstance().getBalance2());
            }
        } else {
            ViewUtils.setGone(mBalanceTv);
        }

        // Adds the view, re-enables the shade, registers for EventBus and starts the enter
        // animation.
        attachToWindow();
        rootView.setBackgroundColor(ResourceUtils.getColor(R.color.transparent_30));
        // Assumes cardInfo is not null, which every caller guarantees. The tint array is built to
        // line up with the page order, so tint i colours page i.
        if (payParams.svip) {
            rightsAdapter.loadItems(svipOrder);
            mGoTv.setBackgroundResource(R.drawable.bg_radius_24_gradient_yellow_selector);
            tintColors = new int[]{rightsColors[0], rightsColors[1], rightsColors[2], rightsColors[3], rightsColors[4],
                rightsColors[5], rightsColors[6],
                rightsColors[7], rightsColors[8]};
        } else {
            rightsAdapter.loadItems(vipOrder);
            mGoTv.setBackgroundResource(R.drawable.bg_radius_24_gradient_red_vip_selector);
            tintColors = new int[]{rightsColors[2], rightsColors[3], rightsColors[4], rightsColors[5], rightsColors[6],
                rightsColors[7], rightsColors[8]};
        }
        mIndicator.setPageNum(pageCount);
        // Must run after the tints are built, because the unlocked branch writes white into
        // tintColors at the selected page.
        updatePayPanel(limitType, text);
    }

    /**
     * Three layouts: payMode shows the payment buttons, product list and policy; cancelMode shows
     * go and cancel; otherwise locked chooses between those two.
     */
    private void updateButtons(boolean payMode, boolean cancelMode) {
        if (payMode) {
            ViewUtils.hideAll(mGoTv, mCancelTv, mCheckTv, mHelpTvLayout);
            ViewUtils.showAll(mWxBtn, mAlipayBtn, mPolicyTv, mPayRecycler);
        } else if (cancelMode) {
            ViewUtils.hideAll(mWxBtn, mAlipayBtn, mPolicyTv, mPayRecycler, mHelpTvLayout);
            ViewUtils.showAll(mGoTv, mCancelTv);
        } else {
            if (locked) {
                ViewUtils.hideAll(mGoTv, mCancelTv, mCheckTv, mHelpTvLayout);
                ViewUtils.showAll(mWxBtn, mAlipayBtn, mPolicyTv, mPayRecycler);
            } else {
                ViewUtils.hideAll(mWxBtn, mAlipayBtn, mPolicyTv, mPayRecycler, mHelpTvLayout);
                ViewUtils.showAll(mGoTv, mCancelTv);
            }
        }

        // The AB switch can hide WeChat in any mode, so the visibility set above is not final for
        // that button.
        if (!RequestHelper.getAbTestResponse().openWXPay) {
            ViewUtils.setGone(mWxBtn);
        }

        // Evaluated as (!locked && !payMode) || cancelMode. For example, unlocked in payMode gives
        // false, so the indicator returns and paging resumes; any cancelMode gives true, so the
        // pager is frozen on a white background.
        if (!locked && !payMode || cancelMode) {
            LogManager.debug("PayInfoView", "ctrlPayInfoView white");
            mRightsPager.setEnabled(false);
            ViewUtils.setInvisible(mIndicator);
            mGradientBg.setBackgroundResource(R.drawable.bg_radius_top_16_white);
            mRightsPager.setPagingEnabled(false);
        } else {
            ViewUtils.setVisible(mIndicator);
            mRightsPager.setPagingEnabled(true);
        }
    }

    /**
     * Called once per inflated rootView. Both the shade and cancel route through dismiss, so they
     * obey its lock.
     */
    private void bindClickListeners() {
        mShadeBg.setOnClickListener(v -> dismiss());
        mCancelTv.setOnClickListener(v -> dismiss());
        ClickUtils.bindClick(mGoTv, v -> {
            if (helping) {
                return;
            }
            onGoClick();
        });
        ClickUtils.bindClick(mHelpTvLayout, v -> {
            if (helping) {
                return;
            }
            onGoHelpClick();
        });

        ClickUtils.bindClick(mWxBtn, v -> {
            // WeChat availability is checked through the login platform and Alipay by its package
            // name; if the app is missing, a toast is shown and no payment starts.
            if (new WeChatLoginPlatform(activity).isWxAppInstalled()) {
                startPay(1, false);
            } else {
                ToastUtil.showToast(R.string.pay_wx_not_install);
            }
        });
        ClickUtils.bindClick(mAlipayBtn, v -> {
            if (Tool.isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
                startPay(2, false);
            } else {
                ToastUtil.showToast(R.string.pay_alipay_not_install);
            }
        });
        // Opens the coin deposit web page, tagged with the mapped report source.
        ClickUtils.bindClick(mBalanceTv, v -> {
            String url = UrlBuilder.buildUrl("/html/kinder/app/deposit/index.html");
            WebViewActivity.builder(activity, url).addSource(getReportSource()).start();
        });
    }

    /**
     * Rebuilt on each show because the wording depends on the tier and on whether the user is
     * already a member.
     */
    private void setupPolicyText() {
        String vipPolicy = ResourceUtils.getString(R.string.pay_policy_text_0);
        if (payParams != null && payParams.svip && KwaiApp.ME.isVip()) {
            vipPolicy = ResourceUtils.getString(R.string.pay_policy_text_2);
        }
        String vipTerms = ResourceUtils.getString(R.string.pay_policy_text_1);
        // Both policy strings must contain pay_policy_text_1, because a lastIndexOf result of -1
        // would give setSpan an invalid start.
        int pos = vipPolicy.lastIndexOf(vipTerms);
        SpannableStringBuilder ssb = new SpannableStringBuilder(vipPolicy);
        TextLinkSpan vipTermsLink = new TextLinkSpan(true, v -> {
            ActivityLauncher.openWebPage(activity, UrlBuilder.buildUrl("/html/kinder/app/terms-vip/index.html"));
        });
        ssb.setSpan(vipTermsLink, pos, pos + vipTerms.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mPolicyTv.setText(ssb);
        // The transparent highlight hides the tap flash, and LinkMovementMethod is required for
        // the TextLinkSpan to receive clicks.
        mPolicyTv.setHighlightColor(ResourceUtils.getColor(R.color.transparent));
        mPolicyTv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The null check limits indicator styling, adapter creation and listener registration to the
     * first call. Only the indicator reset to page 0 runs every time.
     */
    private void setupRightsPager(int payType, int limitType, String avatar) {
        if (rightsAdapter == null) {
            gradientEvaluator = new ColorBlender();
            mIndicator.setRadiusAndSpacing(ScreenUtils.dpToPx(3), ScreenUtils.dpToPx(12));
            mIndicator.setColors(ResourceUtils.getColor(R.color.white), ResourceUtils.getColor(R.color.transparent_white_32));
            rightsAdapter = new VipRightsAdapter(activity);
            if (!locked) {
                rightsAdapter.selectItem(payType, limitType, avatar);
            }
            mRightsPager.setAdapter(rightsAdapter);
            mRightsPager.addOnPageChangeListener(pageChangeListener);
            mIndicator.setSelected(true);
        }
        mIndicator.setScrollPosition(0, 0f);
    }

    private void setupPayList() {
        if (productAdapter == null) {
            productAdapter = new PayInfoAdapter(activity);
            mPayRecycler.setHasFixedSize(true);
            // Adds a 4dp gap on the left of every product except the first, and no right gap.
            mPayRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if (parent.getChildAdapterPosition(view) == 0) {
                        outRect.left = 0;
                    } else {
                        outRect.left = ViewUtils.dp2px(4);
                    }
                    outRect.right = 0;
                }
            });

            mPayRecycler.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            mPayRecycler.setAdapter(productAdapter);
        }
    }

    /**
     * Plays two roles. In cancel mode it retries the last platform with go and cancel disabled.
     * Otherwise it moves from the choice screen into payment mode, logging entry as if locked,
     * recolouring the indicator for the tier and sliding in the list and buttons.
     */
    private void onGoClick() {
        LogManager.info("PayInfoView", "clickGoBtn");
        if (rightsAdapter.getCancelMode()) {
            mGoTv.setEnabled(false);
            mGoTv.showLoading();
            mCancelTv.setEnabled(false);
            startPay(selectedPayType, true);
        } else {
            reportPayEntry(true);
            if (payParams.svip) {
                mIndicator.setColors(ResourceUtils.getColor(R.color.color_yellow), ResourceUtils.getColor(R.color.color_yellow_24));
            } else {
                mIndicator.setColors(ResourceUtils.getColor(R.color.maincolor_red), ResourceUtils.getColor(R.color.color_red_24));
            }
            updateButtons(true, false);
            scheduleAutoScroll();
            mPayRecycler.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom));
            // WeChat may be hidden by the AB switch, so it is animated only when visible.
            if (mWxBtn.getVisibility() == View.VISIBLE) {
                mWxBtn.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom));
            }
            mAlipayBtn.startAnimation(AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom));
        }
    }

    /**
     * Retry prompt after a failed or cancelled payment. It stops auto-scroll, and cancel mode also
     * makes onPageScrolled skip tinting and onGoClick retry instead of switching to payment mode.
     */
    private void showCancelView() {
        LogManager.info("PayInfoView", "showCancelView");
        HandlerHelper.remove(autoScrollTask);
        updateButtons(false, true);
        mGoTv.setText(ResourceUtils.getString(R.string.pay_alert_go));
        mCancelTv.setText(R.string.pay_alert_cancel);
        rightsAdapter.setCancelMode(true);
        mRightsPager.setCurrentItem(0);

        Bundle args = new Bundle();
        args.putString("platform", selectedPayType == 1 ? "wechat" : "alipay");
        EventLogger.logShow("CANCEL_PAYMENT_CONFIRM", args);
    }

    /**
     * Resets cancel mode, then configures the unlocked choice screen or the locked layout,
     * positions the pager and loads products.
     */
    private void updatePayPanel(int limitType, String text) {
        rightsAdapter.setCancelMode(false);
        if (!locked) {
            // selectItem returns the pager position of the featured right, and that page's tint
            // becomes white.
            int selectPos = rightsAdapter.selectItem(payType, limitType, payParams != null ? payParams.avatar : null);
            // the selected right's page is tinted white
            tintColors[selectPos] = 0xFFFFFFFF;
            updateButtons(false, false);

            if (payParams != null && payParams.coinEnabled) {
                ViewUtils.setVisible(mHelpTvLayout);
                String coins = "COIN";
                // The COIN token is replaced by an icon only when it is found past index 0. For
                // "Pay 5 COIN" the token starts at 6 and the span covers 6 to 10. A token at index
                // 0, or no token at all, leaves plain text.
                int pos = payParams.coinText.indexOf(coins);
                if (pos > 0) {
                    SpannableStringBuilder ssb = new SpannableStringBuilder();
                    ssb.append(payParams.coinText);
                    Drawable d = ResourceUtils.getDrawable(R.drawable.wallet_xifan_coin_small);
                    ssb.setSpan(new CenteredImageSpan(d, coins), pos, pos + coins.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    mHelpTv.setText(ssb);
                } else {
                    mHelpTv.setText(payParams.coinText);
                }
            } else {
                ViewUtils.setGone(mHelpTvLayout);
            }

            if (payParams != null && !TextUtils.isEmpty(payParams.buttonText)) {
                mGoTv.setText(payParams.buttonText);
            }
            // Boost variant: the check toggle writes the coin boost preference to HomeStore and
            // replaces the cancel button. The go button is hidden for users who are already svip.
            if (payType == 5) {
                mCheckTv.setSelected(false);
                ViewUtils.setVisible(mCheckTv);
                ViewUtils.setGone(mCancelTv);
                ClickUtils.bindToggle(mCheckTv, v -> {
                    mCheckTv.setSelected(!mCheckTv.isSelected());
                    HomeStore.getInstance().coinBoostEnabled.set(mCheckTv.isSelected());
                });

                if (KwaiApp.ME.isSVip()) {
                    ViewUtils.setGone(mGoTv);
                } else {
                    ViewUtils.setVisible(mGoTv);
                }
            } else {
                ViewUtils.setGone(mCheckTv);
                ViewUtils.setVisible(mCancelTv);
            }
            // A caller-supplied label (from showSlideLimit) overrides the default cancel text.
            if (!TextUtils.isEmpty(text)) {
                mCancelTv.setText(text);
            } else {
                mCancelTv.setText(R.string.pay_cancel_text);
            }
        } else {
            // In locked mode, -1 clears any featured selection.
            rightsAdapter.selectItem(-1, 0, null);
            updateButtons(false, false);
        }

        mRightsPager.setCurrentItem(rightsAdapter.findPosition(payType));
        scheduleAutoScroll();

        // Null params are treated as svip and use productList; vip uses nProductList. An empty
        // list or a load error closes the panel, unless dismiss is locked at that moment.
        PayStore.getInstance().loadPayList(new DataCallback() {
            @Override
            public void onDataSuccess(Object payList) {
                PayListResponse list = (PayListResponse) payList;
                if (payParams == null || payParams.svip) {
                    if (list.productList != null && list.productList.size() > 0) {
                        productAdapter.setItems(list.productList, true);
                    } else {
                        ToastUtil.showToast(R.string.pay_info_get_empty);
                        dismiss();
                    }
                } else {
                    if (list.nProductList != null && list.nProductList.size() > 0) {
                        productAdapter.setItems(list.nProductList, false);
                    } else {
                        ToastUtil.showToast(R.string.pay_info_get_empty);
                        dismiss();
                    }
                }
            }

            @Override
            public void onDataError(Throwable error) {
                ExceptionHandler.showErrorRes(error, R.string.pay_info_get_fail);
                dismiss();
            }
        }, false);
    }

    /**
     * Records the platform, then pays for the selected product. With no adapter or no selected
     * item, nothing happens and no loading is shown.
     */
    private void startPay(int payType, boolean isGoClick) {
        selectedPayType = payType;
        if (productAdapter != null) {
            PayInfoItem item = productAdapter.getSelectedItem();
            if (item != null) {
                setPayLoading(true, payType);
                // The AB value 1 selects the gateway SDK, and any other value selects the
                // signed-order path.
                int vipPayType = RequestHelper.getAbTestResponse().vipPayType;
                if (vipPayType == 1) {
                    PayStore.getInstance().payWithGateway(item, payType, source, new PayCallback() {
                        @Override
                        public void onPaySuccess(PayResult result) {
                            LogManager.info("PayInfoView", "onPaySuccess->" + result.mCode);
                        }

                        @Override
                        public void onPayFailure(PayResult result) {
                            LogManager.info("PayInfoView", "onPayFailure->" + result.mCode);
                            // Failure and unknown results start a server-side payment check, with
                            // 2 for svip and 1 otherwise. Success and cancel are only logged; the
                            // final state arrives through onPayEvent.
                            PayStore.getInstance().startPayCheck(payParams != null && payParams.svip ? 2 : 1);
                        }

                        @Override
                        public void onPayCancel(PayResult result) {
                            LogManager.info("PayInfoView", "onPayCancel->" + result.mCode);
                        }

                        @Override
                        public void onPayUnknown(PayResult result) {
                            LogManager.info("PayInfoView", "onPayUnknown->" + result.mCode);
                            PayStore.getInstance().startPayCheck(payParams != null && payParams.svip ? 2 : 1);
                        }
                    });
                } else {
                    PayStore.getInstance().payWithSign(item, payType, source, new DataCallback() {
                        @Override
                        public void onDataSuccess(Object result) {

                        }

                        @Override
                        public void onDataError(Throwable error) {
                            // Only this error path and onPayEvent clear the loading state in this
                            // class.
                            setPayLoading(false, 0);
                            ExceptionHandler.showErrorRes(error, R.string.pay_sign_failed);
                            EventLogger.logClickParam("FINISH_PAY", "type", "fail");
                        }
                    });
                }

                Bundle args = new Bundle();
                args.putString("platform", payType == 1 ? "wechat" : "alipay");
                args.putString("product_type", item.productReport());
                args.putString("vip_type", payParams != null && !payParams.svip ? "nvip" : "svip");
                args.putString("source", source);
                // A retry from the cancel view is logged as RE_PAY, and a first attempt as TO_PAY.
                if (isGoClick) {
                    EventLogger.logClick("RE_PAY", args);
                } else {
                    EventLogger.logClick("TO_PAY", args);
                }
            }
        }
    }

    /**
     * Loading disables the shade, which blocks dismiss and marks a pending payment for onResume,
     * and shows the spinner on the chosen platform. Clearing also re-enables go and cancel, which
     * onGoClick disables for a retry.
     */
    private void setPayLoading(boolean isLoading, int payType) {
        if (isLoading) {
            mShadeBg.setEnabled(false);
            if (payType == 1) {
                mWxBtn.showLoading();
                mAlipayBtn.hideLoading();
                mWxBtn.setEnabled(false);
                mAlipayBtn.setEnabled(false);
            } else {
                mWxBtn.hideLoading();
                mAlipayBtn.showLoading();
                mWxBtn.setEnabled(false);
                mAlipayBtn.setEnabled(false);
            }
        } else {
            mCancelTv.setEnabled(true);
            mGoTv.setEnabled(true);
            mGoTv.hideLoading();
            mShadeBg.setEnabled(true);
            mWxBtn.hideLoading();
            mAlipayBtn.hideLoading();
            mWxBtn.setEnabled(true);
            mAlipayBtn.setEnabled(true);
        }
    }

    /**
     * Besides the spinner, this disables the shade and cancel so the panel cannot close while the
     * coin request runs.
     */
    private void setHelpLoading(boolean isLoading) {
        helping = isLoading;
        if (isLoading) {
            ViewUtils.setVisible(mHelpingView);
            ViewUtils.setInvisible(mHelpTv);
            mShadeBg.setEnabled(false);
            mCancelTv.setEnabled(false);
        } else {
            ViewUtils.setGone(mHelpingView);
            ViewUtils.setVisible(mHelpTv);
            mCancelTv.setEnabled(true);
            mShadeBg.setEnabled(true);
        }
    }

    /**
     * Coin purchase for the item described by payParams. Without params, nothing is sent and
     * nothing is logged.
     */
    private void onGoHelpClick() {
        LogManager.info("PayInfoView", "clickGoHelp->" + source);
        if (payParams != null) {
            setHelpLoading(true);

            HomeCardStore.getInstance().purchaseItem(payParams.feedSource, payParams.userId, payParams.superLike, new DataCallback() {
                @Override
                public void onDataSuccess(Object result) {
                    // Loading must be cleared before dismiss below, because dismiss refuses while
                    // the shade is disabled.
                    setHelpLoading(false);
                    // The store must deliver an Integer result; 0 means success and 32 means too
                    // few coins.
                    int i = (int) result;
                    if (i == 0) {
                        dismiss();
                        // Friend-source purchases post a LabelHolder and open the chat with that
                        // user. Profile purchases show a toast first. All successful purchases
                        // other than friend-source ones post a PurchaseOkEvent.
                        if (payParams.feedSource == FeedSourceUtils.SOURCE_FRIEND) {
                            EventBus.getDefault().post(new LabelHolder(payParams.userId));
                            InstantMessageActivity.start(activity, payParams.userId, 5);
                        } else if (payParams.feedSource == FeedSourceUtils.SOURCE_PROFILE) {
                            ToastUtil.showToast(R.string.perchase_slide_success);
                            EventBus.getDefault().post(new PurchaseOkEvent(payParams.feedSource, payParams.superLike, payParams.userId));
                        } else {
                            EventBus.getDefault().post(new PurchaseOkEvent(payParams.feedSource, payParams.superLike, payParams.userId));
                        }
                    } else if (i == 32) {
                        // not enough coins: open the deposit page
                        ToastUtil.savePendingActivityToast(null, ResourceUtils.getString(R.string.wallet_limit_toast));
                        String url = UrlBuilder.buildUrl("/html/kinder/app/deposit/index.html");
                        WebViewActivity.builder(activity, url).addSource(getReportSource()).start();
                    }

                    // Any non-zero code, not only 32, is reported as "insufficient".
                    EventLogger.logShowParam("VIP_OR_NOT_CLICK_PROP_RESULT", "result", i == 0 ? "success" : "insufficient", source);
                }

                @Override
                public void onDataError(Throwable error) {
                    setHelpLoading(false);
                    ExceptionHandler.showErrorRes(error, R.string.perchase_fail);
                }
            });
            // Logged when the request is sent, regardless of its outcome.
            EventLogger.logClickParam("VIP_OR_NOT_CLICK_PROP", "source", source);
        }
    }

    /**
     * Maps source to a report label. For example, "like_pre_limit" and "like_limit" both give
     * "150limit"; any unlisted value, including null, gives "my_profile".
     */
    public String getReportSource() {
        return TextUtils.equals(source, "reactive_limit") ? "reactive" : TextUtils.equals(source, "500_limit") ? "500limit" :
            (TextUtils.equals(source, "like_limit") || TextUtils.equals(source, "like_pre_limit")) ? "150limit" :
                TextUtils.equals(source, "regret") ? "regret" : TextUtils.equals(source, "boost") ? "boost" : "my_profile";
    }

    /**
     * Delivered on the main thread while the panel is registered. It clears loading first so the
     * cancel view's buttons work; false shows the retry prompt and true shows success.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPayEvent(FlagHolder holder) {
        if (holder != null) {
            LogManager.info("PayInfoView", "onPayEvent->" + holder.flag);
            setPayLoading(false, 0);
            if (!holder.flag) {
                showCancelView();
            } else {
                showPaySuccess();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBalanceEvent(EmptyPayload event) {
        // A stored balance of -1 is shown as 0; any other value is shown as it is.
        if (PayStore.getInstance().getBalance2() == -1) {
            mBalanceTv.setText("0");
        } else {
            mBalanceTv.setText("" + PayStore.getInstance().getBalance2());
        }
    }

    /**
     * Non-svip purchases close immediately, with the shade re-enabled so dismiss is not refused.
     */
    private void showPaySuccess() {
        if (payParams != null && !payParams.svip) {
            mShadeBg.setEnabled(true);
            dismiss();
            return;
        }
        // The svip success animation plays on a darker backdrop with the content hidden and the
        // shade disabled, so taps cannot cut it short.
        rootView.setBackgroundColor(ResourceUtils.getColor(R.color.transparent_80));
        mShadeBg.setEnabled(false);
        ViewUtils.setInvisible(mContentLayout);

        int duration;

        try {
            Drawable d = mSuccessIv.getDrawable();
            // On a repeat show, an already-loaded animation drawable is stopped so start() replays
            // it; otherwise the frames are loaded now.
            if (d != null && d instanceof AnimationDrawable) {
                ((AnimationDrawable) d).stop();
            } else {
                mSuccessIv.setImageResource(R.drawable.pay_success_anim);
            }
            AnimationDrawable anim = (AnimationDrawable) mSuccessIv.getDrawable();
            anim.start();
            // keep the panel until the success animation has played
            duration = 6100;
        } catch (OutOfMemoryError e) {
            // If loading the frames runs out of memory, the panel closes after 500 ms instead of
            // waiting for the animation.
            duration = 500;
            System.gc();
        }
        HandlerHelper.postDelayed(() -> {
            // Re-enabling the shade first lets dismiss proceed.
            mShadeBg.setEnabled(true);
            dismiss();
        }, duration);
    }

    /**
     * Runs only while the product list is visible, that is in payment mode. Removing before
     * posting keeps at most one pending tick, 4000 ms ahead.
     */
    private void scheduleAutoScroll() {
        if (mPayRecycler != null && mPayRecycler.getVisibility() == View.VISIBLE) {
            ViewUtils.setGone(mBalanceTv);
            HandlerHelper.remove(autoScrollTask);
            HandlerHelper.postDelayed(autoScrollTask, 4000);
        }
    }

    private ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {

        @Override
        public void onPageSelected(int index) {
            // The indicator takes the tier colour only on the featured page of an unlocked panel.
            // The modulo folds larger indices back onto pages; with 7 pages, index 9 maps to 2.
            if (index % pageCount == rightsAdapter.findPosition(payType) && !locked) {
                if (payParams.svip) {
                    mIndicator.setColors(ResourceUtils.getColor(R.color.color_yellow), ResourceUtils.getColor(R.color.color_yellow_24));
                } else {
                    mIndicator.setColors(ResourceUtils.getColor(R.color.maincolor_red), ResourceUtils.getColor(R.color.color_red_24));
                }
            } else {
                mIndicator.setColors(ResourceUtils.getColor(R.color.white), ResourceUtils.getColor(R.color.transparent_white_32));
            }
            mIndicator.setScrollPosition(index % pageCount, 0f);
            rightsAdapter.setCurrentPosition(index);
            rightsAdapter.playLottie(index);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // In cancel mode the white background is kept and no tint is applied.
            if (rightsAdapter.getCancelMode()) {
                return;
            }
            int index = position % pageCount;
            // Blends the tint of the current page towards the next by the scroll offset, wrapping
            // after the last page. With 9 tints, position 8 at offset 0.5 gives an even mix of
            // tint 8 and tint 0.
            int firstColor = tintColors[index % tintColors.length];
            int secondColor = tintColors[(index + 1) % tintColors.length];
            int color = gradientEvaluator.setFromColor(firstColor).setToColor(secondColor).setFraction(positionOffset).blend();
            Drawable d = DrawableCompat.wrap(topBackground);
            // Mutating keeps the tint from changing other drawables that share this resource's
            // state.
            d.mutate();
            DrawableCompat.setTint(d, color);
            mGradientBg.setBackground(d);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Dragging cancels the pending auto-scroll, and it is rescheduled once the pager
            // settles.
            if (state == ViewPager.SCROLL_STATE_IDLE) {
                scheduleAutoScroll();
            } else {
                HandlerHelper.remove(autoScrollTask);
            }
        }
    };

    // advances the rights pager by one page until the last page
    private Runnable autoScrollTask = new Runnable() {
        @Override
        public void run() {
            // Stops at the last page. For example, with 9 pages it advances until page 8 and then
            // stops rescheduling itself.
            if (mRightsPager.getCurrentItem() != rightsAdapter.getCount() - 1) {
                mRightsPager.setCurrentItem(mRightsPager.getCurrentItem() + 1, true);
                scheduleAutoScroll();
            }
        }
    };

    /**
     * Adds rootView only when it has no parent, re-enables the shade and registers for EventBus
     * once, so repeated shows do not stack views or subscriptions.
     */
    private void attachToWindow() {
        if (contentParent != null) {
            if (rootView.getParent() == null) {
                contentParent.addView(rootView);
            }
            mShadeBg.setEnabled(true);
            ViewUtils.setVisible(rootView);
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            animateContent(true);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * A disabled shade while showing means a payment, coin request or success animation was in
     * progress when the app left, so a payment check is started, with 2 for svip and 1 otherwise.
     */
    public void onResume() {
        LogManager.info("PayInfoView", "onResume");
        if (showing && mShadeBg != null && !mShadeBg.isEnabled()) {
            PayStore.getInstance().startPayCheck(payParams != null && payParams.svip ? 2 : 1);
        }

        if (showing) {
            scheduleAutoScroll();
        }
    }

    /**
     * Stops auto-scroll while the host is paused; onResume reschedules it.
     */
    public void onPause() {
        HandlerHelper.remove(autoScrollTask);
    }

    /**
     * Unregisters, drops the activity and removes the view. After this, animateContent skips the
     * slide because activity is null.
     */
    public void onDestroy() {
        unregisterEventBus();

        activity = null;
        if (contentParent != null && rootView != null && rootView.getParent() != null) {
            contentParent.removeView(rootView);
        }
        contentParent = null;
    }

    private void unregisterEventBus() {
        LogManager.info("PayInfoView", "release");
        HandlerHelper.remove(autoScrollTask);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Refused while the shade is disabled. Events stop at once, while the view hides when the
     * fade-out ends.
     */
    public void dismiss() {
        if (mShadeBg != null && !mShadeBg.isEnabled()) {
            return;
        }
        unregisterEventBus();

        if (!dismissed) {
            animateContent(false);
            dismissed = true;
        }
    }

    /**
     * The content slide runs only when it is visible and the activity is alive. The 200 ms alpha
     * fade always runs, and when hiding, its end calls onHideFinished.
     */
    private void animateContent(final boolean isShow) {
        if (mContentLayout.getVisibility() == View.VISIBLE && activity != null && !activity.isFinishing()) {
            Animation anim;
            if (isShow) {
                anim = AnimationUtils.loadAnimation(activity, R.anim.slide_in_from_bottom);
            } else {
                anim = AnimationUtils.loadAnimation(activity, R.anim.slide_out_to_bottom);
            }
            mContentLayout.startAnimation(anim);
        }

        final ValueAnimator shadeAnim = ValueAnimator.ofFloat(0f, 1f);
        shadeAnim.setDuration(200);
        shadeAnim.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            // When hiding, the fade is reversed, so alpha goes from 1 to 0.
            if (!isShow) {
                value = 1 - value;
            }
            rootView.setAlpha(value);
        });
        shadeAnim.start();
        if (!isShow) {
            shadeAnim.addListener(new MainThreadAnimatorListener() {
                @Override
                public void onEnded(Animator animation) {
                    onHideFinished();
                }
            });
        }
    }

    /**
     * Resets showing and dismissed, which lets the next show method run again.
     */
    private void onHideFinished() {
        unregisterEventBus();
        ViewUtils.setGone(rootView);
        showing = false;
        dismissed = false;
    }
}
