/*
 * Single shared IDataService that hands out the data repositories, each by delegating to that
 * repository's own getInstance, so this class holds no repository state of its own.
 */
package com.valtalix.android.kinder.camera.manager.data;

import android.content.Context;

import com.valtalix.android.kinder.camera.manager.data.globaldata.GlobalDataRepos;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.LabelSPDataRepos;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.LabelSharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;

public class DataService implements IDataService {
    private int mCameraMode = 1;

    /**
     * The context is ignored; the parameter lets Targaryen register this method as a fetcher that
     * takes a context.
     */
    public static IDataService getInstance(Context context) {
        return DataServiceHolder.mDataService;
    }

    @Override
    public SharedPreferencesDataRepos sharedPreferences(Context context) {
        return SharedPreferencesDataRepos.getInstance(context);
    }

    @Override
    public LabelSharedPreferencesDataRepos labelSharedPrefenrences(Context context) {
        return LabelSharedPreferencesDataRepos.getInstance(context);
    }

    @Override
    public LabelSPDataRepos labelSharedPrefs(Context context) {
        return LabelSPDataRepos.getInstance(context);
    }

    @Override
    public GlobalDataRepos globalData() {
        return GlobalDataRepos.getInstance();
    }

    /**
     * The holder class is initialized on first use of getInstance, which creates the one instance
     * exactly once.
     */
    private static class DataServiceHolder {
        private static IDataService mDataService = new DataService();
    }
}
