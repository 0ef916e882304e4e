/*
 * Lists the permissions still needed, one row per permission group, and lets the user request each
 * group, retry, or close. The constructor binds views from the supplied content view, shows only
 * the rows whose permissions appear in the given list, and wires their clicks to the request
 * listener. As results arrive, updateGrantedState marks a row as granted and stops it from sending
 * further requests. Listeners are set after construction through chained setters. Retry and close
 * call theirs without null checks, so both must be set before those buttons are tapped.
 */
package com.valtalix.android.kinder.camera.widget.dialog;

import android.Manifest;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.valtalix.android.kinder.R;

import java.util.List;

public class PermissionRequestDialog extends BaseDialog {

    private RetryListener retryListener;

    private CloseListener closeListener;

    private PermissionRequestListener requestListener;

    /**
     * Rows that are shown, hidden or disabled per permission group.
     */
    private View cameraLayout;
    private View recordLayout;
    private View storageLayout;
    private View locationLayout;
    private View phoneStateLayout;

    /**
     * Check icons switched to the selected state once their group is granted.
     */
    private ImageView cameraAllowView;
    private ImageView recordAllowView;
    private ImageView storageAllowView;
    private ImageView locationAllowView;
    private ImageView phoneStateAllowView;

    public PermissionRequestDialog(Context context, int theme, View contentView, List<String> permissions) {
        super(context, theme, contentView);
        setupViews(contentView, permissions);
        // Runs after setupViews and overrides the value set there, so outside touches are ignored
        // unless this is changed later.
        setCanceledOnTouchOutside(false);
    }

    private void setupViews(View contentView, List<String> permissions) {
        View confirmBtn = contentView.findViewById(R.id.confirm_btn);
        View closeBtn = contentView.findViewById(R.id.close_image_view);
        // Retry does not dismiss the dialog; close dismisses it after its listener runs.
        confirmBtn.setOnClickListener(v -> retryListener.onRetry());
        closeBtn.setOnClickListener(v -> {
            closeListener.onClose();
            dismiss();
        });

        //初始化view的引用
        cameraLayout = contentView.findViewById(R.id.camera_permission_layout);
        recordLayout = contentView.findViewById(R.id.record_permission_layout);
        storageLayout = contentView.findViewById(R.id.storage_permission_layout);
        locationLayout = contentView.findViewById(R.id.location_permission_layout);
        phoneStateLayout = contentView.findViewById(R.id.phone_state_permission_layout);

        cameraAllowView = (ImageView) contentView.findViewById(R.id.camera_allow_view);
        recordAllowView = (ImageView) contentView.findViewById(R.id.record_allow_view);
        storageAllowView = (ImageView) contentView.findViewById(R.id.storage_allow_view);
        locationAllowView = (ImageView) contentView.findViewById(R.id.location_allow_view);
        phoneStateAllowView = (ImageView) contentView.findViewById(R.id.phone_state_allow_view);

        // Each row passes its group to the varargs listener: storage sends write and read
        // together, location sends coarse and fine, and the others send one permission. With a
        // null listener, taps do nothing.
        cameraLayout.setOnClickListener(v -> {
            if (requestListener != null) {
                requestListener.onRequest(Manifest.permission.CAMERA);
            }
        });
        recordLayout.setOnClickListener(v -> {
            if (requestListener != null) {
                requestListener.onRequest(Manifest.permission.RECORD_AUDIO);
            }
        });
        storageLayout.setOnClickListener(v -> {
            if (requestListener != null) {
                requestListener.onRequest(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
            }
        });
        locationLayout.setOnClickListener(v -> {
            if (requestListener != null) {
                requestListener.onRequest(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
            }
        });
        phoneStateLayout.setOnClickListener(v -> {
            if (requestListener != null) {
                requestListener.onRequest(Manifest.permission.READ_PHONE_STATE);
            }
        });

        setCanceledOnTouchOutside(requestListener == null);

        // A row shows if the list holds any permission of its group, e.g. a list with only
        // READ_EXTERNAL_STORAGE still shows the storage row. An empty list hides every row.
        if (permissions.contains(Manifest.permission.CAMERA)) {
            cameraLayout.setVisibility(View.VISIBLE);
        } else {
            cameraLayout.setVisibility(View.GONE);
        }
        if (permissions.contains(Manifest.permission.RECORD_AUDIO)) {
            recordLayout.setVisibility(View.VISIBLE);
        } else {
            recordLayout.setVisibility(View.GONE);
        }

        if (permissions.contains(Manifest.permission.READ_EXTERNAL_STORAGE) || permissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            storageLayout.setVisibility(View.VISIBLE);
        } else {
            storageLayout.setVisibility(View.GONE);
        }

        if (permissions.contains(Manifest.permission.ACCESS_COARSE_LOCATION) || permissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
            locationLayout.setVisibility(View.VISIBLE);
        } else {
            locationLayout.setVisibility(View.GONE);
        }

        if (permissions.contains(Manifest.permission.READ_PHONE_STATE)) {
            phoneStateLayout.setVisibility(View.VISIBLE);
        } else {
            phoneStateLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Marks the row for the given permission as granted by selecting and swapping its icon and
     * making the row unclickable, so later taps send no request. Either storage permission, or
     * either location permission, marks the shared row. A string outside these cases does nothing,
     * and null throws a NullPointerException from the switch.
     */
    public void updateGrantedState(String permission) {
        switch (permission) {
            case Manifest.permission.CAMERA:
                cameraAllowView.setSelected(true);
                cameraAllowView.setImageResource(R.drawable.common_select_pressed);
                cameraLayout.setClickable(false);
                break;
            case Manifest.permission.RECORD_AUDIO:
                recordAllowView.setSelected(true);
                recordAllowView.setImageResource(R.drawable.common_select_pressed);
                recordLayout.setClickable(false);
                break;
            case Manifest.permission.WRITE_EXTERNAL_STORAGE:
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                storageAllowView.setSelected(true);
                storageAllowView.setImageResource(R.drawable.common_select_pressed);
                storageLayout.setClickable(false);
                break;
            case Manifest.permission.ACCESS_COARSE_LOCATION:
            case Manifest.permission.ACCESS_FINE_LOCATION:
                locationAllowView.setSelected(true);
                locationAllowView.setImageResource(R.drawable.common_select_pressed);
                locationLayout.setClickable(false);
                break;
            case Manifest.permission.READ_PHONE_STATE:
                phoneStateAllowView.setSelected(true);
                phoneStateAllowView.setImageResource(R.drawable.common_select_pressed);
                phoneStateLayout.setClickable(false);
                break;
        }
    }

    /**
     * Each setter returns this so calls can be chained after construction.
     */
    public PermissionRequestDialog setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
        return this;
    }

    public PermissionRequestDialog setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
        return this;
    }

    public PermissionRequestDialog setPermissionRequestListener(PermissionRequestListener requestListener) {
        this.requestListener = requestListener;
        return this;
    }

    public interface RetryListener {
        void onRetry();
    }

    public interface CloseListener {
        void onClose();
    }

    /**
     * Receives one or more permission names in a single call, matching the group each row
     * requests.
     */
    public interface PermissionRequestListener {
        void onRequest(String... permission);
    }

}
