/*
 * Connects web page callbacks to the hosting screen: load failures and titles go to a
 * WebViewActivity. Image selection picks a file, compresses it and hands a Uri back through one of
 * two upload callbacks. Each method that uses the context checks its type first and does nothing
 * when it does not match. Exactly one upload callback is answered: the array form when it is
 * non-null, otherwise the single-Uri form, which must then be non-null.
 */
package com.valtalix.android.kinder.common.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.widget.FilePicker;
import com.velbeno.gifshow.webview.PageController;
import com.velbeno.utility.ImageCompressor;
import com.velbeno.utility.UiUtils;

import java.io.File;

public class WebPageController implements PageController {

    private Context context;

    WebPageController(Context context) {
        this.context = context;
    }

    @Override
    public void onLoadFailed() {
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).showLoadingFailed();
        }
    }

    @Override
    public void chooseImage(ValueCallback<Uri[]> uploadMessageAboveL, ValueCallback<Uri> uploadMessage) {
        // Without a BaseActivity neither callback is answered, so the page's pending request gets
        // no value.
        if (!(context instanceof BaseActivity)) {
            return;
        }
        new FilePicker((BaseActivity) context).pick().subscribe(picked -> {
            String path = picked.getPath();
            // The compressor receives the screen width, the screen height and 2 * 1024 * 1024 =
            // 2097152, and writes into KwaiApp.TMP_DIR.
            ImageCompressor.getInstance().compress((BaseActivity) context, KwaiApp.TMP_DIR, path, UiUtils.getScreenWidth(KwaiApp.getAppContext()), UiUtils.getScreenHeight(KwaiApp.getAppContext()), 2 * 1024 * 1024, new ImageCompressor.Callback() {
                @Override
                public void onStart() {

                }

                @Override
                public void onMessage(String path) {

                }

                @Override
                public void onSuccess(String path) {
                    // The parameter path shadows the picked path here, so the compressed file's
                    // Uri is sent.
                    if (uploadMessageAboveL != null) {
                        uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.fromFile(new File(path))});
                    } else {
                        uploadMessage.onReceiveValue(Uri.fromFile(new File(path)));
                    }
                }

                @Override
                public void onError(Throwable t) {
                    // 压缩失败时回传原图
                    if (uploadMessageAboveL != null) {
                        // With no path parameter in onError, path is the picked file's path from
                        // the enclosing lambda.
                        uploadMessageAboveL.onReceiveValue(new Uri[]{Uri.fromFile(new File(path))});
                    } else {
                        uploadMessage.onReceiveValue(Uri.fromFile(new File(path)));
                    }
                }
            });
        }, error -> {
            // A picker error still completes the request, answering with null instead of a file.
            if (uploadMessageAboveL != null) {
                uploadMessageAboveL.onReceiveValue(null);
            } else {
                uploadMessage.onReceiveValue(null);
            }
        });

    }

    @Override
    public void openFileChooser(ValueCallback<Uri[]> uploadMessageAboveL, ValueCallback<Uri> uploadMessage, String acceptType) {
        // Answers at once with null whatever acceptType is, so no chooser is shown.
        if (uploadMessageAboveL != null) {
            uploadMessageAboveL.onReceiveValue(null);
        } else {
            uploadMessage.onReceiveValue(null);
        }
    }

    @Override
    public void onReceivedTitle(CharSequence title) {
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).setTitle(title);
        }
    }
}
