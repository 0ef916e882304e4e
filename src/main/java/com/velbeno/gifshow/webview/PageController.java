/*
 * Callbacks through which the web view clients drive the hosting screen: loading state, error
 * text, title, and file-pick requests that carry either a multi-Uri or a single-Uri callback.
 */
package com.velbeno.gifshow.webview;

import android.net.Uri;
import android.webkit.ValueCallback;

public interface PageController {

    void showLoading();

    void hideLoading();

    void openCamera(ValueCallback<Uri[]> uploadMsgs, ValueCallback<Uri> uploadMsg);

    void openGallery(ValueCallback<Uri[]> uploadMsgs, ValueCallback<Uri> uploadMsg);

    void openFilePicker(ValueCallback<Uri[]> uploadMsgs, ValueCallback<Uri> uploadMsg, String accept);

    void showErrorMessage(CharSequence message);

    void setTitle2(CharSequence title);
}
