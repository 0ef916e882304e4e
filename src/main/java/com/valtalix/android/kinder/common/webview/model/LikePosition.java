/*
 * Has no fields, so Gson drops whatever the JSON object holds.
 */
package com.valtalix.android.kinder.common.webview.model;

public class LikePosition implements java.io.Serializable {
}
