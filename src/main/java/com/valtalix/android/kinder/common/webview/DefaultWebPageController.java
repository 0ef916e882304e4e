/*
 * Answers page-level requests from the web layer on behalf of the hosting Context. Title and
 * loading-failure requests reach a WebViewActivity host and are ignored for other contexts.
 * Gallery picks run an ImagePicker on a BaseActivity host and report a compressed image, while
 * file picks return nothing. The loading, camera and error-message hooks delegate to
 * PageControllerUtils. When openFilePicker and openGallery respond, they answer only one of the
 * two callbacks, preferring the array-based filePathCallback whenever it is non-null.
 */
package com.valtalix.android.kinder.common.webview;

import android.content.Context;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.widget.ImagePicker;
import com.velbeno.gifshow.webview.PageController;
import com.velbeno.gifshow.webview.PageControllerUtils;
import com.velbeno.utility.ScreenUtils;
import com.velbeno.utility.ImageCompressor;

import java.io.File;

public class DefaultWebPageController implements PageController {
    private Context context;

    DefaultWebPageController(Context context) {
        this.context = context;
    }

    @Override
    public void setTitle2(CharSequence title) {
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).setTitle( title);
        }
    }

    @Override
    public void hideLoading() {
        // hideLoading routes to showLoadingFailed, which hides the web view and reveals the retry
        // panel.
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).showLoadingFailed();
        }
    }

    @Override
    public void openFilePicker(ValueCallback<Uri[]> filePathCallback, ValueCallback<Uri> callback, String type) {
        // No picker UI is shown; the page receives null, meaning no file was chosen. Only one
        // callback is answered: filePathCallback if present, otherwise the single-Uri callback,
        // which must then be non-null.
        if(filePathCallback!=null) {
            filePathCallback.onReceiveValue(null);
        }else {
            callback.onReceiveValue(null);
        }
    }

    @Override
    public void openGallery(ValueCallback<Uri[]> filePathCallback, ValueCallback<Uri> callback) {
        // Contexts that are not a BaseActivity get no answer on either callback.
        if (context instanceof BaseActivity) {
            BaseActivity activity = (BaseActivity) context;
            ImagePicker imagePicker = new ImagePicker(activity);
            imagePicker.pickImage().subscribe(imageUri -> {
                // The picked path is kept in filePath so the error branch can still report the
                // uncompressed file.
                final String filePath = imageUri.getPath();
                // The picked image goes through ImageCompressor with the screen sizes and the limit
                // 2097152; the outcome is reported through the callbacks below.
                ImageCompressor.getInstance().compressImage(activity, KwaiApp.TMP_DIR, filePath,
                        ScreenUtils.getScreenWidth(KwaiApp.getAppContext()),
                        ScreenUtils.getScreenHeight(KwaiApp.getAppContext()),
                        2097152, new ImageCompressor.CompressCallback() {
                            @Override
                            public void onStart() {
                            }

                            @Override
                            public void onSuccess(String path) {
                            }

                            @Override
                            public void onFinish(String path) {
                                if (filePathCallback != null) {
                                    // onStart and onSuccess do nothing, so the page is answered
                                    // only here, with the path the compressor reports, or in
                                    // onError.
                                    filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(new File(path))});
                                } else {
                                    callback.onReceiveValue(Uri.fromFile(new File(path)));
                                }
                            }

                            @Override
                            public void onError(Throwable t) {
                                if (filePathCallback != null) {
                                    // If compression fails, the page still receives the original
                                    // picked image through filePath.
                                    filePathCallback.onReceiveValue(new Uri[]{Uri.fromFile(new File(filePath))});
                                } else {
                                    callback.onReceiveValue(Uri.fromFile(new File(filePath)));
                                }
                            }
                        });
            }, throwable -> {
                if (filePathCallback != null) {
                    // A failure in the picker itself answers null, as openFilePicker does.
                    filePathCallback.onReceiveValue(null);
                } else {
                    callback.onReceiveValue(null);
                }
            });
        }
    }

    @Override
    public void showLoading() {
        PageControllerUtils.resetController(this);
    }

    @Override
    public void openCamera(ValueCallback filePathCallback, ValueCallback callback) {
        PageControllerUtils.resetFileCallbacks(this, filePathCallback, callback);
    }

    @Override
    public void showErrorMessage(CharSequence msg) {
        PageControllerUtils.setControllerTitle(this, msg);
    }
}
