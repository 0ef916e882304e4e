/*
 * Describes one theme: its name, music, template type, thumbnail, filter and featureId, with value
 * equality over all of them. isDefaultTemplate decides whether ThemeAdapter lets a click through
 * without downloaded theme resources.
 */
package com.valtalix.android.kinder.camera.theme

import com.valtalix.android.kinder.camera.adapter.EffectItem

class ThemeItemInfo(val name: String, //主题名称
                    val musicPath: String, //主题音乐路径
                    val templateType: Int, //模板类型
                    val drawableResId: Int, //主题缩略图
                    private val intensity: Float,
                    val filterItem: FilterBaseInfo?,
                    val featureId: Int) : EffectItem() {

    /**
     * Only templateType 0 counts as default; for example 1 makes the theme depend on downloaded
     * THEME resources.
     */
    val isDefaultTemplate: Boolean
        get() = templateType == 0

    /**
     * The private intensity takes part too, and a null filterItem matches only a null filterItem.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ThemeItemInfo) return false
        return name == other.name
                && musicPath == other.musicPath
                && templateType == other.templateType &&
                drawableResId == other.drawableResId &&
                intensity.compareTo(other.intensity) == 0 &&
                filterItem == other.filterItem &&
                featureId == other.featureId
    }

    /**
     * Uses the same seven fields as equals, so equal items hash alike; a null filterItem adds 0 at
     * its step.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = 31 * result + musicPath.hashCode()
        result = 31 * result + templateType
        result = 31 * result + drawableResId
        result = 31 * result + intensity.hashCode()
        result = 31 * result + (filterItem?.hashCode() ?: 0)
        result = 31 * result + featureId
        return result
    }

    override fun toString(): String {
        return "ScenesItemInfo(mName=$name, mMusicPath=$musicPath, mTemplateType=$templateType, mDrawableResId=$drawableResId, mIntensity=$intensity, mFilterItem=$filterItem, mFeatureId=$featureId)"
    }
}
