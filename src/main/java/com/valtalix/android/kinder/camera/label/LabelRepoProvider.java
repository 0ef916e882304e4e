/*
 * Gives label helpers the label preferences repository. It fetches the repository on every call
 * from the IDataService that Targaryen returns for the application context.
 */
package com.valtalix.android.kinder.camera.label;

import android.app.Application;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.camera.manager.Targaryen;
import com.valtalix.android.kinder.camera.manager.data.IDataService;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.LabelSPDataRepos;

public class LabelRepoProvider {
    public static LabelSPDataRepos getLabelSharedPrefs() {
        Application context = KwaiApp.getAppContext();
        return Targaryen.getService(context, IDataService.class)
                .labelSharedPrefs(context);
    }
}
