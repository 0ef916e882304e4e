/*
 * A grid picker for photos or videos from one album, loaded in the background from the media
 * store, that keeps an ordered selection list. Photos can be picked up to maxCount and are
 * numbered by pick order, while a video can only be picked alone. Photos and videos cannot be
 * mixed: getSelectedType reads the kind of the first selected item, and toggleSelection refuses
 * the other kind. Items added through addPaths go straight into the selection, and rows are
 * redrawn with refreshItems or notifyItemChanged after each change.
 */
package com.valtalix.android.kinder.message.album;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.media.MediaStoreManager;
import com.valtalix.android.kinder.message.model.AlbumInfo2;
import com.valtalix.android.kinder.message.model.MessageMeta;
import com.valtalix.android.kinder.message.photo.AsyncListAdapter;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.recycler.OnItemClickListener;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.StringUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class PhotoPickerGridAdapter extends AsyncListAdapter<MessageMeta, PhotoGridItemViewHolder> {
    private OnItemClickListener<PhotoGridItemViewHolder> listener3;
    private AlbumInfo2 selectedDir;
    /**
     * A value of 1 switches to single-pick mode: the select button is hidden, the selection is
     * cleared on reload or album change, and photos smaller than 360px on either side are
     * rejected.
     */
    private int maxCount = 9;
    private int mediaType = 0;
    private int itemSize;
    /**
     * Order matters, because a photo's badge number is its index in this list plus one.
     */
    private List<MessageMeta> selectedItems = new ArrayList<>();
    /**
     * 1 shows a plain check mark on picked photos; any other value shows the pick number.
     */
    private int selectStyle;
    private boolean limitSize;

    public PhotoPickerGridAdapter(Context context, boolean limitSize, int itemWidth, int selectStyle, OnItemClickListener<PhotoGridItemViewHolder> listener) {
        super(context);
        this.itemSize = itemWidth;
        this.listener3 = listener;
        this.limitSize = limitSize;
        this.selectStyle = selectStyle;
        LogManager.logDebug("PhotoPickerGridAdapter", "mItemSize->" + itemSize);
    }

    public void setSelectedDir(AlbumInfo2 dir) {
        if (dir != selectedDir) {
            // In single-pick mode, a choice from the old album is dropped when the user switches
            // albums.
            if (this.maxCount == 1) {
                selectedItems.clear();
            }
            selectedDir = dir;
        }
    }

    public void addPaths(List<String> list, int mimeType) {
        boolean flag = false;
        if (CollectionUtils.isEmpty(list)) return;
        for (String p : list) {
            if (StringUtils.isEmpty((CharSequence) p)) {
                continue;
            }
            int type;
            // The mimeType code 2 maps to message type 1 (video); everything else becomes a photo.
            if (mimeType == 2) {
                type = 1;
            } else {
                type = 0;
            }
            // The path's hashCode serves as the id, and both size fields are 0, so toggleSelection
            // will later read the real dimensions from the file.
            MessageMeta item = new MessageMeta(p.hashCode(), p, 0L, 0L, type);
            if (selectedItems.contains(item)) {
                continue;
            }
            selectedItems.add(item);
            flag = true;
        }
        // Redraws only when at least one new path was actually added.
        if (flag) {
            refreshItems();
        }
    }

    public void setMaxCount(int maxCount) {
        this.maxCount = maxCount;
    }

    @Override
    protected Collection<MessageMeta> loadInBackground(AsyncTask task, Bundle args) {
        Collection<MessageMeta> items = null;
        if (this.maxCount == 1) {
            selectedItems.clear();
        }
        if (mediaType == 1) {
            items = MediaStoreManager.getImageManager()
                    .loadItems(selectedDir != null ? selectedDir.getPath() : null, task, null, false);
            LogManager.logDebug("PhotoPickerGridAdapter", "loadDataInBackground count->" + items.size());
        } else {
            items = MediaStoreManager.getVideoManager()
                    .loadItems(selectedDir != null ? selectedDir.getPath() : null, task, null, false);
            LogManager.logDebug("PhotoPickerGridAdapter", "loadDataInBackground count->" + items.size());
        }
        return items;
    }

    @Override
    public PhotoGridItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_video_pick_v2, parent, false);
        PhotoGridItemViewHolder holder = new PhotoGridItemViewHolder(v);
        // Rows fill the grid column's width, and their height is set to the size given at
        // construction.
        holder.mPreviewWrapper.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        holder.mPreviewWrapper.getLayoutParams().height = itemSize;
        return holder;
    }

    @Override
    public void onBindViewHolder(PhotoGridItemViewHolder holder, int position) {
        final MessageMeta item = getItem(position);
        View.OnClickListener onSelectListener = v -> {
            if (listener3 != null) {
                listener3.onItemClick(v, -1, holder);
            }
        };
        // In single-pick mode, tapping the row itself is the only way to pick.
        if (this.maxCount == 1) {
            ViewUtils.hide(holder.mSelectBtn);
        }
        if (item.msgType == 0) {
            // The badge shows the photo's position in the selection, so picks A then B show 1 and
            // 2.
            int pos = selectedItems.indexOf(item);
            if (pos >= 0) {
                holder.mSelectBtn.setSelected(true);
                if (selectStyle != 1) {
                    holder.mSelectBtn.setText(String.valueOf(pos + 1));
                    holder.mSelectBtn.setBackgroundResource(R.drawable.message_album_num_pick_media);
                } else {
                    holder.mSelectBtn.setBackgroundResource(R.drawable.message_album_pick_media);
                }
            } else {
                holder.mSelectBtn.setSelected(false);
                holder.mSelectBtn.setText("");
            }
            ViewUtils.show(holder.mSelectWrapper);
            ViewUtils.hide(holder.videoMarker);
        } else if (item.msgType == 1) {
            ViewUtils.hide(holder.mSelectWrapper);
            ViewUtils.show(holder.videoMarker);
            //item.timestamp milliseconds 单位
            long min = item.timestamp / 1000 / 60;
            long sec = item.timestamp / 1000 % 60;
            holder.label.setText(String.format("%d:%02d", min, sec));
        }
        final String oldImgUrl = (String) holder.mPreview.getTag(R.id.tag_img_url);
        // The last loaded path is cached on the view, so rows rebound by refreshItems do not
        // reload an unchanged image.
        if (oldImgUrl == null || !oldImgUrl.equals(item.conversationId)) {
            holder.mPreview.setImageUri(Uri.fromFile(new File(item.conversationId)), itemSize, itemSize);
            holder.mPreview.setTag(R.id.tag_img_url, item.conversationId);
        }
        // All three areas share one handler, and the listener receives -1 as the position, so it
        // must use the holder.
        ClickUtils.setClickListener(holder.mSelectBtn, onSelectListener);
        ClickUtils.setClickListener(holder.mSelectWrapper, onSelectListener);
        ClickUtils.setClickListener(holder.mPreviewWrapper, onSelectListener);
    }

    @Override
    public void onViewRecycled(PhotoGridItemViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void clearSelection() {
        selectedItems.clear();
        refreshItems();
    }

    public void toggleSelection(final MessageMeta item) {
        if (item == null) {
            return;
        }
        // The existing selection type blocks mixing: photos are accepted unless a video is already
        // picked (2), and videos are accepted unless photos are picked (1).
        int st = getSelectedType();
        if (item.msgType == 0 && st != 2) {
            // status and flags are reused to hold the width and height. They are read once from
            // the file header, without decoding pixels, and then cached on the item.
            if (item.status == 0) { // 第一次点击时加载状态
                LogManager.logDebug("PhotoPickerGridAdapter", "item.width == 0");
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inJustDecodeBounds = true;
                Bitmap bitmap = BitmapFactory.decodeFile(item.conversationId, opts);
                item.status = opts.outWidth;
                item.flags = opts.outHeight;
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
            }
            LogManager.logInfo("PhotoPickerGridAdapter", "real item.width->" + item.status);
            // When the remote cover-limit switch and limitSize are both on, photos must be at
            // least 540 wide and 960 high; an 800x600 photo fails because its height is 600.
            if (RequestHelper.getAbTestResponse().coverLimit && limitSize && (item.flags < 960 || item.status < 540)) {
                LogManager.logDebug("PhotoPickerGridAdapter", "limit item size->" + item.status + "," + item.flags);
                ToastUtil.showToast(R.string.image_too_small);
                return;
            }
            if (this.maxCount == 1 && (item.flags < 360 || item.status < 360)) {
                LogManager.logDebug("PhotoPickerGridAdapter", "item size->" + item.status + "," + item.flags);
                ToastUtil.showToast(R.string.image_too_small);
                return;
            }
            if (selectedItems.contains(item)) {
                // Removing a photo shifts the numbers of the photos after it (removing A from A,
                // B, C renumbers B to 1 and C to 2), so every row is redrawn.
                selectedItems.remove(item);
                refreshItems();
                return;
            } else if (selectedItems.size() >= this.maxCount) {
                ToastUtil.showToast("最多只能选择 " + this.maxCount + " 张照片");
                return;
            }
            selectedItems.add(item);
        } else if (item.msgType == 1 && st != 1) {
            if (item != null && item.msgType == 1) {
                // Accepted durations run from 1000 to 600000 ms inclusive, that is, from one
                // second to ten minutes.
                if (item.timestamp < 1000) {
                    ToastUtil.showToast("视频长度需大于1秒");
                    return;
                } else if (item.timestamp > 600000) {
                    ToastUtil.showToast("视频长度需小于10分钟");
                    return;
                }
            }
            // A video always replaces the whole selection, and tapping the same video again
            // empties it.
            if (!selectedItems.contains(item)) {
                selectedItems.clear();
                selectedItems.add(item);
            } else {
                selectedItems.clear();
            }
        }
        // A new pick changes only its own badge, so only that row is redrawn; an item not in the
        // list is skipped.
        int pos = indexOf(item);
        if (pos >= 0) {
            notifyItemChanged(pos);
        }
    }

    public List<MessageMeta> getSelectedItems() {
        // Returns the live list, so changes made by the caller alter this adapter's selection
        // directly.
        return selectedItems;
    }

    public int getSelectedType() {
        // Only the first item is checked, which is enough because toggleSelection keeps the
        // selection to a single kind.
        if (selectedItems != null && !selectedItems.isEmpty()) {
            if (selectedItems.get(0) != null && selectedItems.get(0).msgType == 0) {
                return 1;
            } else if (selectedItems.get(0) != null && selectedItems.get(0).msgType == 1) {
                return 2;
            }
        }
        return 0;
    }

    public void setMediaType(int mediaType) {
        this.mediaType = mediaType;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView view) {
        super.onDetachedFromRecyclerView(view);
        // Frees Fresco's memory caches of the grid thumbnails when the grid is removed.
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
    }

    public void refreshItems() {
        // Redraws every row so that badge numbers and checked states match the current selection.
        notifyItemRangeChanged(0, getItemCount());
    }
}
