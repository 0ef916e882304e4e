/*
 * Loads a list of photo-movie templates from the remote service and shows them as a centred,
 * scaled carousel. When the use button is tapped, the selected template's zip is downloaded and
 * unzipped into local storage if it is not already there, and then handed to the editor. Control
 * runs from onViewCreated through requestData and ResponseConsumer to showData, which builds the
 * pager once layout is known. Page changes update currentPosition, which gotoNext and accept2
 * read. A failed or empty response falls back to the cached list only when the network is down.
 */
package com.valtalix.android.kinder.publish.fragment

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.allarex.retrofit.model.ApiResponse
import com.kwai.logger.LogManager
import com.velbeno.utility.Md5Utils
import com.valtalix.android.coroutine.launchUI
import com.valtalix.android.kinder.KwaiApp
import com.valtalix.android.kinder.R
import com.valtalix.android.kinder.base.BaseFragment
import com.valtalix.android.kinder.camera.config.StoragePaths
import com.valtalix.android.kinder.camera.editor.model.KuaiShanEditData
import com.valtalix.android.kinder.camera.editor.edit_service.EditService
import com.valtalix.android.kinder.camera.util.NetworkUtils3
import com.valtalix.android.kinder.camera.util.ResourceUtils
import com.valtalix.android.kinder.camera.util.ScreenUtils
import com.valtalix.android.kinder.camera.util.ToastHelper
import com.valtalix.android.kinder.camera.util.ViewUtils
import com.valtalix.android.kinder.camera.widget.FragmentFilter
import com.valtalix.android.kinder.camera.widget.dialog.LoadingDialog
import com.valtalix.android.kinder.camera.widget.viewpager.adapter.PhotoMoviePagerAdapter
import com.valtalix.android.kinder.publish.AlbumPublishActivity
import com.valtalix.android.kinder.publish.fragment.model.PhotoMovieData
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder
import com.valtalix.android.kinder.retrofit.ApiHost
import com.valtalix.android.kinder.retrofit.RequestParamsProvider
import com.valtalix.android.kinder.storage.cache.CacheManager
import com.valtalix.android.kinder.utils.ClickUtils
import com.valtalix.android.kinder.utils.FileUtils
import com.valtalix.android.kinder.utils.download.DownloadNoSpaceListener
import com.velbeno.download.DownloadManager
import com.velbeno.download.DownloadTask
import com.velbeno.gifshow.webview.security.UrlWhitelist
import com.velbeno.utility.CollectionUtils

import io.reactivex.functions.Consumer

import java.io.File
import java.io.IOException

