package com.valtalix.android.kinder.camera.editor.material_model

import android.annotation.SuppressLint
import android.text.TextUtils
import android.util.Log

import com.valtalix.android.coroutine.launchAsync
import com.valtalix.android.coroutine.launchUI
import com.valtalix.android.kinder.camera.mv.MVEntity
import com.valtalix.android.kinder.camera.net.api.`MvService$$CC`
import com.valtalix.android.kinder.camera.net.response.data.MvData
import com.valtalix.android.kinder.camera.util.CollectionUtils
import com.valtalix.android.kinder.utils.resource.ResourceListener
import com.valtalix.android.kinder.utils.resource.ResourceManager

import kotlinx.coroutines.GlobalScope

class MvDataManager : ResourceListener {

    /**
     * This is null until the first successful load and is replaced as a whole on each load.
     */
    private var mvEntities: List<MVEntity>? = null
    private var dataLoadListener: DataLoadListener? = null

    /**
     * The MV the camera's slide panel shows now; null until the panel first changes MV.
     */
    var currentMvEntity: MVEntity? = null

    /**
     * Returns a new list, so callers do not hold the internal reference.
     */
    val copyMvEntities: List<MVEntity>?
        get() = mvEntities?.toList()

    interface DataLoadListener {

        fun onDataLoaded(entities: List<@JvmSuppressWildcards MVEntity>)
    }

    fun loadFilterResources(listener: DataLoadListener?) {
        // If resources are already downloaded, data is fetched right away. Otherwise a download
        // starts, unless one is already running, and the listener waits for the callbacks.
        if (ResourceManager.hasDownloaded(ResourceManager.Category.FILTER)) {
            Log.d(TAG, "load inner filter~~")
            loadInnerFilters(listener)
        } else {
            Log.d(TAG, "load filter~~")
            if (!ResourceManager.isCategoryResourceDownloading(ResourceManager.Category.FILTER)) {
                ResourceManager.downloadCategoryWithCallback(ResourceManager.Category.FILTER, this)
            }
            // Only one listener is kept. A second call before the download ends replaces the
            // first.
            dataLoadListener = listener
        }
    }

    @SuppressLint("CheckResult")
    private fun loadInnerFilters(listener: DataLoadListener?) {
        GlobalScope.launchAsync {
            try {
                val baseResponse = `MvService$$CC`.`getMvData$$STATIC$$`()
                // Results are applied on the UI thread, so mvEntities and the listeners are
                // touched there.
                launchUI {
                    // When data or mvResInfo is missing, the listener is not called and
                    // dataLoadListener stays set.
                    if (baseResponse.data != null && baseResponse.data!!.mvResInfo != null) {
                        mvEntities = parseMvInfos(baseResponse.data!!.mvResInfo!!, /*isCategory*/true)
                        listener?.onDataLoaded(mvEntities ?: ArrayList())
                        dataLoadListener = null
                    }
                }
            } catch (e: Exception) {
                // Exceptions are only logged, and the listener is not called.
                Log.d(TAG, e.message ?: "")
            }
        }
    }

    private fun parseMvInfos(mvResData: List<MvData.MVResData>, isCategory: Boolean): List<MVEntity> {
        val mvInfos = ArrayList<MvData.MvInfo>()
        for (data in mvResData) {
            // Flattens every category into one list, keeping the order.
            mvInfos.addAll(data.mvInfo)
        }

        return MVEntity.translate(mvInfos, isCategory)
    }

    fun indexOfMvEntity(entity: MVEntity?): Int {
        var index = -1
        if (entity != null && mvEntities != null) {
            for ((i, info) in mvEntities!!.withIndex()) {
                // There is no break, so with duplicate ids the last match wins. It returns -1 for
                // a null entity, no data yet, or no match.
                if (TextUtils.equals(info.id, entity.id)) {
                    index = i
                }
            }
        }

        return index
    }

    val firstMvEntity: MVEntity?
        get() {
            return if (!CollectionUtils.isEmpty(mvEntities)) mvEntities?.get(0) else null
        }

    override fun onSuccess() {
        loadInnerFilters(dataLoadListener)
    }

    override fun onProgress(progress: Float) {

    }

    override fun onCanceled() {
        // Failure is reported as an empty list, then the pending listener is cleared.
        dataLoadListener?.onDataLoaded(ArrayList())
        dataLoadListener = null
    }

    override fun onFailed(code: Int, msg: String?) {
        dataLoadListener?.onDataLoaded(ArrayList())
        dataLoadListener = null
    }

    companion object {

        private const val TAG = "MvDataManager"

        /**
         * The shared instance is created on first access. Kotlin's default lazy is synchronized.
         */
        val instance: MvDataManager by lazy { MvDataManager() }
    }
}
