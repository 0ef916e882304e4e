/*
 * Checks that a photo picked in the publish screen's album grid is handed to the editor. The test
 * writes a photo file to mounted external storage and registers a provider that lists it as the
 * one media store row. It then opens the publish screen, waits for the grid to fill, selects the
 * first cell, presses next and reads the editor intent. The static photo field links the two
 * sides: the test sets it, and the provider's query reads its path.
 */
package com.valtalix.android.kinder.publish.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.publish.EditActivity;
import com.valtalix.android.kinder.publish.PublishActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The publish screen's album tab: the device's photos are listed, one is picked and goes to the editor. */
@RunWith(RobolectricTestRunner.class)
public class AlbumFragmentTest {
    /**
     * Set by the test before the provider is registered; query dereferences it, so a query that
     * runs while it is still null throws NullPointerException.
     */
    private static File photo;

    /** The device's media store, holding one photo. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        /**
         * The cursor's columns are whatever projection the caller asks for. Only the external
         * images URI gets a row; every other URI gets an empty cursor. MatrixCursor.addRow
         * requires as many values as columns, so this works only when the projection has exactly
         * six columns in the order these positional values fill.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{1L, photo.getPath(), 1000L, 1000L, 40, 30});
            }
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Insert, delete and update change nothing, so the single row seen by query stays the same
         * for the whole test.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * Runs once before any test in the class, so SoLoader is already in test mode when the app's
     * code starts.
     */
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void pickedPhotoGoesToTheEditor() throws Exception {
        // Storage is marked mounted before its directory is used, so the photo is created under
        // external storage.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        // The file's three bytes are not a real image. It only has to exist, and the final check
        // compares its path.
        photo = new File(dir, "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{1, 2, 3});
        }
        // Registering under MediaStore.AUTHORITY sends the app's media queries to
        // MediaStoreProvider.
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        Application app = RuntimeEnvironment.getApplication();
        // The storage permissions are granted before the publish screen starts, so any permission
        // check made during start-up already finds them.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        PublishActivity.start(app, 1);
        // start only records the intent, so it is taken from the shadow and the activity is built
        // from it, carrying the extras start put in.
        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView grid = null;
        // Polls up to 50 times at 100 ms each, about 5 s in all, until the grid exists and has a
        // laid-out child. If the grid never appears, grid stays null and the next line throws.
        for (int i = 0; i < 50 && (grid == null || grid.getChildCount() == 0); i++) {
            runFor(100);
            grid = publish.findViewById(R.id.img_recyclerView);
        }
        assertEquals(1, grid.getAdapter().getItemCount());
        // The click goes to select_wrapper inside the first cell, not to the cell itself.
        grid.getChildAt(0).findViewById(R.id.select_wrapper).performClick();
        publish.findViewById(R.id.tv_next).performClick();

        Intent edit = shadowOf(publish).getNextStartedActivity();
        assertEquals(EditActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(Collections.singletonList(photo.getPath()), edit.getStringArrayListExtra("key_path"));
    }

    /**
     * Alternates 50 ms of real sleep, which lets background threads run, with 50 ms of main-looper
     * time, which runs the work they post. The total rounds up to a multiple of 50: runFor(100)
     * takes two steps and runFor(120) takes three.
     */
    private static void runFor(long millis) throws InterruptedException {
        for (long spent = 0; spent < millis; spent += 50) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
