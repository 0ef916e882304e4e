/*
 * Subclass of the download library's b whose only non-empty override, f, shows the no_space string
 * as a toast. Every other override has an empty body, so an instance does nothing for those
 * callbacks.
 */
package com.valtalix.android.kinder.utils.download;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.download.DownloadTask;
import com.velbeno.download.b;

public class DownloadNoSpaceListener extends b {

    @Override
    public void f(DownloadTask task) {
        // Only the string resource id is passed; the task argument is not read.
        ToastUtil.showToast(R.string.no_space);
    }

    @Override
    public void b(DownloadTask cursor, int id, int errorMsgId) {

    }

    @Override
    public void a(DownloadTask task, int id, int errorMsgId) {

    }

    @Override
    public void a(DownloadTask task, String url, boolean onlyFromNewSource, int sofarSegments, int totalSegments) {

    }

    @Override
    public void a(DownloadTask task) throws Throwable {

    }

    @Override
    public void b(DownloadTask task) {

    }

    @Override
    public void d(DownloadTask task) {

    }

    @Override
    public void c(DownloadTask task, int id, int errorCode) {

    }

    @Override
    public void a(DownloadTask task, Throwable th) {

    }

    @Override
    public void e(DownloadTask task) {

    }

    @Override
    public void c(DownloadTask task) {

    }

    @Override
    public void d(DownloadTask cursor, int id, int errorCode) {

    }
}
