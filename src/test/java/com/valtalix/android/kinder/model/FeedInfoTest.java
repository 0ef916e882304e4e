/*
 * Parses a FeedInfo from JSON, wraps it with Parcels, writes it to a Parcel and reads it back
 * through the generated creator. It then checks that the nested thumbnail's width and first URL
 * survive. The plain Application in Config keeps Robolectric from starting the app's own
 * application class.
 */
package com.valtalix.android.kinder.model;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A feed travels to another screen wrapped by Parcels. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedInfoTest {

    @Test
    public void feedKeepsItsThumbnailThroughTheParcel() {
        FeedInfo feed = new Gson().fromJson("{\"itemId\":\"f1\",\"thumbnailInfo\":{\"width\":3,\"height\":4,"
                + "\"urls\":[{\"host\":\"c\",\"url\":\"http://127.0.0.1/t.png\"}]}}", FeedInfo.class);

        // The parcel is taken from the pool and recycled once the copy has been read back.
        Parcel parcel = Parcel.obtain();
        Parcels.wrap(feed).writeToParcel(parcel, 0);
        // Writing leaves the position at the end, so it is reset to 0 before reading; otherwise
        // the creator would read past the data.
        parcel.setDataPosition(0);
        // Parcels.unwrap turns the generated wrapper back into a FeedInfo, so the test reads
        // fields on the same type it wrote.
        FeedInfo back = Parcels.unwrap(FeedInfo$$Parcelable.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        assertEquals(3, back.mThumbnailInfo.mWidth);
        assertEquals("http://127.0.0.1/t.png", back.mThumbnailInfo.mUrls.get(0).getUrl());
    }
}
