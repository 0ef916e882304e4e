/*
 * Contract for the data service registered with Targaryen: three shared-preference repositories
 * obtained with a context, and a global data repository that needs none.
 */
package com.valtalix.android.kinder.camera.manager.data;

import android.content.Context;

import com.valtalix.android.kinder.camera.manager.data.globaldata.GlobalDataRepos;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.LabelSPDataRepos;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.LabelSharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;

public interface IDataService {


    SharedPreferencesDataRepos sharedPreferences(Context context);

    LabelSPDataRepos labelSharedPrefs(Context context);

    LabelSharedPreferencesDataRepos labelSharedPrefenrences(Context context);

    /**
     * Takes no context, unlike the preference repositories.
     */
    GlobalDataRepos globalData();
}
