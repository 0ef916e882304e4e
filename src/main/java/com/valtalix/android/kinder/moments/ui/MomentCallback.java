/*
 * Declares what a moment list or detail screen provides to its rows and presenters: screen state
 * (detail mode, paging flags, playing video id, source) and actions for navigation, preview,
 * deletion and comments.
 */
package com.valtalix.android.kinder.moments.ui;

import android.os.Bundle;
import android.view.View;

import com.valtalix.android.kinder.model.Moment;

import java.util.List;

public interface MomentCallback {
    String getVideoPlayId();
    int getSource();
    boolean isDetail();
    void openMomentDetail(String momentId);
    void openPlayVideo(Moment moment, View view,long startMs);
    void onShowProfile(String uid);
    void previewImage(List<String> images,int position,View view,int logicType,int source);
    void deleteMoment(String userId, String featureId);
    boolean showNoMore();
    boolean isLoadingMore();
    void comment(String momentId, Bundle args);
}
