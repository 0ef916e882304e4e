/*
 * Shows one preview card of a photo-movie item: its cover image, title and text, plus a looping
 * preview video drawn on a texture view. newInstance packs the item, its position and a size point
 * into arguments. onCreateView reads them, and onViewCreated sizes the views and binds the cover
 * and texts. The player is created the first time the fragment becomes visible and loads its video
 * only when the host FragmentFilter accepts this fragment. The visibility and lifecycle callbacks
 * share the playerStarted and resumeNeeded flags to choose between loading, resuming and pausing,
 * and onDestroyView releases the player.
 */
package com.valtalix.android.kinder.publish.fragment

import android.graphics.PointF
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import com.kwai.logger.LogManager
import com.valtalix.android.kinder.AppStyleables
import com.valtalix.android.kinder.R
import com.valtalix.android.kinder.base.BaseFragment
import com.valtalix.android.kinder.camera.config.StoragePaths
import com.valtalix.android.kinder.camera.helper.fragment.FragmentHelper
import com.valtalix.android.kinder.camera.util.ScreenUtils
import com.valtalix.android.kinder.camera.util.ViewSizeUtils
import com.valtalix.android.kinder.camera.util.ViewUtils
import com.valtalix.android.kinder.camera.widget.FragmentFilter
import com.valtalix.android.kinder.image.KwaiImageView
import com.valtalix.android.kinder.media.player.VideoPlayer
import com.valtalix.android.kinder.publish.fragment.model.PhotoMovieData
import com.valtalix.android.kinder.utils.hash.Md5Util
import com.valtalix.android.kinder.widget.SafeTextureView
import com.velbeno.plugin.media.player.PhotoVideoPlayer
import java.io.File

class KuaishanHomeItemFragment : BaseFragment() {

    private val cornerRadius = ScreenUtils.dpToPx(12f)

    private var position = 0
    private var photoMovieInfo: PhotoMovieData.PhotoMovieInfoBean? = null
    private var player: PhotoVideoPlayer? = null

    /**
     * Its x and y become the width and height of the root, texture and cover views. When it is
     * null, those views keep their layout sizes.
     */
    private var sizePoint: PointF? = null
    /**
     * Stays true until onVisible first creates the player, so the player is built only once per
     * fragment.
     */
    private var needsInit = true
    /**
     * Set in onPrepared. From then on, onVisible resumes playback instead of loading the source
     * again.
     */
    private var playerStarted = false
    /**
     * Set only by pausePlayback, so resumePlayback starts the player only after an earlier pause.
     */
    private var resumeNeeded = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Read before inflation so photoMovieInfo and sizePoint are already set when onViewCreated
        // binds and sizes the views.
        readArguments()
        val view = inflater.inflate(R.layout.fragment_kuaishan_home_item, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        sizePoint?.run {
            ViewSizeUtils.setSize(view?.findViewById<RelativeLayout>(AppStyleables.Id.root_layout), x.toInt(), y.toInt())
            LogManager.logInfo(TAG, "onViewCreated ~~~  ${x.toInt()}" + "    ${y.toInt()}")
            ViewSizeUtils.setSize(view?.findViewById<SafeTextureView>(AppStyleables.Id.texture_view), x.toInt(), y.toInt())
            ViewSizeUtils.setSize(view.findViewById<KwaiImageView>(AppStyleables.Id.player_cover), x.toInt(), y.toInt())
        }

        bindInfo()
    }

    private fun readArguments() {
        val args = arguments

        if (args != null) {
            // Read as a plain Parcelable and type-checked. A missing or wrong-typed value leaves
            // the field null, which makes bindInfo and loadPreviewVideo return early.
            val photoMovieInfo = args.getParcelable<Parcelable>("photo_movie")
            if (photoMovieInfo is PhotoMovieData.PhotoMovieInfoBean) {
                this.photoMovieInfo = photoMovieInfo
            }
            val tempPoint = args.getParcelable<Parcelable>("size_point")
            if (tempPoint is PointF) {
                sizePoint = tempPoint
            }

            LogManager.logInfo(TAG, "mPoint->" + sizePoint)

            // Defaults to 0 when the argument is absent.
            position = args.getInt("position")
        }
    }

