/*
 * Reuses BaseSettingBean's five match fields unchanged as a request body.
 */
package com.valtalix.android.kinder.setting.data.bean.request;

import com.valtalix.android.kinder.setting.data.bean.BaseSettingBean;

public class SettingRequest extends BaseSettingBean {
}