import android.widget.TextView
import com.valtalix.android.kinder.camera.widget.SimpleFrameLayout
import com.valtalix.android.kinder.publish.widget.EmptyView
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class KuaishanFragment : BaseFragment(), ViewPager.OnPageChangeListener, FragmentFilter {

    /**
     * Template entries from the last shown response; null until showData runs, and gotoNext reads
     * the entry at currentPosition.
     */
    private var photoMovieInfos: List<PhotoMovieData.PhotoMovieInfoBean>? = null
    private var pagerAdapter: PhotoMoviePagerAdapter? = null
    /**
     * Starts at 0, the pager's first page, and changes only in onPageSelected.
     */
    private var currentPosition: Int = 0
    /**
     * Only ever logged, never read for logic.
     */
    private var previousPosition = -1
    /**
     * Created on the first download and then reused for later downloads.
     */
    private var progressDialog: LoadingDialog? = null
    /**
     * Each of these getters calls findViewById again through view!!, so any use before
     * onCreateView returns or after the view is destroyed throws.
     */
    private val top_container get() = view!!.findViewById<View>(R.id.top_container)
    private val loading_view get() = view!!.findViewById<View>(R.id.loading_view)
    private val empty_view get() = view!!.findViewById<EmptyView>(R.id.empty_view)!!
    private val back_veiw get() = view!!.findViewById<View>(R.id.back_veiw)
    private val tv_ks_use get() = view!!.findViewById<View>(R.id.tv_ks_use)
    private val frame_scroll get() = view!!.findViewById<SimpleFrameLayout>(R.id.frame_scroll)!!
    private val kuaishan_view_pager get() = view!!.findViewById<ViewPager>(R.id.kuaishan_view_pager)!!
    private val current_index_text get() = view!!.findViewById<TextView>(R.id.current_index_text)!!
    private val total_page_text get() = view!!.findViewById<TextView>(R.id.total_page_text)!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.layout_publish_kuaishan, container, false)
    }

    /**
     * The request starts before the click handlers are set, and the loading view stays up until
     * showData or an error view replaces it; tapping the empty view shows loading again and
     * repeats the request.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requestData()
        adjustTitleMargin(top_container)
        ViewUtils.show(loading_view)
        empty_view.setIcon(R.drawable.feed_icon_post_null)
        empty_view.setOnClickListener {
            ViewUtils.show(loading_view)
            requestData()
        }
        ClickUtils.setOnClickListener(back_veiw, View.OnClickListener { activity?.finish() })
        ClickUtils.setOnClickListener(tv_ks_use) { gotoNext() }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // State is not saved.
    }

    /**
     * The pager size depends on frame_scroll's measured height, so setup waits for a global layout
     * pass and removes its own listener so that it runs once per call.
     */
    private fun setupViewPager() {
        frame_scroll.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {

                val itemSize = calculateItemSize()
                val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                // Equal side margins centre one item, e.g. screen 1080 and item width 734.4
                // truncate to 734, giving margins of 173 on each side.
                params.leftMargin = (ScreenUtils.getScreenWidth() - itemSize.x.toInt()) / 2
                params.rightMargin = params.leftMargin

                kuaishan_view_pager.layoutParams = params
                frame_scroll.setTouchEvent(kuaishan_view_pager)

                kuaishan_view_pager.pageMargin = ResourceUtils.getDimensionPixelSize2(R.dimen.margin_12dp)
                // Keeping two pages on each side alive, with clipChildren off, lets the
                // neighbouring pages render into the side margins.
                kuaishan_view_pager.offscreenPageLimit = 2
                kuaishan_view_pager.setPageTransformer(true, ScalePageTransformer())
                kuaishan_view_pager.addOnPageChangeListener(this@KuaishanFragment)
                kuaishan_view_pager.clipChildren = false


                // The adapter is built here rather than in showData because it needs the item size
                // measured after layout.
                pagerAdapter = PhotoMoviePagerAdapter(childFragmentManager, itemSize)
                pagerAdapter?.setPhotoMovieInfos(photoMovieInfos)
                kuaishan_view_pager.adapter = pagerAdapter
                frame_scroll.viewTreeObserver.removeOnGlobalLayoutListener(this)
            }
        })
    }

    /**
     * The width is 68% of the screen, with a 9:16 portrait height; if that is taller than the
     * padded frame, the height is clamped and the width is recomputed, e.g. 1080 wide gives
     * 734.4×1305.6, and a max height of 1000 turns it into 562.5×1000.
     */
    private fun calculateItemSize(): PointF {
        val size = PointF()
        var maxHeight = (frame_scroll.height - frame_scroll.paddingTop - frame_scroll.paddingBottom).toFloat()
        size.x = ScreenUtils.getScreenWidth() * 0.68f
        size.y = 16 * size.x / 9
        if (size.y > maxHeight) {
            size.y = maxHeight
            size.x = (9 * size.y / 16)
        }
        return size
    }

    /**
     * Each call replaces the cancel listener with one bound to this bean, so cancelling flags the
     * template being downloaded now.
     */
    private fun showDownloadDialog(bean: PhotoMovieData.PhotoMovieInfoBean) {
        if (progressDialog == null) {
            progressDialog = LoadingDialog(activity, false)
        }
        if (progressDialog != null && !progressDialog!!.isShowing) {
        }
        progressDialog?.show()
        progressDialog?.setOnCancelListener(CancelListener(bean))
    }

    /**
     * 点击取消下载终止下载bean
     */
    class CancelListener(private val bean: PhotoMovieData.PhotoMovieInfoBean) : DialogInterface.OnCancelListener {
        /**
         * Only the bean's flag is set; the download manager is not told, and AudioDownloadListener
         * checks the flag once unzipping ends.
         */
        override fun onCancel(dialog: DialogInterface) {
            bean.setCancel(true)
        }
    }

    /**
     * hide keeps the dialog instance, so showDownloadDialog can show it again.
     */
    private fun hideDialog() {
        if (progressDialog != null) {
            progressDialog!!.hide()
        }
    }

    /**
     * The local copy lives at photoMovieDir plus the MD5 of the zip value, and the existence of
     * that path is the only cache test. A missing file with an http or https value is downloaded
     * into a sibling "_temp" path; any other case opens the editor directly with that path.
     */
    private fun gotoNext() {
        hideDialog()
        val bean = photoMovieInfos
        if (bean != null) {
            showLoading()
            val currentBean = bean[currentPosition]
            Log.d("jdoe", "gotoNext   " + currentBean.zip)
            val file = File(StoragePaths.photoMovieDir() + Md5Utils.md5(currentBean.zip))
            if (!file.exists() && currentBean.zip.lowercase().startsWith("http")) {
                // When offline, the method returns before the download dialog is shown.
                if (!NetworkUtils3.isNetworkAvailable()) {
                    ToastHelper.show(R.string.network_unavailable)
                    return
                }
                showDownloadDialog(currentBean)
                // Clearing the flag stops an earlier cancel on the same bean from suppressing this
                // attempt.
                currentBean.setCancel(false)
                // Any leftover partial temp data is cleared before a new download starts writing
                // there.
                FileUtils.clearDirectory(File(file.absolutePath + "_temp"))
                downloadFile(file.absolutePath + "_temp", bean[currentPosition].zip, AudioDownloadListener(currentBean, file, this))
            } else {
                openEditor(currentBean, file.absolutePath)
            }
        }
    }

    /**
     * Forwards the fragment's hidden state to the current page's fragment so it can pause or
     * resume with it.
     */
    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            pagerAdapter?.currentPrimaryItem?.onPause()
        } else {
            pagerAdapter?.currentPrimaryItem?.onResume()
        }
    }

    /**
     * Holds the fragment directly so the download callbacks can hide the dialog and open the
     * editor.
     */
    class AudioDownloadListener
    internal constructor(private val bean: PhotoMovieData.PhotoMovieInfoBean,
                         private val file: File, private val fragment: KuaishanFragment) : DownloadNoSpaceListener() {
        override fun onCompleted(task: DownloadTask) {
            LogManager.logError(fragment.TAG, "download completed->")
            Log.d("jdoe", "download  completed  " + bean.zip)
            // Unzipping runs on a background coroutine, and launchUI moves back to the UI for
            // dialog and editor calls. The target is the same MD5 path gotoNext checks, so a later
            // tap finds it.
            GlobalScope.launch {
                FileUtils.unzip(File(file.absolutePath + "_temp"), StoragePaths.photoMovieDir() + Md5Utils.md5(bean.zip), FileUtils.getIso88591Charset())
                launchUI {
                    // After a cancel, the unzip has already finished, so the editor is skipped but
                    // the next tap opens the local copy directly; the flag is reset for the next
                    // attempt.
                    if (bean.isCancel()) {
                        bean.setCancel(false)
                        return@launchUI
                    }
                    fragment?.hideDialog()
                    fragment?.openEditor(bean, file.absolutePath)
                }
            }
        }

        // On failure only the dialog is hidden; the temp file is left for gotoNext to clear on the
        // next attempt.
        override fun onError(task: DownloadTask, e: Throwable) {
            LogManager.logError(fragment.TAG, "download audio->$e")
            fragment.hideDialog()
        }
    }

    /**
     * The editor data and the template travel through the PhotoMoviePublishHolder singleton rather
     * than intent extras, so both must be set before the activity starts.
     */
    private fun openEditor(bean: PhotoMovieData.PhotoMovieInfoBean, sourcePath: String) {
        val data = KuaiShanEditData()
        data.setSourceName(sourcePath)
        data.setPhotoMvId(bean.materialId)
        data.setTemplateName(bean.name)
        data.setEditType(EditService.EditType.KUAISHAN_TYPE)
        PhotoMoviePublishHolder.getInstance().movieInfo = bean
        PhotoMoviePublishHolder.getInstance().editorData = data
        AlbumPublishActivity.start(activity)
    }

    /**
     * An empty destination file is created ahead of the request; an IOException there is only
     * printed, and the download still starts.
     */
    private fun downloadFile(path: String, url: String, listener: DownloadNoSpaceListener) {
        val file = File(path)
        try {
            if (!file.exists()) {
                file.createNewFile()
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        val downloadRequest = DownloadTask.DownloadRequest(url)
        // The session cookie goes only to the app's own hosts, over https or to the API host setting.
        if (UrlWhitelist.isAllowed(url) && (url.startsWith("https://", true) || Uri.parse(url).host == Uri.parse(System.getProperty(ApiHost.PROPERTY) ?: "").host)) {
            downloadRequest.addRequestHeader("Cookie", "${RequestParamsProvider.sidStateKey}=${KwaiApp.ME.getToken()};userId=${KwaiApp.ME.id};did=${KwaiApp.DEVICE_ID};globalid=${KwaiApp.GLOBAL_ID}")
        }
        downloadRequest
                .addRequestHeader("app-id", KwaiApp.IM_APP_ID.toString())
        downloadRequest.setDestinationDir(file.parent)
        downloadRequest.setDestinationFileName(file.name)
        downloadRequest.setAllowedNetworkTypes(3)
        DownloadManager.getInstance().start(downloadRequest, listener)
    }


    /**
     * The returned subscription is not kept, hence the suppression. Errors are printed and show
     * the error view only while the fragment is visible and its activity is alive.
     */
    @SuppressLint("CheckResult")
    private fun requestData() {
        KwaiApp.getKinderService().kuaiShanList
                .subscribe(ResponseConsumer<PhotoMovieData>(this),
                        Consumer<Throwable> {
                            it.printStackTrace()
                            if (isActivityGone || !isVisible) {
                                return@Consumer
                            }
                            showErrorView()
                        })
    }

    /**
     * True when the fragment is detached or its activity is finishing.
     */
    private val isActivityGone: Boolean
        get() = activity == null || activity!!.isFinishing

    /**
     * Static nested class, so it reaches the fragment only through the held reference.
     */
    class ResponseConsumer<T>
    internal constructor(private val fragment: KuaishanFragment) : Consumer<ApiResponse<PhotoMovieData>> {

        /**
         * Responses are ignored unless the fragment is visible and attached. A non-null body is
         * shown and cached under "kuaishan" with the longest expiry. A null body while offline
         * triggers a background cache read.
         */
        override fun accept(response: ApiResponse<PhotoMovieData>) {
            if (!fragment.isActivityGone && fragment.isVisible) {
                fragment.showData(response.body())
                if (response.body() != null) {
                    GlobalScope.launch { CacheManager.getInstance().put("kuaishan", response.body(), PhotoMovieData::class.java, java.lang.Long.MAX_VALUE) }
                } else if (!NetworkUtils3.isNetworkAvailable()) {
                    GlobalScope.launch {
                        val return_value: PhotoMovieData? = CacheManager.getInstance().get("kuaishan", PhotoMovieData::class.java) as PhotoMovieData?
                        launchUI {
                            // The is check also rejects a null result from a cache miss.
                            if (return_value is PhotoMovieData) {
                                fragment.showData(return_value)
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The pager is set up even when the list is empty, so accept2 and onHiddenChanged can still
     * find an adapter; each call registers a new layout listener.
     */
    private fun showData(data: PhotoMovieData) {
        photoMovieInfos = data.photoMovieInfo
        if (CollectionUtils.isEmpty(photoMovieInfos)) {
            showEmptyView()
        } else {
            hideLoadingAndEmpty()
            updatePageIndex()
        }

        setupViewPager()
    }

    /**
     * Shows a one-based position, e.g. position 0 of a five-item list shows "1" and "5"; a null
     * list shows a total of 0.
     */
    private fun updatePageIndex() {
        current_index_text.setText("" + (currentPosition + 1))
        total_page_text.setText("" + (if (photoMovieInfos != null) photoMovieInfos!!.size else 0))
    }

    /**
     * Both this and showErrorView leave the empty view clickable, and a tap on it retries
     * requestData.
     */
    private fun showEmptyView() {
        empty_view.setText(R.string.empty_data)
        ViewUtils.show(empty_view)
        ViewUtils.hide(loading_view)
    }

    private fun showErrorView() {
        empty_view.setText(R.string.error_data)
        ViewUtils.show(empty_view)
        ViewUtils.hide(loading_view)
    }

    private fun hideLoadingAndEmpty() {
        ViewUtils.hide(loading_view)
        ViewUtils.hide(empty_view)
    }

    override fun onPageScrollStateChanged(state: Int) {

    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

    }

    /**
     * The only place the selected index changes, so gotoNext and accept2 always use the last page
     * the user settled on.
     */
    override fun onPageSelected(position: Int) {
        previousPosition = currentPosition
        currentPosition = position

        updatePageIndex()
        Log.d(TAG, "onPageSelected mPrePosition=" + previousPosition + ",mCurPosition=" + currentPosition)
    }

    /**
     * Accepts the given fragment only if it is the current page's fragment or one of that page's
     * direct child fragments, and only while this fragment is visible; before any adapter exists
     * it always returns false.
     */
    override fun accept2(fragment: Fragment): Boolean {
        if (pagerAdapter == null) {
            return false
        }

        Log.d("jdoe", " currentitem : " + kuaishan_view_pager.currentItem + "    mCurPosition  " + currentPosition)
        val currentFragment = pagerAdapter!!.getExistingFragment(currentPosition)
        if (isVisible && currentFragment != null) {
            if (currentFragment === fragment) {
                return true
            }
            val fragments = currentFragment.childFragmentManager.fragments
            if (fragments.indexOf(fragment) > -1) {
                return true
            }
        }

        return false
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {

        /**
         * Takes no arguments; the template list is fetched after the view is created, not passed
         * in.
         */
        fun createInstance(): KuaishanFragment {
            return KuaishanFragment()
        }
    }
}
