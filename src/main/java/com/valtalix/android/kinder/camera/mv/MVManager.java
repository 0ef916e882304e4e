/*
 * Manages choosing and applying an MV template effect: a request from loadMVEffect is recorded as
 * pending and announced to listeners, then either downloaded through MultiDownloadManager or
 * loaded straight away. Download results arrive as an EventBus MultiDownloadEvent, which resumes
 * loading for the pending entity. Loading reads mv_template.json on an IO thread, then on the main
 * thread makes the entity current and passes the effect path and index path to a subclass's
 * loadEffect. bindService must run before anything is downloaded or loaded; requests made earlier
 * stay pending and are replayed on binding, and dispose undoes the binding.
 */
package com.valtalix.android.kinder.camera.mv;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.editor.westeros.controller.MvConfig;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.LabelSharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.manager.download.M2UDownloadManager;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadEvent;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadManager;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadTask;
import com.valtalix.android.kinder.camera.manager.json.GsonJson;
import com.valtalix.android.kinder.camera.manager.mv.MVConfig;
import com.valtalix.android.kinder.camera.module.mv.BaseMvModule;
import com.valtalix.android.kinder.camera.music.MusicEntity;
import com.valtalix.android.kinder.camera.net.response.data.TransitionEntity;
import com.valtalix.android.kinder.camera.sticker.data.StickerEntity;
import com.valtalix.android.kinder.camera.util.ToastHelper;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.wysaid.myUtils.FileUtil;

/**
 * Shared base for the shooting and editing variants; T is the service passed to bindService, and
 * subclasses supply the index path, the actual effect loading and the intensity handling.
 */
public abstract class MVManager<T> {
    protected Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * onMVChangeBegin is sent from loadMVEffect before any download or load starts, even while
     * unbound; onMVChange is sent only when a subclass calls dispatchMVChangeEvent.
     */
    public interface OnMVChangeListener {
        void onMVChange(MVEntity mvEntity, MvConfig mvConfig);

        void onMVChangeBegin(MVEntity mvEntity, boolean needDownload, int videoWidth, int videoHeight);
    }

    /**
     * Both variants are created eagerly and live for the whole process; getInstance only picks
     * between them, so an instance is reused across dispose and a later bindService.
     */
    private static ShootMVManager sShootMVManager = new ShootMVManager();
    private static EditMVManager sEditMVManager = new EditMVManager();

    protected Context mContext;
    protected T mManager;
    /**
     * Entity whose template config has been parsed and handed to loadEffect; the getters,
     * getMVPath and the intensity methods all read it.
     */
    protected MVEntity mMVEntity;
    /**
     * Entity requested but not yet applied; it is cleared after a successful load, a load error, a
     * download state of 2 or 3, or dispose, and bindService replays it if still set.
     */
    protected MVEntity mPendingMVEntity;

    protected MVConfig mMVConfig;
    protected BaseMvModule mBaseMvModule;
    protected List<OnMVChangeListener> mOnMVChangeListenerList = new ArrayList<>();

    MVManager() {
    }

    public static MVManager getInstance(boolean isEdit) {
        return isEdit ? sEditMVManager : sShootMVManager;
    }

    /**
     * Registration comes first and is guarded because EventBus throws when the same subscriber is
     * registered twice.
     */
    public void bindService(Context context, T t) {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (t == null) {
            throw new IllegalArgumentException("service must be not null");
        }

        mManager = t;
        mContext = context;

        Log.d("wilmaliu", " bindService  " + mManager);

        // A request made before binding only recorded itself, since isValid was false; it is
        // re-run here with width and height 0.
        if (mPendingMVEntity != null) {
            loadMVEffect(context, mPendingMVEntity);
        }
    }

    /**
     * 判断当前蒙版是否下载过
     */
    public boolean mvResourceAllDownloaded(MVEntity mvEntity) {
        // Inlay entities read from their local path and have nothing to download, so this returns
        // false for them; the callers shown check isInlay first.
        if (!mvEntity.isInlay()) {
            // Built the same way as for startDownload, so the check covers the same MV zip, music
            // and sticker parts that a download fetches.
            MultiDownloadTask multiDownloadTask = createMultiDownloadTask(mvEntity);
            boolean allDownloaded = MultiDownloadManager.getInstance().isAllDownloaded(multiDownloadTask);
            return allDownloaded;
        }
        return false;
    }

    /**
     * 判断当前蒙版是否正在下载中
     */
    public boolean mvResourceIsInDownload(MVEntity mvEntity) {
        // Uses the same task composition as the downloaded check; inlay entities report false.
        if (!mvEntity.isInlay()) {
            MultiDownloadTask multiDownloadTask = createMultiDownloadTask(mvEntity);
            boolean allDownloaded = MultiDownloadManager.getInstance().isInDownloading(multiDownloadTask);
            return allDownloaded;
        }
        return false;
    }

