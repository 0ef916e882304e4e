/*
 * Wraps a single MvData.Transition and forwards enter, exit and segment reads to it. Because the
 * constructor is private, instances come only from translate, for one item or a list, or from the
 * Parcel CREATOR. Parceling writes the wrapped Transition as a nested Parcelable and reads it back
 * with Transition's class loader.
 */
package com.valtalix.android.kinder.camera.net.response.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * 代理过渡动画实体类
 */

public class TransitionEntity implements Parcelable {
    public static final Creator<TransitionEntity> CREATOR = new Creator<TransitionEntity>() {
        @Override
        public TransitionEntity createFromParcel(Parcel in) {
            return new TransitionEntity(in);
        }

        @Override
        public TransitionEntity[] newArray(int size) {
            return new TransitionEntity[size];
        }
    };

    private MvData.Transition mTransition;

    private TransitionEntity(MvData.Transition transition) {
        this.mTransition = transition;
    }

    protected TransitionEntity(Parcel in) {
        mTransition = in.readParcelable(MvData.Transition.class.getClassLoader());
    }

    /**
     * Keeps the input order; an empty list yields an empty list, and a null list throws a
     * NullPointerException in the for-each.
     */
    public static List<TransitionEntity> translate(List<MvData.Transition> transitionList) {
        List<TransitionEntity> data = new ArrayList<>();

        for (MvData.Transition transition : transitionList) {
            data.add(TransitionEntity.translate(transition));
        }

        return data;
    }

    public static TransitionEntity translate(MvData.Transition transition) {
        return new TransitionEntity(transition);
    }

    /**
     * The getters dereference mTransition, so wrapping a null Transition fails here with a
     * NullPointerException rather than at creation.
     */
    public String getEnter() {
        return mTransition.getEnter();
    }

    public String getExit() {
        return mTransition.getExit();
    }

    public List<MvData.Segment> getSegments() {
        return mTransition.getSegments();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mTransition, flags);
    }
}
