/*
 * Mutable record of what is chosen on the MV page: a template id, three decoration ids, a music
 * id, a raw JSON text and two float levels. Gson and Java serialization can both carry it. Each
 * field is bound to the JSON key in its annotation, so a Java field can be renamed without
 * breaking stored JSON, but changing a key string does. No checks are made: the ids may be null,
 * and the floats stay 0 when their key is absent.
 */
package com.valtalix.android.kinder.camera.manager.data.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 描述：记录mv页面选中的face、text 以及 检测信息
 */
public class MVTemplateSelectedConfig implements Serializable {

    @SerializedName(value = "id")
    private String id;
    @SerializedName(value = "faceDecorationId")
    private String faceDecorationId;
    @SerializedName(value = "textDecorationId")
    private String textDecorationId;
    @SerializedName(value = "detectionDecorationId")
    private String detectionDecorationId;
    @SerializedName(value = "musicId")
    private String musicId;
    /**
     * Kept as plain text; nothing here parses it or keeps it in step with the other fields.
     */
    @SerializedName(value = "originalJson")
    private String originalJson;
    /**
     * Neither filter nor makeup has a range enforced here; any float, including negative values,
     * is stored as given.
     */
    @SerializedName(value = "filter")
    private float filter;
    @SerializedName(value = "makeup")
    private float makeup;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFaceDecorationId() {
        return faceDecorationId;
    }

    public void setFaceDecorationId(String faceDecorationId) {
        this.faceDecorationId = faceDecorationId;
    }

    public String getTextDecorationId() {
        return textDecorationId;
    }

    public void setTextDecorationId(String textDecorationId) {
        this.textDecorationId = textDecorationId;
    }

    public String getDetectionDecorationId() {
        return detectionDecorationId;
    }

    public void setDetectionDecorationId(String detectionDecorationId) {
        this.detectionDecorationId = detectionDecorationId;
    }

    public String getMusicId() {
        return musicId;
    }

    public void setMusicId(String musicId) {
        this.musicId = musicId;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public void setOriginalJson(String originalJson) {
        this.originalJson = originalJson;
    }

    public float getFilter() {
        return filter;
    }

    public void setFilter(float filter) {
        this.filter = filter;
    }

    public float getMakeup() {
        return makeup;
    }

    public void setMakeup(float makeup) {
        this.makeup = makeup;
    }
}
