/*
 * Shows a horizontal list of recommended songs for an imported video. In edit type 1 it also shows
 * two seek bars, one for the original sound volume and one for the music volume. The caller sets
 * the type and the volume listener before the view is created; onViewCreated then sets up the bars
 * and the list and loads songs from SongStore. Position 0 of the list is the music library entry,
 * a default song may be inserted at 1 when the type is 2, and songs picked from the library go
 * right after those. Selection changes in the adapter turn the music volume bar on or off.
 */
package com.valtalix.android.kinder.camera.music;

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

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.widget.seekbar.RSeekBar;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.model.SongModel;
import com.valtalix.android.kinder.model.response.SongAlbumResponse;
import com.valtalix.android.kinder.song.SongStore;

import java.util.ArrayList;
import java.util.List;

public class ImportMusicFragment extends BaseFragment {

    @BindView(R.id.ll_volume)
    View mVolumeLayout;

    /**
     * RSeekBar&#x3002;&#x5f85;&#x5bfc;&#x5165;&#x7684;&#x89c6;&#x9891;&#x4e2d;[&#x539f;&#x58f0;&#x97f3;&#x91cf;]&#x5927;&#x4e0b;&#x63a7;&#x5236;
     */
    @BindView(R.id.voice_seekbar_org)
    RSeekBar mOrgVoiceSb;

    @BindView(R.id.voice_seekbar_music)
    RSeekBar mMusicVoiceSb;

    @BindView(R.id.rv_music_container)
    RecyclerView mMusicRv;

    /**
     * 1&#x65f6;&#x663e;&#x793a;&#x97f3;&#x91cf;&#x63a7;&#x5236;
     */
    private int mEditType;

    private LinearLayoutManager mLinearManager;
    private MusicAdapter mAdapter;
    /**
     * Receives volume changes from both seek bars; it may be null, and then the changes go
     * nowhere.
     */
    private OnVolumeUpdateListener onVolumeUpdateListener;
    /**
     * True only in edit type 2; it decides whether a default song is inserted and where library
     * picks land.
     */
    private boolean showDefault;

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_import_music, container, false);
    }

    @Override
    public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);

        // mEditType is read here, so setType must be called before the view is created for it to
        // take effect.
        if (mEditType == 1) {
            mVolumeLayout.setVisibility(View.VISIBLE);
            configSeekBar();
        } else {
            mVolumeLayout.setVisibility(View.GONE);
        }
        showDefault = mEditType == 2;
        configRecyclerView();
        loadData();
    }

    private void configSeekBar() {
        // Both bars start at 100, and each bar's progress is passed straight to the listener as
        // the volume.
        mOrgVoiceSb.setProgress(100f);
        mMusicVoiceSb.setProgress(100f);
        mOrgVoiceSb.setOnSeekArcChangeListener(new RSeekBar.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(RSeekBar seekArc, float progress, boolean fromUser) {
                if (onVolumeUpdateListener != null) {
                    onVolumeUpdateListener.updateVideo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(RSeekBar seekArc) {

            }

            @Override
            public void onStopTrackingTouch(RSeekBar seekArc) {

            }
        });

        mMusicVoiceSb.setOnSeekArcChangeListener(new RSeekBar.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(RSeekBar seekArc, float progress, boolean fromUser) {
                if (onVolumeUpdateListener != null) {
                    onVolumeUpdateListener.updateMusic(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(RSeekBar seekArc) {

            }

            @Override
            public void onStopTrackingTouch(RSeekBar seekArc) {

            }
        });

        // With no default song nothing is selected yet, so the music bar starts at 0 and stays
        // disabled until a selection enables it.
        if (!showDefault) {
            ctrlMusicVoice(false);
        }
    }

    private void ctrlMusicVoice(boolean enabled) {
        // Does nothing unless the volume layout is shown, and only edit type 1 shows it.
        if (mVolumeLayout.getVisibility() == View.VISIBLE) {
            // Enabling restores the music volume to 100; disabling mutes it to 0 before locking
            // the bar.
            if (enabled) {
                mMusicVoiceSb.setProgress(100f);
            } else {
                mMusicVoiceSb.setProgress(0f);
            }
            mMusicVoiceSb.setEnabled(enabled);
        }
    }

    private void configRecyclerView() {
        mLinearManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        mMusicRv.setLayoutManager(mLinearManager);

        mMusicRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                // The first item gets a wider 28dp left inset and the others 16dp, and the last
                // item also gets 28dp on the right, so a single item has 28dp on both sides.
                if (parent.getChildLayoutPosition(view) == 0) {
                    outRect.left = ScreenUtils.dpToPx(28);
                } else {
                    outRect.left = ScreenUtils.dpToPx(16);
                }

                if (parent.getChildLayoutPosition(view) == parent.getAdapter().getItemCount() - 1) {
                    outRect.right = ScreenUtils.dpToPx(28);
                }
            }
        });
        mAdapter = new MusicAdapter(getActivity());
        // A selection in the adapter enables the music bar at 100, and a deselection mutes and
        // disables it.
        mAdapter.setAdapterListener(enabled -> ctrlMusicVoice(enabled));
        mMusicRv.setAdapter(mAdapter);
    }

    private void loadData() {
        SongStore.getInstance().fetchRecoSongs(new DataCallback() {
            @Override
            public void onDataSuccess(Object data) {
                SongAlbumResponse response = (SongAlbumResponse) data;
                mAdapter.setDataList(response.getMusicList());
                if (showDefault) {
                    addDefaultMusic();
                }
            }

            @Override
            public void onDataError(Throwable error) {
                // On failure the list holds only one empty entry, which fills position 0, the slot
                // the adapter renders as the library entry.
                List<MusicEntity> list = new ArrayList(10);
                list.add(new MusicEntity()); // placeholder for the music library entry
                mAdapter.setDataList(list);
                if (showDefault) {
                    addDefaultMusic();
                }
            }
        });
    }

    private void addDefaultMusic() {
        // The default song goes to index 1, just after the library entry, and becomes the
        // selection.
        SongModel model = new SongModel().createDefault();
        mAdapter.addItemAndSelect(model.createEntity(), 1);
    }

    public void afterChooseLibrary(SongModel model) {
        // Library picks land after the default song when there is one; a song that is already
        // listed is moved there rather than duplicated.
        mAdapter.addItemAndSelect(model.createEntity(), showDefault ? 2 : 1);
    }

    public void setType(int type) {
        mEditType = type;
    }

    public void setOnVolumeUpdateListener(OnVolumeUpdateListener volumeUpdateListener) {
        onVolumeUpdateListener = volumeUpdateListener;
    }

    public interface OnVolumeUpdateListener {
        void updateVideo(float volume);

        void updateMusic(float volume);
    }
}
