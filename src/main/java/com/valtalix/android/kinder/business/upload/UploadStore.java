/*
 * Lazily created singleton that opens a camera, album or list screen for a cover or photo, turns
 * the returned file or atlas data into a CoverParams, and queues an upload task on a lazily built
 * UploadNewManager. Each queued task gets its own wrapper listener that saves the result on
 * completion and then passes status and progress to every registered listener. A completed task
 * with index -1 fills the video parameters; any other index stores its token map under the task
 * id. buildTokenUrlMaps later merges those stored maps with the profile's current photos to
 * describe added, moved, kept and deleted images, and release clears all of this shared state.
 */
package com.valtalix.android.kinder.business.upload;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.UiThread;
import android.util.Log;

import com.facebook.common.util.UriUtil;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.album.AlbumCoverActivity;
import com.valtalix.android.kinder.business.publish.model.AtlasInfo;
import com.valtalix.android.kinder.business.publish.model.ShareProject;
import com.valtalix.android.kinder.camera.home.MainCameraActivity;
import com.valtalix.android.kinder.camera.video.VideoActivity;
import com.valtalix.android.kinder.home.model.PhotoInfo;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.message.album.AlbumActivity;
import com.valtalix.android.kinder.model.request.UserRequest;
import com.valtalix.android.kinder.moments.MineKwaiListActivity;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.utils.ActivityResults;
import com.valtalix.android.kinder.utils.ImageCompressor;
import com.valtalix.android.kinder.widget.cover.CoverMenu;
import com.velbeno.utility.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UploadStore {
    /**
     * Set by the first getInstance call; release clears the fields but keeps this same instance.
     */
    public static UploadStore instance;
    /**
     * Null until the first enqueueUpload, which is why every cancel, stop and retry method checks
     * it first.
     */
    private UploadNewManager uploadManager;
    /**
     * Keyed by upload task id, filled by saveResult when a photo task completes, dropped by
     * removeImage and read by buildTokenUrlMaps.
     */
    private Map<String, UserRequest.TokenUrlMap> tokenUrlMaps = new HashMap<>(6);
    /**
     * A set, so the same listener is held once; callbacks iterate over a copy of it.
     */
    private Set<UploadNewManager.UploadListener> listeners = new HashSet<>();
    /**
     * Null until a task with index -1 completes, and null again after release.
     */
    private VideoParams videoParams;
    /**
     * Compressed origin path taken from the last completed index -1 task.
     */
    private String originPath;

    private UploadStore() {}

    /**
     * Serializable, so it can be carried in an Intent or Bundle.
     */
    public static class VideoParams implements Serializable {
        public String mVideoToken;
        public int mVideoWidth;
        public int mVideoHeight;
        public int mVideoType;
    }

    /**
     * Double-checked locking: the lock is only taken while no instance exists yet.
     */
    public static UploadStore getInstance() {
        if (instance == null) {
            synchronized (UploadStore.class) {
                if (instance == null) {
                    instance = new UploadStore();
                }
            }
        }
        return instance;
    }

    /**
     * Clears the stored tokens, video data and listeners, so earlier screens stop receiving
     * callbacks, and lets the manager release its own tasks.
     */
    public void release() {
        Log.d("UploadStore", "release");
        videoParams = null;
        tokenUrlMaps.clear();
        listeners.clear();
        if (uploadManager != null) {
            uploadManager.release();
        }
        originPath = null;
    }

    @UiThread
    public void addListener(UploadNewManager.UploadListener listener) {
        Log.d("UploadStore", "addListener->" + listener);
        if (listeners.contains(listener)) {
            return;
        }
        listeners.add(listener);
    }

    @UiThread
    public void removeListener(UploadNewManager.UploadListener listener) {
        Log.d("UploadStore", "removeListener->" + listener);
        listeners.remove(listener);
    }

    /**
     * A finishing activity shows no menu; the chosen type is passed on with atlasIndex -1 and no
     * listener, so only the cover screens can be opened from here.
     */
    public void showUploadChoice(Activity activity, int from) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final CoverMenu coverAddSheet = new CoverMenu(activity, new CoverMenu.CoverMenuListener() {
            @Override
            public void onCoverTypeSelected(int type) {
                launchUploadSource(activity, null, -1, type, from);
            }
        });
        // The menu is told whether the user already has a cover image, taken from HomeCardStore.
        boolean hasCover = !StringUtils.isEmpty(HomeCardStore.getInstance().getMyCoverImage());
        coverAddSheet.show(hasCover, from);
    }

    /**
     * atlasIndex -1 picks a cover source by type: 2 opens the album for one cover, 1 the camera, 3
     * the list screen, and any other type opens nothing. Any other atlasIndex opens the album for
     * one photo.
     */
    public void launchUploadSource(Activity activity, final UploadListener listener, final int atlasIndex, int type, final int from) {
        if (activity == null) {
            return;
        }
        final Intent intent;
        if (atlasIndex == -1) {
            if (type == 2) {
                intent = new Intent(activity, AlbumCoverActivity.class);
                intent.putExtra("max_count", 1);
                intent.putExtra("selected_type", 2);
            } else if (type == 1) {
                intent = new Intent(activity, MainCameraActivity.class);
            } else if (type == 3){
                intent = new Intent(activity, MineKwaiListActivity.class);
            } else {
                intent = null;
            }
        } else {
            intent = new Intent(activity, AlbumActivity.class);
            intent.putExtra("max_count", 1);
            intent.putExtra("selected_type", 1);
        }
        if (intent != null) {
            // These static fields are set before the launch so the opened flow can read the source
            // and mode.
            VideoActivity.sourceType = from;
            VideoActivity.previewMode = type;
            // Only from 4 waits for a result and can reach doUpload; any other value just starts
            // the screen and handles no result here.
            if (from == 4) {
                ActivityResults.startForResult(activity, intent, (resultCode, data) -> {
                    com.kwai.logger.Logger.debug("UploadStore", "addVideo resultCode->" + resultCode);
                    // A missing result or a result other than RESULT_OK is reported as onCancel.
                    if (data == null || resultCode != Activity.RESULT_OK) {
                        if (listener != null) {
                            listener.onCancel();
                        }
                    } else {
                        doUpload(activity, data, listener, atlasIndex, from, type);
                    }
                });
                activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_immobile);
            } else {
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.slide_in_from_bottom, R.anim.slide_immobile);
            }
        }
    }

    /**
     * A stream Uri, if present, must resolve to a real path and parse into a ShareProject;
     * otherwise the method returns quietly without calling the listener. Any exception is logged
     * and swallowed, and again the listener hears nothing.
     */
    private void doUpload(Activity activity, Intent intent, UploadListener listener, int index, int from, int type) {
        try {
            Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
            long startTime = intent.getLongExtra("start", 0);
            com.kwai.logger.Logger.debug("UploadStore", "doUpload startTime->" + startTime + "," + from + "," + type);
            ShareProject shareProject = null;
            if (uri != null) {
                String filePath = UriUtil.getRealPathFromUri(activity.getContentResolver(), uri);
                if (StringUtils.isEmpty(filePath)) {
                    return;
                }
                com.kwai.logger.Logger.debug("UploadStore", "parseCamera filePath->" + filePath);
                if ((shareProject = ShareProject.fromPath(filePath)) == null) {
                    return;
                }
                int w = intent.getIntExtra("cover_width", 0);
                int h = intent.getIntExtra("cover_height", 0);
                shareProject.setCoverSize(w, h);
            }
            AtlasInfo atlasInfo = null;
            // The first picture's mIndex is set to index + 3, the same offset that
            // buildTokenUrlMaps uses for num; for example, index 0 gives mIndex 3.
            if (intent.hasExtra("atlas_info")) {
                String string = intent.getStringExtra("atlas_info");
                atlasInfo = GsonHolder.JsonHelper.fromJson(string, AtlasInfo.class);
                // A null or empty picture list leaves the parsed atlas unchanged.
                if (atlasInfo.mPictureInfos != null && atlasInfo.mPictureInfos.size() > 0) {
                    atlasInfo.mPictureInfos.get(0).mIndex = index + 3;
                }
            }

            CoverParams coverParams = new CoverParams();
            coverParams.from = from;
            coverParams.type = intent.getIntExtra("cover_type", 0);
            // Type 3 sources map cover type 1 to 2 and 11 to 12, and other values pass through;
            // for example, cover_type 11 from the list screen becomes 12.
            if (type == 3) {
                if (coverParams.type == 1) {
                    coverParams.type = 2;
                }
                if (coverParams.type == 11) {
                    coverParams.type = 12;
                }
            }
            coverParams.filterId = intent.getStringExtra("cover_filter");
            coverParams.stickerId = intent.getStringExtra("cover_sticker");
            coverParams.faceParam = intent.getStringExtra("cover_face");
            // Taken from the "start" extra, which defaults to 0 when absent.
            coverParams.timeMs = startTime;
            coverParams.originPath = ImageCompressor.compress(intent.getStringExtra("origin_path"));
            enqueueUpload(shareProject, atlasInfo, index, listener, coverParams);
        } catch (Exception e) {
            com.kwai.logger.Logger.error("UploadStore", "doUpload->" + e);
        }
    }

    /**
     * Returns false only when the path does not parse or an exception occurs; an empty path
     * enqueues nothing and still returns true. The task uses index -1 with no atlas, so its
     * completion fills VideoParams.
     */
    public boolean uploadVideo(String outputPath, Intent intent, int from, int type) {
        if (!StringUtils.isEmpty(outputPath)) {
            try {
                com.kwai.logger.Logger.debug("UploadStore", "doUploadVideo outputPath->" + outputPath);
                ShareProject shareProject;
                if ((shareProject = ShareProject.fromPath(outputPath)) == null) {
                    return false;
                }
                int w = intent.getIntExtra("cover_width", 0);
                int h = intent.getIntExtra("cover_height", 0);
                shareProject.setCoverSize(w, h);

                CoverParams coverParams = new CoverParams();
                coverParams.from = from;
                coverParams.type = intent.getIntExtra("cover_type", 0);
                if (type == 3) {
                    if (coverParams.type == 1) {
                        coverParams.type = 2;
                    }
                    if (coverParams.type == 11) {
                        coverParams.type = 12;
                    }
                }
                coverParams.filterId = intent.getStringExtra("cover_filter");
                coverParams.stickerId = intent.getStringExtra("cover_sticker");
                coverParams.faceParam = intent.getStringExtra("cover_face");
                // timeMs is left at 0 here, unlike in doUpload.
                coverParams.originPath = ImageCompressor.compress(intent.getStringExtra("origin_path"));
                enqueueUpload(shareProject, null, -1, null, coverParams);
            } catch (Exception e) {
                com.kwai.logger.Logger.error("UploadStore", "doUpload->" + e);
                return false;
            }
        }
        return true;
    }

    /**
     * 视频：atlasInfo为空
     * 图集：shareProject为空
     */
    private void enqueueUpload(ShareProject shareProject, AtlasInfo atlasInfo, int index, final UploadListener listener, CoverParams coverParams) {
        // Created on first use and kept for every later task.
        if (uploadManager == null) {
            uploadManager = new UploadNewManager();
        }
        final UploadNewInfo info = new UploadNewInfo(shareProject, atlasInfo, index, coverParams);
        // Each task gets its own wrapper. COMPLETE or CANCELED removes the task from the manager,
        // and COMPLETE saves the result before the registered listeners are told, so they can
        // already read the stored tokens or video data.
        uploadManager.addTask(info, new UploadNewManager.UploadListener() {
            @Override
            public void onStatusChanged(UploadNewInfo.Status status, UploadNewInfo info) {
                com.kwai.logger.Logger.debug("UploadStore", "onStatusChanged->" + status + "," + info.getIndex());
                if (status == UploadNewInfo.Status.COMPLETE || status == UploadNewInfo.Status.CANCELED) {
                    uploadManager.removeTask(info.getId());
                }
                if (status == UploadNewInfo.Status.COMPLETE) {
                    saveResult(info);
                }
                // Listeners are called from a copy, so one may add or remove listeners inside its
                // callback without changing the set being iterated.
                List<UploadNewManager.UploadListener> list = new ArrayList<>(listeners);
                for (UploadNewManager.UploadListener item : list) {
                    item.onStatusChanged(status, info);
                }
            }

            @Override
            public void onProgressChanged(float progress, UploadNewInfo info) {
                List<UploadNewManager.UploadListener> list = new ArrayList<>(listeners);
                for (UploadNewManager.UploadListener item : list) {
                    item.onProgressChanged(progress, info);
                }
            }
        });
        // The caller gets the task info, and with it the id, before startUpload is called.
        if (listener != null) {
            listener.onTaskCreated(info);
        }
        uploadManager.startUpload(info);
    }

    /**
     * 将TokenUrlMaps保存到Map中
     */
    private void saveResult(UploadNewInfo info) {
        // Index -1 is treated as the video result and takes its token, cover size, cover type and
        // origin path. Any other index needs upload outputs, or nothing is saved.
        if (info.getIndex() == -1) {
            videoParams = new VideoParams();
            videoParams.mVideoToken = info.mUploadResult.videoToken;
            videoParams.mVideoWidth = info.getCoverWidth();
            videoParams.mVideoHeight = info.getCoverHeight();
            videoParams.mVideoType = info.getCoverParams().type;
            com.kwai.logger.Logger.debug("UploadStore", "saveResult mVideoToken->" + videoParams.mVideoToken);
            originPath = info.getCoverParams().originPath;
        } else {
            if (info.getUploadResult() == null || info.getUploadResult().outputs == null) {
                return;
            }
            List<UserRequest.TokenUrlMap> list = info.getUploadResult().outputs;
            com.kwai.logger.Logger.debug("UploadStore", "saveResult->" + list + "," + info.getIndex());
            int w = 0;
            int h = 0;
            // The size comes from the first atlas picture, or from the cover size when the task
            // has a file path; otherwise it stays 0 × 0.
            if (info.getAtlasInfo() != null && info.getAtlasInfo().mPictureInfos != null) {
                w = info.getAtlasInfo().mPictureInfos.get(0).mWidth;
                h = info.getAtlasInfo().mPictureInfos.get(0).mHeight;
            } else if (!StringUtils.isEmpty(info.getFilePath())) {
                w = info.getCoverWidth();
                h = info.getCoverHeight();
            }
            for (int i = 0; i < list.size(); i++) {
                UserRequest.TokenUrlMap item = list.get(i);
                // Only outputs reported with width 0 get the fallback size, and every output is
                // marked action 1, which means added.
                if (item.width == 0) {
                    item.width = w;
                    item.height = h;
                }
                com.kwai.logger.Logger.debug("UploadStore", "saveResult w/h->" + item.width + "," + item.height);
                item.action = 1;
                // Every output goes under the same task id, so with two outputs only the second
                // stays in the map.
                tokenUrlMaps.put(info.getId(), item);
            }
        }
    }

    /**
     * Cancels the task and drops its saved token map, so buildTokenUrlMaps no longer includes it.
     */
    public void removeImage(String id) {
        com.kwai.logger.Logger.debug("UploadStore", "removeImage->" + id);
        if (uploadManager != null) {
            uploadManager.cancelUpload(id);
        }
        tokenUrlMaps.remove(id);
    }

    /**
     * Unlike removeImage, this keeps any stored token map; an empty id is ignored.
     */
    public void cancelUpload(String id) {
        com.kwai.logger.Logger.debug("UploadStore", "cancelUpload->" + id);
        if (uploadManager != null) {
            if (!StringUtils.isEmpty(id)) {
                uploadManager.cancelUpload(id);
            }
        }
    }

    /**
     * Starts the stopped or failed task with this id again; index is the grid place it fills.
     */
    public void retryUpload(int index, String id) {
        // The index is only logged; the restart is done by id alone, and an empty id is ignored.
        com.kwai.logger.Logger.debug("UploadStore", "retryUpload->" + index + "," + id);
        if (uploadManager != null && !StringUtils.isEmpty(id)) {
            uploadManager.restartUpload(id);
        }
    }

    /**
     * True only after a video task has completed with a non-empty token and before release.
     */
    public boolean hasVideoToken() {
        return videoParams != null && !StringUtils.isEmpty(videoParams.mVideoToken);
    }

    public VideoParams getVideoInfo() {
        return videoParams;
    }

    public String getOriginPath() {
        return originPath;
    }

    /**
     * 构造tokenMaps
     * action 添加=1，删除=2，不变=0，新加=3
     */
    public List<UserRequest.TokenUrlMap> buildTokenUrlMaps(List<PhotoInfo> oldImages) {
        // Position i of oldImages becomes num i + 3. An entry with an uploadId is added only if
        // its task has completed; its stored map gets the new num and keeps action 1. An entry
        // with a photoId is action 0 when the stored profile list has the same photo at the same
        // position, and action 3 otherwise.
        List<UserRequest.TokenUrlMap> list = new ArrayList<>(7);
        if (oldImages != null) {
            List<PhotoInfo> mOldImages = HomeCardStore.getInstance().getMyFeedItem().userInfo.images;
            List<PhotoInfo> tempPhotoInfos = null;
            if (mOldImages != null && mOldImages.size() > 0) {
                tempPhotoInfos = new ArrayList<>(mOldImages);
            }
            for (int i = 0; i < oldImages.size(); i++) {
                PhotoInfo photoInfo = oldImages.get(i);
                int index = i + 3;
                if (!StringUtils.isEmpty(photoInfo.uploadId)) {
                    if (tokenUrlMaps.containsKey(photoInfo.uploadId)) {
                        tokenUrlMaps.get(photoInfo.uploadId).num = index;
                        list.add(tokenUrlMaps.get(photoInfo.uploadId));
                    }
                } else if (photoInfo.photoId > 0) {
                    if (mOldImages != null && mOldImages.size() > i && mOldImages.get(i).photoId == photoInfo.photoId) {
                        list.add(new UserRequest.TokenUrlMap(index, 0, photoInfo.photoId));
                    } else {
                        list.add(new UserRequest.TokenUrlMap(index, 3, photoInfo.photoId));
                    }
                    // Every kept photo is removed from the copy, using PhotoInfo equality;
                    // whatever is left was deleted by the user.
                    if (tempPhotoInfos != null) {
                        tempPhotoInfos.remove(photoInfo);
                    }
                }
            }
            // For example, stored [A, B] and edited [B] give B num 3 with action 3, because
            // position 0 held A, and A is left over, giving num -1 with action 2.
            if (tempPhotoInfos != null && tempPhotoInfos.size() > 0) {
                for (int i = 0; i < tempPhotoInfos.size(); i++) {
                    list.add(new UserRequest.TokenUrlMap(-1, 2, tempPhotoInfos.get(i).photoId));
                }
            }
        } else {
            // With no edited list, every stored photo is sent unchanged as action 0 at num i + 3.
            List<PhotoInfo> mOldImages = HomeCardStore.getInstance().getMyFeedItem().userInfo.images;
            if (mOldImages != null && mOldImages.size() > 0) {
                for (int i = 0; i < mOldImages.size(); i++) {
                    list.add(new UserRequest.TokenUrlMap(i + 3, 0, mOldImages.get(i).photoId));
                }
            }
        }
        return list;
    }

    /**
     * 暂停上传
     */
    public void stopUpload(int index, String id) {
        // Index -1 stops the video task by index whatever the id is; otherwise the task is stopped
        // by id, and an empty id is ignored.
        if (uploadManager != null) {
            if (index == -1) {
                uploadManager.stopUploadByIndex(-1);
            } else if (!StringUtils.isEmpty(id)) {
                uploadManager.stopUploadById(id);
            }
        }
    }

    /**
     * Per-launch callbacks, separate from UploadNewManager.UploadListener. onCancel fires when the
     * picker returns no result, and onTaskCreated fires once the task is queued; the quiet early
     * returns in doUpload call neither.
     */
    public interface UploadListener {
        void onCancel();

        void onTaskCreated(UploadNewInfo info);
    }
}