    public void loadMVEffect(Context context, MVEntity mvEntity) {
        // Zero width and height are passed through unchanged to onMVChangeBegin listeners.
        loadMVEffect(context, mvEntity, 0, 0);
    }

    /**
     * The parameter shadows the field of the same name; this.mPendingMVEntity is the field. A null
     * entity is ignored entirely.
     */
    public void loadMVEffect(Context context, MVEntity mPendingMVEntity, int videoWidth, int videoHeight) {
        if (mPendingMVEntity != null) {
            Log.d("wilmaliu", " loadMVEffect mIsEdit: " + mManager);

            // Recording the selection by id is what later hides the new badge in MVViewHolder, and
            // it happens even if the load never completes.
            LabelSharedPreferencesDataRepos.getInstance(context).setMVSelect(mPendingMVEntity.getId());

            boolean needDownload = false;

            if (!mPendingMVEntity.isInlay()) {
                needDownload = !mvResourceAllDownloaded(mPendingMVEntity);
            }

            // Stored before dispatching and before any async work so later download events and
            // parse results can be matched against it.
            this.mPendingMVEntity = mPendingMVEntity;

            // Listeners hear about the change even while unbound; only the download or load below
            // waits for bindService.
            dispatchMVChangeBeginEvent(mPendingMVEntity, needDownload, videoWidth, videoHeight);
            if (isValid()) {
                if (needDownload) {
                    // Completion is reported as a MultiDownloadEvent to onMVDownloadEvent, which
                    // then loads the effect.
                    startDownload(mPendingMVEntity, true);
                } else {
                    loadMVEffectInner(context, mPendingMVEntity);
                }
            }
        }
    }

    public boolean needDownload(MVEntity mvEntity) {
        return !mvEntity.isInlay() && !mvResourceAllDownloaded(mvEntity);
    }

    protected boolean isValid() {
        return mManager != null;
    }

    /**
     * Delivered on the main thread. The download id equals the MV id because
     * createMultiDownloadTask creates the task under mvEntity.getId(), so events for other MVs or
     * for a superseded request are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMVDownloadEvent(MultiDownloadEvent event) {
        if (mPendingMVEntity != null && mPendingMVEntity.getId().equals(event.mDownloadId)) {
            // State 1 continues into loading; states 2 and 3 show the download error toast and
            // drop the request; any other state leaves it pending.
            if (event.mDownloadState == 1) {
                loadMVEffectInner(mContext, mPendingMVEntity);
            } else if (event.mDownloadState == 3 || event.mDownloadState == 2) {
                ToastHelper.showToastById(R.string.download_error);
                mPendingMVEntity = null;
            }
        }
    }

    /**
     * isInlay is not consulted; both kinds read the same template file.
     */
    private MVConfig parseMVConfig(Context context, String path, boolean isInlay) {
        return parseMVTemplateJson(context, path);
    }

    private MVConfig parseMVTemplateJson(Context context, String path) {
        // For a root of root/mv the file read is root/mv/mv_template.json.
        String json = FileUtil.getTextContent(path + "/mv_template.json");
        return GsonJson.getInstance().fromJson(json, MVConfig.class);
    }

