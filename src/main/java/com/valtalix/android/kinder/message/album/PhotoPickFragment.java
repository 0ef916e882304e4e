/*
 * Shows the device's images or videos in a three-column grid, lets the user pick one or several,
 * and turns the pick into a result for the hosting activity. Arguments read in onCreateView choose
 * the media type, the selection limit and whether the pick sets a cover. The grid adapter loads
 * only once storage permission is held, and the first delivered grid data builds the album list,
 * whose clicks swap the grid's album and reload it. Submitting routes by the first selected item's
 * msgType: 1 opens a video clip screen, while 0 either returns the chosen paths or resizes and
 * compresses a single image before returning it or opening a cover preview.
 */
package com.valtalix.android.kinder.message.album;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.async.AsyncExecutor;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.business.album.PhotoPreviewActivity;
import com.valtalix.android.kinder.business.edit.VideoClipV2Activity;
import com.valtalix.android.kinder.business.edit.model.MultiplePhotosProject;
import com.valtalix.android.kinder.business.publish.model.AtlasInfo;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.FileUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.media.MediaStoreManager;
import com.valtalix.android.kinder.message.model.AlbumInfo2;
import com.valtalix.android.kinder.message.model.MessageMeta;
import com.valtalix.android.kinder.message.photo.AsyncListAdapter;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ImageUtils;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.valtalix.android.kinder.utils.StorageUtils;
import com.valtalix.android.kinder.widget.NpaGridLayoutManager;
import com.valtalix.android.kinder.widget.recycler.GridSpacingItemDecoration;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.callback.IntentResultCallback;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

/**
 * maxCount, selectedType, isCover and albumFrom are fixed once initArguments runs. currentAlbum is
 * the only album state, and it changes when the user picks another directory from the panel.
 */
public class PhotoPickFragment extends BaseFragment {

    /**
     * Implemented by the host activity to show a full-screen preview. It receives a copy of the
     * whole grid list, the adapter's selected-items list as returned, the tapped item and
     * albumFrom.
     */
    public interface PhotoSelectCallback {
        void onPreviewRequested(List<MessageMeta> mediaItems, List<MessageMeta> mSelectedItems, MessageMeta currentItem, int from);
    }

    @BindView(R.id.layout_select_dir)
    View mSelectLayout;
    @BindView(R.id.dir_recyclerView)
    RecyclerView mDirRecyclerView;
    @BindView(R.id.select_path_tv)
    TextView mSelectTv;
    @BindView(R.id.tv_select_left)
    TextView mCancelSelect;
    @BindView(R.id.img_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.album_path_tv)
    TextView mPathTv;
    @BindView(R.id.submit_tv)
    TextView mSubmitTv;
    @BindView(R.id.loading_pb_view)
    View mLoadingView;
    @BindView(R.id.layout_select_shadow)
    View mShadow;
    @BindView(R.id.view_empty)
    View mEmptyView;

    private int albumFrom; //记使用方
    /**
     * Stays 0 when no arguments bundle is given; taps then take the multi-select path, but the
     * send button stays hidden because it is shown only above 1.
     */
    private int maxCount;  // 传进来的可选最大数量
    /**
     * 1 selects the image store in initArguments; any other value, including the default 0,
     * selects the video store.
     */
    private int selectedType; // 想要选择的类型
    private boolean isCover; // 是否用于设置封面

    /**
     * Stays null until the first grid delivery creates it. onVisible uses that null as its
     * first-load test, so each visibility change before then starts another grid load.
     */
    AlbumDirAdapter albumAdapter;
    PhotoPickerGridAdapter gridAdapter;
    private AlbumInfo2 currentAlbum;
    private PhotoPickFragment.PhotoSelectCallback selectListener;
    private List<String> selectedPaths;

