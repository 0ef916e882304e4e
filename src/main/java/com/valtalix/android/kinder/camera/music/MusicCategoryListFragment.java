/*
 * Shows one channel's music as a paged list. The channel id comes from the arguments, and requests
 * run on an IO thread with results handled on the main thread. Each successful page is appended to
 * the adapter and cached for that channel. A string cursor drives paging: it starts at "0", takes
 * each response's next cursor, and "-1" turns load-more off. When a request fails while no rows
 * are shown, the cached page is used; without one, an error toast appears along with the empty
 * view and its retry action.
 */
package com.valtalix.android.kinder.camera.music;

import android.arch.lifecycle.Lifecycle;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.kuaishou.recyclerviewlibrary.RrtoyewxRecyclerView;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ToastHelper;
import com.valtalix.android.kinder.camera.net.response.data.MusicData;
import com.valtalix.android.kinder.camera.net.response.data.MusicInfo;
import com.valtalix.android.kinder.camera.widget.EmptyViewHolder;
import com.valtalix.android.kinder.storage.cache.CacheManager;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MusicCategoryListFragment extends BaseFragment {

    /**
     * Argument key holding the channel id; the category fragment stores the id under it.
     */
    public static final String PARAMS_MUSIC_LIST_NAME = "music_category_name";

    private static final String MUSICS_CACHE_KEY = "musics_cache_key";
    private static final String DEFAULT_CURSOR = "0";
    /**
     * Cursor meaning there are no further pages; it disables load-more and is sent to the service
     * as null.
     */
    private static final String NO_MORE_DATA_CURSOR = "-1";

    @BindView(R.id.rl_music_list_container)
    RelativeLayout vMusicListContainer;
    @BindView(R.id.rv_music_list)
    RrtoyewxRecyclerView vMusicList;

    private MusicCategoryListAdapter mMusicCategoryListAdapter;
    private EmptyViewHolder mM2UEmptyViewHolder;
    private String mChannelId;
    private String mCursor;

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_categorty_item, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: the arguments and cursor must be read, and the adapter and empty view
        // created, before the request whose callbacks use them.
        initData();
        configMusicListRecyclerView();
        configEmptyView();
        requestMusicListData();
        bindEvent();
    }

    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mChannelId = bundle.getString(PARAMS_MUSIC_LIST_NAME, "");
        }
        mCursor = DEFAULT_CURSOR;
    }

    private void configMusicListRecyclerView() {
        vMusicList.setLayoutManager(new LinearLayoutManager(mActivity));
        vMusicList.setHasFixedSize(true);
        mMusicCategoryListAdapter = new MusicCategoryListAdapter(mActivity);
        vMusicList.setAdapter(mMusicCategoryListAdapter);
        vMusicList.setLoadMoreEnable(true);
        vMusicList.setLoadMoreView(LayoutInflater.from(mActivity).inflate(R.layout.layout_load_mode, null));
    }

    private void configEmptyView() {
        mM2UEmptyViewHolder = new EmptyViewHolder(mActivity, vMusicListContainer, R.layout.include_empty_layout, R.id.tv_empty_retry_connect);
        showOrHideEmptyView(false);
    }

    private void requestMusicListData() {
        KwaiApp.getNewApiService()
                .getMusicFeedListData(mChannelId, TextUtils.equals(mCursor, NO_MORE_DATA_CURSOR) ? null : mCursor)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribe(response -> {
                    handleMusicData(response.getData());
                    // Stored under the key plus the channel id, so each channel has its own entry,
                    // and every page reuses that same key. Expiry is now plus 7 × 24 × 60 × 60 ×
                    // 1000 = 604,800,000 ms, which is seven days; the product fits in an int
                    // before it is added to the long time.
                    CacheManager.getInstance().put(MUSICS_CACHE_KEY + mChannelId, response.getData(), MusicData.class, System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000);
                }, throwable -> {
                    throwable.printStackTrace();
                    // The cache is read only when no rows are shown, so a failed later page never
                    // appends cached rows after live ones.
                    if (mMusicCategoryListAdapter.dataList().size() == 0) {
                        handleCachedMusicData();
                    } else {
                        // The rows and the cursor stay, so the next scroll asks for the same page.
                        setCursor(mCursor);
                    }
                });
    }

    /**
     * Ends paging with "-1", so the list asks for no more pages until the retry action requests
     * again.
     */
    private void handleMusicError() {
        ToastHelper.show(R.string.net_work_error);
        showOrHideEmptyView(mMusicCategoryListAdapter.dataList().size() == 0);
        setCursor(NO_MORE_DATA_CURSOR);
    }

    private void handleMusicData(MusicData musicData) {
        // Rows are appended; the cursor from this data then decides whether load-more stays on.
        setUpMusicListAdapter(musicData.getFeeds());
        setCursor(musicData.getNextCursor());
        // The empty view shows only when the adapter still has no rows after the append.
        showOrHideEmptyView(mMusicCategoryListAdapter.dataList().size() == 0);
    }

    private void handleCachedMusicData() {
        MusicData result = CacheManager.getInstance().get(MUSICS_CACHE_KEY + mChannelId, MusicData.class);
        if (result != null) {
            handleMusicData(result);
        } else {
            handleMusicError();
        }
    }

    private void bindEvent() {
        // Retry reuses the current cursor, which is "-1" after an error, so that request goes out
        // with a null cursor.
        mM2UEmptyViewHolder.setOnRetryListener(v -> requestMusicListData());
        vMusicList.setOnLoadListener(new RrtoyewxRecyclerView.OnLoadListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Pull-to-refresh does nothing; only load-more fetches, using the cursor left by
                // the last page.
                requestMusicListData();
            }
        });
    }

    private void setUpMusicListAdapter(List<MusicInfo> infoList) {
        List<MusicEntity> musicEntities = MusicEntity.translate(infoList);
        mMusicCategoryListAdapter.addDataList(musicEntities);
    }

    /**
     * 显示，隐藏缺省页面
     */
    private void showOrHideEmptyView(boolean isShow) {
        if (isShow) {
            mM2UEmptyViewHolder.show();
        } else {
            mM2UEmptyViewHolder.hide();
        }
    }

    private void setCursor(String cursor) {
        mCursor = cursor;
        // Ends the current load-more before enabling or disabling it for the new cursor.
        vMusicList.finishLoading();
        vMusicList.setLoadMoreEnable(!NO_MORE_DATA_CURSOR.equals(mCursor));
    }

    /**
     * Called by the category fragment when this page is shown. Does nothing unless the player is
     * playing and rows exist. Otherwise each row is selected exactly when its vid equals the
     * entity's, with TextUtils.equals counting two null vids as equal; the adapter's index moves
     * to the match before a full redraw.
     */
    public void changeItemStatusIfPlaying(MusicEntity entity) {
        if (!MusicMediaPlayer.getInstance().isPlaying() || CollectionUtils.isEmpty(mMusicCategoryListAdapter.dataList())) {
            return;
        }
        for (MusicEntity musicEntity : mMusicCategoryListAdapter.dataList()) {
            boolean select = TextUtils.equals(musicEntity.getVid(), entity.getVid());
            if (select) {
                mMusicCategoryListAdapter.setSelectIndex(mMusicCategoryListAdapter.dataList().indexOf(musicEntity));
            }
            musicEntity.setSelected(select);
        }
        mMusicCategoryListAdapter.notifyDataSetChanged();
    }
}
