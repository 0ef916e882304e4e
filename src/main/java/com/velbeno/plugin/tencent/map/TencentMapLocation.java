/*
 * Converts a Tencent SDK fix into the shared BaseLocation type with a pipe-separated address. from
 * keeps only coordinates when the address or province is empty. Otherwise it joins country,
 * province, city, district and, when present, street and street number, and also fills the city,
 * country, province and street fields. updateAddress does nothing, so the address is fixed at
 * conversion.
 */
package com.velbeno.plugin.tencent.map;

import android.text.TextUtils;

import com.kuaishou.common.location.core.BaseLocation;
import com.tencent.map.geolocation.TencentLocation;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Tencent Map 的定位格式.
 */
public class TencentMapLocation extends BaseLocation implements Serializable {
  private static final long serialVersionUID = 7402380881229299804L;

  /**
   * 构造.
   */
  public TencentMapLocation(double latitude, double longitude) {
    super(latitude, longitude);
  }

  /**
   * 构造.
   */
  public TencentMapLocation(double latitude, double longitude, String address) {
    super(latitude, longitude, address);
  }

  /**
   * 转换.
   */
  public static TencentMapLocation from(TencentLocation location) {
    TencentMapLocation mapLocation;
    // With either part empty, the result has coordinates only, with no address or city fields.
    if (TextUtils.isEmpty(location.getAddress()) || TextUtils.isEmpty(location.getProvince())) {
      mapLocation = new TencentMapLocation(location.getLatitude(), location.getLongitude());
    } else {
      String country = "中国";
      String province = location.getProvince();
      String city = location.getCity();
      // Empty parts become the literal placeholder NULL, so the joined address keeps its position
      // layout.
      city = TextUtils.isEmpty(city) ? "NULL" : city;
      // For the four municipalities the city repeats the province and is replaced. For example,
      // province 北京市, city 北京市, district 海淀区 and street X give 中国|北京市|NULL|海淀区|X.
      if ((province.contains("北京") && city.contains("北京"))
          || (province.contains("上海") && city.contains("上海"))
          || (province.contains("天津") && city.contains("天津"))
          || (province.contains("重庆") && city.contains("重庆"))) {
        city = "NULL"; // 去掉直辖市的重复数据
      }
      String district = checkNull(location.getDistrict());
      // Capacity 6 matches the most entries added: four fixed ones plus the optional street and
      // street number.
      List<String> addressList = new ArrayList<>(6);
      addressList.add(country);
      addressList.add(province);
      addressList.add(city);
      addressList.add(district);
      if (!TextUtils.isEmpty(location.getStreet())) {
        addressList.add(location.getStreet());
      }
      if (!TextUtils.isEmpty(location.getStreetNo())) {
        addressList.add(location.getStreetNo());
      }
      String address = TextUtils.join("|", addressList);
      mapLocation = new TencentMapLocation(location.getLatitude(), location.getLongitude(), address);
      // mCity receives the NULL placeholder too, not an empty value.
      mapLocation.mCity = city;
      mapLocation.mCountry = country;
      mapLocation.mProvince = province;
      mapLocation.mStreet = location.getStreet();
    }
    return mapLocation;
  }

  /**
   * Returns true on the first entry of the "types" array equal to any filter. A null object gives
   * false, and a missing "types" key throws JSONException.
   */
  private static boolean isType(JSONObject json, String... filters) throws JSONException {
    boolean isFind = false;
    if (json != null) {
      JSONArray array = json.getJSONArray("types");
      for (int i = 0; i < array.length(); i++) {
        String type = array.getString(i);
        for (String filter : filters) {
          if (filter.equals(type)) {
            return true;
          }
        }
      }
    }
    return isFind;
  }

  private static String checkNull(String value) {
    return TextUtils.isEmpty(value) ? "NULL" : value;
  }

  @Override
  public void updateAddress() throws IOException {
    // Nothing
  }
}
