/*
 * Scans the device media store for images or videos and groups the kept files into folder albums
 * plus one aggregate album. Two private subclasses, reached through static singletons, run a
 * content-resolver query in queryItems, filter each row, pass kept files to addToAlbum and return
 * the records sorted by expireTime, largest first. Album state (the albums table and allMedia)
 * belongs to each manager, while storageRoot is static and shared by both; every query sets it
 * before addToAlbum reads it. Both queryItems methods are synchronized, so each manager runs one
 * scan at a time.
 */
package com.valtalix.android.kinder.media;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.content.AsyncTaskLoader;
import android.text.TextUtils;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.model.AlbumInfo2;
import com.valtalix.android.kinder.message.model.MessageMeta;
import com.valtalix.android.kinder.utils.ImagePattern;
import com.velbeno.gifshow.media.buffer.VideoBufferUtils;
import com.velbeno.utility.AsyncTask;
import com.velbeno.utility.StringUtils3;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;

public abstract class MediaStoreManager<TOutput> {

    /**
     * Both singletons are built when the class is first loaded, using the application context, so
     * they are not tied to any activity.
     */
    private static ImageStoreManager imageManager = new ImageStoreManager(KwaiApp.getAppContext());
    private static VideoStoreManager videoManager = new VideoStoreManager(KwaiApp.getAppContext());
    private static SimpleDateFormat dateFormat = StringUtils3.newDateFormat("yyyy:mm:dd hh:mm:ss");
    /**
     * Absolute path of external storage, or null when it is not mounted; each query of either
     * manager writes it, and addToAlbum reads it to group subfolders.
     */
    private static String storageRoot = "";

    public static MediaStoreManager<MessageMeta> getImageManager() {
        return imageManager;
    }
    public static MediaStoreManager<MessageMeta> getVideoManager() {
        return videoManager;
    }

    protected Context appContext;
    /**
     * Aggregate album across every folder: its count sums all counted files, and its cover is the
     * first file counted until the image scan replaces it with the first record after sorting.
     */
    protected final AlbumInfo2 allMedia;
    /**
     * Keyed by the grouped folder path that addToAlbum computes, which is not always the file's
     * direct parent.
     */
    protected Hashtable<String, AlbumInfo2> albums;

    /**
     * appContext is assigned before setAllMediaTitle runs because both subclass overrides read it
     * while their own constructors have not yet run.
     */
    protected MediaStoreManager(@NonNull Context context) {
        allMedia = new AlbumInfo2("", "");
        albums = new Hashtable<>();
        appContext = context;
        setAllMediaTitle(allMedia);
    }

    protected abstract void setAllMediaTitle(@NonNull AlbumInfo2 albumInfo);

    public AlbumInfo2 getAllMedia() {
        return (allMedia == null ? new AlbumInfo2("", "") : allMedia);
    }

    /**
     * Re-applies the title, then returns a new list copied from the table, so the caller can keep
     * it while a later full scan clears the table; its order follows Hashtable iteration and is
     * not sorted.
     */
    public synchronized List<AlbumInfo2> loadAlbums(AsyncTaskLoader<?> loader) {
        setAllMediaTitle(allMedia);

        List<AlbumInfo2> list = new ArrayList<>(albums.values());
        return list;
    }

    /**
     * The base returns null; both subclasses override it to wrap the task's cancellation in a
     * CancelSignal and run queryItems.
     */
    public Collection<TOutput> loadItems(String dir, AsyncTask<Bundle, Integer, Collection<TOutput>> task, LoadCallback<TOutput> callback, boolean bFirst) {
        return null;
    }

    /**
     * Used before a full rescan so counts start at zero and the next counted file becomes the
     * cover.
     */
    protected void resetAllMedia() {
        allMedia.setCover(null);
        allMedia.setCount(0);
    }

