/*
 * Extends the match settings with server age bounds, a push-mute bitmask and a share flag. The
 * sound and vibration state comes from SettingCache instead of the response.
 */
package com.valtalix.android.kinder.setting.data.bean.response;

import com.google.gson.annotations.SerializedName;
import com.valtalix.android.kinder.setting.data.bean.BaseSettingBean;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;

public class SettingResponse extends BaseSettingBean {

  /**
   * A set bit in push turns that notification off; push = 0x05 means follow and like are off while
   * comment stays open.
   */
  public static final int OP_FOLLOW = 0x01;
  public static final int OP_COMMENT = 0x02;
  public static final int OP_LIKE = 0x04;

  @SerializedName(value = "lowerAgeBound")
  public int lowerAgeBound;

  @SerializedName(value = "upperAgeBound")
  public int upperAgeBound;

  @SerializedName(value = "push")
  public int push = 0;

  @SerializedName(value = "shareFlag")
  public int sharePrivacy = 1;

  /**
   * These are transient, so Gson never fills them and they have to be set in code.
   */
  public transient int lowerDistanceBound;

  public transient int upperDistanceBound;


  public boolean followOpen() {
    return (push & OP_FOLLOW) == 0;
  }

  public boolean commentOpen() {
    return (push & OP_COMMENT) == 0;
  }

  public boolean likeOpen() {
    return (push & OP_LIKE) == 0;
  }

  /**
   * The cached preferences record "muted", so the result is inverted, and their default of false
   * reads as open.
   */
  public boolean soundOpen() {
    return !SettingCache.getInstance().pushSound.get();
  }

  public boolean vibrateOpen() {
    return !SettingCache.getInstance().pushVibrate.get();
  }

  public boolean imSoundOpen() {
    return !SettingCache.getInstance().imSound.get();
  }
}
