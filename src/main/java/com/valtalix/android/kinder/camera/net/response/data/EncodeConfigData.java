/*
 * Wraps an encoding configuration in an envelope of a numeric status, a message and a data
 * payload, each a public field with matching accessors. The payload leads through EncodeConfigInfo
 * to EncodeConfig, which carries hardware-encode switches, a short-edge limit, an encoder name and
 * four per-resolution tables. Gson's SerializedName maps the JSON keys "480p", "720p", "1080p" and
 * "2160p" onto fields in each table. The hardware bitrate and GOP size tables hold long values,
 * and the software params and presets hold strings. Each nested class is non-static, so every
 * level is tied to the instance that contains it.
 */
package com.valtalix.android.kinder.camera.net.response.data;

import com.google.gson.annotations.SerializedName;

public class EncodeConfigData {

    /**
     * Public and also reachable through getters and setters; both routes read and write the same
     * field.
     */
    public int status;
    public String message;
    /**
     * Null when the payload is absent, in which case getData().getEncodeConfig() throws a
     * NullPointerException.
     */
    public EncodeConfigInfo data;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public EncodeConfigInfo getData() {
        return data;
    }

    public void setData(EncodeConfigInfo data) {
        this.data = data;
    }

    public class EncodeConfigInfo {
        private EncodeConfig encodeConfig;

        public EncodeConfig getEncodeConfig() {
            return encodeConfig;
        }

        public void setEncodeConfig(EncodeConfig encodeConfig) {
            this.encodeConfig = encodeConfig;
        }

        /**
         * Reaching a value takes a chain such as
         * getData().getEncodeConfig().getHwBitrate().getP1080(); a null at any level stops the
         * chain with a NullPointerException.
         */
        public class EncodeConfig {

            /**
             * Two independent flags; nothing here ties hardwareEncodeTest to hardwareEncode, so
             * any combination can be set.
             */
            private boolean hardwareEncodeTest;
            private boolean hardwareEncode;
            //最大分辨率限制
            private int maxShortEdge;
            //编码类型
            private String encoder;
            /**
             * These four table fields are null when their JSON objects are missing, so check them
             * before calling their getters.
             */
            private HwBitrate hwBitrate;
            private HwGopsize hwGopsize;
            private SwParams swParams;
            private SwPreset swPreset;

            public String getEncoder() {
                return encoder;
            }

            public void setEncoder(String encoder) {
                this.encoder = encoder;
            }

            public int getMaxShortEdge() {
                return maxShortEdge;
            }

            public void setMaxShortEdge(int maxShortEdge) {
                this.maxShortEdge = maxShortEdge;
            }

            public boolean isHardwareEncode() {
                return hardwareEncode;
            }

            public void setHardwareEncode(boolean hardwareEncode) {
                this.hardwareEncode = hardwareEncode;
            }

            public boolean isHardwareEncodeTest() {
                return hardwareEncodeTest;
            }

            public void setHardwareEncodeTest(boolean hardwareEncodeTest) {
                this.hardwareEncodeTest = hardwareEncodeTest;
            }

            public HwBitrate getHwBitrate() {
                return hwBitrate;
            }

            public void setHwBitrate(HwBitrate hwBitrate) {
                this.hwBitrate = hwBitrate;
            }

            public HwGopsize getHwGopsize() {
                return hwGopsize;
            }

            public void setHwGopsize(HwGopsize hwGopsize) {
                this.hwGopsize = hwGopsize;
            }

            public SwParams getSwParams() {
                return swParams;
            }

            public void setSwParams(SwParams swParams) {
                this.swParams = swParams;
            }

            public SwPreset getSwPreset() {
                return swPreset;
            }

            public void setSwPreset(SwPreset swPreset) {
                this.swPreset = swPreset;
            }

            /**
             * The field names carry a "p" prefix because a Java identifier cannot start with a
             * digit; SerializedName binds each to its real key, so "1080p" fills p1080. The class
             * has getters only, so its values come from deserialization, and a missing key reads
             * as 0.
             */
            public class HwBitrate {

                @SerializedName("1080p")
                private long p1080;
                @SerializedName("2160p")
                private long p2160;
                @SerializedName("480p")
                private long p480;
                @SerializedName("720p")
                private long p720;

                public long getP1080() {
                    return p1080;
                }


                public long getP2160() {
                    return p2160;
                }


                public long getP480() {
                    return p480;
                }


                public long getP720() {
                    return p720;
                }

            }

            /**
             * Same key mapping as HwBitrate, also long-valued; a missing resolution key reads as
             * 0, which callers cannot tell apart from an explicit 0.
             */
            public class HwGopsize {

                @SerializedName("1080p")
                private long p1080;
                @SerializedName("2160p")
                private long p2160;
                @SerializedName("480p")
                private long p480;
                @SerializedName("720p")
                private long p720;

                public long getP1080() {
                    return p1080;
                }


                public long getP2160() {
                    return p2160;
                }


                public long getP480() {
                    return p480;
                }


                public long getP720() {
                    return p720;
                }

            }

            /**
             * String-valued counterpart of the hardware tables, keyed the same way; a missing key
             * reads as null rather than 0.
             */
            public class SwParams {

                @SerializedName("1080p")
                private String p1080;
                @SerializedName("2160p")
                private String p2160;
                @SerializedName("480p")
                private String p480;
                @SerializedName("720p")
                private String p720;

                public String getP1080() {
                    return p1080;
                }


                public String getP2160() {
                    return p2160;
                }


                public String getP480() {
                    return p480;
                }


                public String getP720() {
                    return p720;
                }

            }

            /**
             * Same four-key layout as SwParams; each getter returns the raw string for that
             * resolution without checking or parsing it.
             */
            public class SwPreset {

                @SerializedName("1080p")
                private String p1080;
                @SerializedName("2160p")
                private String p2160;
                @SerializedName("480p")
                private String p480;
                @SerializedName("720p")
                private String p720;

                public String getP1080() {
                    return p1080;
                }


                public String getP2160() {
                    return p2160;
                }


                public String getP480() {
                    return p480;
                }


                public String getP720() {
                    return p720;
                }

            }
        }
    }
}
