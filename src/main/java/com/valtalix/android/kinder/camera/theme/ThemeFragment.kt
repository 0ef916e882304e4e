/*
 * Hosts the horizontal theme list, wires the adapter to the host's ThemeCallback and starts a
 * theme resource download when none exists. onAttach must find the callback before
 * onActivityCreated builds the adapter, because the adapter keeps the reference it is given. The
 * list is filled at once from ThemeRepository. Download listener events are ignored, so
 * availability is checked again only when a non-default theme is clicked.
 */
package com.valtalix.android.kinder.camera.theme

import android.content.Context
import android.graphics.Rect
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import butterknife.BindView

import com.valtalix.android.kinder.R
import com.valtalix.android.kinder.camera.adapter.BaseFragment
import com.valtalix.android.kinder.camera.util.ResourceUtils
import com.valtalix.android.kinder.utils.resource.ResourceListener
import com.valtalix.android.kinder.utils.resource.ResourceManager

class ThemeFragment : BaseFragment(), ResourceListener {

    private var callback: ThemeCallback? = null


    @BindView(R.id.theme_list)
    lateinit var mThemeListView: RecyclerView

    private var dataSource: ThemeRepository? = null
    private var adapter: ThemeAdapter? = null

    override fun createView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_theme_list, container, false)
    }

    /**
     * setupThemeList runs before initAdapter, but the decoration reads the adapter field at layout
     * time, so it sees the adapter assigned afterwards.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupThemeList()
        initAdapter()

        dataSource = ThemeRepository()
        adapter?.setDataList(dataSource?.getThemes()!!)

        loadThemeResources()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // The host activity takes precedence, and the parent fragment is consulted only if the
        // activity does not implement ThemeCallback; attaching to neither throws at once.
        if (context is ThemeCallback) {
            callback = context
        } else {
            if (parentFragment is ThemeFragment.ThemeCallback) {
                callback = parentFragment as ThemeCallback
            }
        }

        if (callback == null) {
            throw IllegalStateException("Host must implements Callback")
        }
    }


    private fun setupThemeList() {
        mThemeListView.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)

        val margin = ResourceUtils.getDimensionPixelSize2(R.dimen.margin_15dp)
        mThemeListView.addItemDecoration(object : RecyclerView.ItemDecoration() {
            // With margin_15dp as m pixels and three items, positions 0 and 1 get only a left gap
            // of m, and position 2 gets m on both sides, so the strip ends with the same margin it
            // starts with.
            override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                val adapter = this@ThemeFragment.adapter
                if (adapter == null) {
                    return
                }
                val index = parent.getChildAdapterPosition(view)

                outRect.left = margin
                if (index == adapter.itemCount - 1) {
                    outRect.right = margin
                } else {
                    outRect.right = 0
                }

                outRect.top = 0
                outRect.bottom = 0
            }
        })
        // With no item animator, the full re-bind after a selection change runs without change
        // animations.
        mThemeListView.itemAnimator = null
    }

    private fun initAdapter() {
        adapter = ThemeAdapter(activity!!, callback)
        mThemeListView.adapter = adapter
    }

    /**
     * Only starts a download when the THEME category is absent; progress and completion go to the
     * empty listener methods below.
     */
    private fun loadThemeResources() {
        val exist = ResourceManager.isResourceExist(ResourceManager.Category.THEME)
        if (!exist) {
            ResourceManager.downloadCategoryWithCallback(ResourceManager.Category.THEME, this)
        }
    }


    interface ThemeCallback {

        fun onThemeSelected(data: ThemeItemInfo)
    }


    override fun onCanceled() {
    }

    override fun onSuccess() {
    }

    override fun onProgress(progress: Float) {
    }

    override fun onFailed(code: Int, msg: String?) {
    }
}
