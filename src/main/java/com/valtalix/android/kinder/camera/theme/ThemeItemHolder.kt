/*
 * Binds one ThemeItemInfo to a theme row whose cover, name and selection border views are injected
 * by ButterKnife @BindView.
 */
package com.valtalix.android.kinder.camera.theme

import android.app.Activity
import android.support.annotation.LayoutRes
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import butterknife.BindView

import com.facebook.drawee.view.SimpleDraweeView
import com.valtalix.android.kinder.R
import com.valtalix.android.kinder.camera.adapter.BaseViewHolder

class ThemeItemHolder(activity: Activity, parentView: ViewGroup, @LayoutRes layoutId: Int)
    : BaseViewHolder<ThemeItemInfo>(activity, parentView, layoutId) {

    @BindView(R.id.theme_cover)
    lateinit var mCover: SimpleDraweeView
    @BindView(R.id.name)
    lateinit var mNameView: TextView
    @BindView(R.id.selected_border)
    lateinit var mSelectedBorder: ImageView

    override fun onBindViewHolder(data: ThemeItemInfo, position: Int) {
        bindItem(data, position)
    }


    /**
     * Every bind sets both the selected and the unselected state, so a recycled row never keeps
     * the border of its previous item; mNameView.isSelected lets state-dependent styling in the
     * layout follow the selection.
     */
    fun bindItem(data: ThemeItemInfo, position: Int) {
        mCover.setActualImageResource(data.drawableResId)
        mSelectedBorder.visibility = if (data.isSelected) View.VISIBLE else View.GONE
        mNameView.text = data.name
        mNameView.isSelected = data.isSelected
    }
}
