/*
 * Shows the device's images or videos in a three-column grid inside a host screen, and reports
 * picks through a PublishCallback instead of finishing the activity itself. Arguments read in
 * onCreateView pick the media type, limit and cover flag, and the grid loads on the first
 * visibility if storage permission is held or granted. The host drives the rest: it sets the
 * callback, switches albums with setCurrentAlbum, asks for a refresh after outside selection
 * changes, and reads the selection with getSelectedPhotos.
 */
package com.valtalix.android.kinder.message.album;

import android.Manifest;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.media.MediaStoreManager;
import com.valtalix.android.kinder.message.model.AlbumInfo2;
import com.valtalix.android.kinder.message.model.MessageMeta;
import com.valtalix.android.kinder.message.photo.AsyncListAdapter;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.valtalix.android.kinder.widget.NpaGridLayoutManager;
import com.valtalix.android.kinder.widget.recycler.GridSpacingItemDecoration;
import com.velbeno.utility.StringUtils;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PublishPhotoFragment extends BaseFragment {

    /**
     * Each method is invoked only when a callback has been set; events raised before setCallback
     * are dropped.
     */
    public interface PublishCallback {
        void onLoadFinished();

        void onSelectionCountChanged(int count);

        void onPhotoClicked(MessageMeta clicked);

        void onPreviewRequested(List<MessageMeta> mediaItems, List<MessageMeta> mSelectedItems, MessageMeta currentItem, int from);
    }

    @BindView(R.id.img_recyclerView)
    RecyclerView mRecyclerView;

    @BindView(R.id.loading_pb_view)
    View mLoadingView;
    @BindView(R.id.view_empty)
    View mEmptyView;
    private int albumFrom; //记使用方
    /**
     * Defaults here mean single-select images when no arguments bundle is given.
     */
    private int maxCount = 1;  // 传进来的可选最大数量
    private int selectedType = 1; // 想要选择的类型
    private boolean isCover; // 是否用于设置封面

    PhotoPickerGridAdapter gridAdapter;
    private AlbumInfo2 currentAlbum;
    private PublishCallback callback;
    /**
     * Set before the load starts, so later visibility changes never retry, even when the
     * permission was denied.
     */
    private boolean permissionRequested;

    View rootView;

    public void setCallback(PublishCallback callback) {
        this.callback = callback;
    }

    public AlbumInfo2 getCurrentAlbum() {
        return currentAlbum;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_photo_publish, container, false);
        ButterKnife.bind(this, rootView);
        // initArguments must run first, since setupRecyclerView reads the values it sets.
        initArguments();
        setupRecyclerView();

        return rootView;
    }

    @Override
    protected void onVisible(boolean visible) {
        super.onVisible(visible);
        if (!permissionRequested) { // 第一次加载图库
            permissionRequested = true;
            if (PermissionUtil.hasPermission(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                gridAdapter.loadData(null);
            } else {
                LogManager.logDebug("PublishPhotoFragment", "requestPermission");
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

    private void initArguments() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            maxCount = bundle.getInt("max_count", 1);
            selectedType = bundle.getInt("selected_type", 1);
            isCover = bundle.getBoolean("is_cover", false);
            albumFrom = bundle.getInt("album_from");
        }
        // Any value but 1 picks the video store.
        if (selectedType == 1) {
            currentAlbum = MediaStoreManager.getImageManager().getAllMedia();
        } else {
            currentAlbum = MediaStoreManager.getVideoManager().getAllMedia();
        }
    }

    private void setupRecyclerView() {
        int space = ScreenUtils.dpToPx(1.0F);

        GridSpacingItemDecoration itemDecoration;
        // Cell width is a third of the screen width minus two gaps; a remainder widens the gap by
        // a pixel. For example, 1076 px leaves 2, so a 2 px gap becomes 3 and cells are 358 px.
        int totalSpacing = ScreenUtils.getScreenWidth() - space * 2;
        if ((totalSpacing % 3) != 0) {
            itemDecoration = new GridSpacingItemDecoration(space + 1, 3);
        } else {
            itemDecoration = new GridSpacingItemDecoration(space, 3);
        }
        mRecyclerView.addItemDecoration(itemDecoration.setIncludeEdge(false));

        NpaGridLayoutManager layoutManager = new NpaGridLayoutManager(getActivity(), 3);
        mRecyclerView.setLayoutManager(layoutManager);

        gridAdapter = new PhotoPickerGridAdapter(getActivity(), isCover, totalSpacing / 3, albumFrom, (view, position, viewHolder) -> {
            if (getActivity() == null || viewHolder == null || viewHolder.getAdapterPosition() < 0) {
                return;
            }
            LogManager.logDebug("PublishPhotoFragment", "PhotoPickerGridAdapter click");
            MessageMeta item = gridAdapter.getItem(viewHolder.getAdapterPosition());
            // With a limit of one, a tap selects the item and passes it straight to the host.
            if (maxCount == 1) { // 单选，直接选中
                gridAdapter.toggleSelection(item);
                if (callback != null) {
                    callback.onPhotoClicked(item);
                }
            } else { // 多选
                if (view.getId() == R.id.preview_wrapper) {
                    // Taps on a disabled cell do nothing.
                    if (viewHolder.mDisableMask.getVisibility() == View.VISIBLE) {  // 是否禁选

                    } else {
                        // The host gets its own ArrayList of the grid items, so adding or removing
                        // entries there does not change the adapter's list.
                        List<MessageMeta> messages = new ArrayList<>();
                        messages.addAll(gridAdapter.getList());
                        if (callback != null) {
                            callback.onPreviewRequested(messages, gridAdapter.getSelectedItems(), item, albumFrom);
                        }
                    }
                } else {
                    // Other taps toggle selection and report the new count to the host.
                    gridAdapter.toggleSelection(item);
                    if (callback != null) {
                        callback.onSelectionCountChanged(gridAdapter.getSelectedItems().size());
                    }
                }
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setAdapter(gridAdapter);
        gridAdapter.setDataListener(new AsyncListAdapter.DataListener<MessageMeta>() {
            @Override
            public void onDataDelivered(Collection<MessageMeta> data) {
                ViewUtils.hide(mLoadingView);
                if (data == null || data.size() == 0) { // 显示空白提示
                    ViewUtils.show(mEmptyView);
                } else {
                    ViewUtils.hide(mEmptyView);
                }
                // Reported after every load, including loads after an album switch.
                if (callback != null) {
                    callback.onLoadFinished();
                }
            }

            @Override
            public void onItemDelivered(MessageMeta item) {
            }
        });

        // Applied here so they are in place before onVisible's first load.
        if (gridAdapter != null) {
            gridAdapter.setSelectedDir(currentAlbum);
            gridAdapter.setMaxCount(maxCount);
            gridAdapter.setMediaType(selectedType);
        }

        mRecyclerView.setItemAnimator(null);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Call only after onCreateView, since currentAlbum and gridAdapter are set there. Names are
     * compared, so an album with the current name changes nothing; otherwise the grid reloads from
     * the new album.
     */
    public void setCurrentAlbum(AlbumInfo2 album) {
        if (!StringUtils.isEqual(this.currentAlbum.getName(), album.getName())) {
            currentAlbum = album;
            gridAdapter.setSelectedDir(currentAlbum);
            gridAdapter.loadData(null);
        }
    }

    /**
     * For selections changed elsewhere, such as in a preview: the adapter redraws its items, and
     * the host gets the resulting count.
     */
    public void notifySelectionChanged() {
        gridAdapter.refreshItems();
        if (callback != null) {
            callback.onSelectionCountChanged(gridAdapter.getSelectedItems().size());
        }
    }

    /**
     * Does nothing before onCreateView has built the adapter.
     */
    public void clearSelection() {
        if (gridAdapter != null) {
            gridAdapter.clearSelection();
        }
    }

    /**
     * Returns the adapter's selected-items list as it is; onCreateView must have run first.
     */
    public List<MessageMeta> getSelectedPhotos() {
        return gridAdapter.getSelectedItems();
    }

}
