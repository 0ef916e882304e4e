/*
 * Opens a full-screen photo preview from a tapped thumbnail. startPreview turns the tapped view
 * into a screen Rect. start packs the photo list, the start index and that Rect into the intent
 * and turns off the system transition. onCreate reads them back and hands them to a
 * PhotoPreviewFragment that fills the content area. The fragment then talks back through
 * getThumbnailRect and onCloseRequested.
 */
package com.valtalix.android.kinder.message.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.valtalix.android.kinder.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen preview of a list of photo paths or urls; hosts PhotoPreviewFragment, which zooms in
 * from and back to the tapped thumbnail.
 */
public class PhotoPreviewActivity extends BaseActivity implements PhotoPreviewFragment.PreviewCallback {

    private int position;
    private Rect thumbnailRect;

    /**
     * view is the tapped thumbnail; the preview opens from its place on screen.
     */
    public static void startPreview(Activity activity, List<String> photos, int position, View view, int source, int mode) {
        int[] location = new int[2];
        // Uses screen coordinates because the preview is full-screen: a 200×200 thumbnail at (40,
        // 300) becomes Rect(40, 300, 240, 500).
        view.getLocationOnScreen(location);
        start(activity, photos, position, new Rect(location[0], location[1], location[0] + view.getWidth(), location[1] + view.getHeight()));
    }

    public static void start(Activity activity, List<String> photos, int position, Rect thumbnailRect) {
        Intent intent = new Intent(activity, PhotoPreviewActivity.class);
        // Copied into an ArrayList, which is the type this extra takes.
        intent.putStringArrayListExtra("photos", new ArrayList<>(photos));
        intent.putExtra("position", position);
        intent.putExtra("rect", thumbnailRect);
        activity.startActivity(intent);
        // The fragment's own zoom is the enter animation.
        activity.overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // A missing position opens the first photo.
        position = intent.getIntExtra("position", 0);
        thumbnailRect = intent.getParcelableExtra("rect");
        // Runs only on first creation. After recreation the fragment manager restores the
        // fragment, and adding another would stack a second one.
        if (savedInstanceState == null) {
            PhotoPreviewFragment fragment = new PhotoPreviewFragment();
            fragment.setPreviewData(intent.getStringArrayListExtra("photos"), position, thumbnailRect);
            // commitAllowingStateLoss lets the commit go through even if the activity's state has
            // already been saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, "PhotoPreviewFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public Rect getThumbnailRect(String url, int index) {
        // Only the tapped photo's thumbnail place is known; other pages close with the fade.
        return index == position ? thumbnailRect : null;
    }

    @Override
    public void onCloseRequested() {
        // The zero transition after finish stops the system exit animation from playing on top of
        // the fragment's own.
        finish();
        overridePendingTransition(0, 0);
    }
}
