/*
 * Lets the user pick an image from the system gallery, optionally crops it, and delivers the
 * result as a file Uri through an RxJava Observable. pickImage wraps requestPermissionAndPick,
 * which first asks for storage permissions and then launches the pick intent. On success the
 * picked content Uri is either resolved to a file path or, when cropOptions is set, passed to
 * cropImage. Cancellation and failure reach subscribers as errors rather than as an empty
 * completion.
 */
package com.valtalix.android.kinder.widget;

import android.Manifest;
import android.app.Activity;
import android.camera.ImageCropActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.common.LocalException;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.utility.ScreenUtils;
import com.velbeno.utility.callback.IntentResultCallback;

import io.reactivex.Observable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImagePicker {
    private FragmentActivity activity;
    private FragmentManager fragmentManager;
    private CropOptions cropOptions;
    private File tempFile = new File(KwaiApp.TMP_DIR, "image-capture-" + this.hashCode() + ".jpg");
    private List<Object> pendingResults = new ArrayList<>();
    /**
     * This single error instance, of type FAIL, is emitted for every cancelled result, every
     * missing crop result and every gallery launch error.
     */
    private Exception cancelError = new LocalException(LocalException.Type.FAIL);
    private Object lock = new Object();

    public ImagePicker(FragmentActivity activity) {
        this.activity = activity;
        this.fragmentManager = activity.getSupportFragmentManager();
    }

    public static String getPathFromUri(Context context, Uri photoUri) {
        String path = null;
        if ("content".equals(photoUri.getScheme())) {
            Cursor cursor = MediaStore.Images.Media.query(context.getContentResolver(), photoUri, new String[]{
                    MediaStore.Images.ImageColumns.DATA
            });
            // A null cursor, or a cursor with no rows, leaves path null, and callers treat that as
            // a failure.
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    path = cursor.getString(0);
                }
                cursor.close();
            }
        } else {
            path = photoUri.getPath();
        }
        return path;
    }

    public Observable<Uri> pickImage() {
        // An activity that is already finishing cannot show the picker, so subscribers get a
        // CANCEL error at once.
        return activity.isFinishing()
                ? Observable.error(new LocalException(LocalException.Type.CANCEL))
                : Observable.create(emitter -> {
            ScreenUtils.hideSoftInput(activity);
            // The inner result is re-emitted as one item followed by completion, and its errors
            // reach this emitter through EmitterErrorForwarder.
            requestPermissionAndPick().subscribe(itUri -> {
                emitter.onNext(itUri);
                emitter.onComplete();
            }, EmitterErrorForwarder.create(emitter));
        });
    }

    private Observable<Uri> requestPermissionAndPick() {
        // The activity given to the constructor must be a BaseActivity, or this cast throws when
        // picking starts.
        return PermissionUtil.requestPermissions((BaseActivity) activity,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .doOnNext(granted -> {
                    // A denial shows a toast here, and the flatMap below turns it into a CANCEL
                    // error; a permission error shows the same toast and passes through unchanged
                    // as the error.
                    if (!granted) {
                        ToastUtil.showToast("设置里开启相册权限才可以上传图片哦~");
                    }
                })
                .doOnError(throwable -> ToastUtil.showToast("设置里开启相册权限才可以上传图片哦~"))
                .flatMap(granted -> {
                    if (!granted) {
                        return Observable.error(new LocalException(LocalException.Type.CANCEL));
                    }

                    return Observable.create(emitter -> {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        intent.setType("image/*");
                        ActivityLauncher.startActivityReporting(activity,
                                intent,
                                new IntentResultCallback() {
                                    @Override
                                    public void onResult(int resultCode, Intent data) {
                                        // Any result code other than RESULT_OK, such as
                                        // RESULT_CANCELED after a back press, becomes cancelError.
                                        if (resultCode == Activity.RESULT_OK) {
                                            if (cropOptions == null) {
                                                String path = getPathFromUri(activity,
                                                        data.getData());
                                                // A Uri whose path cannot be resolved ends the pick
                                                // with a FAIL error instead of an item.
                                                if (path == null) {
                                                    emitter.onError(new LocalException(LocalException.Type.FAIL));
                                                } else {
                                                    try {
                                                        emitter.onNext(Uri.fromFile(new File(path)));
                                                        emitter.onComplete();
                                                    } catch (Exception e) {
                                                        emitter.onError(e);
                                                    }
                                                }
                                            } else {
                                                // With crop options set, the picked content Uri goes
                                                // to the crop screen without being resolved, and the
                                                // cropped file becomes the result; crop errors reach
                                                // this emitter through EmitterErrorRelay.
                                                cropImage(data.getData()).subscribe(
                                                        (File itFile)-> {
                                                            emitter.onNext(Uri.fromFile(itFile));
                                                            emitter.onComplete();
                                                        },
                                                        EmitterErrorRelay.create(emitter));
                                            }
                                        } else {
                                            emitter.onError(cancelError);
                                        }
                                    }
                                },
                                throwable -> {
                                    // The throwable callback shows a toast and fails the pick with
                                    // cancelError.
                                    ToastUtil.showToast("无法打开相册");
                                    emitter.onError(cancelError);
                                });
                    });

                });
    }

    /**
     * Starts the crop activity for the given Uri with the aspect, size, circle and output settings
     * from cropOptions, and emits the cropped file; cropOptions must be non-null when this runs.
     */
    private Observable<File> cropImage(Uri uri) {
        return Observable.create(emitter -> {
            Intent intent = new Intent(activity, ImageCropActivity.class);
            intent.setData(uri);
            intent.putExtra("crop", "true");
            intent.putExtra("return-data", false);
            intent.putExtra("aspectX", cropOptions.aspectX);
            intent.putExtra("aspectY", cropOptions.aspectY);
            // The output size is sent only when both sides are positive; a zero or negative side
            // means neither extra is sent.
            if (cropOptions.outputX > 0 && cropOptions.outputY > 0) {
                intent.putExtra("outputX", cropOptions.outputX);
                intent.putExtra("outputY", cropOptions.outputY);
            }
            // circleCrop is passed as the string "1", not as a boolean extra.
            if (cropOptions.circleCrop) {
                intent.putExtra("circleCrop", "1");
            }
            if (cropOptions.outputFile != null) {
                intent.putExtra("output", Uri.fromFile(cropOptions.outputFile));
            }
            ActivityLauncher.startActivity(activity,

                    intent,
                    new IntentResultCallback() {
                        @Override
                        public void onResult(int resultCode, Intent data) {
                            if (resultCode == Activity.RESULT_OK) {
                                if (data == null) {
                                    emitter.onError(cancelError);
                                } else {
                                    try {
                                        // The cropped file's Uri is read from the result intent's
                                        // action string, and its path becomes the emitted file;
                                        // any exception while building the file is emitted as the
                                        // error.
                                        Uri uri = Uri.parse(data.getAction());
                                        File file = new File(uri.getPath());
                                        emitter.onNext(file);
                                        emitter.onComplete();
                                    } catch (Exception e) {
                                        emitter.onError(e);
                                    }
                                }
                            } else {
                                emitter.onError(cancelError);
                            }
                        }
                    });
        });
    }

    /**
     * Crop settings read by cropImage; outputX and outputY are used only when both are positive,
     * and outputFile is optional.
     */
    public static class CropOptions {
        public File outputFile;
        public int aspectX;
        public int aspectY;
        public int outputX;
        public int outputY;
        public boolean circleCrop;
    }
}
