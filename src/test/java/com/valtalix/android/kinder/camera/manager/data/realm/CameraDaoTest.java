/*
 * Runs plain JUnit checks, with no Robolectric runner, against three Realm-backed DAOs. Each test
 * builds its own DAO and works only through its public calls, writing first and then reading back.
 */
package com.valtalix.android.kinder.camera.manager.data.realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.valtalix.android.kinder.camera.manager.data.realm.module.impl.DownloadDao;
import com.valtalix.android.kinder.camera.manager.data.realm.module.impl.MvTempSelectedDao;
import com.valtalix.android.kinder.camera.manager.data.realm.module.impl.StickerMyDao;
import com.valtalix.android.kinder.camera.model.DownloadBean;

import org.junit.Test;

import java.util.List;

/**
 * The camera's Realm-backed records: downloads by id and type, "my stickers" newest first, and the
 * MV intensities.
 */
public class CameraDaoTest {

    @Test
    public void downloadIsFoundByIdAndTypeOnly() {
        DownloadDao dao = new DownloadDao();
        // Stores a download with type 2; the same id is queried again below under another type.
        dao.addDownloadRealmModule("sticker-42", "http://host/s.zip", 2, "/data/sticker-42");

        DownloadBean bean = dao.query("sticker-42", 2);
        assertEquals("/data/sticker-42", bean.getLocalPath());
        assertEquals("http://host/s.zip", bean.getDownloadUrl());
        // Same id but type 6 gives null, so a lookup must match both the id and the type.
        assertNull(dao.query("sticker-42", 6));
    }

    @Test
    public void myStickersListTheLastAddedFirst() {
        StickerMyDao dao = new StickerMyDao();
        assertFalse(dao.query("my-a"));
        // A new id is accepted by addToLast, which returns true.
        assertTrue(dao.addToLast("my-a"));
        assertTrue(dao.addToLast("my-b"));

        List<String> ids = dao.queryAllDesc();
        assertTrue(dao.query("my-a"));
        // Comparing indexes checks the order without needing the list to hold only these two ids:
        // the one added later comes first.
        assertTrue(ids.indexOf("my-b") < ids.indexOf("my-a"));

        dao.delete("my-a");
        // After the delete the id is no longer found.
        assertFalse(dao.query("my-a"));
    }

    @Test
    public void mvIntensityNeverSetReadsAsTheCallersDefault() {
        MvTempSelectedDao dao = new MvTempSelectedDao();
        dao.updateMakeupIntensity("mv-makeup", 0.4f);
        assertEquals(0.8f, dao.getLookupIntensity("mv-makeup", 0.8f), 0f);
        assertFalse(dao.hasAdjustLookupIntensity("mv-makeup"));
        // Here the saved 0.4 wins over the passed default 0.7.
        assertEquals(0.4f, dao.getMakeupIntensity("mv-makeup", 0.7f), 0f);

        dao.updateLookupIntensity("mv-lookup", 0.3f);
        assertEquals(0.7f, dao.getMakeupIntensity("mv-lookup", 0.7f), 0f);
        // Saving a lookup value is what makes the adjustment flag true.
        assertTrue(dao.hasAdjustLookupIntensity("mv-lookup"));
    }
}
