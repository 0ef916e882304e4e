/*
 * Lets the user drag and pinch the first track of an editor project through a VideoOperateView,
 * and writes the result back into that project. bind stores the player, its project and the view,
 * and registers this object as the view's listener. Each gesture start copies the track's
 * transform into assetTransform, pauses playback and remembers whether it was playing. Move and
 * scale events build a new transform from that copy, store it on track 0 and call updateProject.
 * The end events resume playback.
 */
package com.valtalix.android.kinder.business.edit.transform

import android.util.Log
import android.view.View
import com.google.protobuf.nano.InvalidProtocolBufferNanoException
import com.google.protobuf.nano.MessageNano
import com.kwai.video.editorsdk2.PreviewPlayer
import com.kwai.video.editorsdk2.model.nano.EditorSdk2
import com.valtalix.android.kinder.business.edit.widget.VideoOperateView

class VideoTransformController : VideoOperateView.OperateListener {

    private var player: PreviewPlayer? = null;
    private var project : EditorSdk2.VideoEditorProject? = null
    private var operateView : VideoOperateView?= null;

    /**
     * Snapshot of track 0's transform taken when a gesture starts. Move and scale events compute
     * from it, not from the live project, so each event applies the whole gesture offset once
     * instead of compounding it.
     */
    private var assetTransform: EditorSdk2.AssetTransform? = null;
    private var rotation : Double = 0.0;

    /**
     * Running pixel offset, kept across drags. startX and startY hold its value at the start of
     * the current drag.
     */
    private var currentX : Float = 0f;
    private var currentY : Float = 0f;
    private var startX : Float = 0f;
    private var startY : Float = 0f;
    /**
     * Positions are percent of the view, so 50 is the centre. Default scale and opacity are 100.
     */
    private val CENTERPOSITION = 50.0;
    private val DEFSCALE = 100.0;
    private val DEFOPACITY = 100.0;
    private val SENSITIVITY = 100.0;
    /**
     * Nullable because it comes from a safe call on player. Only true makes the end callbacks and
     * onClick resume playback.
     */
    private var wasPlaying: Boolean? = false;
    /**
     * When false, the pinch callbacks do nothing. Only applyScale changes it.
     */
    private var scaleSet : Boolean? = true;
    /**
     * A negative value leaves the axis unlimited. Zero locks the axis. A positive value bounds the
     * absolute running offset on that axis.
     */
    private var limitX : Float = -1f;
    private var limitY : Float = -1f;

    fun bind(videoPlayer: PreviewPlayer, operateView: VideoOperateView) {
        this.player = videoPlayer;
        this.project = player?.mProject;
        this.operateView = operateView;

        attachListener();
    }


    private fun attachListener() {
        operateView?.setListener(this);
    }

    fun detachListener() {
        operateView?.setListener(null)
    }

    override fun onClick() {
        refreshProject();
        if(wasPlaying == true) player?.play();
    }


    /**
     * Copies track 0's transform by serializing and reparsing it, so edits to the copy leave the
     * project alone until they are written back. A missing transform or a parse failure yields
     * defaultTransform. Nothing happens if the project or its track list is null.
     */
    private fun syncTransformFromProject() {

        player?.mProject?.trackAssets?.let {
            var track: EditorSdk2.TrackAsset? = it[0]
            track?.let {
                val assetTransformTrack = it?.assetTransform;
                assetTransform = assetTransformTrack?.run {
                        try {
                            EditorSdk2.AssetTransform.parseFrom(MessageNano.toByteArray(this))
                        } catch ( e: InvalidProtocolBufferNanoException ) {
                            defaultTransform();
                        }
                } ?: defaultTransform();
            }
        }
    }

    private fun defaultTransform() : EditorSdk2.AssetTransform  {
        val transform = EditorSdk2.AssetTransform()
        transform.positionX = CENTERPOSITION
        transform.positionY = CENTERPOSITION
        transform.scaleX = DEFSCALE
        transform.scaleY = DEFSCALE
        transform.rotate = rotation;
        transform.opacity = DEFOPACITY
        return transform;
    }


