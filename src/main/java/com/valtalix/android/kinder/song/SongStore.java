/*
 * Keeps a process-wide, in-memory catalogue of song albums and their paged song lists, filled by
 * service calls and shared by all callers through getInstance. fetchAlbumList comes first: it
 * rebuilds the album list with two local entries at the front, id "0" for used songs and id
 * "favor" for favourites, and maps each album id to a SongAlbumResponse holder. Until it succeeds,
 * albums is empty, so calls that take a position find nothing. loadSongs then fills a holder by
 * position: used songs come from the disk cache, and favourites and server albums are paged by
 * cursor. addUsedSong and updateFavor edit the shared holders in place, and recent searches are
 * saved to SettingCache as JSON.
 */
package com.valtalix.android.kinder.song;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.async.AsyncExecutor;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.model.SongAlbum;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.model.response.SongAlbumResponse;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.setting.data.cache.SettingCache;
import com.valtalix.android.kinder.storage.cache.CacheManager;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.utility.CollectionUtils;
import com.velbeno.utility.HandlerHelper;
import com.velbeno.utility.NetworkUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SongStore {
    /**
     * Created lazily by getInstance; reset clears some of its state but never replaces the
     * instance.
     */
    private static SongStore instance;
    /**
     * Maps an album id to its page holder. fetchAlbumList rebuilds it and points the "0" and
     * "favor" keys at the same objects held in usedSongs and favorSongs.
     */
    private HashMap<String, SongAlbumResponse> albumResponses;
    private List<SongAlbum> albums;
    /**
     * Recently used songs, most recent first, capped at 50 and persisted in CacheManager under a
     * key that starts with "used_song_".
     */
    private SongAlbumResponse usedSongs;
    private SongAlbumResponse favorSongs;
    /**
     * Replaced only when an album-list response carries a non-null hotSearch, so it can be null
     * before then.
     */
    private List<String> hotSearchList;
    /**
     * Loaded lazily by getRecentList; null means not loaded yet, and reset sets it back to null to
     * force a fresh read.
     */
    private List<String> recentList;
    /**
     * Last recommendation result; fetchRecoSongs reuses it only while its song list is non-empty.
     */
    private SongAlbumResponse recoResponse;

    /**
     * Boxed so that null can mean undecided; isCardMusicOn fills it on first read and reset clears
     * it.
     */
    private Boolean cardMusicEnabled;

    /**
     * The capacity of 6 is only an initial size hint; the collections grow as more albums arrive.
     */
    private SongStore() {
        albumResponses = new HashMap<>(6);
        albums = new ArrayList<>(6);
        usedSongs = new SongAlbumResponse();
        favorSongs = new SongAlbumResponse();
    }

    /**
     * Double-checked creation: the outer null test skips the lock on later calls, and the inner
     * test keeps two threads that both saw null from building two stores.
     */
    public static SongStore getInstance() {
        if (instance == null) {
            synchronized (SongStore.class) {
                if (instance == null) {
                    instance = new SongStore();
                }
            }
        }

        return instance;
    }

    /**
     * Clears the card music choice, the used and favourite songs and the recent-search list, and
     * leaves the album list, album holders, hot searches and recommendations as they are. The old
     * holders are emptied before new ones replace them, so anything still holding them sees empty
     * lists.
     */
    public void reset() {
        cardMusicEnabled = null;

        if (usedSongs != null) {
            usedSongs.clear();
        }

        usedSongs = new SongAlbumResponse();

        if (favorSongs != null) {
            favorSongs.clear();
        }

        favorSongs = new SongAlbumResponse();

        if (recentList != null) {
            recentList.clear();
            recentList = null;
        }

    }

    /**
     * On success the callback gets null, not the response; callers read the results through
     * getAlbumCount, getAlbumName and getAlbumSongs. A null response or a null albumList still
     * reports success and leaves the albums unchanged. On error the callback runs first, then an
     * error toast is shown.
     */
    public void fetchAlbumList(DataCallback callback) {
        KwaiApp.getKinderService()
                .albumList()
                .map(new ResultUnwrapper<>())
                .subscribe(response -> {
                    LogManager.logDebug("SongStore", "getAlbumList success");
                    if (response != null) {
                        if (response.albumList != null) {
                            // enmu 0 for used song, 1 for favor song.
                            albums.clear();

                            if (response.albumList != null) {
                                albums.addAll(response.albumList);
                            }

                            // The local entries go in at positions 0 and 1 ahead of the server
                            // albums. With three server albums the list becomes used, favor, then
                            // the three, five in all.
                            SongAlbum album = new SongAlbum();
                            album.albumName = "";
                            album.albumId = "0";  //albumId = "0" 使用过的音乐
                            albums.add(0, album);

                            album = new SongAlbum();
                            album.albumName = "";
                            album.albumId = "favor"; //albumId = "favor"喜欢的音乐
                            albums.add(1, album);

                            // Holders for server albums are recreated empty, dropping any pages
                            // loaded earlier. The two local ids reuse the existing usedSongs and
                            // favorSongs objects, so their songs survive a refresh.
                            albumResponses.clear();

                            for (SongAlbum songAlbum : albums) {
                                if (TextUtils.equals(songAlbum.albumId, "0")) {
                                    albumResponses.put(songAlbum.albumId, usedSongs);
                                } else if (TextUtils.equals(songAlbum.albumId, "favor")) {
                                    albumResponses.put(songAlbum.albumId, favorSongs);
                                } else {
                                    albumResponses.put(songAlbum.albumId, new SongAlbumResponse());
                                }
                            }
                        }

                        if (response.hotSearch != null) {
                            hotSearchList = response.hotSearch;
                        }
                    }

                    if (callback != null) {
                        callback.onDataSuccess(null);
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onDataError(throwable);
                    }
                    LogManager.logError("SongStore", "getAlbumList failed->" + throwable);
                    ExceptionHandler.showErrorRes(throwable, R.string.alert_common_failed);
                });
    }

    /**
     * Returns the list held inside the holder, or null when the position is out of range or the
     * album has not loaded yet.
     */
    public List<SongModel> getAlbumSongs(int position) {
        List<SongModel> songList = null;
        if (position >= 0 && position < albums.size()) {
            String albumId = albums.get(position).albumId;
            songList = albumResponses.get(albumId).songList;
        }

        return songList;
    }

    /**
     * Puts the song at the front, so the list stays most-recent-first without duplicates, with
     * equality decided by indexOf and SongModel.equals.
     */
    public void addUsedSong(SongModel song) {
        if (song == null) {
            return;
        }

        if (usedSongs.songList == null) {
            usedSongs.songList = new ArrayList<>(10);
        }

        int index = usedSongs.songList.indexOf(song);
        // Index 0 means the song is already first, so nothing changes and nothing is written to
        // disk. Example: with [A, B, C], adding C finds index 2, removes C and inserts it at 0,
        // which gives [C, A, B].
        if (index != 0) {
            if (index > 0) {
                usedSongs.songList.remove(index);
            }

            if (usedSongs.songList.size() == 0) {
                usedSongs.songList.add(song);
            } else {
                usedSongs.songList.add(0, song);
            }

            // Caps the history at 50; the 51st entry pushes out the oldest one, which sits at the
            // end.
            if (usedSongs.songList.size() > 50) {
                usedSongs.songList = usedSongs.songList.subList(0, 50);
            }

            // The cache write runs off the calling thread, with Long.MAX_VALUE passed as the cache
            // lifetime argument.
            AsyncExecutor.execute(() -> {
                CacheManager.getInstance().put("used_song_" + KwaiApp.ME.getId(), usedSongs, SongAlbumResponse.class, Long.MAX_VALUE);
            });
        }
    }

    public void updateFavor(SongModel song, boolean favor, String source) {
        // For the "detail" and "card" sources, a device with no network gets a toast and nothing
        // changes. Other sources skip this check.
        if ((TextUtils.equals(source, "detail") || TextUtils.equals(source, "card")) && !NetworkUtils.isNetworkConnected(KwaiApp.getAppContext())) {
            ToastUtil.showToast(R.string.network_unavailable);
            return;
        }

        // Sets the analytics value from the source: "card" stays "card", "detail" becomes "talk",
        // and anything else, null included, is logged as "library".
        String eventValue = "library";
        if (TextUtils.equals(source, "card")) {
            eventValue = "card";
        } else if (TextUtils.equals(source, "detail")) {
            eventValue = "talk";
        }

        if (favor) {
            EventLogger.logEvent("CLICK_MUSIC_COLLECTION", "source", eventValue);
        } else {
            EventLogger.logEvent("CLICK_CANCEL_MUSIC_COLLECTION");
        }

        if (song != null) {
            if (favorSongs.songList == null) {
                favorSongs.songList = new ArrayList<>(10);
            }

            int index = favorSongs.songList.indexOf(song);
            // Favouriting a song already in the list from "detail" or "card" only shows a success
            // toast and returns before the album sync and the request. From other sources it falls
            // through, and the request is still sent.
            if (favor) {
                if (index == -1) {
                    song.favor = true;
                    favorSongs.songList.add(0, song);
                } else {
                    if (TextUtils.equals(source, "detail") || TextUtils.equals(source, "card")) {
                        ToastUtil.showToast(R.string.music_favor_success);
                        return;
                    }
                }
            } else {
                // Unfavouring a song that is not in the list changes nothing locally, but the
                // request is still sent.
                if (index >= 0) {
                    favorSongs.songList.remove(index);
                }
            }

            // Copies the flag onto equal songs in every other loaded holder, the used-songs holder
            // included, so the same song shows its new state wherever it is listed. The favor
            // holder is skipped because it was edited above.
            for (SongAlbum album : albums) {
                if (TextUtils.equals(album.albumId, "favor")) {
                    continue;
                }

                SongAlbumResponse response = albumResponses.get(album.albumId);
                if (response != null && response.songList != null) {
                    int songIndex = response.songList.indexOf(song);
                    if (songIndex >= 0) {
                        response.songList.get(songIndex).favor = favor;
                    }
                }
            }

            // favor is sent as 1 or 0. The success toast shows for every source, but the error
            // toast shows only for "detail" and "card".
            KwaiApp.getKinderService()
                    .songFavor(song.musicId, favor ? 1 : 0, source)
                    .map(new ResultUnwrapper<>())
                    .subscribe(response -> {
                        if (favor) {
                            ToastUtil.showToast(R.string.music_favor_success);
                        } else {
                            ToastUtil.showToast(R.string.music_unfavor_success);
                        }
                        LogManager.logInfo("SongStore", "songFavor success->" + favor);
                    }, throwable -> {
                        LogManager.logError("SongStore", "songFavor failed->" + throwable + "," + song.musicId);
                        if (TextUtils.equals(source, "detail") || TextUtils.equals(source, "card")) {
                            ExceptionHandler.showErrorRes(throwable, R.string.music_favor_fail);
                        }
                    });
        }
    }

    /**
     * With reset true it asks for the first page, and a holder that is already loaded answers from
     * memory. With reset false it asks for the next page. Success passes null; the songs are read
     * through getAlbumSongs.
     */
    public void loadSongs(int position, boolean reset, DataCallback callback) {
        if (position < 0 || position >= albums.size()) {
            if (callback != null) {
                callback.onDataError(null);
            }
            return;
        }

        String albumId = albums.get(position).albumId;
        SongAlbumResponse response = albumResponses.get(albumId);

        // Example: opening an album a second time with reset true calls onDataSuccess at once and
        // makes no request.
        if (reset && response.hasLoad) {
            if (callback != null) {
                callback.onDataSuccess(null);
            }
            return;
        }

        // Used songs are checked before the cursor test because they load from disk all at once;
        // loadUsedSongs sets their cursor to an empty string.
        if (TextUtils.equals(albumId, "0")) {
            loadUsedSongs(response, callback);
        } else if (!reset && response.nextCursor.equals("-1")) {
            if (callback != null) {
                callback.onDataError(null);
            }
        } else if (TextUtils.equals(albumId, "favor")) {
            loadFavorSongs(response, reset, callback);
        } else {
            loadAlbumSongs(response, albumId, reset, callback);
        }
    }

    /**
     * On first use it reads the whole used-song history from CacheManager on a background thread,
     * then reports success on the main thread. Later calls succeed at once from memory. A missing
     * cache entry still marks the holder as loaded and leaves songList as it was.
     */
    private void loadUsedSongs(SongAlbumResponse response, DataCallback callback) {
        if (response.hasLoad) {
            if (callback != null) {
                callback.onDataSuccess(null);
            }
        } else {
            AsyncExecutor.execute(() -> {
                SongAlbumResponse songs = CacheManager.getInstance().get("used_song_" + KwaiApp.ME.getId(), SongAlbumResponse.class);
                if (songs != null) {
                    usedSongs.songList = songs.songList;
                }

                usedSongs.hasLoad = true;
                usedSongs.nextCursor = "";

                HandlerHelper.runOnMainThread(() -> {
                    if (callback != null) {
                        callback.onDataSuccess(null);
                    }
                });
            });
        }
    }

    private void loadAlbumSongs(SongAlbumResponse response, String albumId, boolean reset, DataCallback callback) {
        // A reset starts again from cursor "0"; otherwise the cursor saved from the previous page
        // is sent back.
        String cursor = reset ? "0" : response.nextCursor;
        KwaiApp.getKinderService()
                .songList(cursor, albumId)
                .map(new ResultUnwrapper<>())
                .subscribe(page -> {
                    LogManager.logDebug("SongStore", "getSongList success");
                    if (page != null) {
                        response.hasLoad = true;
                        response.nextCursor = page.nextCursor;
                        // A reset replaces the list with the new page, and paging appends to it. A
                        // null page leaves the holder untouched, but success is still reported.
                        if (reset) {
                            response.songList = page.songList;
                        } else if (page.songList != null) {
                            response.songList.addAll(page.songList);
                        }
                    }

                    if (callback != null) {
                        callback.onDataSuccess(null);
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onDataError(throwable);
                    }
                    LogManager.logError("SongStore", "getSongList failed->" + throwable + "," + albumId + "," + cursor);
                });
    }

    private void loadFavorSongs(SongAlbumResponse response, boolean reset, DataCallback callback) {
        // Uses the same cursor paging as loadAlbumSongs, with a page size of 20, against the
        // favourites endpoint.
        String cursor = reset ? "0" : response.nextCursor;
        KwaiApp.getKinderService()
                .songFavorList(cursor, 20)
                .map(new ResultUnwrapper<>())
                .subscribe(page -> {
                    LogManager.logDebug("SongStore", "getFavorList success");
                    if (page != null) {
                        response.hasLoad = true;
                        response.nextCursor = page.nextCursor;

                        if (page.songList != null) {
                            // Marks every returned song as favor, so views built from this list
                            // show them as favourited.
                            for (SongModel song : page.songList) {
                                song.favor = true;
                            }
                        }

                        if (reset) {
                            response.songList = page.songList;
                        } else if (page.songList != null) {
                            response.songList.addAll(page.songList);
                        }
                    }

                    if (callback != null) {
                        callback.onDataSuccess(null);
                    }
                }, throwable -> {
                    if (callback != null) {
                        callback.onDataError(throwable);
                    }
                    LogManager.logError("SongStore", "getFavorList failed->" + throwable + "," + cursor);
                });
    }

    /**
     * A null or empty searchUrl fails at once with a null throwable and makes no request.
     * Otherwise the raw response goes to the callback, unlike the load methods, which pass null.
     */
    public void searchSongs(String keyword, String searchUrl, DataCallback callback) {
        if (TextUtils.isEmpty(searchUrl)) {
            if (callback != null) {
                callback.onDataError(null);
            }
        } else {
            KwaiApp.getKinderService()
                    .songSearch(keyword, searchUrl)
                    .map(new ResultUnwrapper<>())
                    .subscribe(response -> {
                        LogManager.logDebug("SongStore", "getSearchResult success");
                        if (callback != null) {
                            callback.onDataSuccess(response);
                        }
                    }, throwable -> {
                        if (callback != null) {
                            callback.onDataError(throwable);
                        }
                        LogManager.logError("SongStore", "getSearchResult failed->" + throwable + "," + searchUrl);
                        ExceptionHandler.showErrorRes(throwable, R.string.alert_common_failed);
                    });
        }
    }

    public int getAlbumCount() {
        // After fetchAlbumList succeeds, the count includes the two local entries.
        return albums == null ? 0 : albums.size();
    }

    public String getAlbumName(int position) {
        // An out-of-range position gives an empty string, not null.
        if (position >= 0 && position < albums.size()) {
            return albums.get(position).albumName;
        }
        return "";
    }

    public String getAlbumId(int position) {
        if (position >= 0 && position < albums.size()) {
            return albums.get(position).albumId;
        }
        return "";
    }

    /**
     * Returns the stored list itself, which can be null before a successful album fetch.
     */
    public List<String> getHotSearchList() {
        return hotSearchList;
    }

    public List<String> getRecentList() {
        // Parses the JSON array saved by addRecentSearch. A parse failure is logged, and a null or
        // failed result falls back to an empty list, so the return value is never null.
        if (recentList == null) {
            String recent = SettingCache.getInstance().getSongSearch();
            try {
                recentList = new Gson().fromJson(recent, new TypeToken<ArrayList<String>>() {
                }.getType());
            } catch (Exception ex) {
                LogManager.logException("SongStore", "getRecentList failed=" + ex.getMessage(), ex);
            }

            if (recentList == null) {
                recentList = new ArrayList<>(5);
            }
        }
        return recentList;
    }

    /**
     * Returns true when the list changed and was saved, and false when the keyword was already
     * first. Example: [a, b, c, d, e] plus f gives [f, a, b, c, d, e], which is trimmed to the
     * five entries [f, a, b, c, d].
     */
    public boolean addRecentSearch(String keyword) {
        boolean changed = false;
        getRecentList();

        int keywordIndex = recentList.indexOf(keyword);
        if (keywordIndex != 0) {
            if (keywordIndex > 0) {
                recentList.remove(keywordIndex);
            }

            recentList.add(0, keyword);
            if (recentList.size() > 5) {
                recentList = recentList.subList(0, 5);
            }

            String json = new Gson().toJson(recentList);
            SettingCache.getInstance().setSongSearch(json);
            changed = true;
        }

        return changed;
    }

    /**
     * Empties the in-memory list if it is loaded, and overwrites the saved JSON with an empty
     * string; getRecentList turns that back into an empty list.
     */
    public void clearRecentList() {
        if (recentList != null) {
            recentList.clear();
        }
        SettingCache.getInstance().setSongSearch("");
    }

    /**
     * 获取推荐音乐
     */
    public void fetchRecoSongs(DataCallback callback) {
        // When isLogin returns false, the method does nothing and never calls the callback.
        if (KwaiApp.ME.isLogin()) {
            // A cached result that has songs is returned without a request; a result with no songs
            // is fetched again.
            if (recoResponse != null && !CollectionUtils.isEmpty(recoResponse.songList)) {
                if (callback != null) {
                    callback.onDataSuccess(recoResponse);
                }
            } else {
                KwaiApp.getKinderService()
                        .songRecoList()
                        .map(new ResultUnwrapper<>())
                        .subscribe(response -> {
                            LogManager.logDebug("SongStore", "getRecoSong success");
                            recoResponse = response;
                            if (callback != null) {
                                callback.onDataSuccess(response);
                            }
                        }, throwable -> {
                            if (callback != null) {
                                callback.onDataError(throwable);
                            }
                            LogManager.logError("SongStore", "getRecoSong failed->" + throwable);
                        });
            }
        }
    }

    /**
     * @return true=音乐开启
     */
    public boolean isCardMusicOn() {
        // A cardMusicState of 0 follows HomeStore's cardSound, so music is on when that sound is
        // not muted. A value of 1 forces music on, and any other value forces it off. The answer
        // is kept until reset or setCardMusicEnabled changes it.
        if (cardMusicEnabled == null) {
            if (RequestHelper.getCommonConfig().cardMusicState == 0) {
                cardMusicEnabled = !HomeStore.getInstance().cardSound.isMuted();
            } else {
                if (RequestHelper.getCommonConfig().cardMusicState == 1) {
                    cardMusicEnabled = true;
                } else {
                    cardMusicEnabled = false;
                }
            }
        }
        return cardMusicEnabled;
    }

    /**
     * 不是持久化
     */
    public void setCardMusicEnabled(boolean cardMusicEnabled) {
        // Only the in-memory value changes; after reset, the next read works the value out from
        // the config again.
        this.cardMusicEnabled = cardMusicEnabled;
    }
}
