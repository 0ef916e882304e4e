/*
 * Lets the user choose which city the account reports: the device's current location or one of up
 * to five added cities. The choice is sent to the server when the user leaves the screen. On
 * create it asks for fine location permission, gets a cached or fresh fix and turns province and
 * city into a code through LocaleUtil, using a Geocoder lookup when the city is blank. It then
 * loads the stored roam city from SettingStore to decide which entry is checked and to fill the
 * radio group. The otherLocationSelected flag is shared by the checkbox and radio listeners. On
 * back press the selection is compared with savedLocation; a change calls setRoam, stores the
 * city, saves a pending toast and finishes with the reloaded city as the result.
 */
package com.valtalix.android.kinder.setting.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.allarex.retrofit.model.ApiResponse;
import com.allarex.retrofit.utils.RetrofitSchedulers;
import com.kuaishou.location.provider.api.LocationInfo;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.business.mine.SettingStore;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.map.MapProviderFactory;
import com.valtalix.android.kinder.model.RoamCityInfo;
import com.valtalix.android.kinder.model.response.SetRoamResponse;
import com.valtalix.android.kinder.pay.PayInfoView;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.LocaleUtil;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.PickLocationRadioGroup;
import com.valtalix.android.kinder.widget.cover.CityPickerDialog;
import com.velbeno.utility.AppConfig;
import com.velbeno.utility.StringUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class MyLocationActivity extends SwipeBackActivity {

    /**
     * Does nothing when context is null; otherwise launches the screen with no extras.
     */
    public static void start(Context context) {
        if (context != null) {
            Intent intent = new Intent(context, MyLocationActivity.class);
            context.startActivity(intent);
        }
    }

    @BindView(R.id.common_title_bar)
    CommonTitleBar mTitleBar;

    @BindView(R.id.tv_current_location)
    TextView mTvCurrentLocation;

    @BindView(R.id.cb_current_location)
    CheckBox mCbCurrentLocation;

    @BindView(R.id.tv_other_location)
    TextView mTvOtherLocation;

    @BindView(R.id.rg_pick_location)
    PickLocationRadioGroup mOtherLocationGroup;

    @BindView(R.id.loading)
    View mLoadingView;

    /**
     * Returned by ButterKnife.bind and released in onDestroy. Unbinding nulls the bound view
     * fields, which is why async callbacks check views for null.
     */
    private Unbinder unbinder;
    /**
     * Created on the first add-location tap and reused afterwards, so its listener is set only
     * once.
     */
    private CityPickerDialog locationPicker;
    private LayoutInflater inflater;
    /**
     * Created on the first intercepted touch by a non-VIP user while the vipOpen flag is on. Its
     * lifecycle calls are forwarded from onResume, onPause and onDestroy.
     */
    private PayInfoView payInfoView;
    /**
     * True while an added city's radio button is the chosen entry and false while the
     * current-location box is. Both listeners read it to tell a user's uncheck apart from one
     * caused by the other control.
     */
    private boolean otherLocationSelected = false;
    /**
     * The resolved device location, built in showCurrentLocation with type 1. Its code and names
     * are null when resolving failed.
     */
    private RoamCityInfo currentLocation;
    /**
     * A copy of the city stored in SettingStore, or of currentLocation when the stored one is not
     * a roam city. onBackPressed compares the selection against it to decide whether anything
     * changed.
     */
    private RoamCityInfo savedLocation;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.k_activity_location);
        // Must run after setContentView so the bound ids exist in the inflated layout.
        this.unbinder = ButterKnife.bind(this);
        this.inflater = LayoutInflater.from(this);

        StatusBarUtils.setStatusBarColor(this, null);
        StatusBarUtils.setTransparentStatusBar(this);

        // Views are set up before the permission request because its callbacks write into them.
        initViews();

        requestLocationPermission();
    }

    private void initViews() {
        mTitleBar.setLeftButton(R.drawable.navi_back_black, view -> onBackPressed());
        mTitleBar.setTitle(getString(R.string.setting_location));
        mTvCurrentLocation.getPaint().setFakeBoldText(true);


        // Keeps exactly one choice active. Checking the box clears the radio group. Unchecking is
        // reverted unless a radio button caused it, so the user cannot end up with nothing
        // selected.
        mCbCurrentLocation.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                otherLocationSelected = false;
                mOtherLocationGroup.clearCheck();
            } else {
                if (!otherLocationSelected) {
                    mCbCurrentLocation.setChecked(true);
                }
            }
        });

        // Returning true swallows the touch, so a non-VIP user cannot pick an added city while the
        // flag is on and sees the pay view instead.
        mOtherLocationGroup.setOnInterceptTouchEventListener(() -> {
            if (!KwaiApp.ME.isVip() && RequestHelper.getAbTestResponse().vipOpen) {
                if (payInfoView == null) {
                    payInfoView = new PayInfoView(MyLocationActivity.this, true);
                }
                payInfoView.showChangeLocation();
                return true;
            }
            return false;
        });


        // Both stay hidden until addOtherLocationButton adds the first entry.
        mTvOtherLocation.setVisibility(View.GONE);
        mOtherLocationGroup.setVisibility(View.GONE);
    }


    /**
     * Subscribes on the io scheduler and never switches back, so the callback and the parsing
     * after it are not guaranteed to run on the main thread. The current location is parsed
     * whether or not permission is granted; without it, whatever last location the provider holds
     * is used.
     */
    private void requestLocationPermission() {
        //申请定位权限
        PermissionUtil.requestPermissions(this, new String[]{"android.permission.ACCESS_FINE_LOCATION"})
                .doOnNext(permission -> {
                })
                .doOnError(e -> {
                    LogManager.logError(logTag, "initData->" + e);
                })
                .subscribeOn(RetrofitSchedulers.ioScheduler)
                .subscribe(permission -> {
                    // Permission is checked again here instead of reading the emitted value.
                    if (!isFinishing()) {
                        boolean hasLocationPermission = PermissionUtil.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION");
                        if (hasLocationPermission) {
                            fetchLocation();
                        } else {
                            parseCurrentLocation();
                        }
                    }
                });
    }

    /**
     * Uses the cached fix when either coordinate is non-zero; a (0,0) fix counts as none.
     * Otherwise it registers a one-shot callback in the shared AppConfig.callback slot and starts
     * the provider. If another caller already holds that slot, it parses at once instead of
     * waiting.
     */
    private void fetchLocation() {
        LocationInfo bestLocation = MapProviderFactory.getLocationProvider().getLastLocation();
        if (bestLocation != null &&
                (bestLocation.getLatitude() != 0 || bestLocation.getLongitude() != 0)) {
            parseCurrentLocation();
        } else {
            if (AppConfig.callback == null) {
                //等待定位结果后再解析
                AppConfig.callback = new AppConfig.StateCallback() {
                    @Override
                    public void onReady() {
                        LogManager.logDebug(logTag, "permissionGrant onSuccess");
                        // Clears the shared slot before parsing so a later call can register
                        // again.
                        AppConfig.callback = null;
                        parseCurrentLocation();
                    }

                    @Override
                    public void onFailed() {
                        LogManager.logDebug(logTag, "permissionGrant onError");
                        // A failed fix still parses; if the provider has no last location, that
                        // path shows the fail text.
                        AppConfig.callback = null;
                        parseCurrentLocation();
                    }
                };
                MapProviderFactory.getLocationProvider().startLocation();
            } else {
                parseCurrentLocation();
            }
        }
    }

    /**
     * Uses the provider's province and city, falling back to a Geocoder reverse lookup when the
     * city is blank. It then resolves the code and the display pair through two LocaleUtil
     * callbacks.
     */
    private void parseCurrentLocation() {
        LocationInfo location = MapProviderFactory.getLocationProvider().getLastLocation();
        if (location == null) {
            LogManager.logDebug(logTag, "parseCurLocCode location null");
            runOnUiThread(() -> showCurrentLocation("", null));
        } else {
            String prov = location.mProvince, city = location.mCity;
            // The literal text NULL is treated as a blank city so that the Geocoder fallback can
            // run.
            if (StringUtils.isEqual(city, "NULL")) {
                city = "";
            }
            //City为空时使用geocode查询
            if (StringUtils.isEmpty(city) && location.getLatitude() != 0) {
                Geocoder geocoder = new Geocoder(KwaiApp.getAppContext());
                boolean present = Geocoder.isPresent();
                LogManager.logDebug(logTag, "geocoder.isPresent->" + present);
                if (present) {
                    try {
                        // Asks for at most one result. An exception from the lookup is caught
                        // below and leaves prov and city as the provider gave them.
                        List<Address> list = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (list.size() > 0) {
                            Address address = list.get(0);
                            prov = address.getAdminArea();
                            city = address.getLocality();
                            // When admin area and locality match, the sub-locality is used
                            // instead. For example, admin area X, locality X and sub-locality Y
                            // give prov X and city Y.
                            if (StringUtils.isEqual(prov, city)) {
                                city = address.getSubLocality();
                            }
                            LogManager.logDebug(logTag, "address->" + prov + "," + city);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            // Used when the city adds nothing beyond the province or is missing. For example, prov
            // X with a city of X, blank or NULL sends the pair (X, --) to resolveCode.
            if (StringUtils.isEqual(prov, city)
                    || StringUtils.isEmpty(city)
                    || StringUtils.isEqual(city, "NULL")) {
                city = "--";
            }

            LogManager.logDebug(logTag, "parseCurLocCode->" + prov + "," + city);
            // The LocaleUtil callbacks are not tied to the main thread, so the UI update is posted
            // back to it.
            LocaleUtil.resolveCode(new Pair<>(prov, city), code -> {
                LogManager.logDebug(logTag, "getCodeByLocation->" + code);
                LocaleUtil.resolvePair(code, codePair -> {
                    runOnUiThread(() -> showCurrentLocation(code, codePair));
                });
            });
        }
    }

    /**
     * Runs on the main thread: parsing runs on the thread the permission answer or the location
     * result came on. After this runs, currentLocation is never null. On failure it holds a null code.
     * Current-location entries use type 1, while picked cities use 0.
     */
    private void showCurrentLocation(String code, Pair<String, String> codePair) {
        // An empty code from resolveCode and the empty string from the null-fix path both land
        // here; codePair is null only on the null-fix path.
        if (StringUtils.isEmpty(code)) {
            currentLocation = new RoamCityInfo(null, null, null, 1);
            if (mTvCurrentLocation != null) {
                mTvCurrentLocation.setText(getString(R.string.current_location_fail));
            }
        } else {
            // Expects resolvePair to give a non-null pair whenever the code is non-empty.
            currentLocation = new RoamCityInfo(code, codePair.first, codePair.second, 1);
            if (mTvCurrentLocation != null) {
                mTvCurrentLocation.setText(getString(R.string.current_location, LocaleUtil.formatLocation(codePair)));
            }
        }

        // The stored city is loaded only after currentLocation has been set, so
        // refreshLocationState can fall back to it.
        refreshLocationState();
    }

    /**
     * If the stored city is not a roam city, the current location counts as the saved choice and
     * the box is checked. If loading fails, the same is assumed. populateOtherLocations runs in
     * the callback, after savedLocation has been set.
     */
    public void refreshLocationState() {
        SettingStore.getInstance().loadRoamCity(new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                // The callback can arrive after finish or unbind, and unbind nulls the bound
                // views, so both are checked before the views are touched.
                if (!isFinishing() && mCbCurrentLocation != null) {
                    if (data instanceof RoamCityInfo) {
                        savedLocation = ((RoamCityInfo) data).clone();
                        if (currentLocation != null && !savedLocation.isRoamCity()) {
                            savedLocation = currentLocation.clone();
                            mCbCurrentLocation.setChecked(true);
                        } else {
                            // Reached when the stored city is a roam city or when currentLocation
                            // is still null; in the first case populateOtherLocations checks the
                            // matching button.
                            mCbCurrentLocation.setChecked(false);
                        }
                    }
                    populateOtherLocations();
                }
            }

            @Override
            public void onDataError(Throwable exception) {
                // When currentLocation is null, savedLocation keeps its previous value and the box
                // is left alone.
                if (!isFinishing() && mCbCurrentLocation != null && currentLocation != null) {
                    savedLocation = currentLocation.clone();
                    mCbCurrentLocation.setChecked(true);
                }
                if (!isFinishing() && mCbCurrentLocation != null) {
                    populateOtherLocations();
                }
            }
        });
    }

    /**
     * Rebuilds the radio group from SettingStore's list on every call and checks the entry equal
     * to savedLocation. When the store has no list, a saved roam city is added to the store and
     * shown alone; otherwise no buttons are added.
     */
    private void populateOtherLocations() {
        mOtherLocationGroup.removeAllViews();
        List<RoamCityInfo> locationList = SettingStore.getInstance().getLocationList();
        if (locationList == null) {
            if (savedLocation != null && savedLocation.isRoamCity()) {
                locationList = new ArrayList<>();
                locationList.add(savedLocation);
                SettingStore.getInstance().addLocation(savedLocation);
            } else {
                return;
            }
        }
        // Each item is inserted at index 0, so the last list item ends up first on screen. Null
        // entries are skipped.
        for (RoamCityInfo item : locationList) {
            if (item != null) {
                boolean checked = false;
                if (savedLocation != null && savedLocation.equals(item)) {
                    checked = true;
                }
                addOtherLocationButton(item, checked);
            }
        }
    }

    @OnClick(R.id.tv_add_location)
    public void addLocation() {
        LogManager.logDebug(logTag, "addLocation");
        // Without permission it re-runs the permission flow, which parses the current location
        // again, instead of opening the picker.
        if (!PermissionUtil.hasPermission(this, "android.permission.ACCESS_FINE_LOCATION")) {
            requestLocationPermission();
            return;
        }
        if (locationPicker == null) {
            locationPicker = new CityPickerDialog(this, getString(R.string.pick_location), false);
            locationPicker.setListener(new CityPickerDialog.CityPickerListener() {
                @Override
                public void onSelect(String locCode, String province, String city) {
                    LogManager.logDebug(logTag, "onSelected->" + locCode);
                    // A pick with both province and city empty is ignored. When the store's
                    // addLocation returns false, no button is added and the pick_location_same
                    // toast is shown.
                    if (!StringUtils.isEmpty(province) || !StringUtils.isEmpty(city)) {
                        RoamCityInfo location = new RoamCityInfo(locCode, province, city, 0);
                        if (SettingStore.getInstance().addLocation(location)) {
                            // Added unchecked; choosing it is left to the user.
                            addOtherLocationButton(location, false);
                        } else {
                            ToastUtil.showToast(R.string.pick_location_same);
                        }
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }

        // Opens the picker at the current location's code when one exists; after a failed resolve
        // that code is null.
        if (currentLocation != null) {
            locationPicker.setCityCode(currentLocation.roamCode);
        }
        locationPicker.show();
    }

    /**
     * Inserts a radio button at the top of the group, then trims the group to five children.
     */
    private void addOtherLocationButton(RoamCityInfo location, boolean checked) {
        // Skipped after unbind, which nulls the bound views.
        if (mTvOtherLocation != null) {
            //"已添加的城市"显示
            if (mTvOtherLocation.getVisibility() == View.GONE) {
                mTvOtherLocation.setVisibility(View.VISIBLE);
                mOtherLocationGroup.setVisibility(View.VISIBLE);
            }
            //位置按钮
            final String locationStr = location.roamProv + location.roamCity;
            // Inflated without a parent, so the RadioGroup params set below are the ones that
            // apply.
            RadioButton radioButton = (RadioButton) inflater.inflate(R.layout.item_other_location, null, false);
            radioButton.setText(locationStr);
            int height = ScreenUtils.dpToPx(this, 48.0F);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
            radioButton.setLayoutParams(params);
            // The tag carries the city so that onBackPressed can read the chosen entry back from
            // the checked view.
            radioButton.setTag(location);
            radioButton.getPaint().setFakeBoldText(true);
            // Sets otherLocationSelected before unchecking the box, so the box listener accepts
            // the uncheck instead of reverting it.
            radioButton.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    otherLocationSelected = true;
                    mCbCurrentLocation.setChecked(false);
                    LogManager.logDebug(logTag, "check->" + locationStr + "," + location.roamCode);
                }
            });
            mOtherLocationGroup.addView(radioButton, 0);
            if (checked) {
                // Checking by id works because RadioGroup gives a child without an id a generated
                // one when it is added.
                mOtherLocationGroup.check(radioButton.getId());
            }
            //最多5个
            if (mOtherLocationGroup.getChildCount() > 5) {
                mOtherLocationGroup.removeViewAt(5);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open pay view. Otherwise it works out the chosen entry, compares it
        // with savedLocation and then either finishes or submits the change.
        if (payInfoView != null && payInfoView.isShowing()) {
            payInfoView.dismiss();
        } else {
            RoamCityInfo info = null;
            if (!otherLocationSelected) {
                info = currentLocation;
            } else {
                // If the flag says an added city is chosen but no button is checked, the selection
                // falls back to the current location and the flag is reset.
                View selectedView = mOtherLocationGroup.findViewById(mOtherLocationGroup.getCheckedRadioButtonId());
                if (selectedView != null) {
                    info = (RoamCityInfo) selectedView.getTag();
                } else {
                    otherLocationSelected = false;
                    info = currentLocation;
                }
            }
            LogManager.logDebug(logTag, "onBackPressed->" + (savedLocation != null ? savedLocation.roamCode : 0) + ", new->" + (info != null ? info.roamCode : 0));
            //城市是否改变
            boolean changed = false;
            // Relies on RoamCityInfo.equals. For example, a saved current location against a
            // picked city counts as a change; both being null counts as unchanged.
            if (savedLocation != null && !savedLocation.equals(info)) {
                changed = true;
            } else if (savedLocation == null && info != null) {
                changed = true;
            }
            if (changed) {
                boolean saveAlert = SettingCache.getInstance().isSaveLocationAlert();
                // A switch back to the current location is sent without asking. So is any switch
                // after the user has confirmed the dialog once.
                if (!otherLocationSelected || saveAlert) {
                    changeLocation(info);
                    return;
                }

                final RoamCityInfo clickedInfo = info;
                DialogFactory.createConfirmDialog(this)
                        .setTitleRes(R.string.change_location_title)
                        .setMessageRes(R.string.change_location_desc)
                        .setOkRes(R.string.sure)
                        .show(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Remembers the confirmation so later switches to added cities
                                // skip this dialog. Cancel passes a null listener, so the screen
                                // stays open.
                                SettingCache.getInstance().setSaveLocationAlert(true);
                                changeLocation(clickedInfo);
                            }
                        })
                        .setCancelRes(R.string.cancel)
                        .show(null)
                        .show();
            } else {
                super.onBackPressed();
            }
        }
    }

    private void changeLocation(RoamCityInfo target) {
        // Shows the loading view and sends type, code, province and city to setRoam. On both
        // success and error the loading view is hidden, a pending toast is saved and
        // finishWithResult is called.
        LogManager.logDebug(logTag, "changeLocation->" + target.roamType + "," + target.roamCode);
        showLoading2();
        KwaiApp.getKinderService().setRoam(target.roamType, target.roamCode, target.roamProv, target.roamCity)
                .subscribe(new Consumer<ApiResponse>() {
                    @Override
                    public void accept(ApiResponse response) throws Exception {
                        onChangeResponse(response);
                    }

                    public void onChangeResponse(ApiResponse<SetRoamResponse> response) throws Exception {
                        hideLoading2();
                        // A null response or null data only hides the loading view, so the screen
                        // stays open.
                        if (response != null && response.getData() != null) {
                            int leftCount = response.getData().leftCnt;
                            LogManager.logDebug(logTag, "changeLocation success, leftCnt==" + leftCount);

                            String toastText = null;
                            // For an added city, a negative leftCnt is treated as a failure and
                            // the store is not updated. For example, leftCnt 2 stores the city and
                            // shows a success text formatted with 2.
                            if (target.isRoamCity()) {
                                if (leftCount >= 0) {
                                    SettingStore.getInstance().setRoamCity(target);
                                    toastText = getString(R.string.change_roam_location_success, leftCount);
                                } else {
                                    toastText = getString(R.string.change_roam_location_fail);
                                }
                            } else {
                                // A switch to the current location is stored without checking
                                // leftCnt.
                                SettingStore.getInstance().setRoamCity(target);
                                toastText = getString(R.string.change_current_location_success);
                            }
                            //展示完提示finish
                            ToastUtil.savePendingActivityToast(null, toastText);

                            finishWithResult();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        onChangeError(throwable);
                    }

                    public void onChangeError(Throwable throwable) throws Exception {
                        hideLoading2();
                        LogManager.logDebug(logTag, "changeLocation failed " + throwable.getMessage());
                        String toastText = null;
                        // Error code 36 gives the same text as a negative leftCnt; any other code
                        // gives the generic error text.
                        final int errCode = ExceptionHandler.getErrorCode2(throwable);
                        if (errCode == 36) {
                            toastText = getString(R.string.change_roam_location_fail);
                        } else {
                            toastText = getString(R.string.change_location_error);
                        }
                        //展示完提示finish
                        ToastUtil.savePendingActivityToast(null, toastText);

                        finishWithResult();
                    }
                });
    }

    public void finishWithResult() {
        // Reloads the stored city and returns it in the roamCity extra with RESULT_OK. If loading
        // fails or the data is not a RoamCityInfo, the screen does not finish.
        SettingStore.getInstance().loadRoamCity(new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                if (data instanceof RoamCityInfo) {
                    RoamCityInfo roamCity = (RoamCityInfo) data;
                    Intent intent = new Intent();
                    intent.putExtra("roamCity", roamCity);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                }
            }

            @Override
            public void onDataError(Throwable exception) {
            }
        });
    }

    @Override
    protected void setupNotchScreen() {
        // Routes to onBackPressed unless the pay view is open, so the same change check runs.
        if (payInfoView != null && payInfoView.isShowing()) {
            return;
        }
        onBackPressed();
    }

    @Override
    protected void onResume() {
        // Forwards resume to the pay view once it exists.
        super.onResume();
        if (payInfoView != null) {
            payInfoView.onResume();
        }
    }

    @Override
    protected void onPause() {
        // Forwards pause to the pay view once it exists.
        super.onPause();
        if (payInfoView != null) {
            payInfoView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // Unbinding nulls the bound views; the async callbacks above check for that before using
        // them.
        super.onDestroy();
        if (this.unbinder != null) {
            unbinder.unbind();
        }
        if (payInfoView != null) {
            payInfoView.onDestroy();
        }
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }
}
