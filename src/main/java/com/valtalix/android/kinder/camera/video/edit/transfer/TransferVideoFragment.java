/*
 * Shows the transition choices for the video editor in a horizontal list and rebuilds them when
 * the editor reports the current transition. onViewCreated creates the adapter before loading the
 * first list, which is a recover item followed by the full transition set, built while
 * transferBtnIndex is still 0. Each onTransferVideo call refills the same list: the reported
 * button index picks the basic set at either end of EditManager's transition info list and the
 * full set otherwise. Every item is then stamped with that index, and rows matching the reported
 * type are flagged. The callback relies on onViewCreated having run, since it uses the list and
 * adapter made there.
 */
package com.valtalix.android.kinder.camera.video.edit.transfer;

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
import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditManager;
import com.valtalix.android.kinder.camera.model.TransferItemInfo;
import com.valtalix.android.kinder.camera.model.TransferVideoInfo;
import com.valtalix.android.kinder.camera.video.edit.VideoEditFragment;
import com.valtalix.android.kinder.camera.video.recorder.TransitionItemFactory;

import java.util.ArrayList;
import java.util.List;

public class TransferVideoFragment extends BaseFragment implements VideoEditFragment.TransferVideoListener {

    @BindView(R.id.video_edit_recycler_view)
    RecyclerView vRecyclerView;

    private TransferAdapter adapter;

    private List<TransferItemInfo> transferItems;

    /**
     * Button index from the latest callback, and 0 until one arrives.
     */
    private int transferBtnIndex;

    @Override
    protected View createView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tranfer_video, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters because loadTransferItems hands its list to the adapter created here.
        setupRecyclerView();
        loadTransferItems();
    }

    private void setupRecyclerView() {
        // Horizontal and not reversed.
        vRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        vRecyclerView.setHasFixedSize(true);
        adapter = new TransferAdapter(mActivity);
        vRecyclerView.setAdapter(adapter);
    }

    private void loadTransferItems() {
        transferItems = new ArrayList<>();
        TransitionItemFactory.addRecoverItem(transferItems, transferBtnIndex);
        TransitionItemFactory.addFullTransitionItems(transferItems, transferBtnIndex);
        adapter.setDataList(transferItems);
    }

    /**
     * 转场功能切换动画回调
     *
     * @param info 转场功能配置对象
     */
    @Override
    public void onTransferVideo(TransferVideoInfo info) {
        //当前选中的转场
        updateTransferItems(info);
    }

    private void updateTransferItems(TransferVideoInfo info) {
        transferBtnIndex = info.getTransferBtnIndex();
        int transferItemSize = EditManager.getInstance().getTransitionInfoList().size();
        // With 5 entries in the transition info list, indexes 0 and 4 get the basic set, and
        // indexes 1 to 3 get the full set.
        if (transferBtnIndex == 0 || transferBtnIndex == (transferItemSize - 1)) {
            transferItems.clear();
            TransitionItemFactory.addRecoverItem(transferItems, transferBtnIndex);
            TransitionItemFactory.addBasicTransitionItems(transferItems, transferBtnIndex);
        } else {
            transferItems.clear();
            TransitionItemFactory.addRecoverItem(transferItems, transferBtnIndex);
            TransitionItemFactory.addFullTransitionItems(transferItems, transferBtnIndex);
        }
        int size = transferItems.size();
        String currentTransferItemType = info.getTransitionTypeInfo().getTransitionType();
        for (int i = 0; i < size; i++) {
            // The adapter compares this stamped index with its last applied index to skip repeat
            // clicks.
            transferItems.get(i).setTransferBtnIndex(transferBtnIndex);
            String transitionType = transferItems.get(i).getTransitionTypeInfo().getTransitionType();
            // The first item is never marked as selected
            if (transitionType.equalsIgnoreCase(currentTransferItemType) && i != 0) {
                transferItems.get(i).setSelected(true);
            } else {
                transferItems.get(i).setSelected(false);
            }
        }
        // The same list object is passed again after being refilled in place.
        adapter.setDataList(transferItems);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
