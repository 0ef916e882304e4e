/*
 * Process-wide store for camera session state: the camera mode, a record type code, the picture
 * view size, the thumbnail strip width, the user action records for capture and import, temporary
 * remake data and the effect panel flags. One instance is reached through getInstance. Getters
 * hand out the held objects themselves, so callers change shared state by mutating them. The two
 * action objects and the panel flags object have no setters and are never reassigned after
 * construction.
 */
package com.valtalix.android.kinder.camera.manager.data.globaldata;

/**
 * Description 全局数据仓库
 */
public class GlobalDataRepos {

    private int mRecordType;//视频拍摄或者导入

    private int mCameraMode;//拍照或录制模式
    private int[] mPictureViewSize;//拍照界面view的大小
    private int mVideoEditThumbnailViewWidth;//时光轴view的宽度

    private RecordUserAction mRecordUserAction;//用户操作记录(拍摄)
    private ImportUserAction mImportUserAction;//用户操作记录(导入)

    private RemakeTempData mRemakeTempData;//二创的临时数据
    private EffectPageState mEffectPageState;//特性面板(如:贴纸，魔法，MV等)的标识

    /**
     * Starts in RECORD mode with record type 0, a zero-filled two-element view size and a
     * thumbnail width of 0, plus fresh action and panel objects; mRemakeTempData stays null until
     * setRemakeTempData is called.
     */
    private GlobalDataRepos() {
        mCameraMode = CameraMode.RECORD;
        mPictureViewSize = new int[2];
        mRecordUserAction = new RecordUserAction();
        mImportUserAction = new ImportUserAction();
        mRecordType = 0;
        mEffectPageState = new EffectPageState();
    }

    public static GlobalDataRepos getInstance() {
        return GlobalDataReposHolder.mInstance;
    }

    public int getRecordType() {
        return mRecordType;
    }

    public void setRecordType(int recordType) {
        this.mRecordType = recordType;
    }

    public int getCameraMode() {
        return mCameraMode;
    }

    public void setCameraMode(int cameraMode) {
        this.mCameraMode = cameraMode;
    }

    /**
     * Returns the held array, not a copy, so writing into it changes the stored size for every
     * caller.
     */
    public int[] getPictureViewSize() {
        return mPictureViewSize;
    }

    public void setPictureViewSize(int[] pictureViewSize) {
        this.mPictureViewSize = pictureViewSize;
    }

    public int getVideoEditThumbnailViewWidth() {
        return mVideoEditThumbnailViewWidth;
    }

    public void setVideoEditThumbnailViewWidth(int videoEditThumbnailViewWidth) {
        this.mVideoEditThumbnailViewWidth = videoEditThumbnailViewWidth;
    }

    public RecordUserAction getRecordUserAction() {
        return mRecordUserAction;
    }

    public ImportUserAction getImportUserAction() {
        return mImportUserAction;
    }


    public RemakeTempData getRemakeTempData() {
        return mRemakeTempData;
    }

    public void setRemakeTempData(RemakeTempData remakeTempData) {
        this.mRemakeTempData = remakeTempData;
    }

    public EffectPageState getEffectPageState() {
        return mEffectPageState;
    }

    /**
     * The JVM initializes this holder, and so builds the single instance, only when getInstance
     * first touches it.
     */
    private static class GlobalDataReposHolder {
        private static GlobalDataRepos mInstance = new GlobalDataRepos();
    }

}
