/*
 * Carries one integer privacy-sharing value, which Gson writes under the key sharePrivacy.
 */
package com.valtalix.android.kinder.setting.data.bean.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PrivacySetRequest implements Serializable {

  @SerializedName(value = "sharePrivacy")
  public int sharePrivacy;
}
