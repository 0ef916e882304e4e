/*
 * Reads a JSON raw resource that maps each city code to a province label and a city label, groups
 * the cities by province, sorts both levels and shows them in a two-column options picker. show()
 * builds the picker on first use: prepare() loads the data, selectDefault() picks the starting
 * indices from the given city code or the device location, and buildPicker() wires the callbacks.
 * provinceIndex and cityIndex are shared by selectDefault, the picker's initial selection and its
 * option-change callback. The selected flag tells a confirmed choice apart from a plain dismissal,
 * which is reported as onCancel.
 */
package com.valtalix.android.kinder.widget.cover;

import android.app.Activity;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.kuaishou.location.provider.api.LocationInfo;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.map.MapProviderFactory;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.utils.LocaleUtil;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.io.IoUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityPickerDialog {

    private CityPickerListener listener;
    /**
     * Built once by buildPicker and reused by later show() calls; stays null while the city data
     * cannot be loaded.
     */
    private com.a.a.f.b pickerView;
    private Activity activity;
    private String title;
    private String cityCode;
    private int provinceIndex;
    private int cityIndex;
    /**
     * Set by the select callback and read by the dismiss listener, which clears it so each showing
     * starts unselected.
     */
    private boolean selected;
    /**
     * provinces and cities are parallel lists: cities.get(i) holds the cities of provinces.get(i).
     */
    private final List<CityItem> provinces = new ArrayList<>();
    private final List<List<CityItem>> cities = new ArrayList<>();
    private boolean includeUnavailable;
    /**
     * Sorts by the label text before the first '#'; the text after it is the display name used
     * everywhere else.
     */
    private final Comparator<CityItem> comparator = (o1, o2) -> o1.label.split("#")[0].compareTo(o2.label.split("#")[0]);

    public CityPickerDialog(Activity activity, String title, boolean includeUnavailable) {
        this.activity = activity;
        this.title = title;
        this.includeUnavailable = includeUnavailable;
    }

    public CityPickerDialog(Activity activity, String title) {
        this(activity, title, true);
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public void setListener(CityPickerListener listener) {
        this.listener = listener;
    }

    /**
     * If loading fails, pickerView stays null, nothing is shown, and the next show() tries to
     * prepare again.
     */
    public void show() {
        if (pickerView == null) {
            prepare();
        }

        if (pickerView != null) {
            pickerView.d();
        }
    }

    /**
     * selectDefault needs the loaded lists, and buildPicker reads the indices it sets as the
     * initial selection, so this order is required.
     */
    private void prepare() {
        if (loadCityData()) {
            selectDefault();
            buildPicker();
        }
    }

    private void buildPicker() {
        // Maps the chosen option indices back to a city code and display names; a name of "--" is
        // reported as an empty string. The listener must be set before a selection is made.
        pickerView = new com.a.a.b.a_2(activity, (provinceOption, cityOption, areaOption, v) -> {
            selected = true;
            String code = cities.get(provinceOption).get(cityOption).code;
            String province = provinces.get(provinceOption).label.split("#")[1];
            String city = cities.get(provinceOption).get(cityOption).label.split("#")[1];
            listener.onSelect(code, province.equals("--") ? "" : province, city.equals("--") ? "" : city);
        }).a(R.layout.pickerview_custom_options, view -> {
            bindTitle((TextView) view.findViewById(R.id.title));
            View btnCancel = view.findViewById(R.id.cancel);
            btnCancel.setOnClickListener(view1 -> pickerView.f());

            View btnFinish = view.findViewById(R.id.finish);
            btnFinish.setOnClickListener(v2 -> {
                pickerView.k();
                pickerView.f();
            });

        }).a(false)
                .a(21)
                .c(0xff303030)
                .d(0xff979797)
                .b(0xffcccccc)
                .a(30, -30, 0)
                .a(1.4f)
                .a((ViewGroup) activity.findViewById(android.R.id.content))
                .a(provinceIndex, cityIndex)
                .a((provinceOption, cityOption, areaOption) -> {
                    // Only a change of province triggers this call; the new province index is then
                    // stored so the next change compares against it.
                    if (provinceOption != provinceIndex) {
                        pickerView.a(provinceOption, 0, 0);
                    }
                    CityPickerDialog.this.provinceIndex = provinceOption;
                }).a();

        pickerView.a(provinces, cities);

        // Reports onCancel only when no selection happened during this showing, then resets the
        // flag.
        pickerView.a(dialog -> {
            if (!selected) {
                listener.onCancel();
            }
            selected = false;
        });
    }

    private void bindTitle(TextView tv) {
        if (StringUtils.isEmpty(title)) {
            // INVISIBLE keeps the title's space, so the header layout stays the same with or
            // without a title.
            tv.setVisibility(View.INVISIBLE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(title);
        }
    }

    /**
     * Three paths: no city code uses the device location, a location without a province falls back
     * to the fixed code "110108", and a given city code is looked up by name and code prefix.
     */
    private void selectDefault() {
        if (StringUtils.isEmpty(cityCode)) {
            LocationInfo location = MapProviderFactory.getLocationProvider().getLocation();
            if (location == null || StringUtils.isEmpty(location.mProvince)) {
                // Province items use a two-character code prefix, and CityItem equality compares
                // only codes, so an empty label is enough for indexOf.
                CityItem item = new CityItem("", "110108".substring(0, 2));
                provinceIndex = provinces.indexOf(item);
                cityIndex = cities.get(provinceIndex).indexOf(new CityItem("", "110108"));
            } else {
                String province = location.mProvince;
                for (int i = 0; i < provinces.size(); i++) {
                    // Picks the first province in sorted order whose display name appears inside
                    // the location's province string.
                    if (province.contains(provinces.get(i).label.split("#")[1])) {
                        provinceIndex = i;
                        break;
                    }
                }

                // Both indices start at 0 and 0 is read here as "no match", so a match at position
                // 0 also goes to the fallback below.
                if (provinceIndex != 0 && !StringUtils.isEmpty(location.getAddress())) {
                    List<CityItem> currentCities = cities.get(provinceIndex);
                    // a "NULL" city is matched against the full address instead
                    String city = (location.mCity.equals("NULL")) ? location.getAddress() : location.mCity;
                    for (int i = 0; i < currentCities.size(); i++) {
                        if (city.contains(currentCities.get(i).label.split("#")[1])) {
                            cityIndex = i;
                            break;
                        }
                    }
                }

                // If either the province or the city was not matched, both indices are replaced by
                // the fixed fallback code.
                if (provinceIndex == 0 || cityIndex == 0) {
                    CityItem item = new CityItem("", "110108".substring(0, 2));
                    provinceIndex = provinces.indexOf(item);
                    cityIndex = cities.get(provinceIndex).indexOf(new CityItem("", "110108"));
                }
            }
        } else {
            Pair<String, String> names = LocaleUtil.getCityNames(cityCode);
            if (names != null) {
                // The province key is the first two characters of the city code; for example, code
                // "123456" searches provinces for code "12".
                CityItem item = new CityItem(names.first, cityCode.substring(0, 2));
                int index = provinces.indexOf(item);
                // When the province is not found, both indices keep their previous values.
                if (index >= 0) {
                    provinceIndex = index;
                    cityIndex = cities.get(provinceIndex).indexOf(new CityItem(names.second, cityCode));
                }
            }
        }
    }

    /**
     * Returns true once both lists are built; any exception, such as a missing resource, bad JSON
     * or an entry with fewer than two strings, returns false.
     */
    private boolean loadCityData() {
        InputStream inStream = null;
        try {
            inStream = KwaiApp.getAppContext().getResources().openRawResource(R.raw.city_code);

            Map<String, List<CityItem>> map = new HashMap<>();
            // Each JSON key is a city code and its value holds the province label at index 0 and
            // the city label at index 1.
            Map<String, List<String>> code = GsonHolder.JsonHelper.fromJson(new InputStreamReader(inStream), new TypeToken<Map<String, List<String>>>() {
            }.getType());
            for (String c : code.keySet()) {
                List<String> g = code.get(c);
                String province = g.get(0);
                String cityLabel = g.get(1);
                CityItem item = new CityItem(cityLabel, c);
                // When unavailable entries are excluded, cities whose label ends in "--" are
                // dropped before grouping.
                if (!includeUnavailable && item.label.endsWith("--")) {
                    continue;
                }

                List<CityItem> gc = map.get(province);
                if (gc == null) {
                    gc = new ArrayList<>();
                    map.put(province, gc);
                }
                gc.add(item);
            }

            for (Map.Entry<String, List<CityItem>> e : map.entrySet()) {
                // A province's code is the two-character prefix of the first city code in its
                // group, so every city in a province should share that prefix for the prefix
                // lookups in selectDefault to match.
                CityItem item = new CityItem(e.getKey(), e.getValue().get(0).code.substring(0, 2));
                // A province whose label ends in "--" is skipped; its cities stay in the map but
                // never reach the cities list.
                if (!includeUnavailable && item.label.endsWith("--")) {
                    continue;
                }
                this.provinces.add(item);

                Collections.sort(e.getValue(), comparator);
            }

            // Provinces are sorted before cities are filled, so index i in cities lines up with
            // index i in provinces.
            Collections.sort(this.provinces, comparator);

            for (CityItem p : this.provinces) {
                this.cities.add(map.get(p.label));
            }
        } catch (Exception e) {
            return false;
        } finally {
            // The stream is closed on success and on failure.
            if (inStream != null) {
                IoUtils.closeQuietly(inStream);
            }
        }

        return true;
    }

    public interface CityPickerListener {

        void onCancel();

        void onSelect(String cityCode, String province, String city);
    }

    /**
     * Picker item holding a '#'-separated label and a code; equality compares codes only.
     */
    public static class CityItem implements com.contrarywind.b.a_2 {

        private String label;
        private String code;

        public CityItem(String label, String code) {
            this.label = label;
            this.code = code;
        }

        @Override
        public boolean equals(Object obj) {
            if (obj instanceof CityItem) {
                return StringUtils.isEqual(code, ((CityItem) obj).code);
            }
            return false;
        }

        @Override
        public String a() {
            // Shows the label text after the '#'. A name longer than 8 characters is cut to its
            // first 8 followed by "...", so a 10-character name becomes 8 characters plus the
            // ellipsis.
            String s = label.split("#")[1];
            return s.length() > 8 ? s.substring(0, 8) + "..." : s;
        }
    }
}