    /**
     * Must run before onMove, because it refreshes the snapshot and fixes the start offsets that
     * onMove adds x and y to.
     */
    override fun onMoveStart(x: Float, y: Float) {
        syncTransformFromProject();

        wasPlaying = player?.isPlaying()
        Log.d("clip","onMoveStart->" + wasPlaying)
        if(wasPlaying == true) player?.pause();
        startX = currentX;
        startY = currentY;
    }

    override fun onMove(x: Float, y: Float) {
        Log.d("clip", "-----------onMove->" + x + "," + y)
        if(operateView?.visibility != View.VISIBLE) return
        val clampTransform = assetTransform ?: return
        Log.d("clip", "onMove 0->" + currentX + "," + currentY)

        // 处理移动范围限制
        var tempX = x;
        var tempY = y;
        // x is treated as the offset since the drag began. Example: limitX 100, startX 60 and x 70
        // give |130|, which is over the limit, so tempX becomes 40 and currentX ends at 100. If
        // both the start and the target are already beyond the limit, the event is dropped.
        if(limitX == 0f) {
            tempX = 0f;
        } else if( limitX > 0) {
            if(limitX < Math.abs(startX + tempX) && limitX < Math.abs(startX)) return
            val left = limitX - Math.abs(startX + tempX);
            if(!(left > 0)) {
                tempX = if(tempX > 0) {
                    limitX - startX
                } else {
                    -limitX - startX
                }
            }
            Log.d("clip", "onMove left x->" + left + ", tempX->" + tempX)
        }

        // Same clamping as the horizontal axis, using limitY and startY.
        if(limitY == 0f) {
            tempY = 0f;
        } else if( limitY > 0) {
            if(limitY < Math.abs(startY + tempY) && limitY < Math.abs(startY)) return
            val left = limitY - Math.abs(startY + tempY);
            if(!(left > 0)) {
                tempY = if(tempY > 0) {
                    limitY - startY
                } else {
                    -limitY - startY
                }
            }
            Log.d("clip", "onMove left y->" + left + ", tempY->" + tempY)
        }

        currentX = startX + tempX;
        currentY = startY + tempY;
        Log.d("clip","onMove calcAssetTransform")
        val newCalculatedTransform: EditorSdk2.AssetTransform =
            calcAssetTransform(
                clampTransform,
                tempX,
                tempY
            )
        // Assumes bind has run and the project has at least one track.
        val track: EditorSdk2.TrackAsset? = project!!.trackAssets[0]
        track!!.assetTransform = newCalculatedTransform
        refreshProject();
    }

    override fun onMoveEnd(x: Float, y: Float) {
        Log.d("clip","onMoveStop->" + x + "," + y)
        if(wasPlaying == true) { player?.play() };
    }

    fun setTransLimit(maxWidth: Float, maxHeight: Float) {
        Log.d("clip","setTransLimit ->" + maxWidth + "," + maxHeight)
        limitX = maxWidth;
        limitY = maxHeight;
    }

    /**
     * Each call scales a fresh snapshot of the project, so repeated calls multiply. Two calls with
     * 1.2 on a scale of 100 give 120, then 144.
     */
    fun applyScale(scale: Float, scaleSet: Boolean) {
        if(operateView?.visibility != View.VISIBLE) return
        this.scaleSet = scaleSet;
        syncTransformFromProject();

        val clampTransform = assetTransform
        val mNewCalculatedTransform: EditorSdk2.AssetTransform = EditorSdk2.AssetTransform.parseFrom(MessageNano.toByteArray(clampTransform))
        if (clampTransform != null) {
            mNewCalculatedTransform.scaleX = clampTransform.scaleX * scale
            mNewCalculatedTransform.scaleY = clampTransform.scaleY * scale
        }
        val track: EditorSdk2.TrackAsset? = project!!.trackAssets[0]
        track!!.assetTransform = mNewCalculatedTransform
        refreshProject();
    }

