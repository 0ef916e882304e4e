/*
 * Keeps one process-wide copy of the user's match settings, guide list, chosen roaming city and
 * recent-city history, and moves them between the server, SettingCache and the UI through
 * DataCallback. Each read either answers at once from memory or subscribes to the matching service
 * call, stores the result in the shared fields, then calls back. Writes go through updateSetting,
 * setRoamCity and changeLocation, which post EventBus events so other screens can refresh. logout
 * clears the per-user settings, city and history, so the next read fetches them again.
 */
package com.valtalix.android.kinder.business.mine;

import android.util.Pair;

import com.allarex.retrofit.model.ApiResponse;
import com.kuaishou.location.provider.api.LocationInfo;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.map.MapProviderFactory;
import com.valtalix.android.kinder.model.RoamCityInfo;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.response.SetRoamResponse;
import com.valtalix.android.kinder.setting.data.SettingData;
import com.valtalix.android.kinder.setting.data.SettingDataMarker;
import com.valtalix.android.kinder.setting.data.bean.request.SettingRequest;
import com.valtalix.android.kinder.setting.data.bean.response.GuideResponse;
import com.valtalix.android.kinder.setting.data.bean.response.SettingResponse;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.LocaleUtil;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.utility.StringUtils;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingStore {
    /**
     * Created lazily by getInstance and shared by every caller in the process.
     */
    private static SettingStore instance;
    /**
     * Null until the first getSetting or successful fetch, and reset to null by logout.
     */
    private SettingResponse settingResponse;
    /**
     * True while settingResponse holds local defaults rather than server data; fetchSettingData
     * skips the network only when this is false and a response exists.
     */
    private boolean settingStale = true;
    private GuideResponse guideResponse;
    /**
     * Recent cities, read from SettingCache on the first getLocationList and capped at five
     * entries by addLocation.
     */
    private List<RoamCityInfo> locationList;
    /**
     * Once set, loadRoamCity answers from this instead of calling the server.
     */
    private RoamCityInfo roamCity;

    private SettingStore() {
    }

    /**
     * Double-checked creation: the outer test avoids locking after the first call, and the inner
     * test stops two threads that both passed the outer one from each building a store.
     */
    public static SettingStore getInstance() {
        if (instance == null) {
            synchronized (SettingStore.class) {
                if (instance == null) {
                    instance = new SettingStore();
                }
            }
        }
        return instance;
    }

    /**
     * Returns the cached settings, or builds local defaults so callers never get null; the
     * defaults are marked stale so the next fetchSettingData still asks the server.
     */
    public SettingResponse getSetting() {
        if (settingResponse == null) {
            settingResponse = new SettingResponse();
            settingResponse.lowerDistanceBound = 1;
            settingResponse.upperDistanceBound = 100;
            settingResponse.distance = 100;

            // Default age window is 16 to 22, inside an allowed range of 16 to 40.
            settingResponse.ageMin = 16;
            settingResponse.ageMax = 22;
            settingResponse.upperAgeBound = 40;
            settingResponse.lowerAgeBound = 16;
            settingResponse.autoEnlarge = true;

            // Default target gender is the opposite of the current user's; anything else maps to
            // UNKNOWN.
            if (KwaiApp.ME.gender == User.Gender.MALE) {
                settingResponse.gender = User.Gender.FEMALE.identity();
            } else if (KwaiApp.ME.gender == User.Gender.FEMALE) {
                settingResponse.gender = User.Gender.MALE.identity();
            } else {
                settingResponse.gender = User.Gender.UNKNOWN.identity();
            }
            LogManager.logDebug("SettingStore", "gender->" + settingResponse.gender);
            settingStale = true;
        }

        return settingResponse;
    }

    /**
     * Builds a one-line filter summary from an optional distance clause, the age range and an
     * optional gender label. For example, distance 30 with ages 18 to 25 gives "30" plus the
     * distance suffix, then "18-25" plus the age unit.
     */
    public String getSettingDesc() {
        String age = KwaiApp.getAppContext().getString(R.string.setting_age);
        SettingResponse settingResponse = getSetting();
        StringBuilder text = new StringBuilder();
        // The distance clause is left out only when distance is at its 100 maximum and
        // auto-enlarge is on.
        if (settingResponse.distance < 100 || !settingResponse.autoEnlarge) {
            text.append(settingResponse.distance).append("公里内，");
        }

        if (settingResponse.ageMin == settingResponse.ageMax) {
            text.append(settingResponse.ageMin).append(age);
        } else if (settingResponse.ageMax >= 40) {
            text.append(settingResponse.ageMin).append(age).append("以上");
        } else {
            text.append(settingResponse.ageMin).append("-").append(settingResponse.ageMax).append(age);
        }

        // The gender label appears only when the target gender equals the user's own; the usual
        // opposite-gender target adds nothing.
        if (KwaiApp.ME.gender.identity().equals(settingResponse.gender)) {
            text.append("，").append(User.Gender.parse(settingResponse.gender).desc());
        }
        return text.toString();
    }

    /**
     * guideResponse is kept across logout; only per-user fields are cleared.
     */
    public void logout() {
        LogManager.logDebug("SettingStore", "logout");
        settingResponse = null;
        settingStale = true;
        locationList = null;
        roamCity = null;
    }

    /**
     * Answers from memory only when the cached settings came from the server. Otherwise it
     * subscribes to the configs call and replaces settingResponse with the returned data. A null
     * response or null data calls neither callback method.
     */
    public void fetchSettingData(final DataCallback callback) {

        if (!settingStale && settingResponse != null) {
            if (callback != null) {
                callback.onDataSuccess(settingResponse);
            }
        } else {
            LogManager.logDebug("SettingStore", "getSettingData");
            KwaiApp.getKinderService().configs().subscribe(new Consumer<ApiResponse<SettingResponse>>() {
                @Override
                public void accept(ApiResponse<SettingResponse> settingApiResponse) throws Exception {
                    handleResponse(settingApiResponse);
                }

                public void handleResponse(ApiResponse<SettingResponse> response) throws Exception {
                    if (response != null && response.getData() != null) {
                        settingResponse = response.getData();
                        LogManager.logDebug("SettingStore", "gender->" + settingResponse.gender);
                        // Clamps ageMin below 40, the value getSettingDesc treats as open-ended; a
                        // stored 45 becomes 39.
                        if (settingResponse.ageMin >= 40) {
                            settingResponse.ageMin = 39;
                        }
                        // Distance bounds are forced to the same 1 to 100 range as the defaults,
                        // whatever the server sent.
                        settingResponse.lowerDistanceBound = 1;
                        settingResponse.upperDistanceBound = 100;
                        // From here, fetches are answered from memory until logout marks the
                        // settings stale.
                        settingStale = false;
                        if (callback != null) {
                            callback.onDataSuccess(settingResponse);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable) throws Exception {
                    if (callback != null) {
                        callback.onDataError(throwable);
                    }
                }
            });
        }
    }

    /**
     * Changes only the in-memory copy, creating defaults if needed; nothing is sent to the server.
     */
    public void setSharePrivacy(int privacy) {
        getSetting().sharePrivacy = privacy;
    }

    /**
     * Same as setSharePrivacy: in-memory only.
     */
    public void setPush(int push) {
        getSetting().push = push;
    }

    /**
     * On success, copies the request's values into the cached settings before calling back, so the
     * cache matches what was saved. If callback is null or no settings are cached, the cache is
     * left unchanged and no success callback is made.
     */
    public void updateSetting(final SettingRequest request, final DataCallback callback) {
        KwaiApp.getKinderService().setting(request).subscribe(new Consumer<ApiResponse<Object>>() {
            @Override
            public void accept(ApiResponse<Object> response) throws Exception {
                handleResponse(response);
            }

            public void handleResponse(ApiResponse<Object> response) throws Exception {
                if (callback != null && settingResponse != null) {
                    settingResponse.copyValue(request);
                    callback.onDataSuccess(settingResponse);
                }

                // Posted on every successful response, whether or not the cache was updated above.
                EventBus.getDefault().post(new SettingDataMarker());
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {
                handleError(throwable);
            }

            public void handleError(Throwable throwable) throws Exception {
                if (callback != null) {
                    callback.onDataError(throwable);
                }
            }
        });
    }

    /**
     * Reuses a server guide list when one is cached. Otherwise it first delivers defaults built
     * from resources and then asks the server. The callback can therefore fire twice: once with
     * defaults, then again with server data or, on error, with fresh defaults.
     */
    public void loadGuideList(final DataCallback callback) {
        if (this.guideResponse == null || this.guideResponse.guideList == null || this.guideResponse.isDefault) {
            createDefaultGuideList(callback);

            KwaiApp.getKinderService().guideList().subscribe(new Consumer<ApiResponse<GuideResponse>>() {
                @Override
                public void accept(ApiResponse<GuideResponse> guideApiResponse) throws Exception {
                    handleResponse(guideApiResponse);
                }


                public void handleResponse(ApiResponse<GuideResponse> response) throws Exception {
                    if (response != null && response.getData() != null) {
                        guideResponse = response.getData();
                        // Server data without a guide list falls back to the defaults.
                        if (guideResponse == null || guideResponse.guideList == null) {
                            createDefaultGuideList(callback);
                        } else {
                            // Clearing isDefault lets later calls reuse this list instead of
                            // refetching.
                            guideResponse.isDefault = false;
                            updateHasNewGuide();
                            if (callback != null) {
                                callback.onDataSuccess(guideResponse);
                            }
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable) throws Exception {
                    createDefaultGuideList(callback);
                }
            });
        } else {
            if (callback != null) {
                callback.onDataSuccess(guideResponse);
            }
        }
    }

    /**
     * Numbers ids from 1 in resource-array order, with empty urls; a three-entry array gives ids
     * "1", "2", "3". These ids are the keys updateHasNewGuide looks up in SettingCache.
     */
    private void createDefaultGuideList(DataCallback callback) {
        List<GuideResponse.GuideItem> guideList = new ArrayList<>(5);
        String[] defaultList = KwaiApp.getAppContext().getResources().getStringArray(R.array.guide_items);
        for (int i = 0; i < defaultList.length; i++) {
            GuideResponse.GuideItem guideItem = new GuideResponse.GuideItem();
            guideItem.id = String.valueOf(i + 1);
            guideItem.text = defaultList[i];
            guideItem.url = "";
            guideList.add(guideItem);
        }
        guideResponse = new GuideResponse();
        // isDefault makes the next loadGuideList try the server again.
        guideResponse.isDefault = true;
        guideResponse.guideList = guideList;
        updateHasNewGuide();
        if (callback != null) {
            callback.onDataSuccess(guideResponse);
        }
    }

    /**
     * Sets hasNew to true as soon as any item id has no flag in SettingCache, and to false when
     * all are flagged or the list is empty. With no response or no list it returns false and sets
     * nothing.
     */
    public boolean updateHasNewGuide() {
        if (guideResponse == null || guideResponse.guideList == null) {
            return false;
        }

        for (GuideResponse.GuideItem item : guideResponse.guideList) {
            if (!SettingCache.getInstance().getFlag(item.id)) {
                guideResponse.hasNew = true;
                return true;
            }
        }
        guideResponse.hasNew = false;
        return false;
    }

    /**
     * Fetches the city once and then serves the cached value; a null response or null data calls
     * neither callback method.
     */
    public void loadRoamCity(final DataCallback callback) {
        if (roamCity != null) {
            if (callback != null) {
                callback.onDataSuccess(roamCity);
            }
        } else {
            LogManager.logDebug("SettingStore", "getRoamCity");
            KwaiApp.getKinderService().getRoamCity().subscribe(new Consumer<ApiResponse<RoamCityInfo>>() {
                @Override
                public void accept(ApiResponse<RoamCityInfo> settingApiResponse) throws Exception {
                    handleResponse(settingApiResponse);
                }

                public void handleResponse(ApiResponse<RoamCityInfo> response) throws Exception {
                    if (response != null && response.getData() != null) {
                        roamCity = response.getData();
                        LogManager.logDebug("SettingStore", "roamCity->" + roamCity.roamCode + ",type==" + roamCity.roamType);
                        if (callback != null) {
                            callback.onDataSuccess(roamCity);
                        }
                    }
                }
            }, new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    handleError(throwable);
                }

                public void handleError(Throwable throwable) throws Exception {
                    if (callback != null) {
                        callback.onDataError(throwable);
                    }
                }
            });
        }
    }

    /**
     * Copies the four fields into the existing cached object rather than replacing it, so holders
     * of that object see the change. Null input is ignored, with no cache write and no event.
     */
    public void setRoamCity(RoamCityInfo roamCityInfo) {
        if (roamCityInfo != null) {
            if (roamCity == null) {
                roamCity = new RoamCityInfo();
            }

            roamCity.roamCode = roamCityInfo.roamCode;
            roamCity.roamProv = roamCityInfo.roamProv;
            roamCity.roamCity = roamCityInfo.roamCity;
            roamCity.roamType = roamCityInfo.roamType;
            // Stores when a roaming city was chosen; a non-roaming choice resets the time to 0.
            if (roamCity.isRoamCity()) {
                SettingCache.getInstance().setLocationChangeTime(System.currentTimeMillis());
            } else {
                SettingCache.getInstance().setLocationChangeTime(0L);
            }
            LogManager.logDebug("SettingStore", "setRoamCity cityCode==" + roamCityInfo.roamCode + ",type==" + roamCityInfo.roamType);
            EventBus.getDefault().post(new SettingData());
        }
    }

    /**
     * Reads the device location, resolves the province and city names to a code, resolves that
     * code back to a name pair, and asks the server to roam there. On success it updates the
     * cached city and shows a toast. It does nothing when no location is available or the resolved
     * code is empty.
     */
    public void changeLocation() {
        LogManager.logDebug("SettingStore", "home changeLocation");
        LocationInfo locationInfo = MapProviderFactory.getLocationProvider().getLocation();
        if (locationInfo != null) {
            String prov;
            // An empty or literal "NULL" province falls back to the full address string; the city
            // below follows the same rule.
            if (StringUtils.isEmpty(locationInfo.mProvince) || locationInfo.mProvince.equals("NULL")) {
                prov = locationInfo.getAddress();
            } else {
                prov = locationInfo.mProvince;
            }

            String city;
            if (StringUtils.isEmpty(locationInfo.mCity) || locationInfo.mCity.equals("NULL")) {
                city = locationInfo.getAddress();
            } else {
                city = locationInfo.mCity;
            }
            LocaleUtil.resolveLocale(new Pair<String, String>(prov, city), cityCode -> {
                LocaleUtil.resolveLocale(cityCode, info -> {
                    if (!StringUtils.isEmpty((CharSequence) cityCode)) {
                        RoamCityInfo roamCityInfo = new RoamCityInfo(cityCode, info.first, info.second, 1);
                        KwaiApp.getKinderService().setRoam(roamCityInfo.roamType, roamCityInfo.roamCode, roamCityInfo.roamProv, roamCityInfo.roamCity)
                                .subscribe(new Consumer<ApiResponse<SetRoamResponse>>() {
                                    @Override
                                    public void accept(ApiResponse<SetRoamResponse> setRoamResponseApiResponse) throws Exception {
                                        handleResponse(setRoamResponseApiResponse);
                                    }

                                    public void handleResponse(ApiResponse<SetRoamResponse> response) throws Exception {
                                        if (response != null && response.getData() != null) {
                                            LogManager.logDebug("SettingStore", "home changeLocation success");
                                            // Goes through setRoamCity so the cached city, change
                                            // time and event all update together.
                                            SettingStore.getInstance().setRoamCity(roamCityInfo);
                                            ToastUtil.showToast(R.string.change_success);
                                        }
                                    }
                                }, new Consumer<Throwable>() {
                                    @Override
                                    public void accept(Throwable throwable) throws Exception {
                                        handleError(throwable);
                                    }

                                    public void handleError(Throwable throwable) throws Exception {
                                        ExceptionHandler.showErrorRes(throwable, R.string.change_location_error);
                                        LogManager.logDebug("SettingStore", "home changeLocation failed " + throwable.getMessage());
                                    }
                                });
                    }
                });
            });
        }
    }

    /**
     * Reads SettingCache once and then returns the same list object, so later addLocation changes
     * are visible to earlier callers.
     */
    public List<RoamCityInfo> getLocationList() {
        List<RoamCityInfo> list;
        if (locationList == null) {
            LogManager.logDebug("SettingStore", "getLocationList");
            locationList = SettingCache.getInstance().getRoamCityList();
            list = locationList;
        } else {
            list = locationList;
        }

        return list;
    }

    /**
     * Appends the city unless an equal one is present. When the list passes five, the oldest entry
     * at index 0 is dropped and the list is saved. With five cities, adding a sixth leaves five. A
     * duplicate returns false without saving. Before getLocationList has run, this starts from an
     * empty list rather than the saved one.
     */
    public boolean addLocation(RoamCityInfo locationInfo) {
        if (locationList == null) {
            locationList = new ArrayList<>();
        }

        if (!locationList.contains(locationInfo)) {
            locationList.add(locationInfo);
            if (locationList.size() > 5) {
                locationList.remove(0);
            }
            SettingCache.getInstance().setRoamCityList(locationList);

            return true;
        }
        return false;
    }
}
