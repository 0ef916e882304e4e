package com.valtalix.android.kinder.camera.manager.navigator;

import android.app.Activity;
import android.content.Context;

import com.valtalix.android.kinder.camera.manager.lifecycle.preview.EditEntity;

public interface INavigator {

    int REQUEST_PHOTO_PREVIEW_CODE = 101;

    /**
     * Kept one above the photo preview code so the two screens' results can be told apart when
     * they come back.
     */
    int REQUEST_VIDEO_EDIT_CODE = REQUEST_PHOTO_PREVIEW_CODE + 1;

    void toVideo(Activity activity, EditEntity editEntity, int mode);

    /** Opens the music library; the chosen track comes back under REQUEST_PHOTO_PREVIEW_CODE. */
    void toMusicCategory(Activity activity, boolean isEdit);

    /** Opens the album, to take a video from it instead of recording one. */
    void toAlbumImport(Activity activity);

    void launchUri(Context context, String uriStr, Navigator.NavigatorListener listener);
}
