/*
 * Mutable holder tying a transition button index and a selected flag to a TransitionTypeInfo;
 * every field has a plain getter and setter.
 */
package com.valtalix.android.kinder.camera.model;

public class TransferItemInfo {
    private int transferBtnIndex;
    private boolean isSelected;
    private TransitionTypeInfo transitionTypeInfo;

    /**
     * All three values are taken up front and none is checked, so a negative index or a null type
     * is stored as given.
     */
    public TransferItemInfo(int transferBtnIndex, boolean isSelected, TransitionTypeInfo transitionTypeInfo) {
        this.transferBtnIndex = transferBtnIndex;
        this.isSelected = isSelected;
        this.transitionTypeInfo = transitionTypeInfo;
    }

    public int getTransferBtnIndex() {
        return transferBtnIndex;
    }

    public void setTransferBtnIndex(int transferBtnIndex) {
        this.transferBtnIndex = transferBtnIndex;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public TransitionTypeInfo getTransitionTypeInfo() {
        return transitionTypeInfo;
    }

    public void setTransitionTypeInfo(TransitionTypeInfo transitionTypeInfo) {
        this.transitionTypeInfo = transitionTypeInfo;
    }
}
