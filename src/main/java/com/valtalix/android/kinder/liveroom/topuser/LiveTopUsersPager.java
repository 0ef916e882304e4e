/*
 * Page list that loads the top users of one live room. createSource runs the API call for the
 * stored live id on the networking scheduler and unwraps the result into LiveTopUsersResponse. It
 * then delivers the response on the main scheduler, so BasePageList listeners such as
 * LiveTopUsersPart can update views directly.
 */
package com.valtalix.android.kinder.liveroom.topuser;

import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.async.KwaiSchedulers;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.liveroom.topuser.model.LiveTopUser;
import com.valtalix.android.kinder.liveroom.topuser.model.LiveTopUsersResponse;
import com.valtalix.android.kinder.retrofit.pagelist.BasePageList;

import io.reactivex.Observable;

public class LiveTopUsersPager extends BasePageList<LiveTopUsersResponse, LiveTopUser> {

    /**
     * The live id is fixed per pager; LiveTopUsersPart creates a new pager for each load.
     */
    private String liveId;

    public LiveTopUsersPager(String liveId) {
        this.liveId = liveId;
    }

    @Override
    protected Observable<LiveTopUsersResponse> createSource() {
        // The subscription happens on the networking scheduler, and everything after observeOn,
        // including page listeners, runs on the main scheduler.
        return KwaiApp.getLiveSdkApiService()
                .getTopUsers(liveId)
                .map(new ResultUnwrapper<LiveTopUsersResponse>())
                .subscribeOn(KwaiSchedulers.NETWORKING)
                .observeOn(KwaiSchedulers.MAIN);
    }
}
