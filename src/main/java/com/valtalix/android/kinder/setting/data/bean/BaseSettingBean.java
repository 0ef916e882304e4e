/*
 * Holds the match preferences shared by setting requests and responses: age range, distance,
 * gender (read from the matchGender key) and auto-enlarge, all mapped by Gson annotations.
 * copyValue overwrites all five from another bean, so a response can seed a request.
 */
package com.valtalix.android.kinder.setting.data.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseSettingBean implements Serializable {

  @SerializedName(value = "ageMax")
  public int ageMax;

  @SerializedName(value = "ageMin")
  public int ageMin;

  @SerializedName(value = "distance")
  public int distance;

  @SerializedName(value = "matchGender")
  public String gender;

  @SerializedName(value = "autoEnlarge")
  public boolean autoEnlarge;

  public void copyValue(BaseSettingBean baseSettingBean){
    gender = baseSettingBean.gender;

    ageMin = baseSettingBean.ageMin;

    ageMax = baseSettingBean.ageMax;

    distance = baseSettingBean.distance;

    autoEnlarge = baseSettingBean.autoEnlarge;
  }

}
