/*
 * Runs the video edit screen: a horizontal list of clip thumbnails and transition buttons, and a
 * child area that shows a clip editor (the import or the segment variant, chosen by the
 * external_import_flag argument), the transition editor or a prompt. Taps in the list pick the
 * child to show and push a SegmentEditInfo or TransferVideoInfo to it through the two listener
 * interfaces. Clip and transition data come from the EditManager singleton, which also calls back
 * here when transitions change. Dragging a clip reports the new order to the clip editor, and
 * MuteManager pauses or retargets playback as the screen is hidden, shown or reselected.
 */
package com.valtalix.android.kinder.camera.video.edit;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.event.NotifyVideoEditStateEvent;
import com.valtalix.android.kinder.camera.helper.fragment.FragmentHelper;
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.model.SegmentEditInfo;
import com.valtalix.android.kinder.camera.model.TransferVideoInfo;
import com.valtalix.android.kinder.camera.model.TransitionInfo;
import com.valtalix.android.kinder.camera.model.VideoInfo;
import com.valtalix.android.kinder.camera.video.edit.external.ImportEditFragment;
import com.valtalix.android.kinder.camera.video.edit.prompt.PromptFragment;
import com.valtalix.android.kinder.camera.video.edit.segment.SegmentEditFragment;
import com.valtalix.android.kinder.camera.video.edit.transfer.TransferVideoFragment;
import com.valtalix.android.kinder.camera.video.recorder.MuteManager;

import io.reactivex.internal.functions.Functions;
import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 视频编辑
 */
public class VideoEditFragment extends BaseFragment {

    @BindView(R.id.close_text_view)
    TextView vCloseTextView;

    @BindView(R.id.video_edit_recycler_view)
    RecyclerView vRecyclerView;

    @BindView(R.id.drag_sort_item_view)
    ImageView vDragSortItemView;

    @BindView(R.id.video_edit_fragment_container)
    FrameLayout vFragmentContainer;

    @BindView(R.id.play_stop_image_view)
    ImageView vPlayStopImageView;

    @BindView(R.id.play_stop_text_view)
    TextView vPlayStopTextView;

    @BindView(R.id.play_stop_layout)
    RelativeLayout vPlayStopLayout;

    private SegmentEditAdapter adapter;

    /**
     * Set in initFragments to the transition editor fragment, which then receives the info of each
     * tapped transition.
     */
    private TransferVideoListener transferVideoListener;

    /**
     * Set in initFragments to whichever clip editor was added; it receives every SegmentEditInfo
     * this screen builds.
     */
    private SegmentEditListener segmentEditListener;

    /**
     * Created in initFragments, which runs after setupViews; the list callbacks only use it once
     * tapped, so that order is fine.
     */
    private FragmentHelper fragmentSwitcher;

    private LinearLayoutManager layoutManager;

    private io.reactivex.disposables.Disposable disposable;

    /**
     * Filled by observeFirstVisibleView once the list has laid out at least one item.
     */
    private View firstVisibleView;

    /**
     * Starts true so the first hide does not pause playback; every later hide does.
     */
    private boolean skipNextHide = true;
    /**
     * Makes onResume show the clip editor only the first time.
     */
    private boolean firstResume = true;
    /**
     * When true, ImportEditFragment is used everywhere a clip editor is shown, instead of
     * SegmentEditFragment.
     */
    private boolean externalImportFlag;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNotifyVideoEditStateEvent(NotifyVideoEditStateEvent event) {
        // Asks the adapter to refresh whenever an edit-state event arrives; the subscription
        // delivers it on the main thread.
        adapter.requestNotify();
    }

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Without arguments the flag stays false, which selects the normal segment editor.
        if (getArguments() != null){
            externalImportFlag = getArguments().getBoolean("external_import_flag");
        }
        return inflater.inflate(R.layout.fragment_video_edit, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupViews();
        initFragments();

        // Consumes every touch on the root view so taps do not reach the views beneath this
        // fragment.
        view.setOnTouchListener((v, event) -> {
            //拦截事件
            return true;
        });
    }

    @Override
    protected boolean shouldRegisterEventBus() {
        return true;
    }

