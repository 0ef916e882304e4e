/*
 * Shows a full-width event dialog with a count and a city name, and two buttons that open the same
 * web page. onCreate binds the views and sizes the background image and content from the screen
 * width. It then fills the texts and fades in the close button and divider. getCityName fills a
 * static cache shared by every instance, using the last known location and falling back to reverse
 * geocoding. Each button passes that city and its own type to the page, dismisses the dialog and
 * logs an event.
 */
package com.valtalix.android.kinder.utils.dialog;

import android.animation.ObjectAnimator;
import android.location.Address;
import android.location.Geocoder;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kuaishou.location.provider.api.LocationInfo;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.widget.dialog.BaseDialog;
import com.valtalix.android.kinder.common.webview.WebViewActivity;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.map.MapProviderFactory;
import com.valtalix.android.kinder.url.UrlBuilder;
import com.velbeno.utility.StringUtils;

import java.util.HashMap;
import java.util.List;

/**
 * <pre>
 *     春节活动弹窗
 * </pre>
 */
public class SpringDialog extends BaseDialog {

    private String tag;

    @BindView(R.id.iv_bg)
    ImageView ivBg;

    @BindView(R.id.close_iv)
    ImageView ivClose;

    @BindView(R.id.tv_red_count)
    TextView tvRedCount;

    @BindView(R.id.tv_city_title)
    TextView tvCityTitle;

    @BindView(R.id.ll_content)
    LinearLayout llContent;

    @BindView(R.id.view_split)
    View viewSplit;

    /**
     * Static, so once a non-empty city is found, every later dialog reuses it without a new
     * lookup.
     */
    private static String cachedCity = "";

    /**
     * 红包数量
     */
    private int redCount;

    public SpringDialog(Context context) {
        super(context, 0);
    }

    /**
     * Call before the dialog is first shown: onCreate reads redCount only once, in initView.
     */
    public void setHeartCount(int redCount) {
        this.redCount = redCount;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_spring);
        ButterKnife.bind(this);
        // Sizing needs the bound views, so it follows ButterKnife.bind.
        setCenterDimStyle();
        initView();
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void setCenterDimStyle() {
        int kWidth = ScreenUtils.getScreenWidth();
        // The background keeps a 360:540 shape from the screen width. A 1080 px screen gives a
        // 1620 px tall image, and the content starts halfway down, at 810 px.
        int kHeight = kWidth * 540 / 360;

        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ivBg.getLayoutParams();
        layoutParams.width = kWidth;
        layoutParams.height = kHeight;
        ivBg.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams contentParams = (RelativeLayout.LayoutParams) llContent.getLayoutParams();
        contentParams.topMargin = kHeight / 2;
        llContent.setLayoutParams(contentParams);

        Window window = getWindow(); //得到对话框的窗口
        WindowManager.LayoutParams windowParams = window.getAttributes(); //获取对话框当前的参数
        // The window spans the full screen width and wraps its height.
        windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        windowParams.width = kWidth;
        window.setGravity(Gravity.CENTER); //把dialog放在中间
        windowParams.alpha = 1.0f; // 0 ~ 1 f
        windowParams.dimAmount = 0.8f;  //0 ~ 1 f
        window.setAttributes(windowParams);
    }

    private void initView() {
        LogManager.logDebug(tag, "initView-->" + redCount);
        // The hint string is formatted with the count as its argument.
        tvRedCount.setText(getContext().getString(R.string.spring_dialog_hint, redCount));

        tvCityTitle.setText(getContext().getString(R.string.spring_dialog_title, getCityName()));
        tvCityTitle.getPaint().setFakeBoldText(true);

        TextView tvMyself = (TextView) findViewById(R.id.tv_myself);
        tvMyself.getPaint().setFakeBoldText(true);

        TextView tvFriend = (TextView) findViewById(R.id.tv_friend);
        tvFriend.getPaint().setFakeBoldText(true);

        // The close button and the divider fade in over 1.5 seconds instead of appearing at once.
        ObjectAnimator.ofFloat(ivClose, View.ALPHA, 0f, 1f).setDuration(1500).start();
        ObjectAnimator.ofFloat(viewSplit, View.ALPHA, 0f, 1f).setDuration(1500).start();
    }

    /**
     * Returns the cached city or looks one up. It never returns null and falls back to an empty
     * string when nothing is found, so later calls try again.
     */
    private String getCityName() {
        if (StringUtils.isEmpty((CharSequence) cachedCity)) {
            // 优先取定位中的城市，其次省份，都没有时用经纬度反查地址
            LocationInfo location = MapProviderFactory.getLocationProvider().getLastLocation();
            if (location != null) {
                // The literal text "NULL" is treated like an empty value.
                if (!StringUtils.isEmpty((CharSequence) location.mProvince) && !location.mProvince.equals("NULL")) {
                    cachedCity = location.mProvince;
                } else {
                    cachedCity = "";
                }
                if (!StringUtils.isEmpty((CharSequence) location.mCity) && !location.mCity.equals("NULL")) {
                    cachedCity = location.mCity;
                }
                // Reverse geocoding is skipped when the latitude is exactly 0.
                if (StringUtils.isEmpty((CharSequence) cachedCity) && location.getLatitude() != 0) {
                    Geocoder geocoder = new Geocoder(KwaiApp.getAppContext());
                    boolean isPresent = Geocoder.isPresent();
                    LogManager.logDebug(tag, "geocoder.isPresent->" + isPresent);
                    if (isPresent) {
                        try {
                            // Asks for one result. Its locality is preferred and its admin area is
                            // the fallback, which may itself be null.
                            List<Address> addressList = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                            if (addressList.size() > 0) {
                                Address address = addressList.get(0);
                                String adminArea = address.getAdminArea();
                                cachedCity = StringUtils.isEmpty(address.getLocality()) ? adminArea : address.getLocality();
                                LogManager.logDebug(tag, "address->" + adminArea + "," + cachedCity);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                }
            }
            // Guards against a null admin area stored above.
            if (cachedCity == null) {
                cachedCity = "";
            }
        }
        return cachedCity;
    }

    @OnClick(R.id.tv_myself)
    void clickMyself() {
        // Same page as clickFriend; only the type and the logged result differ, owner with 1 here
        // and other with 2 there. getCityName may run a fresh lookup if earlier ones found
        // nothing.
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "owner");
        params.put("city", getCityName());
        WebViewActivity.builder(getContext(), UrlBuilder.buildUrl("/html/kinder/app/chunwan/index.html"))
                .putParams(params).setWithBack(true).start();
        dismiss();
        EventLogger.logEvent("MAKE_OR_HELP_FRINED", "result", "1");
    }

    @OnClick(R.id.tv_friend)
    void clickFriend() {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "other");
        params.put("city", getCityName());
        WebViewActivity.builder(getContext(), UrlBuilder.buildUrl("/html/kinder/app/chunwan/index.html"))
                .putParams(params).setWithBack(true).start();
        dismiss();
        EventLogger.logEvent("MAKE_OR_HELP_FRINED", "result", "2");
    }

    @OnClick(R.id.close_iv)
    void close() {
        dismiss();
    }
}