    @SuppressLint("CheckResult")
    final void loadMVEffectInner(Context context, final MVEntity mvEntity) {
        // Inlay entities load from their own local path, others from the directory the download
        // manager assigns to the id; an exception while resolving leaves path null.
        final boolean isInlay = mvEntity.isInlay();
        String path = null;
        try {
            if (mvEntity.isInlay()) {
                path = mvEntity.getLocalPath();
            } else {
                path = M2UDownloadManager.getInstance().getLocalDownloadPath(mvEntity.getId(), 1);
            }
        } catch (Exception e) {
        }

        // With no resolvable path nothing is scheduled and the pending entity is left as it is.
        if (!TextUtils.isEmpty(path)) {
            final String p = path;
            // Parsing runs on an IO thread and the result is applied on the main thread, the same
            // thread on which onMVDownloadEvent changes the pending entity.
            Observable.just(path)
                    .map(new Function<String, MVConfig>() {
                        @Override
                        public MVConfig apply(String path) throws Exception {
                            MVConfig mvConfig = parseMVConfig(context, path, isInlay);
                            return mvConfig;
                        }
                    })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<MVConfig>() {
                        @Override
                        public void accept(MVConfig mvConfig) {
                            // Example: root p and a template MV path of effect give p/effect,
                            // which the subclass turns into an index path.
                            String effectPath = p + "/" + mvConfig.getTemplateMV().getMVPath();
                            String effectIndexPath = generateEffectIndexPath(effectPath);

                            // A newer loadMVEffect call replaced the pending entity while parsing
                            // ran, so this result is stale and dropped; the comparison is by
                            // reference.
                            if (mPendingMVEntity != mvEntity) {
                                return;
                            }
                            // Current entity and config are set before loadEffect so the subclass
                            // and the getters see the new MV during loading.
                            mMVEntity = mvEntity;
                            MVManager.this.mMVConfig = mvConfig;

                            loadEffect(mvEntity, effectPath, effectIndexPath);
                            mPendingMVEntity = null;
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) {
                            throwable.printStackTrace();
                            // Clears the request only if no newer one has replaced it.
                            if (mPendingMVEntity == mvEntity) {
                                mPendingMVEntity = null;
                            }
                            LogManager.logError("filter", "load error->" + throwable);
                        }
                    });
        }
    }

    /**
     * Subclass hook that turns the effect directory into the index file path passed to loadEffect.
     */
    protected abstract String generateEffectIndexPath(String path);

    /**
     * Called on the main thread after the entity and config are stored and before the pending
     * entity is cleared.
     */
    protected abstract void loadEffect(final MVEntity entity, String effectPath, String effectIndexPath);

    public void startDownload(MVEntity mvEntity, boolean needLoadEffect) {
        // Same task composition as the status checks, so progress and completion refer to the same
        // set of files.
        MultiDownloadTask multiDownloadTask = createMultiDownloadTask(mvEntity);
        MultiDownloadManager.getInstance().startMultiDownload(multiDownloadTask, needLoadEffect);
    }

    private MultiDownloadTask createMultiDownloadTask(MVEntity mvEntity) {
        // Every task starts with the MV zip keyed by the MV id; music and sticker parts are added
        // only when present, and null stickers in the list are skipped.
        MultiDownloadTask.MultiDownloadTaskBuilder builder = MultiDownloadTask.newBuilder()
                .addDownloadTask(mvEntity.getId(), 1, mvEntity.getZip(), true);

        if (mvEntity.getMusicEntity() != null) {
            MusicEntity musicEntity = mvEntity.getMusicEntity();
            builder.addDownloadTask(musicEntity.getVid(), 6, musicEntity.getMp3(), false);
        }

        if (mvEntity.getStickerListEntity() != null) {
            for (StickerEntity stickerEntity : mvEntity.getStickerListEntity()) {
                if (stickerEntity != null) {
                    builder.addDownloadTask(stickerEntity.getMaterialId(), 2, stickerEntity.getZip(), true);
                }
            }
        }

        // The whole task is created under the MV id, which is the id onMVDownloadEvent compares
        // against.
        return builder.create(mvEntity.getId(), 1);
    }

    /**
     * Mode 1 gives medium and 2 gives low; any other mode gives an empty suffix, which
     * generateIndexFilePath treats as absent.
     */
    protected String generateEffectSuffixByLoadEffectMode(int mode) {
        String suffix = "";
        switch (mode) {
            case 1:
                suffix = "medium";
                break;
            case 2:
                suffix = "low";
                break;
        }
        return suffix;
    }

    /**
     * Ratio 0 gives 1x1 and 1 gives 3x4; other values give an empty suffix.
     */
    protected String generateEffectSuffixByResolutionRatio(int resolutionRatio) {
        String suffix = "";
        switch (resolutionRatio) {
            case 0:
                suffix = "1x1";
                break;
            case 1:
                suffix = "3x4";
                break;
        }
        return suffix;
    }

    /**
     * Picks the most specific file that exists, in order: both suffixes, ratio only, mode only,
     * then plain params.txt. Example: root r, ratio 3x4, mode low tries params_3x4_low.txt,
     * params_3x4.txt, params_low.txt, and if none exists returns r/params.txt without checking
     * that it exists.
     */
    protected String generateIndexFilePath(String rootPath, String resolutionRatioSuffix, String modeSuffix) {
        String indexFilePath = rootPath + "/";
        if (!TextUtils.isEmpty(resolutionRatioSuffix) && !TextUtils.isEmpty(modeSuffix)) {
            String indexFile = "params_" + resolutionRatioSuffix + "_" + modeSuffix + ".txt";
            File file = new File(rootPath, indexFile);
            if (file.exists()) {
                indexFilePath += indexFile;
                return indexFilePath;
            }
        }


        if (!TextUtils.isEmpty(resolutionRatioSuffix)) {
            String indexFile = "params_" + resolutionRatioSuffix + ".txt";
            File file = new File(rootPath, indexFile);
            if (file.exists()) {
                indexFilePath += indexFile;
                return indexFilePath;
            }
        }

        if (!TextUtils.isEmpty(modeSuffix)) {
            String indexFile = "params_" + modeSuffix + ".txt";
            File file = new File(rootPath, indexFile);
            if (file.exists()) {
                indexFilePath += indexFile;
                return indexFilePath;
            }
        }

        indexFilePath += "params.txt";
        return indexFilePath;
    }

    /**
     * Single-suffix variant: params_suffix.txt when that file exists, otherwise params.txt, which
     * again is not checked.
     */
    protected String generateIndexFilePath(String rootPath, String suffix) {
        String indexFilePath = rootPath + "/";
        if (!TextUtils.isEmpty(suffix)) {
            String indexFile = "params_" + suffix + ".txt";
            File file = new File(rootPath, indexFile);
            if (file.exists()) {
                indexFilePath += indexFile;
                return indexFilePath;
            }
        }

        indexFilePath += "params.txt";
        return indexFilePath;
    }

    protected abstract void adjustLookupIntensity(final MVEntity mvEntity, float intensity);

    protected abstract void saveLookupIntensity(String id, float intensity);

    protected abstract void adjustMakeupIntensity(final MVEntity mvEntity, float intensity);

    protected abstract void saveMakeupIntensity(String id, float intensity);

    /**
     * Type 0 adjusts the lookup intensity and 1 the makeup intensity; other types are ignored.
     * Only the adjust hooks run here, and persisting goes through the separate save hooks.
     */
    public final void adjustIntensity(int type, MVEntity mvEntity, float intensity) {
        switch (type) {
            case 0:
                adjustLookupIntensity(mvEntity, intensity);
                break;
            case 1:
                adjustMakeupIntensity(mvEntity, intensity);
                break;
            default:
                break;
        }
    }

    /**
     * Afterwards isValid is false, so loadMVEffect only records a request until the next
     * bindService; the static instance itself stays alive.
     */
    public void dispose() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        mOnMVChangeListenerList.clear();
        mManager = null;
        mMVEntity = null;
        mPendingMVEntity = null;
        mContext = null;
    }

    public void addMVChangeListener(OnMVChangeListener listener) {
        mOnMVChangeListenerList.add(listener);
    }

    public void removeMVChangeListener(OnMVChangeListener listener) {
        mOnMVChangeListenerList.remove(listener);
    }

    /**
     * Resolves the directory the same way loadMVEffectInner does, but for the applied entity; null
     * when nothing has been applied.
     */
    public String getMVPath() {
        if (mMVEntity != null) {
            if (mMVEntity.isInlay()) {
                return mMVEntity.getLocalPath();
            } else {
                return M2UDownloadManager.getInstance().getLocalDownloadPath(mMVEntity.getId(), 1);
            }
        }
        return null;
    }

    public MVConfig.TransitionConfig getTransitionConfig() {
        return mMVConfig != null ? mMVConfig.getTransitionConfig() : null;
    }

    public TransitionEntity getTransitionEntity() {
        return mMVEntity != null ? mMVEntity.getTransitionEntity() : null;
    }

    public MVConfig getMVConfig() {
        return mMVConfig;
    }

    public MVEntity getMVEntity() {
        return mMVEntity;
    }

    /**
     * True only when an MV is applied and it carries a filter.
     */
    public boolean hasFilter() {
        MVEntity mvEntity = getMVEntity();
        return mvEntity != null && mvEntity.getFilter() != null;
    }

    /**
     * Iterates the live list, so a listener that adds or removes listeners during the callback can
     * cause a ConcurrentModificationException.
     */
    protected void dispatchMVChangeEvent(final MVEntity mvEntity, final MvConfig mvConfig) {
        for (OnMVChangeListener listener : mOnMVChangeListenerList) {
            listener.onMVChange(mvEntity, mvConfig);
        }
    }

    private void dispatchMVChangeBeginEvent(final MVEntity mvEntity, final boolean needDownload, final int videoWidth, final int videoHeight) {
        for (OnMVChangeListener listener : mOnMVChangeListenerList) {
            listener.onMVChangeBegin(mvEntity, needDownload, videoWidth, videoHeight);
        }
    }

    // 当前特效是否有调整滤镜强度
    public final boolean hasAdjustLookupIntensity() {
        // Looks up mBaseMvModule by the applied MV's id; with nothing applied the answer is false.
        return mMVEntity != null ? mBaseMvModule.hasAdjustLookupIntensity(mMVEntity.getId()) : false;
    }


    // 获取当前特效的滤镜强度百分比
    public final float getLookupIntensity(float defaultValue) {
        // defaultValue is only passed to the module; with no applied MV the result is 0.7
        // regardless of it.
        return mMVEntity != null ? mBaseMvModule.getLookupIntensityById(mMVEntity.getId(), defaultValue) : 0.7f;
    }

    // 获取当前特效的美妆强度百分比
    public final float getMakeupIntensity() {
        // Returns 0.7 when no MV is applied.
        return mMVEntity != null ? mBaseMvModule.getMakeupIntensityById(mMVEntity.getId()) : 0.7f;
    }
}