    override fun onScaleStart(scale: Float) {
        if(scaleSet == false) return
        Log.d("clip","onScaleBegin->"+ scale)
        syncTransformFromProject();
        wasPlaying = player?.isPlaying()
        Log.d("clip","onScaleBegin->"+ wasPlaying)
        if(wasPlaying == true) player?.pause();
    }

    /**
     * Relies on the snapshot taken in onScaleStart, so scale is the factor since the pinch began.
     * A snapshot scale of 100 with scale 1.5 gives 150.
     */
    override fun onScale(scale: Float) {
        if(scaleSet == false) return
        Log.d("clip","onScale->"+ scale)
        if(operateView?.visibility != View.VISIBLE) return

        val clampTransform = assetTransform
        val mNewCalculatedTransform: EditorSdk2.AssetTransform = EditorSdk2.AssetTransform.parseFrom(MessageNano.toByteArray(clampTransform))
        if (clampTransform != null) {
            mNewCalculatedTransform.scaleX = clampTransform.scaleX * scale
            mNewCalculatedTransform.scaleY = clampTransform.scaleY * scale
        }
        val track: EditorSdk2.TrackAsset? = project!!.trackAssets[0]
        track!!.assetTransform = mNewCalculatedTransform
        refreshProject();
    }

    override fun onScaleEnd(scale: Float) {
        if(scaleSet == false) return
        Log.d("clip","onScaleEnd->"+ scale)
        Log.d("clip","onScaleEnd->"+ wasPlaying)
        if(wasPlaying == true) player?.play();
    }


    private fun refreshProject() {
        player?.updateProject();
    }

    /**
     * Converts the offset to percent of the view size and adds it to the snapshot position. With a
     * width of 1000, a deltaX of 200 adds 20, moving 50 to 70. If the view is missing, the size
     * falls back to 100. The other fields are copied from the assetTransform field.
     */
    private fun calcAssetTransform(
        assetTransform: EditorSdk2.AssetTransform,
        deltaX: Float,
        deltaY: Float
    ): EditorSdk2.AssetTransform {
        val newAssetTransform =
            EditorSdk2.AssetTransform.parseFrom(
                MessageNano.toByteArray(
                    this.assetTransform
                )
            )

        var needFixX = false
        var needFixY = false
        var posX: Double = assetTransform.positionX + deltaX / ( operateView?.width ?: 100 ) * SENSITIVITY
        var posY: Double = assetTransform.positionY + deltaY / ( operateView?.height ?: 100 ) * SENSITIVITY

        // Positions within 3 of the centre snap to 50. setBorderSelected then tells the view which
        // axes snapped.
        if (Math.abs(posX - CENTERPOSITION) < 3) {
            needFixX = true
            posX = CENTERPOSITION
        }
        if (Math.abs(posY - CENTERPOSITION) < 3) {
            needFixY = true
            posY = CENTERPOSITION
        }

        operateView?.setBorderSelected(needFixX, needFixY)
        // 辅助线
        if (!needFixX || !needFixY) {
            val minX: Double = CENTERPOSITION - 0
            val maxX: Double = CENTERPOSITION + 0
            val minY: Double = CENTERPOSITION - 0
            val maxY: Double =
                CENTERPOSITION + 0
            if (!needFixX) {
                if (Math.abs(posX - minX) < 3) {
                    posX = minX
                }
                if (Math.abs(posX - maxX) < 3) {
                    posX = maxX
                }
            }
            if (!needFixY) {
                if (Math.abs(posY - minY) < 3) {
                    posY = minY
                }
                if (Math.abs(posY - maxY) < 3) {
                    posY = maxY
                }
            }
        }

        Log.d("clip","calcAssetTransform->" + posX + "," + posY)
        newAssetTransform!!.positionX = posX
        newAssetTransform!!.positionY = posY
        return newAssetTransform
    }

    companion object
}
