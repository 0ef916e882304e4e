/*
 * Shows the user's own moments in a three-column grid, filled first from the response cached in
 * MomentStore and then refreshed from the service, with more pages requested when a drag starts
 * near the end of the list. Tapping an item sends a video to the clip editor and a photo either
 * through background compression or through a 9:16 crop, each ending in the photo preview. Every
 * child screen is started through ActivityResults; when one returns RESULT_OK, its data, if any,
 * is passed up with setResult and this activity finishes. The cache load, the refresh and the
 * paging share nextCursor and the loading flag, so only one request runs at a time.
 */
package com.valtalix.android.kinder.moments;

import android.camera.ImageCropActivity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allarex.retrofit.function.ResponseMapper;
import com.kwai.async.AsyncExecutor;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.business.album.PhotoPreviewActivity;
import com.valtalix.android.kinder.business.edit.VideoClipV2Activity;
import com.valtalix.android.kinder.business.mine.widget.decoration.GridSpacingItemDecoration;
import com.valtalix.android.kinder.camera.util.DisplayUtils;
import com.valtalix.android.kinder.camera.util.ViewVisibilityUtils;
import com.valtalix.android.kinder.message.model.MediaItem;
import com.valtalix.android.kinder.model.response.MomentResponse;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.moments.ui.MediaAdapter;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ActivityResults;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ErrorHandler;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.FileUtil;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.widget.KinderEmptyView;
import com.velbeno.utility.MainThreadUtils;
import com.velbeno.utility.callback.ActivityResultCallback;
import com.velbeno.utility.file.TempFileUtils;

import java.io.File;

public class MineKwaiListActivity extends SwipeBackActivity {

    private static final String TAG = "MineKwaiListActivity";

    @BindView(R.id.nav_back_btn)
    View mBackBtn;

    @BindView(R.id.nav_name)
    TextView mTitleName;

    @BindView(R.id.nav_moment_desc)
    TextView mTitleDesc;

    @BindView(R.id.rv_kwai_list)
    RecyclerView mRecyclerView;

    @BindView(R.id.loading)
    View mLoadingView;

    @BindView(R.id.layout_empty)
    KinderEmptyView emptyView;

