/*
 * Picks the MV entities tagged "down" whose resources are not all downloaded yet. When the network
 * is available, it asks MVManager to download each pending item that is not flagged as downloaded.
 */
package com.valtalix.android.kinder.camera.helper.mvdownload;

import android.content.Context;

import com.valtalix.android.kinder.camera.util.NetworkUtils2;
import com.valtalix.android.kinder.camera.mv.MVEntity;
import com.valtalix.android.kinder.camera.mv.MVManager;

import java.util.ArrayList;
import java.util.List;

public class MvDownloader {

    private final String TAG = MvDownloader.class.getSimpleName();

    private final String downloadTag = "down";

    private List<MvDownloadItem> pendingItems = new ArrayList<>();

    public MvDownloader(List<MVEntity> entities) {
        refreshPending(entities);
    }

    private void refreshPending(List<MVEntity> entities) {
        // The list is cleared first, so each refresh replaces it. Duplicate entities produce
        // duplicate items.
        pendingItems.clear();

        for (int i = 0; i < entities.size(); i++) {
            MVEntity e = entities.get(i);
            List<String> downloadTs = e.getTag();

            if (downloadTs == null || !downloadTs.contains(downloadTag))
                continue; //do not need to download 

            if (MVManager.getInstance(true).mvResourceAllDownloaded(e)) {
                continue; //already download, skip 
            }

            pendingItems.add(new MvDownloadItem(e, false));
        }
    }

    public void downloadPending(Context context) {
        // Without a network nothing starts, and the pending list is kept, so a later call can
        // retry.
        if (NetworkUtils2.isNetworkAvailable(context)) {
            for (int i = 0; i < pendingItems.size(); i++) {
                if (!pendingItems.get(i).downloaded)
                    startDownload2(pendingItems.get(i).entity);
            }
        }
    }

    private void startDownload2(MVEntity e) {
        MVManager.getInstance(false).startDownload(e, false);
    }
}
