/*
 * Lets the user pick photos or videos from device albums and returns the choice to the hosting
 * activity. The grid adapter is built first, then the album, limit and type are read from the
 * arguments, and the grid loads once storage permission is granted; the album-list panel is built
 * only after the first grid load finishes. A grid tap either toggles the selection or asks the
 * activity, which must implement PhotoSelectListener, to show a preview. Submitting routes on the
 * first selected item's type: to the video clip editor, to a plain list of paths, or to a resize
 * or a 3:4 crop that ends in an atlas result. The successful paths set RESULT_OK and finish the
 * activity.
 */
package com.valtalix.android.kinder.business.record.album;

import android.app.Activity;
import android.camera.PhotoCropActivity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.kwai.async.AsyncExecutor;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.business.edit.VideoClipV2Activity;
import com.valtalix.android.kinder.business.edit.model.MultiplePhotosProject;
import com.valtalix.android.kinder.business.im.model.AlbumItem;
import com.valtalix.android.kinder.business.im.model.MediaInfo;
import com.valtalix.android.kinder.business.im.photo.AsyncLoadAdapter;
import com.valtalix.android.kinder.business.publish.model.AtlasInfo;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.common.LocalException;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.FileUtils;
import com.valtalix.android.kinder.media.MediaStoreManager;
import com.valtalix.android.kinder.widget.NpaGridLayoutManager;
import com.valtalix.android.kinder.widget.recycler.GridSpaceItemDecoration;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.UiThreadUtils;
import com.velbeno.utility.UiUtils;
import com.velbeno.utility.callback.ActivityCallback;
import com.velbeno.utility.io.TempFileUtils;

