/*
 * Round-trips a User through a Parcel. It writes with the user's own parcelable() and reads with
 * the generated User$$Parcelable creator, then checks that favorMe, set to true in the JSON, is
 * still true.
 */
package com.valtalix.android.kinder.model;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Parcel;

import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A user travels in an Intent or Bundle as its parcelable(). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UserTest {

    @Test
    public void userWhoFavorsMeKeepsTheFlagThroughTheParcel() {
        User user = new Gson().fromJson("{\"id\":\"7\",\"nickName\":\"Bo\",\"favorMe\":true}", User.class);

        Parcel parcel = Parcel.obtain();
        user.parcelable().writeToParcel(parcel, 0);
        // Rewinds to the start so the creator reads what was just written, not from the end.
        parcel.setDataPosition(0);
        User back = Parcels.unwrap(User$$Parcelable.CREATOR.createFromParcel(parcel));
        parcel.recycle();

        assertTrue(back.favorMe);
    }
}
