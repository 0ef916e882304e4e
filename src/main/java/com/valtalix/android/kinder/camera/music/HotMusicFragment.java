/*
 * Shows the post-edit music panel, made of a horizontal hot-music list backed by HotMusicAdapter
 * and a volume seek bar that drives EditManager. onViewCreated builds the list, seeds the bar from
 * the "music_volume" argument, requests the hot-music feed and attaches the volume listener. When
 * the feed arrives, its entities are appended and the "music_entity" argument, if present, is
 * selected. A result for request 101 either unselects the returned entity or selects it and hands
 * it to MusicManager.
 */
package com.valtalix.android.kinder.camera.music;

import android.app.Activity;
import android.arch.lifecycle.Lifecycle;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.base.SelectableItem;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.net.response.data.MusicData;
import com.valtalix.android.kinder.camera.net.response.data.MusicInfo;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;
import com.valtalix.android.kinder.utils.DensityUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.List;

public class HotMusicFragment extends BaseFragment{

    private static final String TAG = "HotMusicFragment";

    @BindView(R.id.rsb_music_edit_adjuster)
    RSeekBar vAdjustVolume;
    @BindView(R.id.rl_music_edit_list)
    RecyclerView vMusicList;

    private HotMusicAdapter mHotMusicAdapter;
    /**
     * The time of the last volume value pushed to EditManager, used to throttle drag updates.
     */
    private long mLastSeekTimestamp;

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_music_after, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configRecyclerView();
        initSeekProgress();
        requestHotMusicData();
        bindEvent();
    }

    private void configRecyclerView() {
        vMusicList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        vMusicList.setHasFixedSize(true);
        mHotMusicAdapter = new HotMusicAdapter(mActivity);
        vMusicList.setAdapter(mHotMusicAdapter);
        // If the clicked row ends up selected, it is scrolled into view at its current index in
        // the data list.
        mHotMusicAdapter.setOnItemClickListener((position) -> {
            SelectableItem selectableItem = mHotMusicAdapter.dataList().get(position);
            if (selectableItem.isSelected()  && getContext() != null) {
                int selectedPosition = mHotMusicAdapter.dataList().indexOf(selectableItem);
                DensityUtils.scrollToPosition(selectedPosition, vMusicList, getContext());

            }
        });
        vMusicList.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // Only the first child gets an 8dp left inset, so the list starts away from the
                // edge while the other items sit flush.
                if (0 == parent.getChildAdapterPosition(view)){
                    outRect.left = ViewUtils.dpToPx(8f);
                }else {
                    outRect.left = 0;
                }
            }
        });


    }

    private void initSeekProgress() {
        // Full volume is assumed without arguments. With arguments, the stored fraction defaults
        // to 1.0 and is scaled up, so 0.35 becomes progress 35.
        double volumeProgress = 100.0;
        if (getArguments() != null) {
            volumeProgress = getArguments().getDouble("music_volume", 1.0d) * 100.0;
        }
        vAdjustVolume.setProgress((float) volumeProgress);
    }

    /**
     * 底部音乐列表
     */
    private void requestHotMusicData() {
        // The feed is fetched on the io scheduler, delivered on the main thread and disposed at
        // ON_DESTROY. Errors are only printed.
        KwaiApp.getNewApiService()
                .getHotMusicFeedListData()
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUtilEvent(Lifecycle.Event.ON_DESTROY))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(response -> {
                    setupMusicAdapter(response.getData().getFeeds());
                }, t -> {
                    t.printStackTrace();
                });
    }

    private void setupMusicAdapter(List<MusicInfo> infoList) {
        // Feed entities are appended after the two placeholders, and the preselection runs only
        // afterwards so that its vid lookup can find them.
        List<MusicEntity> musicEntityList = MusicEntity.translate(infoList);
        mHotMusicAdapter.addDataList(musicEntityList);

        if (getArguments() != null && getArguments().getParcelable("music_entity") != null) {
            MusicEntity musicEntity = getArguments().getParcelable("music_entity");
            mHotMusicAdapter.setSelectedPosition(musicEntity);
        }
    }

    /**
     * Absorbs taps on the adjust area so they do not reach the views beneath it.
     */
    @OnClick(R.id.ll_music_adjust_container)
    void handleTouchEvent(){
        // 消化拦截点击事件
    }

    @OnClick(R.id.tv_music_category_add_music)
    void closeMusicPage() {
        // Closing is left entirely to the interaction listener.
        mFragmentInteractionListener.onInteraction();
    }

    private void bindEvent() {
        vAdjustVolume.setOnSeekArcChangeListener(new RSeekBar.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(RSeekBar seekArc, float progress, boolean isFromUser) {
                if (isFromUser) {
                    // Progress runs 0 to 100, matching initSeekProgress, and becomes a 0 to 1
                    // fraction. At most one value is applied per 100 ms, so a change that lands
                    // within 100 ms of the last applied one is dropped.
                    float volume = progress / 100;
                    long currentTimestamp = System.currentTimeMillis();
                    if (currentTimestamp - mLastSeekTimestamp > 100L) {
                        EditManager.getInstance().setMusicVolume(volume);
                        mLastSeekTimestamp = currentTimestamp;
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(RSeekBar seekArc) {

            }

            @Override
            public void onStopTrackingTouch(RSeekBar seekArc) {

            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request 101 with a returned entity, "music_need_delete" decides whether the entity
        // is unselected in the list or selected.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 101) {
                if (data != null && data.getExtras() != null && data.getExtras().getParcelable("music_entity") != null) {
                    Bundle bundle = data.getExtras();
                    MusicEntity musicEntity = bundle.getParcelable("music_entity");
                    if (bundle.getBoolean("music_need_delete")) {
                        mHotMusicAdapter.setUnSelectedPosition(musicEntity);
                    } else {
                        setAdapterSelectedByMusicEntity(musicEntity);
                    }
                }
            }
        }
    }

    private void setAdapterSelectedByMusicEntity(MusicEntity musicEntity) {
        mHotMusicAdapter.setSelectedPosition(musicEntity);
        // The list selection is updated first, then the same entity goes to
        // MusicManager.selectMusic with false.
        MusicManager.getInstance(true).selectMusic(musicEntity, false);
    }
}
