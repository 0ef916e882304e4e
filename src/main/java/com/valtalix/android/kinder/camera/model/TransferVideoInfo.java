/*
 * Like TransferItemInfo without the selected flag: pairs a transition button index with a
 * TransitionTypeInfo, both changeable through setters.
 */
package com.valtalix.android.kinder.camera.model;

public class TransferVideoInfo {
    /**
     * 转场按钮的 index
     */
    private int transferBtnIndex;
    private TransitionTypeInfo transitionTypeInfo;

    /**
     * Neither argument is checked, so a null transition type is kept and later returned by
     * getTransitionTypeInfo.
     */
    public TransferVideoInfo(int transferBtnIndex, TransitionTypeInfo transitionTypeInfo) {
        this.transferBtnIndex = transferBtnIndex;
        this.transitionTypeInfo = transitionTypeInfo;
    }

    public int getTransferBtnIndex() {
        return transferBtnIndex;
    }

    public void setTransferBtnIndex(int transferBtnIndex) {
        this.transferBtnIndex = transferBtnIndex;
    }

    public TransitionTypeInfo getTransitionTypeInfo() {
        return transitionTypeInfo;
    }

    public void setTransitionTypeInfo(TransitionTypeInfo transitionTypeInfo) {
        this.transitionTypeInfo = transitionTypeInfo;
    }
}
