/*
 * Holds one nested decoding configuration made of two type strings and a cache flag, read and
 * written through plain getters and setters. DecodeConfig is a non-static inner class, so each
 * instance is bound to an enclosing DecodeConfigData.
 */
package com.valtalix.android.kinder.camera.net.response.data;

public class DecodeConfigData {

    private DecodeConfig decodeConfig;

    public DecodeConfig getDecodeConfig() {
        return decodeConfig;
    }

    public void setDecodeConfig(DecodeConfig decodeConfig) {
        this.decodeConfig = decodeConfig;
    }

    /**
     * Embeds the nested config's own toString, so a null config prints as "decodeConfig=null".
     */
    @Override
    public String toString() {
        return "DecodeConfigData{" +
                "decodeConfig=" + decodeConfig +
                '}';
    }

    /**
     * Creating one outside this class needs an enclosing instance, written as outer.new
     * DecodeConfig(tvdType, cvdType, cvdCacheOn).
     */
    public class DecodeConfig {
        public DecodeConfig(String tvdType, String cvdType, boolean cvdCacheOn) {
            this.tvdType = tvdType;
            this.cvdType = cvdType;
            this.cvdCacheOn = cvdCacheOn;
        }

        private String tvdType;
        private String cvdType;
        private boolean cvdCacheOn;

        public String getTvdType() {
            return tvdType;
        }

        public void setTvdType(String tvdType) {
            this.tvdType = tvdType;
        }

        public String getCvdType() {
            return cvdType;
        }

        public void setCvdType(String cvdType) {
            this.cvdType = cvdType;
        }

        public boolean isCvdCacheOn() {
            return cvdCacheOn;
        }

        public void setCvdCacheOn(boolean cvdCacheOn) {
            this.cvdCacheOn = cvdCacheOn;
        }

        /**
         * Strings are printed inside quotes and the boolean is not, so a null type shows as 'null'
         * inside quotes.
         */
        @Override
        public String toString() {
            return "DecodeDateConfig{" +
                    "tvdType='" + tvdType + '\'' +
                    ", cvdType='" + cvdType + '\'' +
                    ", cvdCacheOn=" + cvdCacheOn +
                    '}';
        }
    }

}
