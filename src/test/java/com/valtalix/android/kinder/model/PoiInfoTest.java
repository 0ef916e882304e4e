/*
 * Checks two things about PoiInfo. A place parsed from the server's JSON keeps its title, address,
 * distance and hidden flag through the Parcels wrap and a real Parcel. A place that has only an
 * address shows that address both as its location and as its recommended location.
 */
package com.valtalix.android.kinder.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A picked place goes back to its caller wrapped by Parcels (the location screens put it in the
 * result intent); the server sends it as title, address, distance and hidden.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PoiInfoTest {

    @Test
    public void serverPlaceSurvivesTheParcelRoundTrip() {
        // Gson fills the fields from a server-shaped object, so the round trip starts from what a
        // response really produces.
        PoiInfo place = new Gson().fromJson(
                "{\"title\":\"West Lake\",\"address\":\"1 Lake Rd\",\"distance\":\"2km\",\"hidden\":true}",
                PoiInfo.class);

        Parcelable wrapped = Parcels.wrap(place);
        Parcel parcel = Parcel.obtain();
        // Writes through the wrapper, as an intent extra would be written.
        wrapped.writeToParcel(parcel, 0);
        // Writing leaves the read position at the end of the data, so the parcel must be rewound
        // or the read would start past everything written.
        parcel.setDataPosition(0);
        // Reads back through PoiInfo's own Parcelable creator, as the receiving screen would, then
        // unwraps to the model.
        PoiInfo back = Parcels.unwrap(PoiInfo$$Parcelable.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        assertEquals("West Lake", back.getText());
        assertEquals("1 Lake Rd", back.mAddress);
        // When a distance is set, the recommended location is that distance, not the address.
        assertEquals("2km", back.getRecoLocation());
        assertTrue(back.isHidden());
    }

    @Test
    public void placeWithoutNameShowsItsAddress() {
        PoiInfo place = new PoiInfo();
        place.mAddress = "1 Lake Rd";
        assertEquals("1 Lake Rd", place.getLocation());
        assertEquals("1 Lake Rd", place.getRecoLocation());
    }
}
