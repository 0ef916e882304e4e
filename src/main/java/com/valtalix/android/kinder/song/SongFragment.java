/*
 * Shows a music picker: a horizontal album tab strip kept in step with a ViewPager of per-album
 * song lists, plus a search mode that swaps both for hot and recent keyword chips and a paged
 * result list. Every live song list is registered in adaptersByType, and preview stops, play
 * toggles and favorite changes walk that map to keep the lists consistent. Using a song reports it
 * through SongFragmentCallback, and dismiss then animates the view out and hides the fragment. In
 * publish mode the report waits for a download event that arrives over EventBus. setCallback
 * should run before onCreateView, because the full-screen margin and the show log read the
 * callback there.
 */
package com.valtalix.android.kinder.song;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.manager.download.MultiDownloadEvent;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.kpswitch.util.KeyboardUtil;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.model.response.SongSearchResponse;
import com.valtalix.android.kinder.publish.manager.MusicDownloadHelper;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.SimpleTextWatcher;
import com.valtalix.android.kinder.widget.ByteLengthFilter;
import com.valtalix.android.kinder.widget.recycler.FixLinearLayoutManager;
import com.valtalix.android.kinder.widget.recycler.FlowLayoutManager;
import com.valtalix.android.kinder.widget.recycler.BaseRecyclerAdapter2;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SongFragment extends BaseFragment {

    /**
     * Host hooks. onDismissing fires before the slide-out animation and onDismissed fires after
     * the fragment is hidden. getSource is attached to every analytics event.
     */
    public interface SongFragmentCallback {
        void onSongSelected(SongModel model, String type);

        // 为true时需等音乐下载完成后再回调选中
        boolean isPublishMode();

        boolean isFullScreen();

        void onDismissed();

        void onDismissing();

        String getSource();
    }

    @BindView(R.id.ll_root_view)
    View rootView;
    @BindView(R.id.fl_title_container)
    View titleLayout;
    @BindView(R.id.iv_close)
    View closeBtn;
    @BindView(R.id.tv_search)
    EditText searchTv;
    @BindView(R.id.tv_search_cancel)
    TextView cancelSearchTv;
    @BindView(R.id.iv_search_close)
    View clearSearchIcon;
    @BindView(R.id.rv_album_names)
    RecyclerView albumRv;
    @BindView(R.id.vp_songs)
    ViewPager albumVp;

    @BindView(R.id.ll_search_hot)
    View searchHotLayout;
    @BindView(R.id.rv_search_hot)
    RecyclerView hotRv;
    @BindView(R.id.ll_search_recent)
    View searchRecentLayout;
    @BindView(R.id.iv_delete_recent)
    View deleteView;
    @BindView(R.id.rv_search_recent)
    RecyclerView recentRv;
    @BindView(R.id.rv_search_result)
    RecyclerView resultRv;

    @BindView(R.id.loading_pb_view)
    View loadingView;

    private AlbumAdapter albumAdapter;
    private AlbumPagerAdapter albumPagerAdapter;
    private SearchAdapter hotAdapter;
    private SearchAdapter recentAdapter;

    private LinearLayoutManager albumLayoutManager;
    private LinearLayoutManager resultLayoutManager;

    private SongListAdapter searchAdapter;
    private SongListAdapter firstPageAdapter;
    private SongListAdapter secondPageAdapter;
    /**
     * Keys are "search" for the result list and album ids for pager pages. stopPreview,
     * onFavorToggled and onFavorClick iterate this map.
     */
    private HashMap<String, SongListAdapter> adaptersByType = new HashMap<>(6);

    /**
     * Keyword whose first result page last loaded successfully. It is set only in the success
     * callback, so a failed search can be retried with the same text.
     */
    private String searchKeyword;
    /**
     * Cursor from the latest search response. It is passed back to fetch the next result page.
     */
    private String nextCursor;
    /**
     * Guards search paging so that scroll events cannot start overlapping page requests.
     */
    private boolean loadingMore;
    /**
     * List type of the last used song. It is passed to onSongSelected, including the deferred call
     * in onMusicDownloadEvent.
     */
    private String musicType;

    /**
     * Song waiting for its download in publish mode. It is cleared by onMusicDownloadEvent.
     */
    private SongModel pendingModel;

    private SongFragmentCallback callback;

    public void setCallback(SongFragmentCallback callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_song, container, false);
        ButterKnife.bind(this, view);

        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        // setupSearchViews also builds the album adapters that loadAlbums notifies, so it must run
        // first.
        setupSearchViews();

        loadAlbums();

        EventLogger.logShow("MUSIC_LIBRARY", "source", callback != null ? callback.getSource() : "");

        return view;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
    }

    private void loadAlbums() {
        showLoading();
        SongStore.getInstance().fetchAlbumList(new DataCallback() {
            @Override
            public void onDataSuccess(Object object) {
                hideLoading();
                albumAdapter.notifyDataSetChanged();
                albumPagerAdapter.notifyDataSetChanged();

                // For example, with five albums the pager opens on the third page, index 2. With
                // two or fewer albums it stays on page 0.
                if (albumPagerAdapter.getCount() > 2) {
                    albumVp.setCurrentItem(2);
                }
            }

            @Override
            public void onDataError(Throwable t) {
                hideLoading();
            }
        });
    }

    private void setupSearchViews() {
        if (callback != null && callback.isFullScreen()) {
            adjustTitleMargin(titleLayout);
        }

        // 关闭
        closeBtn.setOnClickListener(v -> dismiss());

        // 搜索
        searchTv.clearFocus();
        searchTv.setFilters(new InputFilter[]{new ByteLengthFilter(20)});

        // Clearing the text fires afterTextChanged, which shows the suggestion panels. The hideAll
        // that follows hides them again, so the order of these steps matters.
        ClickUtils.setClickListener(cancelSearchTv, v -> {
            if (searchAdapter != null) {
                searchAdapter.stopPlaying();
            }
            searchTv.clearFocus();
            KeyboardUtil.hideKeyboard(searchTv);
            searchTv.setText("");

            ViewUtils.hideAll(cancelSearchTv, resultRv, searchHotLayout, searchRecentLayout);
            ViewUtils.showAll(albumRv, albumVp);

            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) searchTv.getLayoutParams();
            // Restores the 12dp margin that enterSearchMode widened to 74dp.
            lp.rightMargin = ScreenUtils.dpToPx(12);
            searchTv.setLayoutParams(lp);
        });

        searchTv.setOnFocusChangeListener((v, hasFocus) -> {
            LogManager.logInfo(TAG, "OnFocusChange->" + hasFocus);
            if (hasFocus) {
                enterSearchMode();
            }
        });

        ClickUtils.setClickListener(clearSearchIcon, v -> searchTv.setText(""));

        searchTv.addTextChangedListener(new SimpleTextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {
                // Typing does not search. Search runs only on IME send or Enter. An emptied field
                // returns to the suggestions and hides the results.
                if (s.length() > 0) {
                    ViewUtils.show(clearSearchIcon);
                } else {
                    showSearchSuggestions();
                }
            }
        });

        searchTv.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if ((actionId == EditorInfo.IME_ACTION_SEND)
                        || ((event != null) && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER))) {
                    search(searchTv.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });

        ClickUtils.setClickListener(deleteView, v -> clearRecentSearches());

        setupAlbumViews();
    }

    private void setupAlbumViews() {
        // 专辑列表
        albumRv.setHasFixedSize(false);
        albumLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        albumRv.setLayoutManager(albumLayoutManager);
        albumAdapter = new AlbumAdapter(getContext(), albumSelectListener);
        albumRv.setAdapter(albumAdapter);

        albumPagerAdapter = new AlbumPagerAdapter();
        albumVp.setAdapter(albumPagerAdapter);
        albumVp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                albumAdapter.setSelectedPosition(position);

                // 滚动到目标位置
                int firstCompleteVisItemIndex = albumLayoutManager.findFirstCompletelyVisibleItemPosition();
                // Scrolls the tab strip only when the selected tab is not fully visible. For
                // example, if tabs 0–3 are fully visible and position is 5, tab 5 is pinned to the
                // left edge. When no tab is fully visible (NO_POSITION), no scroll happens.
                int lastCompleteVisItemIndex = albumLayoutManager.findLastCompletelyVisibleItemPosition();

                LogManager.logInfo(TAG, "onPageSelected->" + firstCompleteVisItemIndex + "," + lastCompleteVisItemIndex);

                if (firstCompleteVisItemIndex != RecyclerView.NO_POSITION && lastCompleteVisItemIndex != RecyclerView.NO_POSITION) {
                    if (position < firstCompleteVisItemIndex || position > lastCompleteVisItemIndex) {
                        albumLayoutManager.scrollToPositionWithOffset(position, 0);
                    }
                }

                // A preview from the page just left must not keep playing.
                stopPreview();

                // 切换完成之后再清除
                if (position == 1 && secondPageAdapter != null) {
                    secondPageAdapter.removeUnfavored();
                }
            }
        });
    }

    private void showSearchSuggestions() {
        ViewUtils.hideAll(clearSearchIcon, resultRv);
        ViewUtils.show(searchHotLayout);

        if (searchAdapter != null) {
            searchAdapter.stopPlaying();
        }

        // Both keyword lists are built once per view and share hotWordListener, so tapping either
        // runs a search.
        if (hotAdapter == null) {
            // FlowLayoutManager wraps the keyword chips into rows.
            FlowLayoutManager hotLayoutManager = new FlowLayoutManager();
            hotRv.setLayoutManager(hotLayoutManager);
            hotAdapter = new SearchAdapter(getContext(), hotWordListener);
            hotRv.setAdapter(hotAdapter);
        }
        hotAdapter.setKeywords(SongStore.getInstance().getHotSearchList());

        if (recentAdapter == null) {
            FlowLayoutManager hotLayoutManager = new FlowLayoutManager();
            recentRv.setLayoutManager(hotLayoutManager);
            recentAdapter = new SearchAdapter(getContext(), hotWordListener);
            recentRv.setAdapter(recentAdapter);
        }
        recentAdapter.setKeywords(SongStore.getInstance().getRecentList());

        // The recent section is shown only when the store has at least one recent keyword.
        if (recentAdapter.getItemCount() > 0) {
            ViewUtils.show(searchRecentLayout);
        } else {
            ViewUtils.hide(searchRecentLayout);
        }
    }

    private void enterSearchMode() {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) searchTv.getLayoutParams();
        lp.rightMargin = ScreenUtils.dpToPx(74);
        searchTv.setLayoutParams(lp);
        ViewUtils.hideAll(albumRv, albumVp);

        ViewUtils.show(cancelSearchTv);
        showSearchSuggestions();
    }

    /**
     * Shows results for keyword. A new request is made only when keyword differs from the last
     * successfully loaded one. Repeating the same keyword just re-shows the existing results.
     */
    private void search(String keyword) {
        if (TextUtils.isEmpty(keyword)) {
            ToastUtil.showToast(R.string.moments_comment_empty);
            return;
        }
        // 发送搜索请求
        KeyboardUtil.hideKeyboard(searchTv);

        ViewUtils.hideAll(searchHotLayout, searchRecentLayout);
        ViewUtils.show(resultRv);

        // Result list and its paging listener are set up once per view, on its first search.
        if (searchAdapter == null) {
            resultLayoutManager = new FixLinearLayoutManager(getContext());
            resultRv.setLayoutManager(resultLayoutManager);
            searchAdapter = new SongListAdapter(songItemListener, "search");
            // Registering under "search" lets stopPreview and play toggles reset the result list
            // along with the album pages.
            adaptersByType.put("search", searchAdapter);

            resultRv.setAdapter(searchAdapter);

            resultRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (loadingMore) {
                        return;
                    }

                    int totalNum = searchAdapter.getItemCount();
                    int lastVisItem = resultLayoutManager.findLastVisibleItemPosition();
                    // Loads the next page when the last visible row is within three rows of the
                    // end. For example, with 20 items, index 17 > 16 triggers a load. Paging also
                    // needs searchKeyword, so it cannot start before a first page has loaded.
                    boolean needLoadMore = lastVisItem > totalNum - 4;

                    if (needLoadMore && !TextUtils.isEmpty(searchKeyword)) {
                        loadingMore = true;
                        SongStore.getInstance().searchSongs(nextCursor, searchKeyword, new DataCallback() {

                            @Override
                            public void onDataSuccess(Object object) {
                                SongSearchResponse response = (SongSearchResponse) object;
                                nextCursor = response.nextCursor;
                                // Passes false here, while the first page at the bottom of search
                                // passes true.
                                searchAdapter.setData(response.songList, false);
                                loadingMore = false;
                            }

                            @Override
                            public void onDataError(Throwable t) {
                                loadingMore = false;
                            }
                        });
                    }
                }
            });
        }
        if (!TextUtils.equals(searchKeyword, keyword)) {
            showLoading();
            // "0" is the cursor for the first page of a new keyword.
            SongStore.getInstance().searchSongs("0", keyword, new DataCallback() {

                @Override
                public void onDataSuccess(Object object) {
                    hideLoading();

                    searchKeyword = keyword;
                    SongSearchResponse response = (SongSearchResponse) object;
                    nextCursor = response.nextCursor;
                    searchAdapter.setData(response.songList, true);

                    // The recent chips are rebuilt only when the store reports that the keyword
                    // was added.
                    if (SongStore.getInstance().addRecentSearch(searchKeyword)) {
                        recentAdapter.setKeywords(SongStore.getInstance().getRecentList());
                    }
                }

                @Override
                public void onDataError(Throwable t) {
                    hideLoading();
                }
            });
            // Logged only when a new request is sent, not when the same keyword is repeated.
            EventLogger.logClick("CLICK_MUSIC_LIBRARY_SEARCH", "source", callback != null ? callback.getSource() : "");
        }
    }

    private void clearRecentSearches() {
        if (recentAdapter != null) {
            recentAdapter.setKeywords(null);
        }
        SongStore.getInstance().clearRecentList();
        ViewUtils.hide(searchRecentLayout);
    }

    /**
     * Releases the shared player, then clears the playing marker in every registered list,
     * including search results.
     */
    private void stopPreview() {
        SongPlayHelper.getInstance().release();

        Set<Map.Entry<String, SongListAdapter>> entrySet = adaptersByType.entrySet();
        for (Map.Entry<String, SongListAdapter> entry : entrySet) {
            SongListAdapter adapter = entry.getValue();
            adapter.resetPlayingItem();
        }
    }

    /**
     * Both the immediate steps and the delayed ones catch and log exceptions. The delayed block
     * can run after the view is gone.
     */
    public void dismiss() {
        try {
            LogManager.logInfo(TAG, "dismiss");
            stopPreview();
            if (searchTv != null) {
                searchTv.clearFocus();
                KeyboardUtil.hideKeyboard(searchTv);
            }
            if (callback != null) {
                callback.onDismissing();
            }
            rootView.startAnimation(AnimationUtils.loadAnimation(KwaiApp.getAppContext(), R.anim.slide_out_to_bottom));
            rootView.postDelayed(() -> {
                try {
                    // Leaves search mode through the cancel handler, so the next show starts on
                    // the album view.
                    if (cancelSearchTv != null && cancelSearchTv.getVisibility() == View.VISIBLE) {
                        cancelSearchTv.performClick();
                    }
                    // The fragment is hidden, not removed, so showing it again goes through
                    // onHiddenChanged. Hiding it also triggers onHiddenChanged(true), which stops
                    // the preview.
                    getFragmentManager().beginTransaction().setCustomAnimations(0, 0).hide(SongFragment.this).commitAllowingStateLoss();
                    if (callback != null) {
                        callback.onDismissed();
                    }
                    LogManager.logInfo(TAG, "dismiss end");
                } catch (Exception e) {
                    LogManager.logError(TAG, "dismiss a error->" + e);
                }
            }, 200);
        } catch (Exception e) {
            LogManager.logError(TAG, "dismiss b error->" + e);
        }
    }

    /**
     * Called only from onSongUse inside its callback != null branch, which is what keeps callback
     * non-null here. If the file is not yet downloaded, the song is parked in pendingModel behind
     * the loading view until onMusicDownloadEvent sees the download finish.
     */
    private void publishSong(SongModel model) {
        boolean downloaded = MusicDownloadHelper.getInstance().ensureDownloaded(model.createEntity());
        if (downloaded) {
            callback.onSongSelected(model, musicType);
            dismiss();
        } else {
            showLoading();
            pendingModel = model;
        }
    }

    private AlbumAdapter.OnAlbumSelectListener albumSelectListener = new AlbumAdapter.OnAlbumSelectListener() {
        @Override
        public void onAlbumSelected(int index) {
            // Moving the pager fires onPageSelected, which updates the tab highlight and scrolls
            // the strip.
            albumVp.setCurrentItem(index);
        }
    };

    private SearchAdapter.OnKeywordClickListener hotWordListener = new SearchAdapter.OnKeywordClickListener() {
        @Override
        public void onKeywordClick(final String keyword) {
            searchTv.setText(keyword);

            // setText runs the input filters, so the text can end up shorter than keyword. A
            // selection at the full keyword length would then be out of range, and the catch skips
            // it. The search below still uses the unfiltered keyword.
            try {
                int length = keyword.length();
                searchTv.setSelection(length);
            } catch (Exception ignore) {
            }

            search(keyword);
        }
    };

    /**
     * Each page is a RecyclerView that is both the page view and the key object, hence the
     * identity check in isViewFromObject. Pages 0 and 1 are also kept in fields for special
     * handling.
     */
    private class AlbumPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return SongStore.getInstance().getAlbumCount();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // The default PagerAdapter result keeps existing pages in place when
            // notifyDataSetChanged runs after the album list loads.
            return super.getItemPosition(object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            RecyclerView recyclerView = new RecyclerView(getContext());
            final FixLinearLayoutManager layoutManager = new FixLinearLayoutManager(getContext());
            recyclerView.setLayoutManager(layoutManager);

            final SongListAdapter adapter = new SongListAdapter(songItemListener, SongStore.getInstance().getAlbumId(position));
            // Registered under the album id, so the favor and play loops reach this page until
            // destroyItem removes it.
            adaptersByType.put(SongStore.getInstance().getAlbumId(position), adapter);
            if (position == 0) {
                firstPageAdapter = adapter;
            } else if (position == 1) {
                secondPageAdapter = adapter;
            }
            recyclerView.setAdapter(adapter);

            SongStore.getInstance().loadSongs(position, true, new DataCallback() {

                @Override
                public void onDataSuccess(Object object) {
                    adapter.setData(SongStore.getInstance().getAlbumSongs(position), true);
                }

                @Override
                public void onDataError(Throwable t) {
                    // Clears the list when the first load fails.
                    adapter.setData((List<SongModel>) null, true);
                }
            });

            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

                // Per-page flag that keeps page requests from overlapping, like loadingMore for
                // search.
                private boolean loading;

                @Override
                public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                    if (loading) {
                        return;
                    }
                    int totalNum = adapter.getItemCount();
                    int lastVisItem = layoutManager.findLastVisibleItemPosition();
                    boolean needLoadMore = lastVisItem > totalNum - 4;

                    // Page 0 never loads more songs. Other pages load more with the same three-row
                    // threshold as search.
                    if (needLoadMore && position > 0) {
                        loading = true;
                        SongStore.getInstance().loadSongs(position, false, new DataCallback() {
                            @Override
                            public void onDataSuccess(Object object) {
                                // RecyclerView throws if its adapter is changed during layout, so
                                // the update is retried 100 ms later. Both branches replace the
                                // data with the store's full album list.
                                if (recyclerView.isComputingLayout()) {
                                    recyclerView.postDelayed(() -> adapter.setData(SongStore.getInstance().getAlbumSongs(position), true), 100);
                                } else {
                                    adapter.setData(SongStore.getInstance().getAlbumSongs(position), true);
                                }

                                loading = false;
                            }

                            @Override
                            public void onDataError(Throwable t) {
                                loading = false;
                            }
                        });
                    }
                }
            });

            container.addView(recyclerView);
            return recyclerView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Mirrors instantiateItem: drops the page from the fields and the map, then releases
            // its holders before detaching the adapter.
            if (position == 0) {
                firstPageAdapter = null;
            } else if (position == 1) {
                secondPageAdapter = null;
            }
            adaptersByType.remove(SongStore.getInstance().getAlbumId(position));

            if (object instanceof RecyclerView) {
                RecyclerView recyclerView = (RecyclerView) object;
                ((BaseRecyclerAdapter2) recyclerView.getAdapter()).releaseHolders();
                recyclerView.setAdapter(null);
            }
            container.removeView((View) object);
        }
    }

    private SongListAdapter.SongActionListener songItemListener = new SongListAdapter.SongActionListener() {

        @Override
        public boolean isPlaying(SongModel model, String type) {
            return SongPlayHelper.getInstance().isPlaying(model, type);
        }

        @Override
        public void onFavorToggled(String type, SongModel model, boolean play) {
            // play true starts this song's preview and logs it. false stops the shared player.
            if (play) {
                SongPlayHelper.getInstance().playAudio(model, type);

                Bundle bundle = new Bundle();
                bundle.putString("source", callback != null ? callback.getSource() : "");
                bundle.putString("type", type);
                EventLogger.logClick("CLICK_MUSIC_LIBRARY_PLAY", bundle);
            } else {
                SongPlayHelper.getInstance().stopPlayer();
            }

            // 重置其它列表
            Set<Map.Entry<String, SongListAdapter>> entrySet = adaptersByType.entrySet();
            for (Map.Entry<String, SongListAdapter> entry : entrySet) {
                // After the toggle, only the list named by type may show a playing item.
                if (!entry.getKey().equals(type)) {
                    entry.getValue().resetPlayingItem();
                }
            }
        }

        @Override
        public void onSongUse(SongModel model, String type) {
            // Stored before branching so the deferred publish path reports the same type.
            musicType = type;

            if (callback != null) {
                if (callback.isPublishMode()) {
                    publishSong(model);
                } else {
                    callback.onSongSelected(model, musicType);
                    dismiss();
                }
            } else {
                dismiss();
            }

            if (firstPageAdapter != null) {
                // Refreshes page 0 from the store after any use, whichever list the song came
                // from.
                firstPageAdapter.setData(SongStore.getInstance().getAlbumSongs(0), true);
            }

            Bundle bundle = new Bundle();
            bundle.putString("source", callback != null ? callback.getSource() : "");
            bundle.putString("type", musicType);
            EventLogger.logClick("CLICK_MUSIC_LIBRARY_SELECT", bundle);
        }

        @Override
        public void onFavorClick(SongModel model, String type, boolean favored) {
            LogManager.logInfo(TAG, "favorItem->" + model.musicId + "," + type + "," + favored);

            // The shared model is changed in place before the store and the lists are updated.
            model.favor = favored;

            SongStore.getInstance().updateFavor(model, favored, type);

            // The second page gets updateFavor and is skipped in the loop below. Other lists,
            // except the one that raised the click, only refresh their display of the model.
            if (secondPageAdapter != null) {
                secondPageAdapter.updateFavor(model, favored);
            }

            Set<Map.Entry<String, SongListAdapter>> entrySet = adaptersByType.entrySet();
            for (Map.Entry<String, SongListAdapter> entry : entrySet) {
                if (!entry.getKey().equals(type) && entry.getValue() != secondPageAdapter) {
                    entry.getValue().refreshFavorState(model);
                }
            }
        }
    };

    @Override
    public void showLoading() {
        ViewUtils.show(loadingView);
    }

    @Override
    public void hideLoading() {
        ViewUtils.hide(loadingView);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Paired with onPageSelected, unfavored songs leave page 1 only when the page is entered
        // or the fragment is shown again, never while the user is on it.
        if (hidden) {
            stopPreview();
        } else {
            EventLogger.logShow("MUSIC_LIBRARY", "source", callback != null ? callback.getSource() : "");
            // 重新显示之后再清除
            if (albumVp.getCurrentItem() == 1 && secondPageAdapter != null) {
                secondPageAdapter.removeUnfavored();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        stopPreview();
    }

    @Override
    public void onDestroyView() {
        // Drops lists, keyword state and callback, and releases the player. setCallback must be
        // called again for a recreated view.
        super.onDestroyView();
        if (albumRv != null) {
            albumRv.setAdapter(null);
        }
        adaptersByType.clear();
        searchAdapter = null;
        hotAdapter = null;
        recentAdapter = null;
        searchKeyword = null;
        callback = null;
        SongPlayHelper.getInstance().release();
        SongPlayHelper.getInstance().setCallback(null);
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMusicDownloadEvent(MultiDownloadEvent event) {
        // Acts only while a song is pending and the event has download type 6 and a non-zero
        // state. Any such event ends the wait. The song is reported only for state 1 with a
        // matching download id and a live callback.
        if (pendingModel != null && 6 == event.mDownloadType && event.mDownloadState != 0) {
            if (1 == event.mDownloadState) {
                // 下载成功则dismiss
                if (pendingModel.getDownloadId().equals(event.mDownloadId) && callback != null) {
                    callback.onSongSelected(pendingModel, musicType);
                    dismiss();
                }
            }
            hideLoading();
            pendingModel = null;
        }
    }
}
