/*
 * Queries and toggles two vendor video features, OIS-Movie and EIS (ids 1 and 2), through
 * com.d.a.b, using a key chosen from the app's package name. Each public call first stores
 * com.d.a.b.a() into omedia and stops early when b(capabilityKey) returns null. After that the
 * data travels as JSON strings: capability JSON is read to pick supported ids, and an enable
 * request is written as name-to-0/1 pairs. Failures are logged and come back as an empty list or
 * false, not as exceptions.
 */
package com.kwai.camerasdk.videoCapture.cameras.camera2.vendor;

import android.content.Context;
import android.os.Build;
import android.util.Size;

import com.kwai.camerasdk.log.Log;
import com.kwai.camerasdk.utils.Size2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OppoCameraExtend implements CameraExtend {

    /**
     * Overwritten at the start of each public call, so it holds only the object fetched by the
     * latest call.
     */
    private com.d.a.b omedia;
    /**
     * Stays null when the context or package name is null, or when the package is not one of the
     * three listed.
     */
    private String capabilityKey;

    /**
     * Id-to-name map used by enableFeatures. featureIds is its inverse, so a new feature must be
     * added to both maps with the same pair.
     */
    private HashMap<Integer, String> featureNames = new HashMap<Integer, String>() {
        {
            put(1, "OIS-Movie");
            put(2, "EIS");
        }
    };

    private HashMap<String, Integer> featureIds = new HashMap<String, Integer>() {
        {
            put("OIS-Movie", 1);
            put("EIS", 2);
        }
    };

    public OppoCameraExtend(Context context) {
        if (context != null) {
            String packageName = context.getPackageName();
            if (packageName != null) {
                if (packageName.equals("com.kwai.camerademo")) {
                    capabilityKey = "OMEDIA_AUTH_KEY_PLACEHOLDER_1";
                } else if (packageName.equals("com.kwai.video.westero")) {
                    capabilityKey = "OMEDIA_AUTH_KEY_PLACEHOLDER_2";
                } else if (packageName.equals("com.smile.gifmaker")) {
                    capabilityKey = "OMEDIA_AUTH_KEY_PLACEHOLDER_3";
                } else {
                    capabilityKey = null;
                }
            }
        }
    }

    @Override
    public ArrayList<Integer> getSupportedFeatures(String cameraId, Size2 previewSize) {
        Log.i("OppoCamera2Extend", "getSupportFeaturesBeforeCreateCaptureSession cameraId = " + cameraId + " previewSize = " + previewSize);
        ArrayList<Integer> featureList = new ArrayList<>();
        omedia = com.d.a.b.a();
        if (omedia == null) {
            return featureList;
        }
        try {
            String oMediaVersion = omedia.b(capabilityKey);  //用鉴权串获取OMedia版本
            if (oMediaVersion == null) {
                Log.i("OppoCamera2Extend", "OMediaVersion == null");
                return featureList;
            }
            Log.i("OppoCamera2Extend", "OMediaVersion = " + oMediaVersion);
            String cameraIds = omedia.b();    //返回获取到支持OMEDIA库的相机ID
            // The camera qualifies when its id appears anywhere in the returned string; otherwise
            // the empty list is returned.
            if (cameraIds != null && cameraIds.contains(cameraId)) {
                String capability = omedia.c(cameraId);//获取相机的能力字符串
                Log.i("OppoCamera2Extend", "capabilty = " + capability);
                if (capability != null && !capability.isEmpty()) {
                    try {
                        JSONObject jsonObject = new JSONObject(capability);
                        // Only features whose flag in the capability JSON is exactly 1 reach the
                        // size check. For example, {"OIS-Movie":1,"EIS":0} can give at most [1].
                        // HashMap iteration order decides the order of ids in the result.
                        for (Map.Entry entry : featureIds.entrySet()) {
                            if (jsonObject.optInt((String) entry.getKey(), 0) != 1) {
                                continue;
                            }
                            if (isFeatureSupported(capability, (String) entry.getKey(), previewSize)) {
                                featureList.add((Integer) entry.getValue());
                            }
                        }
                    } catch (JSONException e) {
                        Log.e("OppoCamera2Extend", "getOMediaCameraCapability jsonObject error : " + e.toString());
                    }
                }
            }
        } catch (RuntimeException e) {
            // Ids added before the exception stay in the returned list.
            Log.e("OppoCamera2Extend", "getSupportFeaturesBeforeCreateCaptureSession : " + e.toString());
        }

        return featureList;
    }

    /**
     * Below Lollipop android.util.Size is unavailable, so the size check is skipped and every
     * flagged feature counts as supported.
     */
    private boolean isFeatureSupported(String capability, String feature, Size2 previewSize) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return com.d.a.b.a(capability, feature, new Size(previewSize.getWidth(), previewSize.getHeight()));
        }
        return true;
    }

    @Override
    public boolean enableFeatures(ArrayList<Integer> features, boolean enable) {
        boolean result = false;
        omedia = com.d.a.b.a();
        if (omedia == null) {
            return result;
        }
        try {
            // When this is null, nothing is sent and false is returned.
            String OMediaVersion = omedia.b(capabilityKey);
            if (OMediaVersion == null) {
                Log.i("OppoCamera2Extend", "OMediaVersion == null");
            } else {
                Log.i("OppoCamera2Extend", "OMediaVersion = " + OMediaVersion);
                JSONObject jsonObject = new JSONObject();
                // Ids with no name in featureNames are skipped. For example, features [2, 7] with
                // enable true build {"EIS":1}.
                for (int feature: features) {
                    String featureName = featureNames.get(feature);
                    if (featureName == null) {
                        continue;
                    }

                    int enableValue = enable ? 1 : 0;
                    try {
                        jsonObject.put(featureName, enableValue);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                Log.d("OppoCamera2Extend", "updateOMediaParams jsonObject : " + jsonObject.toString());
                // An empty object, as when none of the ids was known, gives false without calling
                // a(...).
                result = jsonObject.length() > 0 && omedia.a(jsonObject.toString());
                Log.d("OppoCamera2Extend", "updateOMediaParams return : " + result);
            }
        } catch (RuntimeException e) {
            Log.e("OppoCamera2Extend", "enableFeatureBeforeCreateCaptureSession : " + e.toString());
        }

        return result;
    }
}
