/*
 * Builds an Observable whose subscribe body runs for each subscriber. It queries the albums from
 * the photo and video store, optionally drops those whose path is "video", and sorts the rest. It
 * then places the combined all-media album first and emits one MediaListResponse. Any Throwable
 * reaches the subscriber through onError.
 */
package com.valtalix.android.kinder.media.playlist;

import com.valtalix.android.kinder.business.im.model.AlbumItem;
import com.valtalix.android.kinder.media.MediaStoreManager;
import com.valtalix.android.kinder.model.response.MediaListResponse;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MediaListLoader {

    public static Observable<MediaListResponse> loadMediaList(final boolean needExcludeVideo) {
        return Observable.create(new ObservableOnSubscribe<MediaListResponse>() {
            @Override
            public void subscribe(ObservableEmitter<MediaListResponse> emitter) {
                try {
                    List<AlbumItem> allAlbums = MediaStoreManager.getPhotoVideoStore().queryAlbums(null);
                    if (needExcludeVideo) {
                        removeVideos(allAlbums);
                    }
                    // Sorting happens before the all-album is inserted, so that album stays at
                    // index 0 whatever its own order would be. AlbumItem's natural ordering
                    // decides the rest.
                    Collections.sort(allAlbums);
                    AlbumItem allAlbum = MediaStoreManager.getPhotoVideoStore().getAllAlbum();
                    allAlbums.add(0, allAlbum);
                    MediaListResponse data = new MediaListResponse(allAlbums);
                    emitter.onNext(data);
                    emitter.onComplete();
                } catch (Throwable e) {
                    e.printStackTrace();
                    emitter.onError(e);
                }
            }

            // Removing through the iterator lets entries drop during the walk without a
            // ConcurrentModificationException. Null entries are kept, and only an exact "video"
            // path is removed.
            protected void removeVideos(List<AlbumItem> albumItems) {
                Iterator<AlbumItem> iterator = albumItems.iterator();
                while (iterator.hasNext()) {
                    AlbumItem item = iterator.next();
                    if (item != null && "video".equals(item.getPath())) {
                        iterator.remove();
                    }
                }
            }
        });
    }
}