    private MediaAdapter adapter;
    private GridLayoutManager layoutManager;
    /**
     * Paging cursor: taken from the cache, reset to "0" on every refresh and overwritten by each
     * successful response.
     */
    private String nextCursor;
    /**
     * True while a request is in flight. Both the success and the error handler clear it, so a
     * failed request does not block later loads.
     */
    private boolean loading;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kwai_mine);
        StatusBarUtils.initStatusBar(this, null);
        StatusBarUtils.applyStatusBarStyle(this);
        // Binding must come before setupViews and setupRecyclerView, because both use the bound
        // views.
        ButterKnife.bind(this);
        setupViews();
        setupRecyclerView();
        // Needs the adapter, so it must run after setupRecyclerView.
        loadCachedMoments();
    }

    private void setupViews() {

        ClickUtils.setOnClickListener(mBackBtn, (v) -> {
            finish();
        });
        mTitleName.getPaint().setFakeBoldText(true);
        mTitleName.setText(R.string.kwai_cover_title_mine);
        mTitleDesc.setText(R.string.kwai_cover_desc_mine);

        emptyView.setEmptyContent(R.drawable.feed_icon_post_null, R.string.kwai_list_null);
    }

    private void setupRecyclerView() {
        int space = DisplayUtils.dpToPx(1f);
        // The cell side is one third of the screen width after two gaps; for example, a 1080 px
        // screen with a 3 px gap gives (1080 - 6) / 3 = 358 px.
        int size = (DisplayUtils.getScreenWidth() - (space * 2)) / 3;
        adapter = new MediaAdapter(this, size);
        layoutManager = new GridLayoutManager(this, 3);
        mRecyclerView.setLayoutManager(layoutManager);
        GridSpacingItemDecoration decoration = new GridSpacingItemDecoration(space, 3, DisplayUtils.dpToPx(8));
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.addOnScrollListener(scrollListener);
        adapter.setSelectListener(new MediaAdapter.OnItemSelectListener() {
            @Override
            public void onItemSelected(MediaItem item) {
                if (item != null) {
                    // Items with a type other than 0 or 1 are ignored.
                    if (item.type == 1) {
                        editVideo(item);
                    } else if (item.type == 0) {
                        editPhoto(item);
                    }
                }
            }
        });
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            Logger.verbose(TAG, "onScrollStateChanged->" + newState);
            // Paging is checked only when a drag starts, so a fling that reaches the end loads
            // nothing until the next drag.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                tryToLoadMore();
            }
        }

        protected void tryToLoadMore() {
            if (layoutManager.getChildCount() > 0 && hasAdapterItems()) {
                int itemCount = adapter.getItemCount();
                int lastItemIndex = layoutManager.findLastVisibleItemPosition();

                Logger.verbose(TAG, "tryToLoadMore->" + itemCount + "," + lastItemIndex);
                // Loads when the last visible position is within the final three items; for
                // example, with 18 items, position 15 or later triggers it.
                if ((lastItemIndex >= itemCount - 3)) {
                    loadData(true);
                }
            }
        }

        private boolean hasAdapterItems() {
            return adapter != null && adapter.getItemCount() > 0;
        }
    };

    private void editVideo(MediaItem item) {
        Logger.debug(TAG, "editVideo->" + item);
        // A finishing activity does not launch the editor, because it could not deliver the
        // result.
        if (item != null && !isFinishing()) {
            Intent intent = new Intent(this, VideoClipV2Activity.class);
            intent.setData(Uri.parse(item.path));
            ActivityResults.startForResult(this, intent, new ActivityResultCallback() {
                @Override
                public void onActivityResult(int resultCode, Intent data) {
                    if (resultCode == RESULT_OK) {
                        if (data != null) {
                            // The activity finishes on RESULT_OK even when the editor returns no
                            // data, in which case no result is set.
                            setResult(RESULT_OK, data);
                        }
                        finish();
                    }
                }
            });
        } else {
            Logger.debug(TAG, "editVideo return");
        }
    }

    private void editPhoto(final MediaItem item) {
        Logger.debug(TAG, "editPhoto");
        // If the file is missing, nothing happens and nothing is shown to the user.
        if (item != null && new File(item.path).exists() && !isFinishing()) {
            if (!item.needsCrop(true)) {  //不需要裁剪
                Logger.debug(TAG, "editPhotos no crop");
                ViewVisibilityUtils.show(mLoadingView);
                // Compression runs off the main thread and changes the item in place, so the
                // adapter's item keeps the new path and size.
                AsyncExecutor.execute(() -> {
                    File sourceFile = new File(item.path);
                    File finalFile = FileUtil.newTempFile();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Only a return of 1 counts as success. Otherwise the original path and
                    // dimensions go to the preview unchanged.
                    boolean compressFile = BitmapUtil.compress(sourceFile, finalFile, 1280, options) == 1;
                    if (compressFile) {
                        item.path = finalFile.getAbsolutePath();
                        item.width = options.outWidth;
                        item.height = options.outHeight;
                    }
                    // Hiding the loading view and starting the preview must happen on the main
                    // thread.
                    MainThreadUtils.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ViewVisibilityUtils.hide(mLoadingView);
                            openPreview(item.path, item.width, item.height, false);
                        }
                    });
                });
            } else {
                Intent intent = new Intent(this, ImageCropActivity.class);
                intent.setData(Uri.parse(item.path));

                intent.putExtra("crop", "true");
                intent.putExtra("return-data", false);
                intent.putExtra("canZoom", false);
                intent.putExtra("aspectX", 9);
                intent.putExtra("aspectY", 16);

                // Cap the crop output width: 720 by default, 1080 when covers may be enlarged
                int outputWidth = item.width;
                if (outputWidth > 720 && !RequestHelper.getAbTest2().enlargeCover) {
                    outputWidth = 720;
                }
                if (outputWidth > 1080 && RequestHelper.getAbTest2().enlargeCover) {
                    outputWidth = 1080;
                }
                intent.putExtra("outputX", outputWidth);
                // Height keeps 9:16 with integer division; for example, width 1000 capped to 720
                // gives 1280, while 1000 uncapped gives 1777.
                intent.putExtra("outputY", outputWidth * 16 / 9);

                File finalFile = TempFileUtils.createTempFile(KwaiApp.TMP_DIR, ".jpg");
                Logger.debug(TAG, "editPhotos do crop->" + finalFile.getAbsolutePath());
                // The crop screen is asked to write to this new temp file rather than to return
                // the bitmap.
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(finalFile));
                ActivityResults.startForResult(this, intent, new ActivityResultCallback() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        if (resultCode == RESULT_OK) {
                            if (data == null) {
                                Logger.error(TAG, "cropFailed");
                            } else {
                                try {
                                    // The cropped image path is read from the result intent's
                                    // action string.
                                    String imagePath = Uri.parse(data.getAction()).getPath();
                                    Bundle extras = data.getExtras();
                                    if (extras != null) {
                                        int width = extras.getInt("outputX");
                                        int height = extras.getInt("outputY");
                                        // Size comes from the result extras when present;
                                        // otherwise the preview gets 0 x 0.
                                        openPreview(imagePath, width, height, true);
                                    } else {
                                        openPreview(imagePath, 0, 0, true);
                                    }
                                } catch (Exception e) {
                                    Logger.error(TAG, "cropFailed->" + e);
                                }
                            }
                        } else {
                            Logger.error(TAG, "cropFailed cancel");
                        }
                    }
                });
            }
        }
    }

    private void openPreview(String imagePath, int width, int height, boolean isCroped) {
        Logger.debug(TAG, "afterImageOk->" + imagePath);
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra(Intent.EXTRA_STREAM, imagePath);
        intent.putExtra("cover_width", width);
        intent.putExtra("cover_height", height);
        intent.putExtra("cover_type", 11);
        // Only the crop path passes true here; the direct and compressed path passes false.
        intent.putExtra("need_delete", isCroped);
        ActivityResults.startForResult(this, intent, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        setResult(RESULT_OK, data);
                    }
                    MineKwaiListActivity.this.finish();
                }
            }
        });
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }

    @Override
    protected String getPageName() {
        return "COVER_KWAI_ALBUM";
    }

    private void loadCachedMoments() {
        MomentResponse momentResponse = MomentStore.getInstance().getCachedMoments();
        // Cached moments are shown at once, and loadData(false) then refreshes the list in every
        // case.
        if (momentResponse != null && momentResponse.momentInfos != null) {
            nextCursor = momentResponse.nextCursor;
            adapter.setMoments(momentResponse.momentInfos, true);
        }
        loadData(false);
    }

    private void loadData(final boolean nextPage) {
        Logger.debug(TAG, "loadData->" + nextPage);
        // A cursor of "-1" means there are no more pages
        if (!loading && !(nextPage && TextUtils.equals(nextCursor, "-1"))) {
            loading = true;
            if (!nextPage) {
                nextCursor = "0";
            }
            KwaiApp.getKinderService().kwaiList("0", nextCursor, nextPage ? 0 : 1, 18)
                    .map(new ResponseMapper<>())
                    .subscribe(kwaiListResponse -> {
                        nextCursor = kwaiListResponse.nextCursor;
                        if (!nextPage) {
                            // Only first-page responses are stored, so the cache holds one page at
                            // most.
                            MomentStore.getInstance().saveMomentResponse(kwaiListResponse);
                        }
                        Logger.debug(TAG, "loadData success");
                        // The flag is true for a refresh, matching the cached load, and false when
                        // paging.
                        adapter.setMoments(kwaiListResponse.momentInfos, !nextPage);

                        // The empty view depends on the adapter's total count after the update,
                        // not on this response alone.
                        if (adapter.getItemCount() == 0) {
                            ViewVisibilityUtils.show(emptyView);
                        } else {
                            ViewVisibilityUtils.hide(emptyView);
                        }
                        loading = false;
                    }, error -> {
                        Logger.error(TAG, "loadData error->" + error);
                        loading = false;
                        // Error code 7 is handed to the general handler, and the screen closes.
                        // Any other error shows the list-failed message and keeps the screen open.
                        if (ErrorHandler.getErrorCode(error) == 7) {
                            ExceptionHandler.handleException(error, true);
                            finish();
                        } else {
                            ExceptionHandler.showErrorRes(error, R.string.kwai_list_failed);
                        }
                    });
        }
    }

}
