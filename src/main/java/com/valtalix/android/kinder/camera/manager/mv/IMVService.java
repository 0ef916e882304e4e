/*
 * Contract for holding the current MV template configuration and announcing changes to it. There
 * are two kinds of listener: one is told of a whole template swap and gets both the old and new
 * configs, the other is told of a change to a single data slot named by UpdateDataType. The
 * three-argument update lets the caller choose whether data listeners are told at once.
 */
package com.valtalix.android.kinder.camera.manager.mv;

public interface IMVService {
    /**
     * Names which slot of the template an update targets; how each value maps to an MVConfig
     * section is left to the implementation.
     */
    enum UpdateDataType {
        Music, FaceMagic, Lottie, FrameList, KD
    }

    /**
     * 切换模板，MV模板配置改变接口
     */
    interface OnTemplateConfigChangeListener {
        void onMVTemplateConfigChange(MVConfig oldConfig, MVConfig newConfig);
    }

    /**
     * 模板数据改变回调
     */
    interface OnTemplateConfigDataUpdateListener {
        void onTemplateConfigDataUpdate(UpdateDataType updateDataType, MVConfig mvConfig);
    }

    /**
     * 初始化模板配置
     */
    void initMVTempConfig(MVConfig emptyTemplateConfig);

    /**
     * 获取模板配置
     */
    MVConfig getMVConfig();

    /**
     * 更新模板配置
     */
    void updateMVTemplateEntity(MVConfig mvConfig);

    /**
     * 更新模板对应的数据
     */
    void updateMVTemplateDataConfig(UpdateDataType type, String id);

    /**
     * 更新模板里的数据实体类，支持是否立即回调实体类数据变化
     *
     * @param isUrgent 是否立即回调
     */
    void updateMVTemplateDataConfig(UpdateDataType type, String id, boolean isUrgent);

    void dispose();

    void addOnTemplateConfigChangeListener(OnTemplateConfigChangeListener onTemplateConfigChangeListener);

    void removeOnTemplateConfigChangeListener(OnTemplateConfigChangeListener onTemplateConfigChangeListener);

    void addOnTemplateConfigDataUpdateListener(OnTemplateConfigDataUpdateListener listener);

    void removeOnTemplateConfigDataUpdateListener(OnTemplateConfigDataUpdateListener onTemplateDataChangeListener);
}