    private fun initPlayer() {
        player = PhotoVideoPlayer(view?.findViewById<SafeTextureView>(AppStyleables.Id.texture_view))
        player?.setLooping(true)
        player?.setOnPlayerEventListener(object : EmptyPlayerListener() {
            override fun onError(player: VideoPlayer, e: Throwable, vararg arguments: Any): Boolean {
                LogManager.logError(TAG, "onPlayerError->$e")

                ViewUtils.show(getView()?.findViewById<KwaiImageView>(AppStyleables.Id.player_cover))
                return false
            }

            override fun onPrepared(player: VideoPlayer) {
                LogManager.logError(TAG, "onPlayerStarted->")

                // Hides the cover only once the video is prepared. Invisible keeps its layout
                // space, so nothing shifts when the cover shows again.
                ViewUtils.makeInvisible(getView()?.findViewById<KwaiImageView>(AppStyleables.Id.player_cover))
                playerStarted = true
            }

            override fun onCompletion() {
                LogManager.logError(TAG, "onPlayerStopped->")

                ViewUtils.show(getView()?.findViewById<KwaiImageView>(AppStyleables.Id.player_cover))
            }

            fun onCompletion(player: VideoPlayer) {
                LogManager.logError(TAG, "onCompletion->")

                ViewUtils.show(getView()?.findViewById<KwaiImageView>(AppStyleables.Id.player_cover))
            }
        })

        loadPreviewVideo()
    }

    private fun loadPreviewVideo() {
        // Without an item there is nothing to load. Without the host's permission the player is
        // left with no source, and a later onVisible retries.
        val bean = photoMovieInfo ?: return
        if (isPlayAllowed()) {
            // The cache file is named by the MD5 hex of the preview URL inside the temp directory,
            // so the same URL always maps to the same cache file.
            player?.setDataSource(bean.previewUrl, null, File(StoragePaths.tempDir() + Md5Util.md5Hex(bean.previewUrl)))
        }
    }

    private fun bindInfo() {
        val bean = photoMovieInfo ?: return

        sizePoint?.run {
            // The cover is requested 10 px taller than the size point: for a point of (300, 400)
            // it loads at 300 by 410.
            view!!.findViewById<KwaiImageView>(AppStyleables.Id.player_cover)!!.loadImage(bean.iconUrl, x.toInt(), (y + 10).toInt())
        } ?: run {
            view!!.findViewById<KwaiImageView>(AppStyleables.Id.player_cover)!!.loadImage(bean.iconUrl)
        }

        view!!.findViewById<TextView>(AppStyleables.Id.tv_ks_title)!!.text = bean.name
        view!!.findViewById<TextView>(AppStyleables.Id.tv_ks_desc)!!.text = bean.text
    }

    private fun isPlayAllowed(): Boolean {
        // Playback is allowed only when some host implements FragmentFilter and its accept2
        // accepts this fragment. With no such host, playback is refused.
        val filter = FragmentHelper.findHost(this, FragmentFilter::class.java)
        filter?.let {
            return it.accept2(this)
        }

        return false
    }

    /**
     * Three cases. Once the video has started, playback is resumed. On the first visibility, the
     * player is created and a load is attempted. Otherwise, the load is tried again. For example,
     * when the first visibility comes before the host allows play, initPlayer creates the player
     * but loads nothing, and the next onVisible takes the last branch.
     */
    override fun onVisible(resume: Boolean) {
        super.onVisible(resume)
        LogManager.logInfo(TAG, "onVisible resume=$resume")
        if (playerStarted) {
            resumePlayback()
        } else if (needsInit) {
            initPlayer()
            needsInit = false
        } else {
            loadPreviewVideo()
        }
    }

    override fun onInVisible(pause: Boolean) {
        super.onInVisible(pause)
        LogManager.logInfo(TAG, "onInVisible pause=$pause")
        // Pauses only when the flag is false. A true flag leaves the player as it is here.
        if (!pause) {
            pausePlayback()
        }
    }

    private fun resumePlayback() {
        if (resumeNeeded && isPlayAllowed()) {
            player?.start()
            resumeNeeded = false
        }
    }

    private fun pausePlayback() {
        // resumeNeeded is set even when the player is null, so the next resume can still fire once
        // a player exists.
        player?.pause()
        resumeNeeded = true
    }

    override fun onResume() {
        super.onResume()
        resumePlayback()
    }

    override fun onPause() {
        super.onPause()
        pausePlayback()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the player and clears the field, so later pause and resume calls reach no
        // player through their safe calls.
        player?.release()
        player = null
    }

    companion object {

        /**
         * The argument keys must match those read in readArguments, or the fragment binds nothing.
         */
        fun newInstance(
            bean: PhotoMovieData.PhotoMovieInfoBean,
            position: Int,
            point: PointF
        ): KuaishanHomeItemFragment {
            val parameters = Bundle()
            parameters.putParcelable("photo_movie", bean)
            parameters.putInt("position", position)
            parameters.putParcelable("size_point", point)
            val fragment = KuaishanHomeItemFragment()
            fragment.arguments = parameters
            return fragment
        }
    }
}
