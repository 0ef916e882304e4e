/*
 * Gathers a guide URL, a list of button icon entries and a pair of int switches. Only guideUrl has
 * a setter. The button list and switch config have getters alone, so nothing here assigns them,
 * and they read as null until they are filled from outside.
 */
package com.valtalix.android.kinder.camera.net.response.data;

import java.util.List;

public class SystemConfigsBean {

    private String guideUrl;
    private List<ButtonIconInfo> buttonIconInfo;
    private SwitchConfig switchConfig;

    public String getGuideUrl() {
        return guideUrl;
    }

    public void setGuideUrl(String guideUrl) {
        this.guideUrl = guideUrl;
    }

    public List<ButtonIconInfo> getButtonIconInfo() {
        return buttonIconInfo;
    }

    public SwitchConfig getSwitchConfig() {
        return switchConfig;
    }

    /**
     * Read-only: five string fields with getters and no setters, each returned as stored and null
     * when never filled.
     */
    public static class ButtonIconInfo {

        private String name;
        private String title;
        private String materialId;
        private String cateId;
        private String iconUrl;

        public String getName() {
            return name;
        }

        public String getTitle() {
            return title;
        }

        public String getMaterialId() {
            return materialId;
        }

        public String getCateId() {
            return cateId;
        }

        public String getIconUrl() {
            return iconUrl;
        }
    }

    /**
     * Two int values with getters and setters; both read as 0 when never set.
     */
    public static class SwitchConfig {
        private int pictureEditorClosed;
        private int editorEncodeClosed;

        public int getPictureEditorClosed() {
            return pictureEditorClosed;
        }

        public void setPictureEditorClosed(int pictureEditorClosed) {
            this.pictureEditorClosed = pictureEditorClosed;
        }

        public int getEditorEncodeClosed() {
            return editorEncodeClosed;
        }

        public void setEditorEncodeClosed(int editorEncodeClosed) {
            this.editorEncodeClosed = editorEncodeClosed;
        }

    }
}