    private void setupViews() {
        layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        vRecyclerView.setLayoutManager(layoutManager);
        vRecyclerView.setHasFixedSize(true);
        adapter = new SegmentEditAdapter(mActivity,
                info -> {
                    if (externalImportFlag){
                        fragmentSwitcher.showFragment(ImportEditFragment.class);
                    } else {
                        fragmentSwitcher.showFragment(SegmentEditFragment.class);
                    }

                    if (segmentEditListener != null) {
                        segmentEditListener.onSegmentEdit(info);
                    }
                    adapter.selectTransfer(-1);
                },
                info -> {
                    fragmentSwitcher.showFragment(TransferVideoFragment.class);
                    if (transferVideoListener != null) {
                        transferVideoListener.onTransferVideo(info);
                    }
                    adapter.selectSegment(-1);
                });
        adapter.setHasStableIds(true);
        vRecyclerView.setAdapter(adapter);
        List<VideoInfo> videoInfoList = loadVideoInfoList();
        List<TransitionInfo> transitionInfoList = loadTransitionInfoList();
        // Initial data is pushed only when both lists exist and are non-empty; otherwise the
        // adapter keeps whatever it started with.
        if (videoInfoList != null && !videoInfoList.isEmpty() &&
                transitionInfoList != null && !transitionInfoList.isEmpty()) {
            adapter.updateData(videoInfoList, transitionInfoList);
        }

        observeFirstVisibleView();

        // With refreshFlag true the change goes through refreshSelection with removed set, so the
        // selection steps back one clip; otherwise the adapter just gets the new data.
        EditManager.getInstance().setTransitionChangeListener((updateItem, data, refreshFlag) -> {
            if (refreshFlag){
                refreshSelection(true, updateItem);
            } else {
                adapter.updateData(updateItem, data);
            }
        });

        SegmentDragHelper dragHelper = new SegmentDragHelper(vRecyclerView, adapter, vDragSortItemView, new SegmentDragHelper.SwapListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onSegmentsSwapped(int posItem, ArrayList<VideoInfo> videoInfos) {
                // Observable.empty completes at once and observeOn posts that completion to the
                // main thread, so the edit info is built and sent after the drag callback returns
                // rather than inside it.
                Observable.empty()
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(Functions.emptyConsumer(), Functions.ON_ERROR_MISSING, () -> {
                            // The moved clip, now at posItem in the reordered list, becomes the
                            // clip being edited.
                            SegmentEditInfo editInfo = new SegmentEditInfo(posItem, hasEnoughOtherDuration(videoInfos, posItem), videoInfos);
                            if (segmentEditListener != null) {
                                segmentEditListener.onSegmentEdit(editInfo);
                            }
                        }, Functions.emptyConsumer());

            }
        });
        dragHelper.attach();
    }

    private ArrayList<VideoInfo> loadVideoInfoList() {
        return EditManager.getInstance().getVideoInfoList();
    }

    private List<TransitionInfo> loadTransitionInfoList() {
        return EditManager.getInstance().getTransitionInfoList();
    }

    private void observeFirstVisibleView() {
        vRecyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Checks on every layout pass and unregisters only once a first visible
                        // item view exists, so an empty list keeps the listener attached.
                        int pos = layoutManager.findFirstVisibleItemPosition();
                        firstVisibleView = layoutManager.findViewByPosition(pos);
                        if (firstVisibleView != null) {
                            vRecyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }


                    }
                }
        );
    }

    private void initFragments() {
        // The screen always gets the transition editor and the prompt; only the clip editor
        // variant depends on the flag.
        fragmentSwitcher = new FragmentHelper(R.id.video_edit_fragment_container, getChildFragmentManager());
        TransferVideoFragment transferVideoFragment = fragmentSwitcher.createFragment(TransferVideoFragment.class);
        setTransferVideoListener(transferVideoFragment);
        fragmentSwitcher.addFragment(TransferVideoFragment.class, transferVideoFragment);

        if (externalImportFlag){
            // Both branches start the clip editor on clip 0, passing its info as a parcelable
            // argument under a key that differs per branch.
            SegmentEditInfo importEditInfo = new SegmentEditInfo(0, hasEnoughOtherDuration(loadVideoInfoList(), 0), loadVideoInfoList());
            Bundle importAndEdit = new Bundle();
            importAndEdit.putParcelable("import_edit_info", importEditInfo);
            ImportEditFragment importEditFragment = fragmentSwitcher.createFragment(ImportEditFragment.class);
            importEditFragment.setArguments(importAndEdit);
            setSegmentEditListener(importEditFragment);
            fragmentSwitcher.addFragment(ImportEditFragment.class, importEditFragment);
        } else {
            SegmentEditInfo segEditInfo = new SegmentEditInfo(0, hasEnoughOtherDuration(loadVideoInfoList(), 0), loadVideoInfoList());
            Bundle segmentBundle = new Bundle();
            segmentBundle.putParcelable("segment_edit_info", segEditInfo);
            SegmentEditFragment segmentEditFragment = fragmentSwitcher.createFragment(SegmentEditFragment.class);
            segmentEditFragment.setArguments(segmentBundle);
            setSegmentEditListener(segmentEditFragment);
            fragmentSwitcher.addFragment(SegmentEditFragment.class, segmentEditFragment);
        }

        PromptFragment promptFragment = fragmentSwitcher.createFragment(PromptFragment.class);
        fragmentSwitcher.addFragment(PromptFragment.class, promptFragment);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The children were added in onViewCreated, so the clip editor can be shown here; later
        // resumes keep whichever child was last shown.
        if (firstResume) {
            if (externalImportFlag){
                fragmentSwitcher.showFragment(ImportEditFragment.class);
            } else {
                fragmentSwitcher.showFragment(SegmentEditFragment.class);
            }
            firstResume = false;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Becoming visible reselects a clip; being hidden pauses playback, except on the first
        // hide.
        if (!hidden) {
            refreshSelection(false, loadVideoInfoList());
        } else if (skipNextHide) {
            skipNextHide = false;
        } else {
            pausePlayback();
        }
    }

    @OnClick(R.id.close_text_view)
    public void closeFragment() {
        mFragmentInteractionListener.onInteraction();
    }

    @OnClick(R.id.play_stop_layout)
    public void onPlayStopClick() {
        // Stops playback, mutes everything, swaps in the prompt and clears both list selections.
        pausePlayback();
        MuteManager.getInstance().muteAll(true);

        fragmentSwitcher.showFragment(PromptFragment.class);
        adapter.selectSegment(-1);
        adapter.selectTransfer(-1);
    }

    /**
     * Shows the clip editor and picks the selected clip. After a removal the stored index steps
     * back one (3 becomes 2, 0 stays 0); otherwise a pending remake index is used once and reset
     * to -1, and clip 0 is used when none is pending. The result is written to EditManager, marked
     * on each VideoInfo, sent to the clip editor and made the playing index before the list is
     * redrawn.
     */
    private void refreshSelection(boolean removed, ArrayList<VideoInfo> videoInfoList) {
        if (externalImportFlag){
            fragmentSwitcher.showFragment(ImportEditFragment.class);
        } else {
            fragmentSwitcher.showFragment(SegmentEditFragment.class);
        }

        adapter.selectTransfer(-1);

        int selectedVideo;
        if (removed) {
            selectedVideo = EditManager.getInstance().getSelectedVideo();
            selectedVideo = selectedVideo == 0 ? 0 : selectedVideo - 1;
        } else {
            selectedVideo = EditManager.getInstance().getRemakeVideoIndex();
            if (selectedVideo != -1) {
                EditManager.getInstance().setRemakeVideoIndex(-1);
            } else {
                selectedVideo = 0;
            }
        }

        EditManager.getInstance().setSelectedVideo(selectedVideo);
        // Exactly one entry is marked when selectedVideo is in range; an index past the end leaves
        // none marked.
        for (int i = 0; i < videoInfoList.size(); i++) {
            videoInfoList.get(i).setVideoSelected(i == selectedVideo);
        }

        SegmentEditInfo editInfo = new SegmentEditInfo(selectedVideo, hasEnoughOtherDuration(videoInfoList, selectedVideo), videoInfoList);
        if (segmentEditListener != null) {
            segmentEditListener.onSegmentEdit(editInfo);
        }

        setPlayingIndex(selectedVideo);
        adapter.updateData(videoInfoList, loadTransitionInfoList());
    }

    private void setPlayingIndex(int selectedVideo) {
        MuteManager.getInstance().setPlayingIndex(selectedVideo, true);
    }

    private void pausePlayback() {
        MuteManager.getInstance().pause(3);
    }

    /**
     * @return true 表示除选中段外其余视频段的总时长不少于 2000
     */
    static boolean hasEnoughOtherDuration(List<VideoInfo> videoInfos, int selectedVideo) {
        // Sums every duration except the selected one: durations 1000, 1500 and 800 give 1800 with
        // index 1, so false, and 2500 with index 2, so true. An out-of-range index such as -1
        // counts every clip, and an empty list gives 0, so false.
        int otherDuration = 0;
        for (int i = 0; i < videoInfos.size(); i++) {
            if (i != selectedVideo) {
                otherDuration += videoInfos.get(i).getDuration();
            }
        }
        return otherDuration >= 2000;
    }

    @Override
    public void onDestroyView() {
        // Detaches from the EditManager singleton so it stops calling into this fragment once its
        // views are gone.
        EditManager.getInstance().setTransitionChangeListener(null);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    /**
     * A null listener is allowed; each call site checks for null and then drops the info.
     */
    public void setSegmentEditListener(SegmentEditListener segmentEditListener) {
        this.segmentEditListener = segmentEditListener;
    }

    public void setTransferVideoListener(TransferVideoListener transferVideoListener) {
        this.transferVideoListener = transferVideoListener;
    }

    /**
     * Passed the info of a tapped transition; the transition editor fragment is registered for it.
     */
    public interface TransferVideoListener {
        void onTransferVideo(TransferVideoInfo transferVideoInfo);
    }

    /**
     * Called whenever the clip being edited changes, whether by a tap, a drag or a selection
     * refresh.
     */
    public interface SegmentEditListener {
        void onSegmentEdit(SegmentEditInfo editInfo);
    }

}