    /**
     * Counts one file into its album and into allMedia, creating the album on first sight with
     * that file as its cover; a file whose parent no longer exists is not counted.
     */
    protected void addToAlbum(@NonNull File file) {
        File parentFile = file.getParentFile();
        if ((parentFile == null) || (!parentFile.exists()))
            return;
        String parentFilePath = parentFile.getAbsolutePath();
        // Files below the storage root are grouped by their top-level folder
        if ((!TextUtils.isEmpty(storageRoot)) && (parentFilePath.length() > storageRoot.length())
                && parentFilePath.startsWith(storageRoot + "/")) {
            // Example: root /storage/emulated/0 and parent /storage/emulated/0/DCIM/Camera give
            // sub DCIM/Camera with the slash at 4, so the key becomes /storage/emulated/0/DCIM; a
            // parent of /storage/emulated/0/Pictures has no slash in sub and keeps its own path,
            // and a parent equal to the root fails the length test and keys the root itself.
            String sub = parentFilePath.substring(storageRoot.length() + 1);
            int i = sub.indexOf("/");
            if (i>0) {
                parentFilePath = storageRoot + "/" + sub.substring(0, i);
                parentFile = new File(parentFilePath);
            }
        }

        AlbumInfo2 albumInfo = albums.get(parentFilePath);
        if (albumInfo==null) {
            albumInfo = new AlbumInfo2(parentFile.getName(), parentFilePath);
            albumInfo.setCover(file.getAbsolutePath());
            albums.put(parentFilePath, albumInfo);
            LogManager.logDebug("MediaStoreManager", "mAlbumsMap add->" + parentFilePath);
        }
        // allMedia takes a file as cover only while it has none, such as right after
        // resetAllMedia.
        if (TextUtils.isEmpty(allMedia.getCover()))
            allMedia.setCover(file.getAbsolutePath());
        albumInfo.setCount(albumInfo.getCount() + 1);
        allMedia.setCount(allMedia.getCount() + 1);
    }

    /**
     * Completion hook; only the video manager calls it, once its cursor loop ends and before
     * sorting.
     */
    public interface LoadCallback<T> {
        public void onLoadFinished();
    }

    /**
     * Lets queryItems poll for cancellation without depending on the task type.
     */
    interface CancelSignal {
        boolean isCancelled();
    }

    private static class ImageStoreManager extends MediaStoreManager<MessageMeta> {