import io.reactivex.internal.functions.Functions;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public class PhotoPickFragment extends BaseFragment {

    /**
     * Called on a preview tap with a copy of the grid's items, the adapter's current selection and
     * the tapped item.
     */
    public interface PhotoSelectListener {
        void onPhotosSelected(
                List<MediaInfo> items,
                List<MediaInfo> selected,
                MediaInfo clicked);
    }

    @BindView(R.id.select_path_tv)
    TextView mSelectTv;
    @BindView(R.id.tv_select_left)
    TextView mCancelSelect;
    @BindView(R.id.album_path_tv)
    TextView mPathTv;
    @BindView(R.id.img_recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.dir_recyclerView)
    RecyclerView mDirRecyclerView;
    @BindView(R.id.layout_select_dir)
    View mSelectLayout;
    @BindView(R.id.view_empty)
    View mEmptyView;
    @BindView(R.id.layout_select_shadow)
    View mShadow;
    @BindView(R.id.loading_pb_view)
    View mLoadingView;
    @BindView(R.id.submit_tv)
    TextView mSubmitTv;

    PhotoGridAdapter photoAdapter;
    AlbumDirAdapter dirAdapter;
    View rootView;
    private AlbumItem album;
    private PhotoSelectListener callback;
    /**
     * Read from "max_count", default 9. A value of 1 makes a single tap submit at once, and values
     * above 1 show the submit button and return all selected paths.
     */
    private int maxCount;
    /**
     * Read from "selected_type": 1 means images, 2 means videos, and anything else means both. It
     * picks the store for the default album and is passed to both adapters.
     */
    private int selectedType;
    private String requestId;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement PhotoSelectListener; otherwise this cast throws
        // ClassCastException on attach.
        callback = (PhotoSelectListener) activity;
        requestId = UUID.randomUUID().toString();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.k_fragment_photo_picker, container, false);
        ButterKnife.bind(this, rootView);
        // setupGrid must run before initAlbum, because it creates photoAdapter, which initAlbum
        // then configures with the album, the limit and the type.
        setupGrid();
        initAlbum();
        // 获得存储权限后加载图片
        PermissionUtil.requestPermission((BaseActivity) getActivity(),
                "android.permission.WRITE_EXTERNAL_STORAGE").subscribe(permission -> {
                    // Only a granted permission starts the load. A denial leaves the loading view
                    // that setupGrid showed, and errors go to the empty consumer.
                    if (permission.granted) {
                        photoAdapter.load((Bundle) null);
                    }
                }, Functions.emptyConsumer());
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void initAlbum() {
        Bundle args = getArguments();
        // Missing arguments fall back to a limit of 9 and the combined type 3.
        maxCount = args != null ? args.getInt("max_count", 9) : 9;
        selectedType = args != null ? args.getInt("selected_type", 3) : 3;
        String albumJson = args != null ? args.getString("album", "") : "";
        if (!StringUtils.isEmpty(albumJson)) {
            // A serialized album passed in the arguments takes precedence over the type-based
            // all-media album.
            album = new Gson().fromJson(albumJson, AlbumItem.class);
        } else {
            if (selectedType == 1) {
                album = MediaStoreManager.getImageStore().getAllAlbum();
            } else if (selectedType == 2) {
                album = MediaStoreManager.getVideoStore().getAllAlbum();
            } else {
                album = MediaStoreManager.getPhotoVideoStore().getAllAlbum();
            }
        }
        // This guard only applies the settings if setupGrid has already created the adapter.
        if (photoAdapter != null) {
            photoAdapter.setAlbum(album);
            photoAdapter.setMaxCount(maxCount);
            photoAdapter.setSelectType(selectedType);
        }
        Log.d("PhotoPickFragment", "album.getName()->" + album.getName());
        mPathTv.setText(album.getName());
        mSelectTv.setText(album.getName());
        // With a maxCount of 1 the submit button is left as the layout defines it, since a grid
        // tap submits directly; otherwise it starts visible and disabled until something is
        // selected.
        if (maxCount > 1) {
            mSubmitTv.setVisibility(View.VISIBLE);
            mSubmitTv.setEnabled(false);
            ClickUtils.setOnClickListener(mSubmitTv, v -> {
                onSubmitClick();
            });
        }
        ClickUtils.setOnClickListener(mPathTv, v -> {
            // The album panel opens only after setupDirList has built dirAdapter and only while
            // the grid is not empty. The refresh redraws the highlighted album.
            if (dirAdapter != null && mEmptyView.getVisibility() != View.VISIBLE) {
                ViewUtils.show(mShadow);
                ViewUtils.show(mSelectLayout);
                dirAdapter.notifyDataSetChanged();
            }
        });
        // The cancel button and a tap on the shadow both close the panel without changing the
        // album.
        ClickUtils.setOnClickListener(mCancelSelect, v -> {
            ViewUtils.hide(mShadow);
            ViewUtils.hide(mSelectLayout);
        });
        ClickUtils.setOnClickListener(mShadow, v -> {
            ViewUtils.hide(mShadow);
            ViewUtils.hide(mSelectLayout);
        });
    }

    private void setupGrid() {
        ViewUtils.show(mLoadingView);
        int itemSpacing = UiUtils.dpToPx(getContext(), 4f);
        int contentWidth = UiUtils.getScreenWidth(getActivity()) - 3 * itemSpacing;
        // 宽度不能被4整除时间距加1
        int decorationSpacing = contentWidth % 4 != 0 ? itemSpacing + 1 : itemSpacing;
        mRecyclerView.addItemDecoration(new GridSpaceItemDecoration(decorationSpacing, 3).setIncludeEdge(false));

        mRecyclerView.setLayoutManager(new NpaGridLayoutManager(getActivity(), 3));
        // Each cell is a third of contentWidth, for example 1044 / 3 = 348px, and integer division
        // drops any remainder.
        photoAdapter = new PhotoGridAdapter(getActivity(), contentWidth / 3,
            (view, position, holder) -> {
                // Clicks are ignored after detach, and on a holder whose adapter position is
                // negative because it no longer maps to an item.
                if (getActivity() == null || holder == null || holder.getAdapterPosition() < 0) {
                    return;
                }
                Log.d("PhotoPickFragment", "PhotoPickerGridAdapterV3 click");
                MediaInfo itemInfo = (MediaInfo) photoAdapter.getItem(holder.getAdapterPosition());
                if (maxCount == 1) {//保存图片的时候只选择一张的话，直接发送
                    // Toggling first makes the tapped item the selection that onSubmitClick then
                    // reads.
                    photoAdapter.toggleSelect(itemInfo);
                    onSubmitClick();
                } else {
                    if (view.getId() == R.id.preview_wrapper) {
                        // While the item's disable mask is visible, the preview tap is ignored.
                        if (holder.mDisableMask.getVisibility() != View.VISIBLE) {
                            List<MediaInfo> itemList = new ArrayList<>();
                            // The callback gets a copy of the item list, so changes the activity
                            // makes to that list do not reach the adapter's list.
                            itemList.addAll(photoAdapter.getItems());
                            if (callback != null) {
                                callback.onPhotosSelected(itemList, photoAdapter.getSelectedItems(), itemInfo);
                            }
                        }
                    } else {
                        photoAdapter.toggleSelect(itemInfo);
                        if (photoAdapter.getSelectedItems().size() > 0) {
                            mSubmitTv.setEnabled(true);
                            // Locale.US keeps the count in ASCII digits; for example, three
                            // selected items show the send label followed by (3).
                            String sendText = String.format(Locale.US, "%s(%d)", getResources().getString(R.string.mine_edit_image_send), photoAdapter.getSelectedItems().size());

                            mSubmitTv.setText(sendText);
                        } else {
                            mSubmitTv.setEnabled(false);
                            mSubmitTv.setText(R.string.mine_edit_image_send);
                        }
                    }
                }

            });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(photoAdapter);
        photoAdapter.setLoadListener(new AsyncLoadAdapter.LoadListener<MediaInfo>() {
            @Override
            public void onItemLoaded(MediaInfo data) {

            }

            @Override
            public void onLoaded(Collection<MediaInfo> data) {
                // Every load, including the reload after an album switch, hides the spinner and
                // toggles the empty view; the album panel refuses to open while the empty view is
                // visible.
                ViewUtils.hide(mLoadingView);
                if (data == null || data.size() == 0) {
                    ViewUtils.show(mEmptyView);
                } else {
                    ViewUtils.hide(mEmptyView);
                }
                // This runs after every grid load, but it builds the album list only the first
                // time.
                setupDirList();
            }
        });
    }

    private void setupDirList() {
        // A load can finish after the activity has gone away, and in that case the album list is
        // not built.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (dirAdapter == null) {
            dirAdapter = new AlbumDirAdapter(getActivity(), (view, position, holder) -> {

                AlbumItem entry = (AlbumItem) dirAdapter.getItem(position);
                // The panel is closed through the cancel button's handler. The grid reloads only
                // when the album name differs, so tapping the current album just closes the panel.
                mCancelSelect.performClick();
                if (!StringUtils.equals(album.getName(), entry.getName())) {
                    album = entry;
                    mPathTv.setText(album.getName());
                    mSelectTv.setText(album.getName());
                    photoAdapter.setAlbum(album);
                    // onLoaded hides this loading view again when the new album's items arrive.
                    ViewUtils.show(mLoadingView);
                    //数据集发生变化时，重新加载
                    photoAdapter.load((Bundle) null);
                }
            });
            // The mode and the selection must be set before load, because loadData reads
            // selectMode to choose the store.
            dirAdapter.setSelectMode(selectedType);
            dirAdapter.setSelectedAlbum(album);
            mDirRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            mDirRecyclerView.setAdapter(dirAdapter);
            dirAdapter.load((Bundle) null);
        }

    }

    private void onSubmitClick() {
        List<MediaInfo> selectedList = photoAdapter.getSelectedItems();
        MediaInfo mediaInfo = null;
        if (selectedList != null && selectedList.size() > 0) {
            mediaInfo = selectedList.get(0);
        }
        // Only the first selected item decides the route: type 1 opens the video clip editor and
        // type 0 submits photos. Any other type, or an empty selection, does nothing.
        if (mediaInfo != null) {
            if (mediaInfo.type == 1) {
                openVideoClip();
            } else if (mediaInfo.type == 0) {
                submitSelected();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    void submitSelected() {
        List<MediaInfo> selectedList = photoAdapter.getSelectedItems();
        MediaInfo mediaInfo = null;
        if (selectedList != null && selectedList.size() > 0) {
            mediaInfo = selectedList.get(0);
        }
        // Only the first selected item's file is checked for existence, and nothing happens once
        // the fragment is detached.
        if (mediaInfo != null && (new File(mediaInfo.path)).exists() && getActivity() != null) {

            // In multi-pick mode the raw paths go back under "images" without resizing or
            // cropping.
            if (maxCount > 1) {

                List<String> paths = new ArrayList<>(5);
                for (int i = 0; i < selectedList.size(); i++) {
                    paths.add(selectedList.get(i).path);
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("images", ((ArrayList<String>) paths));
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else if (!mediaInfo.isWideAspect()) {


                // The resize runs off the UI thread, and the loading view stays up until
                // onImageReady is posted back to the UI thread.
                ViewUtils.show(mLoadingView);

                final MediaInfo photo = mediaInfo;
                AsyncExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        File originFile = new File(photo.path);
                        File resizeFile = FileUtils.createTempPhotoFile();
                        BitmapFactory.Options out = new BitmapFactory.Options();
                        int result = BitmapUtil.resizeImage(originFile, resizeFile, 1280, out);
                        // Only when resizeImage returns 1 are the resized file and the size
                        // decoded into out used; otherwise the original path and the MediaInfo's
                        // stored width and height are passed on.
                        if (1 == result) {
                            photo.path = resizeFile.getAbsolutePath();
                            photo.width = out.outWidth;
                            photo.height = out.outHeight;
                        }
                        UiThreadUtils.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ViewUtils.hide(mLoadingView);
                                onImageReady(photo.path, photo.width, photo.height);
                            }
                        });
                    }
                });

            } else {
                // Wide-aspect photos go through a crop screen fixed at 3:4 that writes a 960 by
                // 1280 JPEG to a new temp file.
                Intent resizeIntent = new Intent(getActivity(), PhotoCropActivity.class);
                resizeIntent.setData(Uri.parse(mediaInfo.path));
                resizeIntent.putExtra("crop", "true");
                resizeIntent.putExtra("return-data", false);
                resizeIntent.putExtra("aspectX", 3);
                resizeIntent.putExtra("aspectY", 4);
                resizeIntent.putExtra("outputX", 960);
                resizeIntent.putExtra("outputY", 1280);
                resizeIntent.putExtra("output",
                        Uri.fromFile(TempFileUtils.createTempFile(KwaiApp.TMP_DIR, ".jpg")));
                ActivityLauncher.startForResult(getActivity(), resizeIntent, new ActivityCallback() {
                    @Override
                    public void onResult(int resultCode, Intent data) {
                        if (Activity.RESULT_OK == resultCode) {
                            if (data != null) {
                                try {
                                    // The cropped file's location is parsed from the result's
                                    // action string. Any exception here, including one thrown
                                    // inside onImageReady, is treated as a failed crop.
                                    String path = Uri.parse(data.getAction()).getPath();
                                    Bundle extras = data.getExtras();
                                    if (extras != null) {
                                        // A missing key reads as 0, and missing extras also give a
                                        // size of 0 by 0.
                                        int resultWidth = extras.getInt("outputX");
                                        int resultHeight = extras.getInt("outputY");
                                        onImageReady(path, resultWidth, resultHeight);
                                    } else {
                                        onImageReady(path, 0, 0);
                                    }
                                } catch (Exception e) {
                                    onCropFailed(e);
                                }
                            } else {
                                onCropFailed(new LocalException(LocalException.Type.FAIL));
                            }
                        } else {
                            // A cancelled or non-OK crop also resets the selection so the user can
                            // pick again.
                            onCropFailed(new LocalException(LocalException.Type.FAIL));
                        }
                    }
                });
            }
        }
    }

    private void onImageReady(String path, int width, int height) {
        Log.d("PhotoPickFragment", "afterImageOk->" + width + "," + height);
        // The result always holds exactly one image, with the same absolute path in both picture
        // lists and a piece info carrying the file name and the given size twice. The width and
        // height can be 0 when the crop returned no extras.
        File f = new File(path);
        AtlasInfo atlasInfo = new AtlasInfo();
        atlasInfo.mPictureFiles = new ArrayList<>();
        atlasInfo.mDonePictures = new ArrayList<>();
        atlasInfo.mPictureInfos = new ArrayList<>();

        MultiplePhotosProject.ImagePieceInfo atlasPhoto = new MultiplePhotosProject.ImagePieceInfo(f.getName(), 0,
            width, height, width, height);
        atlasInfo.mPictureFiles.add(f.getAbsolutePath());
        atlasInfo.mDonePictures.add(f.getAbsolutePath());
        atlasInfo.mPictureInfos.add(atlasPhoto);
        returnAtlasInfo(atlasInfo);
    }

    /**
     * The atlas is returned as JSON under "atlas_info". Nothing is returned once the fragment is detached.
     */
    private void returnAtlasInfo(AtlasInfo atlasInfo) {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra("atlas_info", atlasInfo.toJson());
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    private void onCropFailed(Exception e) {
        Log.e("PhotoPickFragment", "cropFailed", e);
        // Clearing the selection lets the user pick again after a failure. The submit button's
        // enabled state and label are not updated here.
        photoAdapter.resetSelection();
    }

    void openVideoClip() {
        List<MediaInfo> selectedList = photoAdapter.getSelectedItems();
        MediaInfo mediaInfo = null;
        if (selectedList != null && selectedList.size() > 0) {
            mediaInfo = selectedList.get(0);
        }
        if (mediaInfo != null && (new File(mediaInfo.path)).exists() && getActivity() != null) {
            Intent intent = new Intent(getActivity(), VideoClipV2Activity.class);
            intent.setData(Uri.parse(mediaInfo.path));

            ActivityLauncher.startForResult(getActivity(), intent, new ActivityCallback() {
                @Override
                public void onResult(int resultCode, Intent data) {
                    // The result can arrive after the fragment has detached, and in that case
                    // nothing is done.
                    if (getActivity() == null) return;
                    if (Activity.RESULT_OK == resultCode) {
                        if (data != null) {
                            // A successful clip forwards the editor's result intent unchanged;
                            // without one, the activity still finishes, with whatever result it
                            // already had.
                            getActivity().setResult(Activity.RESULT_OK, data);
                        }
                        getActivity().finish();
                    } else {
                        photoAdapter.resetSelection();
                    }
                }
            });

        }
    }

    void refreshGrid() {
        // Rebinds the visible cells from the adapter's current items without reloading from the
        // media store.
        photoAdapter.notifyDataSetChanged();
    }

}
