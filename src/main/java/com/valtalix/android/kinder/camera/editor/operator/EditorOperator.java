/*
 * Coordinates the editor's MV, sticker, music and beauty operations between callers, the download
 * manager and an EffectController. Requests such as applyMv and applySticker record a pending
 * entity, tell listeners a change has begun, and then either pass the entity straight to the
 * controller or start a download. Download results arrive through EventBus on the main thread and
 * are matched by id against the pending entity before it is applied. The outcome methods
 * (applyMvSelection, onApplySticker, onCancelSticker) clear the pending entity, store the
 * confirmed selection and notify the listener lists. setController must be called before any apply
 * method has effect, and release detaches the instance from EventBus.
 */
package com.valtalix.android.kinder.camera.editor.operator;

import android.text.TextUtils;
import android.util.Log;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.editor.protocol.ResourceResult;
import com.valtalix.android.kinder.camera.editor.westeros.controller.EffectController;
import com.valtalix.android.kinder.camera.editor.westeros.controller.MvConfig;
import com.valtalix.android.kinder.camera.editor.westeros.controller.StickerSelection;
import com.valtalix.android.kinder.camera.editor.westeros.controller.StickerSelection2;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadEvent;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadManager;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadTask;
import com.valtalix.android.kinder.camera.model.BeautifyEntity;
import com.valtalix.android.kinder.camera.music.MusicEntity;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.mv.MVManager;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.camera.sticker.manager.StickerListeners;
import com.valtalix.android.kinder.camera.util.MainThreadUtils;
import com.valtalix.android.kinder.camera.util.ObserverList;
import com.valtalix.android.kinder.camera.util.ToastHelper;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class EditorOperator {

    /**
     * MV waiting for its download or for confirmation. handleDownloadDone matches it by id, and it
     * is cleared by clearPendingMv or by a failed MV download.
     */
    private MVEntity pendingMv;
    /**
     * Music matched against incoming download ids by findMusicByVid; applyMusicInner clears it
     * once the music is handed to the controller.
     */
    private MusicEntity pendingMusic;
    /**
     * Last music handed to the controller; it is set only when a controller is present.
     */
    private MusicEntity appliedMusic;
    /**
     * Last confirmed MV selection; it is re-sent to MV listeners when an MV download fails so they
     * can fall back to it.
     */
    private MvConfig mvSelection = new MvConfig();
    /**
     * Sticker requested through applySticker that has not yet been confirmed, cancelled or failed;
     * it is always compared by material id.
     */
    private StickerEntity pendingSticker;
    /**
     * Confirmed sticker and its resource, filled by onApplySticker and emptied by onCancelSticker.
     */
    private StickerSelection2 stickerSelection = new StickerSelection2();

    private ObserverList<MVManager.OnMVChangeListener> mvListeners = new ObserverList<>();
    private ObserverList<StickerListeners.StickerChangeListener> stickerListeners = new ObserverList<>();
    private ObserverList<Object> genericListeners = new ObserverList<>();
    private ObserverList<MusicChangeListener> musicListeners = new ObserverList<>();

    /**
     * Null until setController and again after release; every method that uses it checks for null
     * first and then does nothing or reports failure.
     */
    private EffectController controller;

    public static EditorOperator newInstance() {
        return new EditorOperator();
    }

    /**
     * Registering here means onMVDownloadEvent receives download events for the whole life of the
     * instance, until release unregisters it.
     */
    private EditorOperator() {
        EventBus.getDefault().register(this);
    }

    private String getLogTag() {
        return "OperatorImpl";
    }

    public void setController(EffectController controller) {
        this.controller = controller;
    }

    /**
     * Unregisters from EventBus first so no download event is handled during or after the reset.
     * It then drops pending and confirmed state, the MV and sticker listeners and the controller,
     * so later apply calls return early.
     */
    public void release() {
        EventBus.getDefault().unregister(this);

        mvSelection.reset();
        pendingMv = null;
        pendingMusic = null;
        appliedMusic = null;

        stickerSelection.clear();
        pendingSticker = null;

        mvListeners.clear();
        stickerListeners.clear();
        controller = null;
    }

    // for mv download .......................................................................................

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMVDownloadEvent(MultiDownloadEvent multiDownloadEvent) {
        // State 1 is the success state and goes to handleDownloadDone. States 2 and 3 go to
        // handleMultiDownload with a toast and without passing the failed sticker; any other state
        // is ignored.
        switch (multiDownloadEvent.mDownloadState) {
            case 1:
                Log.d(getLogTag(), "STATE_DOWNLOAD_SUCCESS  : " + "dispatchEventWhenDownload ");
                handleDownloadDone(multiDownloadEvent);
                break;
            case 2:
            case 3:
                handleMultiDownload(multiDownloadEvent, true, false);
                break;
            default:
                break;
        }
    }

    /**
     * Applies a finished download only if it still belongs to the pending entity, so a download
     * the user has since replaced is ignored. Type 1 is an MV matched by getId, type 2 a sticker
     * matched by material id, and type 6 music found through findMusicByVid.
     */
    private void handleDownloadDone(MultiDownloadEvent multiDownloadEvent) {
        Log.i(getLogTag(), "OperatorManager download done " + " " + multiDownloadEvent.mDownloadType);
        switch (multiDownloadEvent.mDownloadType) {
            case 1:
                Log.i(getLogTag(), " mv download received " + multiDownloadEvent.mDownloadId);
                // Example: the user picks MV "a" and then MV "b" before "a" finishes. pendingMv is
                // now "b", so the success event for "a" is dropped.
                if (pendingMv != null && pendingMv.getId().equals(multiDownloadEvent.mDownloadId)) {
                    applyMvInner(pendingMv);
                }
                break;
            case 2:
                if (pendingSticker != null && TextUtils.equals(multiDownloadEvent.mDownloadId, pendingSticker.getMaterialId())) {
                    StickerEntity sticker = pendingSticker;
                    Log.i(getLogTag(), " sticker download received " + sticker);
                    if (sticker != null) {
                        // A false return means the controller did not apply the sticker, so
                        // listeners get onShownState(false); on true no result is sent from here.
                        if (!applyStickerInner(sticker)) {
                            notifyStickerResult(false, sticker);
                        }
                    }
                }
                break;
            case 6: {
                MusicEntity music = findMusicByVid(multiDownloadEvent.mDownloadId);
                if (music != null) {
                    // resetPlayer is true for downloaded music. applyMusicInner also clears
                    // pendingMusic, so a repeated event for the same vid finds nothing.
                    applyMusicInner(music, true);
                    notifyMusicApplied(music);
                }
                break;
            }
        }
    }

    /**
     * Handles download states 2 and 3 for each type, then optionally shows the download error
     * toast. needCancel decides whether sticker listeners are told which sticker failed; the only
     * caller passes false, so they receive a null sticker.
     */
    private void handleMultiDownload(MultiDownloadEvent multiDownloadEvent, boolean showToast, boolean needCancel) {
        Log.i(getLogTag(), "OperatorManager multiDownloadEvent " + " ");
        if (multiDownloadEvent.mDownloadType == 1) {
            // Listeners are re-sent the last confirmed selection so they can drop the MV that
            // failed, and the pending MV is discarded.
            notifyMvChanged(mvSelection.getMv(), mvSelection);
            pendingMv = null;

        } else if (multiDownloadEvent.mDownloadType == 2) {
            StickerEntity pendingSticker = this.pendingSticker;
            if (pendingSticker != null) {
                notifyStickerResult(false, needCancel ? pendingSticker : null);
                clearPendingSticker(pendingSticker);
            }
        } else if (multiDownloadEvent.mDownloadType == 6) {
            MusicEntity music = findMusicByVid(multiDownloadEvent.mDownloadId);
            if (music == null) {
                return;
            }

            // isSuccess chooses between the applied and cancelled notifications; the error toast
            // below still follows whenever showToast is true.
            if (multiDownloadEvent.isSuccess()) {
                notifyMusicApplied(music);
            } else {
                notifyMusicCancelled(music);
            }
        }

        if (showToast) {
            ToastHelper.showToastById(R.string.download_error);
        }
    }


    // for mv ........................................................................................

    public void applyMv(MVEntity mv) {
        Log.i(getLogTag(), "MV_STATUS ==> applyMv   " + (mv != null ? mv.getName() + " " + mv.getId() : ""));
        if (mv == null || controller == null) {
            return;
        }

        // Recorded before the controller call so that a later download-success event with the same
        // id can re-apply this MV.
        this.pendingMv = mv;

        notifyMvChangeBegin(mv, false);

        applyMvInner(mv);
    }

    private void applyMvInner(MVEntity mv) {
        if (mv == null || controller == null) {
            return;
        }

        Log.i(getLogTag(), "MV_STATUS ==> applyMvInner  " + " " + (mv != null ? mv.getName() + " " + mv.getId() : ""));
        controller.applyMv(mv);
    }

    /**
     * Stores a confirmed MV configuration. The pending MV is cleared only if its id matches the
     * confirmed one, so a newer request stays pending. A null config, or one without an MV, leaves
     * mvSelection unchanged, and listeners are notified through MainThreadUtils.postToMain rather
     * than directly.
     */
    public void applyMvSelection(MvConfig mvConfig) {
        clearPendingMv(mvConfig);
        if (mvConfig == null || mvConfig.getMv() == null) {
            return;
        }

        mvSelection = mvConfig;
        MainThreadUtils.postToMain(() -> notifyMvChanged(mvConfig.getMv(), mvConfig));
    }

    private void clearPendingMv(MvConfig mvConfig) {
        Log.i(getLogTag(), "clearPendingMVEntity   ");
        if (pendingMv == null
                || mvConfig == null
                || mvConfig.getMv() == null
                || !TextUtils.equals(mvConfig.getMv().getId(), pendingMv.getId())) {
            return;
        }
        pendingMv = null;
    }

    public void addMvListener(MVManager.OnMVChangeListener listener) {
        mvListeners.add(listener);
    }

    public void removeMvListener(MVManager.OnMVChangeListener listener) {
        mvListeners.remove(listener);
    }

    /**
     * The instanceof check also skips null entries, because instanceof is false for null.
     */
    private void notifyMvChanged(MVEntity mv, MvConfig sel) {
        mvListeners.forEachReversed(listener -> {
            if (listener instanceof MVManager.OnMVChangeListener) {
                ((MVManager.OnMVChangeListener) listener).onMVChange(mv, sel);
            }
        });
    }

    private void notifyMvChangeBegin(MVEntity mv, boolean needDownload) {
        mvListeners.forEachReversed(listener -> {
            if (listener instanceof MVManager.OnMVChangeListener) {
                ((MVManager.OnMVChangeListener) listener).onMVChangeBegin(mv, needDownload, 0, 0);
            }
        });
    }

    public MvConfig getMvSelection() {
        return mvSelection;
    }


    // for sticker ..............................................................................

    private MultiDownloadTask buildStickerTask(StickerEntity sticker) {
        MultiDownloadTask task = MultiDownloadTask.newBuilder()
                .addDownloadTask(sticker.getMaterialId(), 2, sticker.getZip(), true)
                .create(sticker.getMaterialId(), 2);
        return task;
    }

    /**
     * Sets the pending sticker and shows loading to listeners, then branches. If the download is
     * incomplete it is started and the sticker is applied later in handleDownloadDone; otherwise
     * the sticker is applied at once.
     */
    public void applySticker(StickerEntity sticker, boolean alreadyPassResInterceptor) {
        if (sticker == null || controller == null) {
            return;
        }

        Log.i(getLogTag(), "applySticker   " + sticker.getName());
        setPendingSticker(sticker);
        MultiDownloadTask task = buildStickerTask(sticker);
        boolean needDownload = !MultiDownloadManager.getInstance().isAllDownloaded(task);
        if (needDownload) {
            Log.d("editordev", "apply  ～～～～～～needDownload: " + needDownload);
            Log.i(getLogTag(), "OperatorManager applySticker  needDownload" + sticker.getName());
            notifyStickerStart(true, sticker);

            MultiDownloadManager.getInstance().startMultiDownload(task, true);
        } else {
            notifyStickerStart(true, sticker);

            if (!applyStickerInner(sticker)) {
                notifyStickerResult(false, sticker);
            }
        }
    }

    /**
     * Clears the pending sticker when its material id matches, so a download that finishes later
     * is not applied, then passes the sticker to controller.applySticker.
     */
    public void cancelSticker(StickerEntity sticker) {
        Log.d(getLogTag(), "OperatorManager cancelSticker ");
        if (sticker == null || controller == null) {
            return;
        }

        if (pendingSticker != null && pendingSticker.getMaterialId().equals(sticker.getMaterialId())) {
            pendingSticker = null;
        }

        Log.d(getLogTag(), "OperatorManager cancelSticker  sticker  real cancel" + sticker.getName());
        controller.applySticker(sticker);
    }

    /**
     * Handles a removed sticker: it clears a matching pending sticker, empties stickerSelection
     * and reports onShownState(false) with the sticker. A null selection or sticker is ignored
     * without any notification.
     */
    public void onCancelSticker(StickerSelection sel) {
        Log.i(getLogTag(), "onCancelSticker   " + "");
        if (sel == null || sel.getSticker() == null) {
            return;
        }

        Log.d(getLogTag(),
                "OperatorManager onCancelSticker  " + (sel.getSticker() != null ? sel.getSticker().getName() : ""));
        StickerEntity sticker = sel.getSticker();
        Log.i(getLogTag(), "onCancelSticker   " + sticker.getMaterialId() + "  " + sticker.getName());
        clearPendingSticker(sticker);
        stickerSelection.setSticker((StickerEntity) null);
        stickerSelection.setResource((ResourceResult) null);

        notifyStickerResult(false, sticker);
    }

    /**
     * Handles a successfully applied sticker by storing it with its resource. Unlike
     * onCancelSticker, a null selection still notifies listeners, with failure and a null sticker.
     */
    public void onApplySticker(StickerSelection sel) {
        Log.i(getLogTag(), "onApplySticker   " + "start");

        if (sel == null || sel.getSticker() == null) {
            notifyStickerResult(false, null);
            return;
        }

        StickerEntity sticker = sel.getSticker();
        Log.i(getLogTag(), "onApplySticker  " + sticker.getName());
        clearPendingSticker(sticker);
        stickerSelection.setSticker(sticker);
        stickerSelection.setResource(sel.getResourceResult());

        notifyStickerResult(true, sticker);

        Log.i(getLogTag(), "OperatorManager onApplySticker  end" + sticker.getName());
    }

    /**
     * Returns false without a controller, so callers report failure to listeners.
     */
    private boolean applyStickerInner(StickerEntity sticker) {
        Log.i(getLogTag(), "applyStickerInner   " + (sticker != null ? sticker.getName() + " " + sticker.getMaterialId() : ""));
        return controller != null ? controller.applyStickerWithCallback(sticker) : false;
    }

    /**
     * A null sticker is ignored, leaving any existing pending sticker in place.
     */
    private void setPendingSticker(StickerEntity sticker) {
        if (sticker != null) {
            pendingSticker = sticker;
        }
    }

    /**
     * Clears only on a material id match, so confirming or cancelling an older sticker leaves a
     * newer request pending. Example: with "s2" pending, onApplySticker for "s1" leaves "s2"
     * pending.
     */
    private void clearPendingSticker(StickerEntity sticker) {
        if (sticker == null) {
            return;
        }
        Log.d(getLogTag(), "OperatorManager clearPendingStickerEntity  " + sticker.getName());
        if (pendingSticker != null && pendingSticker.getMaterialId().equals(sticker.getMaterialId())) {
            pendingSticker = null;
        }
    }

    /**
     * Rebuilds the same task as applySticker, so it reports on the download that applySticker
     * would start.
     */
    public boolean isStickerInDownloading(StickerEntity sticker) {
        MultiDownloadTask task = buildStickerTask(sticker);
        return MultiDownloadManager.getInstance().isInDownloading(task);
    }

    public boolean isStickerDownloaded(StickerEntity sticker) {
        MultiDownloadTask task = buildStickerTask(sticker);
        return MultiDownloadManager.getInstance().isAllDownloaded(task);
    }

    private void notifyStickerStart(boolean isShow, StickerEntity sticker) {
        stickerListeners.forEachReversed(listener -> {
            if (listener instanceof StickerListeners.StickerChangeListener) {
                ((StickerListeners.StickerChangeListener) listener).onLoadingState(isShow, sticker);
            }
        });
    }

    private void notifyStickerResult(boolean isSuccess, StickerEntity sticker) {
        stickerListeners.forEachReversed(listener -> {
            if (listener instanceof StickerListeners.StickerChangeListener) {
                ((StickerListeners.StickerChangeListener) listener).onShownState(isSuccess, sticker);
            }
        });
    }

    public StickerEntity getCurrentSticker() {
        return stickerSelection.getSticker();
    }

    public void addStickerListener(StickerListeners.StickerChangeListener listener) {
        stickerListeners.add(listener);
    }

    public void removeStickerListener(StickerListeners.StickerChangeListener listener) {
        stickerListeners.remove(listener);
    }


    // adjust .................................................................................

    public void applyMvIntensity(MVEntity mvEntity, float intensity) {
        // Adjustments go to the controller only when one is set; without one they are dropped, not
        // queued.
        if (controller != null) {
            controller.setMvIntensity(mvEntity, intensity);
        }
    }

    public void setBeautyStrength(float progress) {
        if (controller != null) {
            // progress is forwarded without any range check here.
            controller.setSmoothLevel(progress);
        }
    }

    public void setSkinStrength(float progress) {
        if (controller != null) {
            controller.setWhitenLevel(progress);
        }
    }

    // musicEntity .................................................................................

    private void applyMusicInner(MusicEntity music, boolean resetPlayer) {
        Log.i(getLogTag(), "applyMusicInner   " + (music != null ? music.getMusicName() + " " + music.getVid() : ""));
        if (controller != null) {
            appliedMusic = music;
            pendingMusic = null;

            controller.applyMusic(music, resetPlayer);
        }
    }

    /**
     * Only the pending music can match. Any other vid returns null, so the download handlers
     * ignore events for music that is not pending.
     */
    private MusicEntity findMusicByVid(String vid) {
        if (pendingMusic != null && TextUtils.equals(vid, pendingMusic.getVid())) {
            return pendingMusic;
        }
        return null;
    }

    private void notifyMusicApplied(MusicEntity music) {
        musicListeners.forEachReversed(listener -> {
            if (listener instanceof MusicChangeListener) {
                ((MusicChangeListener) listener).onMusicApplied(music);
            }
        });
    }

    private void notifyMusicCancelled(MusicEntity music) {
        musicListeners.forEachReversed(listener -> {
            if (listener instanceof MusicChangeListener) {
                ((MusicChangeListener) listener).onMusicCancelled(music);
            }
        });
    }


    // beautify .................................................................................

    public void applyBeautifyMode(BeautifyEntity.BeautifyMode mode, float progress) {
        if (controller != null) {
            controller.setBeautifyValue(mode, progress);
        }
    }

    public void applyEffectParams(float progress, int[] params) {
        if (controller != null) {
            // progress and the params array are passed on unchanged.
            controller.setBeautifyParams(progress, params);
        }
    }


    /**
     * Receives notifyMusicApplied and notifyMusicCancelled calls, which the download event
     * handlers trigger.
     */
    public interface MusicChangeListener {

        void onMusicApplied(MusicEntity music);

        void onMusicCancelled(MusicEntity music);
    }
}