        protected ImageStoreManager(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void setAllMediaTitle(@NonNull AlbumInfo2 albumInfo) {
            // Ignores the argument and names the manager's own allMedia from a string resource.
            allMedia.setName(appContext.getResources().getString(R.string.all_photos));
        }

        @Override
        public Collection<MessageMeta> loadItems(String dir, AsyncTask<Bundle, Integer, Collection<MessageMeta>> task, LoadCallback<MessageMeta> callback, boolean bFirst) {
            // A null task yields a signal that never reports cancellation.
            return queryItems(dir, new CancelSignal() {
                @Override public boolean isCancelled() {
                    return (task != null && task.isCancelled()) ? true : false;
                }
            }, callback);
        }

        /**
         * An empty dir means a full rescan that rebuilds albums and allMedia from zero; a
         * non-empty dir only filters rows and leaves the album counts untouched.
         */
        synchronized Collection<MessageMeta> queryItems(String dir, CancelSignal task, LoadCallback<MessageMeta> callback) {
            LinkedList<MessageMeta> linkedList = new LinkedList();
            Cursor[] cursors = new Cursor[] {null, null};
            try {
                LogManager.logDebug("MediaStoreManager", "loadItems");
                String storageState = Environment.getExternalStorageState();
                // Both read-write and read-only mounts count; otherwise no query is made,
                // storageRoot becomes null and the loop finds no cursor.
                boolean isMounted = ("mounted".equals(storageState)) || ("mounted_ro".equals(storageState));
                // Only slot 1 is ever filled; slot 0 stays null, and both the loop and the finally
                // skip it.
                cursors[0] = null;
                if (isMounted) {
                    cursors[1] = this.appContext.getContentResolver().query(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            new String[] { "_id", "_data", "date_added", "datetaken", "width", "height" }, null, null, MediaStore.Images.Media.DATE_ADDED + " desc");
                    storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                } else {
                    storageRoot = null;
                }
                if (TextUtils.isEmpty(dir)) {
                    resetAllMedia();
                    albums.clear();
                }
                for (Cursor cursor : cursors) {
                    if (cursor != null) {
                        // Cancellation is checked before each row, so a cancelled task still
                        // returns the records gathered so far, sorted.
                        while ((task == null || !task.isCancelled()) && cursor.moveToNext()) {
                            String path = cursor.getString(1);
                            if (!TextUtils.isEmpty(path) && (new File(path).exists())) {
                                // contains matches dir and storageRoot anywhere in the path, not
                                // only as a prefix.
                                if (ImagePattern.getImagePattern().matcher(path).matches() &&
                                        (TextUtils.isEmpty(storageRoot) || path.contains(storageRoot)) &&
                                        (TextUtils.isEmpty(dir) || path.contains(dir))) {
                                    File file = new File(path);
                                    try {
                                        // When dir is the storage root itself every path would
                                        // contain it, so only files whose parent is exactly the
                                        // root are kept.
                                        if (TextUtils.equals(dir, storageRoot) && !TextUtils.equals(file.getParentFile().getAbsolutePath(), dir))
                                            continue;
                                        if (file.getName().startsWith("."))
                                            continue;
                                        // Albums are counted only in a full rescan, so a
                                        // folder-filtered load does not add its files to the
                                        // counts again.
                                        if (TextUtils.isEmpty(dir))
                                            addToAlbum(file);
                                        MessageMeta localAlbumRecord = new MessageMeta(cursor.getLong(0), cursor.getString(1), 0L, cursor.getLong(3), 0);
                                        // status takes the width column and flags the height
                                        // column.
                                        localAlbumRecord.status = cursor.getInt(4);
                                        localAlbumRecord.flags = cursor.getInt(5);
                                        linkedList.add(localAlbumRecord);
                                        // Records with status or flags above 8000 are still kept,
                                        // only logged as well.
                                        if ((localAlbumRecord.status <= 8000) && (localAlbumRecord.flags <= 8000)) {
                                            continue;
                                        }
                                        LogManager.logDebug("MediaStoreManager", "ImageStoreManager->" + localAlbumRecord.status + "," + localAlbumRecord.flags + "," + path);
                                    } catch (Throwable e) {
                                        LogManager.logError("MediaStoreManager", "ImageStoreManager e->" + e);
                                    }
                                }
                            }
                        }
                        cursor.close();
                    }
                }
                Collections.sort(linkedList, (o1, o2) -> (o2.expireTime > o1.expireTime ? 1 : (o2.expireTime < o1.expireTime ? -1 : 0)));
                if (linkedList.size() > 0) {
                    // The aggregate cover becomes the first record after sorting, for filtered
                    // loads too, replacing whatever addToAlbum set.
                    allMedia.setCover(linkedList.get(0).conversationId);
                }
            } catch (Throwable tt) {
                LogManager.logError("MediaStoreManager", "ImageStoreManager t->" + tt);
                return linkedList;
            } finally {
                // Closes the cursors even when an exception left the loop early.
                for (Cursor cursor : cursors) {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return linkedList;
        }
    }

    private static class VideoStoreManager extends MediaStoreManager<MessageMeta> {

        protected VideoStoreManager(@NonNull Context context) {
            super(context);
        }

        @Override
        protected void setAllMediaTitle(@NonNull AlbumInfo2 albumInfo) {
            allMedia.setName(appContext.getResources().getString(R.string.all_videos));
        }

        @Override
        public Collection<MessageMeta> loadItems(String dir, AsyncTask<Bundle, Integer, Collection<MessageMeta>> task, LoadCallback<MessageMeta> callback, boolean bFirst) {
            return queryItems(dir, new CancelSignal() {
                @Override public boolean isCancelled() {
                    return (task != null && task.isCancelled()) ? true : false;
                }
            }, callback);
        }

        /**
         * Unlike the image scan, a non-empty dir is passed to the query as a LIKE filter and only
         * that album is recounted instead of rebuilding the table.
         */
        synchronized Collection<MessageMeta> queryItems(String dir, CancelSignal task, LoadCallback<MessageMeta> callback) {
            List<MessageMeta> list = new LinkedList<>();
            Cursor[] cursors = new Cursor[] {null, null};
            try {
                String storageState = Environment.getExternalStorageState();
                boolean isMounted = ("mounted".equals(storageState)) || ("mounted_ro".equals(storageState));
                ContentResolver contentResolver = appContext.getContentResolver();
                String[] projections = new String[] {"_id", "_data", "duration", "date_added"};
                String selection = null;
                String[] selectionArgs = null;
                if (!TextUtils.isEmpty(dir)) {
                    selection = "_data LIKE ?";
                    // The % wildcards let dir match anywhere in the path, e.g. dir /sdcard/Movies
                    // gives %/sdcard/Movies%.
                    selectionArgs = new String[] {"%" + dir + "%"};
                    if (albums.containsKey(dir)) {
                        AlbumInfo2 album = albums.get(dir);
                        if (album!=null) {
                            // Removes the folder's old count before its rows are re-added: an
                            // album of 5 in a total of 20 leaves 15 and 0; finding 4 files again
                            // gives 19 and 4.
                            allMedia.setCount(allMedia.getCount() - album.getCount());
                            album.setCount(0);
                        }
                    }
                } else {
                    resetAllMedia();
                    albums.clear();
                }
                cursors[0] = null;
                if (isMounted) {
                    cursors[1] = contentResolver.query(
                            MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projections, selection, selectionArgs, "date_added desc");
                    storageRoot = Environment.getExternalStorageDirectory().getAbsolutePath();
                } else {
                    storageRoot = null;
                }
                String resPath = KwaiApp.PHOTO_DIR.getAbsolutePath();
                // Walks the slots from last to first; slot 0 is always null.
                for (int i = cursors.length-1; i >= 0; --i) {
                    Cursor cursor = cursors[i];
                    if (cursor != null) {
                        while ((task == null || !task.isCancelled()) && cursor.moveToNext()) {
                            try {
                                // MediaStore stores date_added in seconds, so it is multiplied by
                                // 1000 to give milliseconds.
                                MessageMeta localAlbumRecord = new MessageMeta(cursor.getLong(0), cursor.getString(1), cursor.getLong(2), cursor.getLong(3) * 1000L, 1);
                                // Kept rows have a non-empty path matching the video pattern, lie
                                // outside KwaiApp.PHOTO_DIR and have a timestamp from 2200 to
                                // 600000 inclusive; since && binds tighter than ||, the exists and
                                // non-zero-length checks apply only when dir is given.
                                if (!TextUtils.isEmpty(localAlbumRecord.conversationId) && VideoBufferUtils.getVideoPattern().matcher(localAlbumRecord.conversationId).matches()
                                        && !localAlbumRecord.conversationId.startsWith(resPath) && localAlbumRecord.timestamp >= 2200 && localAlbumRecord.timestamp <= 600000
                                        && (TextUtils.isEmpty(dir) || localAlbumRecord.conversationId.contains(dir) && (new File(localAlbumRecord.conversationId)).exists() && (new File(localAlbumRecord.conversationId)).length()>0l)) {
                                    // Every kept row is counted, in full and filtered loads alike,
                                    // which is why the dir album was zeroed first.
                                    addToAlbum(new File(localAlbumRecord.conversationId));
                                    list.add(localAlbumRecord);
                                }
                            } catch (Throwable e) {
                                LogManager.logError("MediaStoreManager", "VideoStoreManager e->" + e);
                            }
                        }
                        cursor.close();
                    }
                }
                // Fires after the rows are read but before an empty album is dropped and the list
                // sorted.
                if (callback!=null) {
                    callback.onLoadFinished();
                }
                // An album still at zero after a folder reload is removed from the table.
                if (!TextUtils.isEmpty(dir) && albums.containsKey(dir) && albums.get(dir).getCount()==0)
                    albums.remove(dir);
                Collections.sort(list, new Comparator<MessageMeta>() {
                    @Override
                    public int compare(MessageMeta o1, MessageMeta o2) {
                        return compareMeta(o1, o2);
                    }

                    public int compareMeta(MessageMeta o1, MessageMeta o2) {
                        return (o2.expireTime > o1.expireTime ? 1 : (o2.expireTime < o1.expireTime ? -1 : 0));
                    }
                });
            } catch (Throwable tt) {
                LogManager.logError("MediaStoreManager", "VideoStoreManager t->" + tt);
                return list;
            } finally {
                for (Cursor cursor : cursors) {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }
            return list;
        }
    }

}