    View rootView;
    /**
     * A new random id is made on every attach.
     */
    private String sessionId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The listener is set only when the host activity implements the callback; otherwise
        // preview taps go nowhere.
        if (activity instanceof PhotoPickFragment.PhotoSelectCallback) {
            selectListener = (PhotoPickFragment.PhotoSelectCallback) activity;
        }
        sessionId = UUID.randomUUID().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.k_fragment_photo_picker, container, false);
        ButterKnife.bind(this, rootView);
        // initArguments must run before setupRecyclerView, which reads maxCount, selectedType,
        // isCover, albumFrom and currentAlbum.
        initArguments();
        setupRecyclerView();

        return rootView;
    }

    @Override
    protected void onVisible(boolean visible) {
        super.onVisible(visible);
        if (albumAdapter == null) { // 第一次加载图库
            // Without the permission, the grid loads only after the user grants it; a denial, or
            // an error swallowed by the empty consumer, leaves the grid unloaded.
            if (PermissionUtil.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                gridAdapter.loadData(null);
            } else {
                LogManager.logDebug("PhotoPickFragment", "requestPermission");
                PermissionUtil.requestPermission((BaseActivity) getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(permission -> {
                            if (permission.granted) {
                                gridAdapter.loadData(null);
                            }
                        }, Functions.emptyConsumer());
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /** Called when the full-screen preview closes: the grid redraws the selection made there. */
    public void releaseAdapter() {
        // gridAdapter is null until onCreateView has run.
        if (gridAdapter != null) {
            gridAdapter.notifyDataSetChanged();
        }
    }

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults apply only when the bundle lacks a key: max_count and selected_type fall
            // back to 1, and album_from to 0.
            maxCount = bundle.getInt("max_count", 1);
            selectedType = bundle.getInt("selected_type", 1);
            isCover = bundle.getBoolean("is_cover", false);
            albumFrom = bundle.getInt("album_from");
        }
        // With no bundle, selectedType stays 0, so the video store's all-media album is used.
        if (selectedType == 1) {
            currentAlbum = MediaStoreManager.getImageManager().getAllMedia();
        } else {
            currentAlbum = MediaStoreManager.getVideoManager().getAllMedia();
        }
    }

    private void setupRecyclerView() {
        int space = ScreenUtils.dpToPx(1.0F);

        GridSpacingItemDecoration itemDecoration;
        // Screen width minus two gaps, later split into three cell widths; for example, a 1080 px
        // screen with a 3 px gap gives 1074, which divides evenly, so each cell gets 358 px and
        // the spacing stays 3 px.
        int totalSpacing = ScreenUtils.getScreenWidth() - space * 2;
        // When the width does not divide by three, the gap grows by one pixel: 1080 px with a 2 px
        // gap gives 1076, 1076 % 3 is 2, so spacing becomes 3 while cells stay 1076 / 3 = 358 px.
        if ((totalSpacing % 3) != 0) {
            itemDecoration = new GridSpacingItemDecoration(space + 1, 3);
        } else {
            itemDecoration = new GridSpacingItemDecoration(space, 3);
        }
        mRecyclerView.addItemDecoration(itemDecoration.setIncludeEdge(false));

        NpaGridLayoutManager layoutManager = new NpaGridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);

        // The click handler reads the item from the holder's current adapter position rather than
        // the passed position, and returns early when that position is negative (holder no longer
        // bound) or the fragment is detached.
        gridAdapter = new PhotoPickerGridAdapter(getActivity(), isCover, totalSpacing / 3, albumFrom, (view, position, viewHolder) -> {
            if (getActivity() == null || viewHolder == null || viewHolder.getAdapterPosition() < 0) {
                return;
            }
            LogManager.logDebug("PhotoPickFragment", "PhotoPickerGridAdapter click");
            MessageMeta item = gridAdapter.getItem(viewHolder.getAdapterPosition());
            // With a limit of one, a tap selects and submits at once, which is why no send button
            // is shown in that mode.
            if (maxCount == 1) { // 单选，直接选中
                gridAdapter.toggleSelection(item);
                onSubmitClicked();
            } else { // 多选
                if (view.getId() == R.id.preview_wrapper) {
                    // A tap on a cell whose disable mask is visible does nothing.
                    if (viewHolder.mDisableMask.getVisibility() == View.VISIBLE) {  // 是否禁选

                    } else {
                        // The preview receives its own ArrayList, so adding or removing entries
                        // there does not change the adapter's list.
                        List<MessageMeta> messages = new ArrayList<>();
                        messages.addAll(gridAdapter.getList());
                        if (selectListener != null) {
                            selectListener.onPreviewRequested(messages, gridAdapter.getSelectedItems(), item, albumFrom);
                        }
                    }
                } else {
                    // Any other tap target toggles selection and relabels the send button; with 3
                    // selected, the label becomes the send string followed by "(3)", and Locale.US
                    // keeps the digits ASCII.
                    gridAdapter.toggleSelection(item);
                    if (gridAdapter.getSelectedItems().size() > 0) {
                        mSubmitTv.setEnabled(true);
                        String okText = String.format(Locale.US, "%s(%d)",
                                getResources().getString(R.string.mine_edit_image_send), gridAdapter.getSelectedItems().size());
                        mSubmitTv.setText(okText);
                    } else {
                        // With nothing selected, the button is disabled and shows the plain label.
                        mSubmitTv.setEnabled(false);
                        mSubmitTv.setText(R.string.mine_edit_image_send);
                    }
                }
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(gridAdapter);
        // Called after every grid load, including loads after an album switch; loadAlbumList
        // builds the album list only the first time.
        gridAdapter.setDataListener(new AsyncListAdapter.DataListener<MessageMeta>() {
            @Override
            public void onDataDelivered(Collection<MessageMeta> data) {
                ViewUtils.hide(mLoadingView);
                if (data == null || data.size() == 0) { // 显示空白提示
                    ViewUtils.show(mEmptyView);
                } else {
                    ViewUtils.hide(mEmptyView);
                }
                loadAlbumList();
            }

            @Override
            public void onItemDelivered(MessageMeta item) {
            }
        });

        // Applied here so the album, limit and media type are in place before onVisible first
        // calls loadData.
        if (gridAdapter != null) {
            gridAdapter.setSelectedDir(currentAlbum);
            gridAdapter.setMaxCount(maxCount);
            gridAdapter.setMediaType(selectedType);
            gridAdapter.addPaths(selectedPaths, selectedType);
        }

        LogManager.logInfo("PhotoPickFragment", "album.getName()->" + currentAlbum.getName());
        mPathTv.setText(currentAlbum.getName());
        mSelectTv.setText(currentAlbum.getName());

        // Only multi-select shows the send button, and it starts enabled only when the adapter
        // already holds a selection.
        if (maxCount > 1) {
            mSubmitTv.setVisibility(View.VISIBLE);
            mSubmitTv.setEnabled(!CollectionUtils.isEmpty(gridAdapter.getSelectedItems()));
            ClickUtils.setClickListener(mSubmitTv, view -> {
                onSubmitClicked();
            });
        }

        ClickUtils.setClickListener(mPathTv, view -> {
            // The album panel opens only once the album list exists and while the grid is not
            // showing its empty view.
            if (albumAdapter != null && mEmptyView.getVisibility() != View.VISIBLE) {
                toggleSelectPanel(true);
                albumAdapter.notifyDataSetChanged();
            }
        });
        ClickUtils.setClickListener(mCancelSelect, view -> {
            toggleSelectPanel(false);
        });
        ClickUtils.setClickListener(mShadow, view -> {
            toggleSelectPanel(false);
        });

        // With no item animator, selection refreshes redraw cells without change animations.
        mRecyclerView.setItemAnimator(null);
    }

    /**
     * Each branch starts the animation before changing visibility, fading the shadow and sliding
     * the panel in from, or out to, the bottom.
     */
    private void toggleSelectPanel(boolean show) {
        if (show) {
            mShadow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
            ViewUtils.show(mShadow);
            mSelectLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_from_bottom));
            ViewUtils.show(mSelectLayout);
        } else {
            mShadow.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_out));
            ViewUtils.hide(mShadow);
            mSelectLayout.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_to_bottom));
            ViewUtils.hide(mSelectLayout);
        }
    }

    private void loadAlbumList() {
        // Nothing is built while the activity is finishing, since the list would belong to a
        // closing screen.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        LogManager.logDebug("PhotoPickFragment", "onGridLoaded");
        // Built once; later grid deliveries, such as after an album switch, keep the existing
        // list.
        if (albumAdapter == null) {
            albumAdapter = new AlbumDirAdapter(getActivity(), (view, position, viewHolder) -> {
                AlbumInfo2 item = albumAdapter.getItem(position);
                // performClick runs the cancel listener, closing the panel before any reload.
                mCancelSelect.performClick();
                // Albums are compared by name, so choosing the current album, or one with the same
                // name, closes the panel without reloading.
                if (!StringUtils.isEqual(currentAlbum.getName(), item.getName())) {
                    currentAlbum = item;
                    mPathTv.setText(currentAlbum.getName());
                    mSelectTv.setText(currentAlbum.getName());
                    gridAdapter.setSelectedDir(currentAlbum);
                    gridAdapter.loadData(null);
                }
            });
            albumAdapter.updateMediaType(selectedType);
            albumAdapter.setSelectedDir(currentAlbum);
            mDirRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mDirRecyclerView.setAdapter(albumAdapter);
            albumAdapter.loadData(null);
        }
    }

    private void onSubmitClicked() {
        MessageMeta firstItem = null;
        if (gridAdapter.getSelectedItems() != null && gridAdapter.getSelectedItems().size() > 0) {
            firstItem = gridAdapter.getSelectedItems().get(0);
        }
        // Only the first selected item's msgType picks the route: a mixed selection follows that
        // first item, and msgType values other than 0 and 1 do nothing.
        if (firstItem != null) {
            if (firstItem.msgType == 1) { //视频
                editVideo();
            } else if (firstItem.msgType == 0) { // 图片
                editPhotos();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Only the first selected item's file is checked for existence; if it is missing, nothing
     * happens. With a limit above one, every selected path goes back in the "images" extra and the
     * activity finishes; otherwise the single image is resized, compressed and handed to
     * afterImageReady.
     */
    void editPhotos() {
        LogManager.logDebug("PhotoPickFragment", "editPhotos");
        MessageMeta firstItem = null;
        List<MessageMeta> sels = gridAdapter.getSelectedItems();
        if (sels != null && sels.size() > 0) {
            firstItem = sels.get(0);
        }
        if (firstItem != null && new File(firstItem.conversationId).exists()) {
            if (getActivity() == null) {
                return;
            }

            if (maxCount > 1) { // 多选图片，返回原页面
                Intent intent = new Intent();
                ArrayList<String> files = new ArrayList<>(5);
                for (int i = 0; i < sels.size(); i++) {
                    files.add(sels.get(i).conversationId);
                }
                intent.putStringArrayListExtra("images", files);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else { // 单独选图片
                final MessageMeta msgMeta = new MessageMeta(firstItem);
                // path keeps the original file location because msgMeta.conversationId may be
                // replaced by the resized output below; it reaches afterImageReady as rawPath.
                final String path = msgMeta.conversationId;
                LogManager.logDebug("PhotoPickFragment", "editPhotos sel->" + path
                        + "," + FileUtils.getFileSize(path));
                ViewUtils.show(mLoadingView);
                // Resizing and compression are handed to AsyncExecutor, and both compression
                // callbacks post their view changes through HandlerUtils rather than touching
                // views directly.
                AsyncExecutor.execute(() -> {
                    File imageFile = new File(msgMeta.conversationId);
                    File outputFile = StorageUtils.createTempPhotoFile();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    int ret = BitmapUtil
                            .resizeCoverImage(imageFile, outputFile, options);
                    // A result of 1 switches to the resized output and takes width and height from
                    // options into status and flags. A result of 0 keeps the source file and fills
                    // them from options only where either was still 0. Any other result keeps both
                    // the path and the sizes unchanged.
                    if (ret == 1) {
                        msgMeta.conversationId = outputFile.getAbsolutePath();
                        msgMeta.status = options.outWidth;
                        msgMeta.flags = options.outHeight;
                    } else if (ret == 0 && (msgMeta.status == 0 || msgMeta.flags == 0)) {
                        msgMeta.status = options.outWidth;
                        msgMeta.flags = options.outHeight;
                    }

                    // Compression runs on whichever file the step above settled on.
                    final File tempFile = new File(msgMeta.conversationId);
                    LogManager.logDebug("PhotoPickFragment", "compress image before: " + tempFile.length());
                    ImageUtils.compressImage(tempFile, new ImageUtils.CompressCallback() {
                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onSuccess(final File compressedFile) {
                            // A detached or finishing activity, or a null compressed file, ends
                            // the flow here.
                            if (getActivity() == null || getActivity().isFinishing() || compressedFile == null) {
                                return;
                            }
                            LogManager.logDebug("PhotoPickFragment", "compress image success: " + compressedFile.length());
                            HandlerUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtils.hide(mLoadingView);
                                    afterImageReady(compressedFile.getAbsolutePath(), msgMeta.status, msgMeta.flags, false, path);
                                }
                            });
                        }

                        @Override
                        public void onError(Throwable e) {
                            LogManager.logError("PhotoPickFragment", "compress image exception: " + e);
                            if (getActivity() == null || getActivity().isFinishing()) {
                                return;
                            }
                            HandlerUtils.post(new Runnable() {
                                @Override
                                public void run() {
                                    ViewUtils.hide(mLoadingView);
                                    afterImageReady(msgMeta.conversationId, msgMeta.status, msgMeta.flags, false, path);
                                }
                            });
                        }
                    });
                });
            }
        }
    }

    /**
     * clearSels is passed through as "need_delete" and rawPath as "origin_path"; both callers in
     * this class pass false for clearSels.
     */
    private void afterImageReady(String imagePath, int width, int height, boolean clearSels, String rawPath) {
        LogManager.logDebug("PhotoPickFragment", "afterImageOk->" + imagePath + "," + FileUtils.getFileSize(imagePath));
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // For a cover, a preview screen must confirm: OK forwards its data, when present, as this
        // activity's result and finishes; any other result clears the grid selection so the user
        // can pick again.
        if (isCover) {
            Intent intent = new Intent(getActivity(), PhotoPreviewActivity.class);
            intent.putExtra(Intent.EXTRA_STREAM, imagePath);
            intent.putExtra("cover_width", width);
            intent.putExtra("cover_height", height);
            intent.putExtra("cover_type", 11);
            intent.putExtra("need_delete", clearSels);
            intent.putExtra("origin_path", rawPath);
            ActivityLauncher.startActivity(getActivity(), intent, new IntentResultCallback() {
                @Override
                public void onResult(int result, Intent data) {
                    if (getActivity() == null) return;
                    if (result == Activity.RESULT_OK) {
                        if (data != null) {
                            getActivity().setResult(Activity.RESULT_OK, data);
                        }
                        getActivity().finish();
                    } else {
                        gridAdapter.clearSelection();
                    }
                }
            });
        } else {
            // Otherwise the image goes straight back as an atlas result.
            returnAtlasResult(new File(imagePath), width, height);
        }
    }

    /**
     * Wraps one file into an AtlasInfo, with the same absolute path in both file lists and one
     * piece info built from the file name, 0 and the width and height given twice. It then returns
     * the JSON in "atlas_info" and finishes the activity.
     */
    private void returnAtlasResult(File targetFile, int width, int height) {
        AtlasInfo atlasInfo = new AtlasInfo();
        atlasInfo.mPictureFiles = new ArrayList<>();
        atlasInfo.mDonePictures = new ArrayList<>();
        atlasInfo.mPictureInfos = new ArrayList<>();
        MultiplePhotosProject.ImagePieceInfo pictureInfo = new MultiplePhotosProject.ImagePieceInfo(targetFile.getName(),
                0, width, height, width, height);

        atlasInfo.mPictureFiles.add(targetFile.getAbsolutePath());
        atlasInfo.mDonePictures.add(targetFile.getAbsolutePath());
        atlasInfo.mPictureInfos.add(pictureInfo);

        Intent intent = new Intent();
        intent.putExtra("atlas_info", atlasInfo.toJson());
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * Opens the clip editor on the first selected path, parsed as a Uri. As with the cover
     * preview, OK forwards the result data and finishes, and any other result clears the
     * selection; a missing file does nothing.
     */
    void editVideo() {
        MessageMeta firstItem = null;
        List<MessageMeta> sels = gridAdapter.getSelectedItems();
        if (sels != null && sels.size() > 0) {
            firstItem = sels.get(0);
        }
        if (firstItem != null && new File(firstItem.conversationId).exists()) {
            if (getActivity() == null) {
                return;
            }
            Intent intent = new Intent(getActivity(), VideoClipV2Activity.class);
            intent.setData(Uri.parse(firstItem.conversationId));
            ActivityLauncher.startActivity(getActivity(), intent, new IntentResultCallback() {
                @Override
                public void onResult(int result, Intent data) {
                    if (getActivity() == null) return;
                    if (result == Activity.RESULT_OK) {
                        if (data != null) {
                            getActivity().setResult(Activity.RESULT_OK, data);
                        }
                        getActivity().finish();
                    } else {
                        gridAdapter.clearSelection();
                    }
                }
            });
        }
    }

}
