/*
 * Shows themes as a selectable strip and turns a click into a single-selection change reported to
 * the fragment's ThemeCallback. Clicks arrive through onItemClickInner and must pass the download
 * check for non-default themes. Only then does the adapter update isSelected across the list and
 * re-bind every row.
 */
package com.valtalix.android.kinder.camera.theme

import android.app.Activity
import android.view.ViewGroup

import com.valtalix.android.kinder.R
import com.valtalix.android.kinder.camera.adapter.BaseSelectAdapter
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder
import com.valtalix.android.kinder.camera.util.ToastHelper
import com.valtalix.android.kinder.utils.resource.ResourceManager

class ThemeAdapter(private val activity: Activity, private val callback: ThemeFragment.ThemeCallback?)
    : BaseSelectAdapter<ThemeItemInfo, BaseViewHolder<ThemeItemInfo>>(activity) {

    companion object {
        private val VIEW_TYPE_NORMAL = 0
        private val VIEW_TYPE_SELECTED = 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ThemeItemInfo> {
        return createItemHolder(parent, viewType)
    }

    override fun onItemClickInner(position: Int, item: ThemeItemInfo?, viewHolder: BaseViewHolder<ThemeItemInfo>) {
        onThemeItemClick(position, item, viewHolder)
    }

    /**
     * The viewType is not used, so every position, including position 0, gets a ThemeItemHolder
     * with the same layout.
     */
    fun createItemHolder(viewGroup: ViewGroup, i: Int): BaseViewHolder<ThemeItemInfo> {
        return ThemeItemHolder(activity, viewGroup, R.layout.theme_default_item_layout)
    }

    override fun getItemViewType(position: Int): Int {
        return if (position == 0) VIEW_TYPE_NORMAL else VIEW_TYPE_SELECTED
    }


    /**
     * Runs the base click handling first, even for a null item or a theme that is blocked below.
     */
    protected fun onThemeItemClick(position: Int, item: ThemeItemInfo?, viewHolder: BaseViewHolder<ThemeItemInfo>) {
        super.onItemClickInner(position, item, viewHolder)
        if (item == null) {
            return
        }

        if (!item.isDefaultTemplate) {
            if (!ResourceManager.isResourceExist(ResourceManager.Category.THEME)) {
                ToastHelper.showLongToastById(R.string.resouce_download_tips)
                return
            }
        }

        // Selection is by featureId, so items that share one featureId are all marked selected;
        // for example clicking featureId 3 clears every item with another id.
        mDataList?.forEach {
            it.isSelected = item.featureId == it.featureId
        }

        notifyDataSetChanged()
        callback?.onThemeSelected(item)
    }
}
