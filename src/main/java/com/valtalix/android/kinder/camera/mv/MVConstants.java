package com.valtalix.android.kinder.camera.mv;

public interface MVConstants {

    /**
     * 空资源的id
     */
    String EMPTY_MV_ID = "mvempty";

    /**
     * 默认资源的id
     */
    String DEFAULT_MV_ID = "mvempty";

    /**
     * 导入首页默认的MV id
     */
    String DEFAULT_IMPORT_MV_ID = "15190804203449492750";


    // 调节类型

    /**
     * LookupIntensity 调节
     */
    int ADJUST_TYPE_LOOKUP = 0;
    /**
     * MakeupIntensity 调节
     */
    int ADJUST_TYPE_MAKEUP = 1;


    /**
     * LookupIntensity 值
     */
    float DEFAULT_LOOKUP_INTENSITY = 0.7f;

    /**
     * MakeupIntensity 值
     */
    float DEFAULT_MAKEUP_INTENSITY = 0.7f;


}
