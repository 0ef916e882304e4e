/*
 * Read-only holder of one sticker's server fields; StickerEntity.translate copies every one of
 * them, list reference included, into the entity the panel works with.
 */
package com.valtalix.android.kinder.camera.net.response.data;

import java.io.Serializable;
import java.util.List;

/**
 * One sticker as the server sends it. type names the slot it renders in: "body", "kd", "text" or
 * "date"; tag holds labels such as "new" and "hot".
 */
public class StickerInfo implements Serializable {

    private String materialId;
    private String name;
    private String title;
    private String icon;
    private String zip;
    private String type;
    /**
     * A null list is allowed; StickerEntity.containerNew treats it as having no labels.
     */
    private List<String> tag;
    private boolean needFaceTip;

    public String getMaterialId() {
        return materialId;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getZip() {
        return zip;
    }

    public String getType() {
        return type;
    }

    public List<String> getTag() {
        return tag;
    }

    public boolean isNeedFaceTip() {
        return needFaceTip;
    }
}
