/*
 * Gson model of a Lottie effect config with three optional sections under the keys date, weather
 * and geography. Only the date section has fields; the weather and geography classes are empty, so
 * for them only the presence of the JSON object shows, as a null or non-null field. The date
 * section gathers file paths, a start time, frame data, a nested mapping object and a sticker
 * position. All config classes are inner classes, so building one in code needs an enclosing
 * LottieEffectConfig.
 */
package com.valtalix.android.kinder.camera.model;

import com.google.gson.annotations.SerializedName;

public class LottieEffectConfig {


    /**
     * Empty body: any keys inside the geography JSON object are dropped during parsing.
     */
    public class GeographyLottieConfig {

    }

    public DateLottieConfig getDateLottieConfig() {
        return mDateLottieConfig;
    }

    public WeatherLottieConfig getWeatherLottieCOnfig() {
        return mWeatherLottieCOnfig;
    }

    public GeographyLottieConfig getGeographyLottieConfig() {
        return mGeographyLottieConfig;
    }

    /**
     * Empty like GeographyLottieConfig; parsing keeps no values from the weather object.
     */
    public class WeatherLottieConfig {

    }

    /**
     * Every field is private with only a getter, so values come solely from Gson; absent keys
     * leave numbers at zero and strings and objects null.
     */
    public class DateLottieConfig {

        /**
         * Read as a double here, unlike the int startTime in FrameListEffectConfig.
         */
        @SerializedName("startTime")
        private double mStartTime;

        @SerializedName("animation")
        private String mAnimationJsonPath;

        @SerializedName("images")
        private String mImagePath;

        @SerializedName("numbers")
        private String mNumbersPath;

        @SerializedName("years")
        private String mYearPath;

        /**
         * Nested object from the mapping key, parsed into DateMappingConfig.
         */
        @SerializedName("mapping")
        private DateMappingConfig mDateMappingConfig;

        @SerializedName("position")
        private StickerPositionConfig mPositionConfig;

        @SerializedName("format")
        private String mDateFormat;

        public double getStartTime() {
            return mStartTime;
        }

        public String getAnimationJsonPath() {
            return mAnimationJsonPath;
        }

        public String getImagePath() {
            return mImagePath;
        }

        public String getNumbersPath() {
            return mNumbersPath;
        }

        public String getYearPath() {
            return mYearPath;
        }

        public DateMappingConfig getDateMappingConfig() {
            return mDateMappingConfig;
        }

        public StickerPositionConfig getPositionConfig() {
            return mPositionConfig;
        }

        public String getDateFormat() {
            return mDateFormat;
        }

        /**
         * fps, frameCount and highDefinitionFrame echo the frame-list config, but fps is an int
         * here rather than a double.
         */
        @SerializedName("fps")
        private int mFPS;

        public int getFPS() {
            return mFPS;
        }

        @SerializedName("frameCount")
        private int mFrameCount;

        public int getFrameCount() {
            return mFrameCount;
        }

        @SerializedName("highDefinitionFrame")
        private int mCompleteIndex;

        public int getCompleteIndex() {
            return mCompleteIndex;
        }
    }

    @SerializedName("date")
    private DateLottieConfig mDateLottieConfig;

    @SerializedName("weather")
    private WeatherLottieConfig mWeatherLottieCOnfig;

    @SerializedName("geography")
    private GeographyLottieConfig mGeographyLottieConfig;

    /**
     * Holds one string per key of the mapping object: year, monthFirst, monthSecond, dayFirst and
     * daySecond.
     */
    public class DateMappingConfig {
        @SerializedName("year")
        private String mYearMap;

        @SerializedName("monthFirst")
        private String mMonthFirstMap;

        @SerializedName("monthSecond")
        private String mMonthSecondMap;

        @SerializedName("dayFirst")
        private String mDayFirstMap;

        @SerializedName("daySecond")
        private String mDaySecondMap;

        public String getYearMap() {
            return mYearMap;
        }

        public String getMonthFirstMap() {
            return mMonthFirstMap;
        }

        public String getMonthSecondMap() {
            return mMonthSecondMap;
        }

        public String getDayFirstMap() {
            return mDayFirstMap;
        }

        public String getDaySecondMap() {
            return mDaySecondMap;
        }
    }
}
