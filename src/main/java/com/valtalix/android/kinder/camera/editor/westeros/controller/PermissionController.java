/*
 * Blocks the camera screen until camera and storage permissions are granted. A full-screen mask
 * view takes touches until then, and tapping it checks again. When camera and storage are present,
 * it hides the mask, closes any dialogs and posts event 4194305, which WesterosController handles
 * by creating the camera service. It then calls the ready callback if one is wanted. Otherwise,
 * the first time ever it shows an explanatory request dialog, tracked by a flag saved in shared
 * preferences; on later occasions it asks the system directly. If a denial is blocked from asking
 * again, it opens app settings and sets permissionDenied, so the check runs again when the screen
 * starts again. Rx subscriptions are disposed before being replaced and on destroy.
 */
package com.valtalix.android.kinder.camera.editor.westeros.controller;

import android.Manifest;
import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.editor.westeros.CameraSettings;
import com.valtalix.android.kinder.camera.helper.permission.PermissionHelper;
import com.valtalix.android.kinder.camera.manager.data.sharedPreferences.SharedPreferencesDataRepos;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.camera.util.RxUtils;
import com.valtalix.android.kinder.camera.widget.dialog.PermissionDeniedDialog;
import com.valtalix.android.kinder.camera.widget.dialog.PermissionRequestDialog;
import com.valtalix.android.kinder.contorller.controller.Controller;
import com.valtalix.android.kinder.contorller.event.ControllerEvent;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.velbeno.utility.AppConfig;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class PermissionController extends Controller {

    /**
     * Full-size view added over the root in the constructor; it catches clicks until
     * onPermissionsGranted hides it.
     */
    private View maskView;
    private Activity activity;
    private PermissionRequestDialog permissionDialog;
    private PermissionDeniedDialog deniedDialog;

    private PermissionCallback permissionCallback;
    /**
     * Subscription for single-permission and per-group requests.
     */
    private Disposable permissionDisposable;
    /**
     * Subscription for the batched request made in requestPermissionsRx.
     */
    private Disposable requestDisposable;
    /**
     * When true, onReady fires once camera and storage are granted, either from
     * onPermissionsGranted or immediately in setProceedWhenReady.
     */
    private boolean proceedWhenReady;
    /**
     * Set after the system settings screen is opened, so onStart knows to check again.
     */
    private boolean permissionDenied;
    /**
     * Makes onPermissionsGranted run its body only once, so event 4194305 is posted once.
     */
    private boolean permissionProceeded;


    public PermissionController(Activity activity, ViewGroup rootView) {

        this.activity = activity;
        setPriority(Priority.IMMEDIATE);
        initMaskView(activity, rootView);

    }

    @Override
    public synchronized void onInit() {
        Log.d("CPermissionController", " onInit ");
        // false means all five groups are listed as missing candidates, not only camera and
        // storage.
        checkPermissions(false);
        super.onInit();
    }

    private void initMaskView(Activity activity, ViewGroup rootView) {
        maskView = new View(activity);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        maskView.setLayoutParams(layoutParams);
        rootView.addView(maskView);
        // A tap checks again with isDenied true, so only camera and storage can be listed.
        maskView.setOnClickListener(v -> checkPermissions(true));
    }

    @Override
    public int getEventFlag() {
        return 4194304;
    }


    @Override
    public boolean onHandleEvent(ControllerEvent event) {
        if (event != null) {
            switch (event.eventId) {
                case 4194306:
                    // The front-camera setting acts as an asked-already marker here. After one
                    // audio request it is set true, so later events skip the request until
                    // onDestroy clears it. The event is consumed either way and never reaches the
                    // base class.
                    if (!CameraSettings.getInstance().getFrontCamera()) {
                        requestPermissions(getPermissionsForGroup(1));
                        int requestTimes = SharedPreferencesDataRepos.getInstance(AppConfig.appContext).getRecordPermissionRequestTimes();
                        SharedPreferencesDataRepos.getInstance(AppConfig.appContext).setRecordPermissionRequestTimes(requestTimes + 1);
                        CameraSettings.getInstance().setFrontCamera(true);
                    }
                    return true;
                default:
                    break;
            }

        }

        return super.onHandleEvent(event);
    }

    private void checkPermissions(boolean isDenied) {
        Log.d("CPermissionController", " checkPermission in");
        // Groups are checked in the order 0, 2, 1, 3, 4. The decision, though, depends only on
        // camera and storage. For example, with camera granted, storage missing and audio missing,
        // missingGroups is [2, 1] and a request is made. With camera and storage granted, the app
        // proceeds even if audio is missing.
        ArrayList<Integer> missingGroups = new ArrayList<>();
        addIfNotGranted(0, missingGroups);
        addIfNotGranted(2, missingGroups);
        if (!isDenied)
            addIfNotGranted(1, missingGroups);
        if (!isDenied)
            addIfNotGranted(3, missingGroups);
        if (!isDenied)
            addIfNotGranted(4, missingGroups);
        if (hasBasicPermissions()) {
            onPermissionsGranted();
        } else {
            showPermissionRequest(missingGroups);
        }
    }

    private void addIfNotGranted(int group, List<Integer> missingGroups) {
        String[] permissions = getPermissionsForGroup(group);
        // A group number with no permissions adds nothing.
        if (permissions == null) {
            return;
        }
        if (!PermissionHelper.INSTANCE.arePermissionsGranted(activity, permissions)) {
            missingGroups.add(group);
        }
    }

    // Groups: 0 camera, 1 audio, 2 storage, 3 location, 4 phone state
    private String[] getPermissionsForGroup(int group) {
        // Any group number other than 0–4 gives null, which callers check before use.
        String[] permissions = null;
        switch (group) {
            case 0:
                permissions = new String[]{Manifest.permission.CAMERA};
                break;
            case 1:
                permissions = new String[]{Manifest.permission.RECORD_AUDIO};
                break;
            case 2:
                permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            case 3:
                permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                break;
            case 4:
                permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
                break;
        }
        return permissions;
    }

    /**
     * Camera plus storage is the requirement for proceeding in every path except
     * requestPermissionsThen, which requires all groups.
     */
    private boolean hasBasicPermissions() {
        return PermissionHelper.INSTANCE.arePermissionsGranted(activity, getPermissionsForGroup(0))
                && PermissionHelper.INSTANCE.arePermissionsGranted(activity, getPermissionsForGroup(2));
    }

    private boolean hasAllPermissions() {
        return PermissionHelper.INSTANCE.arePermissionsGranted(activity, getPermissionsForGroup(0))
                && PermissionHelper.INSTANCE.arePermissionsGranted(activity, getPermissionsForGroup(2))
                && PermissionHelper.INSTANCE.arePermissionsGranted(activity, getPermissionsForGroup(3))
                && PermissionHelper.INSTANCE.arePermissionsGranted(activity, getPermissionsForGroup(1))
                && PermissionHelper.INSTANCE.arePermissionsGranted(activity, getPermissionsForGroup(4));
    }

    private void onPermissionsGranted() {
        // Repeat grants after the first are ignored.
        if (permissionProceeded) {
            return;
        }
        Log.d("CPermissionController", " Permission proceed in");
        hideMaskView();
        dismissPermissionDialog();
        dismissDeniedDialog();
        permissionProceeded = true;
        // WesterosController handles this event by creating the camera service.
        postEvent(4194305);
        // If proceedWhenReady is set later, setProceedWhenReady fires the callback instead.
        if (proceedWhenReady && permissionCallback != null) {
            permissionCallback.onReady();
        }
    }

    private void dismissPermissionDialog() {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    private void dismissDeniedDialog() {
        if (deniedDialog != null) {
            deniedDialog.dismiss();
            deniedDialog = null;
        }
    }

    private void showPermissionRequest(ArrayList<Integer> missingGroups) {
        // The flag is saved across launches. On the first run the dialog is shown and the flag
        // set; after that the system prompt is requested directly.
        boolean isShow = SharedPreferencesDataRepos.getInstance(AppConfig.appContext).getPermissionDialogShowStatus();
        if (isShow) {
            requestPermissionsRx(missingGroups);
        } else {
            showPermissionDialog(missingGroups);
            SharedPreferencesDataRepos.getInstance(AppConfig.appContext).setPermissionDialogShowStatus(true);
        }
    }

    private void showPermissionDialog(ArrayList<Integer> missingGroups) {
        // The dialog is built once, so its permission list comes from the missingGroups of the
        // first call. The listeners below are rebound on every show with the current list.
        if (permissionDialog == null) {
            View permissionDialogView = LayoutInflater.from(activity).inflate(R.layout.layout_permission_dialog, null);
            List<String> permissionNames = new ArrayList<>();
            for (Integer group : missingGroups) {
                String[] permissions = getPermissionsForGroup(group);
                if (permissions != null) {
                    permissionNames.addAll(Arrays.asList(permissions));
                }
            }
            permissionDialog = new PermissionRequestDialog(activity, R.style.defaultDialogStyle, permissionDialogView, permissionNames);
        }
        // Closing the dialog leads to the denied dialog for camera or storage. The per-permission
        // button goes through requestPermissions, and retry walks the missing groups one by one.
        permissionDialog.setCloseListener(this::showMissingPermissionDialog)
                .setPermissionRequestListener(this::requestPermissions)
                .setRetryListener(() -> requestGroupsSequentially(missingGroups)).show();
    }


    private void requestPermissionsRx(ArrayList<Integer> missingGroups) {

        // Flattens the groups into one system request. For example, [0, 2] gives CAMERA,
        // READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE. The result is then judged only on
        // camera and storage.
        List<String> permissionNames = new ArrayList<>();
        for (Integer group : missingGroups) {
            String[] permissions = getPermissionsForGroup(group);
            if (permissions != null) {
                permissionNames.addAll(Arrays.asList(permissions));
            }
        }
        RxUtils.dispose(requestDisposable);
        requestDisposable = PermissionHelper.INSTANCE.requestPermissions(activity, permissionNames.toArray(new String[permissionNames.size()]))
                .subscribe(result -> {
                    if (hasBasicPermissions()) {
                        onPermissionsGranted();
                    } else {
                        showMissingPermissionDialog();
                    }
                }, Throwable::printStackTrace);
    }


    /**
     * missingGroups must be non-empty, because next() is called without a check and an empty list
     * throws NoSuchElementException.
     */
    private void requestGroupsSequentially(ArrayList<Integer> missingGroups) {
        RxUtils.dispose(requestDisposable);
        Iterator<Integer> groupIterator = missingGroups.iterator();
        requestNextGroup(groupIterator.next(), groupIterator);
    }

    private void requestNextGroup(int currentGroup, Iterator<Integer> groupIterator) {
        // Each group's result starts the request for the next group, so prompts appear one after
        // another. After the last group, it proceeds if camera and storage are granted and closes
        // the request dialog either way.
        requestPermissionsThen(() -> {
            if (groupIterator.hasNext()) {
                requestNextGroup(groupIterator.next(), groupIterator);
            } else {
                if (hasBasicPermissions()) {
                    onPermissionsGranted();
                }
                dismissPermissionDialog();
            }
        }, false, getPermissionsForGroup(currentGroup));
    }

    private void requestPermissions(String... permissions) {
        requestPermissionsThen(null, true, permissions);
    }

    /**
     * denyCallback runs after every result this subscription emits, whatever the outcome, not only
     * on denial.
     */
    private void requestPermissionsThen(Runnable denyCallback, boolean retryOnDeny, String... permissions) {
        RxUtils.dispose(permissionDisposable);
        permissionDisposable = PermissionHelper.INSTANCE.requestPermissionsCombined(activity, permissions)
                .subscribe(permission -> {
                    if (permission.granted) {
                        // All five groups are required here, so granting only the camera from the
                        // dialog does not proceed while other groups are missing.
                        if (hasAllPermissions()) {
                            onPermissionsGranted();
                        }
                        if (permissionDialog != null && permissionDialog.isShowing()) {
                            // Only the first permission of the request is marked; for the storage
                            // group, that is the read permission.
                            permissionDialog.updateGrantedState(permissions[0]);
                        }

                    } else if (!permission.shouldShowRequestPermissionRationale) { // denied and blocked
                        PermissionHelper.INSTANCE.openPermissionSettings(activity);
                        permissionDenied = true;
                    } else { // denied,but not block
                        if (retryOnDeny) {
                            ToastUtil.showToast(ResourceUtils.getString(R.string.again_permission_error));
                        }
                    }
                    if (denyCallback != null) {
                        denyCallback.run();
                    }
                }, Throwable::printStackTrace);
    }

    private void showMissingPermissionDialog() {
        // Camera is handled before storage, one dialog at a time. If both are granted, nothing is
        // shown.
        if (!PermissionHelper.INSTANCE.arePermissionsGranted(activity, getPermissionsForGroup(0))) {
            showDeniedDialog(ResourceUtils.getString(R.string.camera), getPermissionsForGroup(0));
        } else if (!PermissionHelper.INSTANCE.arePermissionsGranted(activity, getPermissionsForGroup(2))) {
            showDeniedDialog(ResourceUtils.getString(R.string.storage_read), getPermissionsForGroup(2));
        }
    }


    private void showDeniedDialog(String dialogContent, String... permissions) {
        // A new dialog is built only when none is showing. A dismissed earlier dialog is replaced
        // rather than reused.
        if (deniedDialog == null || !deniedDialog.isShowing()) {
            View permissionDenyView = LayoutInflater.from(activity).inflate(R.layout.layout_permission_denied_dialog, null);
            deniedDialog = new PermissionDeniedDialog(activity, R.style.defaultDialogStyle, permissionDenyView, dialogContent);
            deniedDialog.setConfirmListener(
                    () -> {
                        // Confirming asks for the same permissions again. On grant it either
                        // proceeds or moves to the next missing basic permission; for example,
                        // after the camera is granted it moves to the storage dialog.
                        RxUtils.dispose(permissionDisposable);
                        permissionDisposable = PermissionHelper.INSTANCE.requestPermissionsCombined(activity, permissions).
                                subscribe(permission -> {
                                    if (permission.granted) {
                                        if (hasBasicPermissions()) {
                                            onPermissionsGranted();
                                        } else {
                                            showMissingPermissionDialog();
                                        }
                                    } else if (!permission.shouldShowRequestPermissionRationale) {
                                        PermissionHelper.INSTANCE.openPermissionSettings(activity);
                                        permissionDenied = true;
                                    } else {
                                        ToastUtil.showToast(ResourceUtils.getString(R.string.again_permission_error));
                                    }
                                }, Throwable::printStackTrace);
                    }
            );
            deniedDialog.show();
        }
    }


    private void hideMaskView() {
        Log.d("CPermissionController", "hideMaskView");
        if (maskView != null)
            maskView.setVisibility(View.GONE);
    }


    public void setProceedWhenReady(boolean proceedWhenReady) {
        this.proceedWhenReady = proceedWhenReady;

        // Each call with true while camera and storage are granted calls onReady again,
        // independent of the once-only guard in onPermissionsGranted.
        if (hasBasicPermissions() && this.proceedWhenReady && permissionCallback != null) {
            permissionCallback.onReady();
        }

    }

    public void setPermissionCallback(PermissionCallback permissionCallback) {
        this.permissionCallback = permissionCallback;
    }


    @Override
    public void onStart() {
        super.onResume();
        // Checks only camera and storage again, on return from settings. The flag is cleared
        // whether or not a check ran.
        if (permissionDenied) {
            checkPermissions(true);
        }
        permissionDenied = false;
    }


    @Override
    public void onDestroy() {
        // Clears the marker used by event 4194306, so the audio request can happen again for a
        // later controller.
        CameraSettings.getInstance().setFrontCamera(false);
        RxUtils.dispose(permissionDisposable);
        RxUtils.dispose(requestDisposable);
        dismissPermissionDialog();
        dismissDeniedDialog();
        // The activity is dropped only after the dialogs that use it have been dismissed and the
        // subscriptions disposed.
        activity = null;
        permissionDenied = false;
        super.onDestroy();
    }


    public interface PermissionCallback {
        /**
         * Called when camera and storage are granted and proceedWhenReady is set.
         */
        void onReady();
    }
}
