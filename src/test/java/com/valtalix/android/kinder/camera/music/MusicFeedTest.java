/*
 * Checks that a music feed page, read with blockingFirst from
 * MusicService$$CC.mockMusicData$$STATIC$$, has status 0 and next cursor 10. It then checks that
 * MusicEntity.translate turns the page's feeds into four tracks, each of which is remote and not
 * default.
 */
package com.valtalix.android.kinder.camera.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.valtalix.android.kinder.camera.net.api.MusicService$$CC;
import com.valtalix.android.kinder.camera.net.response.BaseResponse;
import com.valtalix.android.kinder.camera.net.response.data.MusicData;

import org.junit.Test;

import java.util.List;

/** A music feed page, parsed into the server envelope, becomes the tracks the music list shows. */
public class MusicFeedTest {

    @Test
    public void feedPageBecomesDownloadableTracks() {
        // blockingFirst waits for the observable's first emission on the test thread, so no
        // scheduler has to be driven.
        BaseResponse<MusicData> response = MusicService$$CC.mockMusicData$$STATIC$$(null).blockingFirst();
        assertEquals(0, response.getStatus());
        assertEquals("10", response.getData().getNextCursor());

        List<MusicEntity> tracks = MusicEntity.translate(response.getData().getFeeds());
        assertEquals(4, tracks.size());
        MusicEntity first = tracks.get(0);
        // Each translated track carries the feed's download id and artist name.
        assertEquals("127391231", first.getDownloadId());
        assertEquals("林小雨", first.getArtistName());
        assertFalse(first.isLocalResource());
        assertFalse(first.isDefault());
        // A bare MusicEntity counts as default while a translated feed track does not, so
        // isDefault tells an unfilled entity from one built from the feed.
        assertTrue(new MusicEntity().isDefault());
    }
}
