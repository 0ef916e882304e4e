/*
 * Fills editor SDK export options from an encode config stored as JSON in preferences. It falls
 * back to fixed x264 settings when nothing is stored or parsing fails. The hardware branch sets
 * bitrate, GOP size and encoder type from the 720p entries, while the software branch sets the
 * x264 preset and parameters. Every path ends by writing the JSON comment from buildComment into
 * the options.
 */
package com.valtalix.android.kinder.camera.helper.export;

import android.text.TextUtils;

import com.kwai.video.editorsdk2.model.nano.EditorSdk2;
import com.valtalix.android.kinder.camera.editor.edit_service.ExportVideoType;
import com.valtalix.android.kinder.camera.manager.json.GsonJson;
import com.valtalix.android.kinder.camera.net.response.data.EncodeConfigData;
import com.velbeno.utility.AppConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class ExportConfigHelper {

    public static void applyExportOptions(EditorSdk2.ExportOptions exportOptions, ExportVideoType.Type exportType) {
        String strCfgInfo = EncodeConfigPreferences.getInstance(AppConfig.appContext).getConfigJson();
        if (!TextUtils.isEmpty(strCfgInfo)) {
            try {
                // Any exception here, from parsing or from a missing nested object, leads to the
                // defaults. Fields set before the failure may stay: if the GOP lookup fails after
                // the bitrate is set, the default 6000000 replaces the bitrate.
                EncodeConfigData.EncodeConfigInfo.EncodeConfig encodeConfig = GsonJson.getInstance().fromJson(strCfgInfo, EncodeConfigData.class).getData().getEncodeConfig();
                // 设置码率，gop，并生成扩展字段 comment
                if (encodeConfig.isHardwareEncode()) {
                    long curBitRate = encodeConfig.getHwBitrate().getP720();
                    exportOptions.videoBitrate = curBitRate;
                    exportOptions.videoGopSize = (int) encodeConfig.getHwGopsize().getP720();
                    exportOptions.videoEncoderType = 5;
                } else {
                    // The software branch leaves videoBitrate as it was on the options passed in.
                    exportOptions.x264Preset = encodeConfig.getSwPreset().getP720();
                    exportOptions.x264Params = encodeConfig.getSwParams().getP720();
                }
                exportOptions.comment = buildComment(exportType);
            } catch (Exception e) {
                e.printStackTrace();
                // The fallback overwrites the preset, params and bitrate fields, whatever the
                // parse managed to set.
                applyDefaultOptions(exportOptions, exportType);
            }

            return;
        }

        applyDefaultOptions(exportOptions, exportType);
    }

    private static void applyDefaultOptions(EditorSdk2.ExportOptions exportOptions, ExportVideoType.Type exportType) {
        // Defaults: ultrafast preset, crf 18 and a bitrate of 6000000.
        exportOptions.x264Preset = "ultrafast";
        exportOptions.x264Params = "crf=18";
        final int curBitRate = 6000000;
        exportOptions.videoBitrate = curBitRate;
        // 设置扩展字段 comment
        exportOptions.comment = buildComment(exportType);
    }

    private static String buildComment(ExportVideoType.Type exportType) {
        // Returns an empty string if building the JSON throws.
        String comment = "";
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("source", "kinder");
            JSONObject jsonObjectData = new JSONObject();
            //设置mvId
            String mvId = "";
            if (!TextUtils.isEmpty(mvId)) {
                jsonObjectData.put("mvId", mvId);
            }
            //设置贴纸id
            String stickerId = "";
            if (!TextUtils.isEmpty(stickerId)) {
                jsonObjectData.put("stickerId", stickerId);
            }
            //设置音乐id
            String musicId = "";
            if (!TextUtils.isEmpty(musicId)) {
                jsonObjectData.put("musicId", musicId);
            }

            String photoMvId = "";
            if (!TextUtils.isEmpty(photoMvId)) {
                jsonObjectData.put("photoMvId", photoMvId);
            }

            // The data object is attached only when at least one id was non-empty; with all four
            // empty, as here, the result is {"source":"kinder"}.
            if (jsonObjectData.length() > 0) {
                jsonObject.put("data", jsonObjectData);
            }
            comment = jsonObject.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return comment;
    }

}
