/*
 * Bridges the WebView's file-input requests to a PageController. The legacy openFileChooser entry
 * and the Lollipop onShowFileChooser both go through dispatchFileChooser. It sends image accept
 * types to the camera or the gallery, and every other type to a generic picker. The class also
 * forwards load progress to the KwaiWebView while the activity is not finishing.
 */
package com.velbeno.gifshow.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.velbeno.utility.StringUtils;

import java.util.regex.Pattern;

public class FileChooserChromeClient extends WebChromeClient {

    private final Activity activity;

    private final PageController pageController;

    private final String anyMimeType = "*/*";

    private final String imageMimeType = "image/.*";

    public FileChooserChromeClient(Activity activity, PageController pageController) {
        this.activity = activity;
        this.pageController = pageController;
    }


    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (!activity.isFinishing()) {
            ((KwaiWebView) view).setProgress(newProgress);
        }
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        // Capture counts only when the string is exactly "camera". The single-Uri callback is
        // passed on and the array callback is null.
        dispatchFileChooser(acceptType, capture != null && capture.equals("camera"), null, uploadMsg);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView the chooser is handled, so it waits for
        // filePathCallback to be answered.
        dispatchFileChooser(firstAcceptType(fileChooserParams.getAcceptTypes()), fileChooserParams.isCaptureEnabled(), filePathCallback, null);
        return true;
    }

    private void dispatchFileChooser(String acceptType, boolean capture, ValueCallback<Uri[]> filePathCallback, ValueCallback<Uri> uploadMsg) {
        try {
            String accept = StringUtils.normalize(acceptType);
            if (Pattern.matches(imageMimeType, accept)) {
                if (capture) {
                    pageController.openCamera(filePathCallback, uploadMsg);
                } else {
                    pageController.openGallery(filePathCallback, uploadMsg);
                }
            } else {
                pageController.openFilePicker(filePathCallback, uploadMsg, accept);
            }
        } catch (Throwable error) {
            error.printStackTrace();
        }
    }


    @NonNull
    private String firstAcceptType(String[] acceptTypes) {
        if (acceptTypes == null || acceptTypes.length == 0) {
            return anyMimeType;
        }
        for (String itemType : acceptTypes) {
            if (TextUtils.isEmpty(itemType)) {
                continue;
            }
            return itemType;
        }
        return anyMimeType;
    }
}
