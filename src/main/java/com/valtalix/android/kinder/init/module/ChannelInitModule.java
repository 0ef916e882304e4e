/*
 * Reads the channel in attach rather than in init; init does nothing.
 */
package com.valtalix.android.kinder.init.module;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.init.BaseInitModule;

/**
 * Reads the distribution channel from the manifest's "CHANNEL" meta-data into KwaiApp.CHANNEL.
 */
public class ChannelInitModule extends BaseInitModule {

    @Override
    public void attach(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Without the key, CHANNEL keeps its existing value. String.valueOf also handles a
            // numeric manifest value, which the Bundle holds as a number.
            if (metaData != null && metaData.get("CHANNEL") != null) {
                KwaiApp.CHANNEL = String.valueOf(metaData.get("CHANNEL"));
            }
        } catch (PackageManager.NameNotFoundException e) {
            log("channel->" + e);
        }
    }

    @Override
    public void init(Application application) {
    }
}
