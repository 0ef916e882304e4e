/*
 * Checks that ActionRequest.fromJsonArray reads back, field for field, a Gson-written list of
 * actions, and that it returns null for an empty array, JSON null or an array of numbers.
 * Robolectric runs it with a plain Application in place of the app's own.
 */
package com.valtalix.android.kinder.home.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.google.gson.Gson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ActionRequestTest {

    @Test
    public void savedFailedActionsComeBackFromTheirJson() {
        ActionRequest like = new ActionRequest();
        like.uid = "u1";
        like.action = 3;
        like.superLikeText = "hi";
        like.userLikeText = "hello";
        like.fromPage = 2;
        ActionRequest pass = new ActionRequest();
        pass.uid = "u2";
        pass.action = 2;

        // A fresh Gson writes the list, so the test fixes the JSON shape that fromJsonArray has to
        // read.
        List<ActionRequest> restored = ActionRequest.fromJsonArray(new Gson().toJson(Arrays.asList(like, pass)));

        // The list comparison rests on ActionRequest's equals, so the text and page fields are
        // also checked directly below.
        assertEquals(Arrays.asList(like, pass), restored);
        assertEquals("hi", restored.get(0).superLikeText);
        assertEquals("hello", restored.get(0).userLikeText);
        assertEquals(2, restored.get(0).fromPage);
    }

    @Test
    public void emptyOrBrokenJsonRestoresNothing() {
        // These three inputs give null rather than an empty list: an empty array, JSON null, and
        // an array of numbers that are not action objects.
        assertNull(ActionRequest.fromJsonArray("[]"));
        assertNull(ActionRequest.fromJsonArray("null"));
        assertNull(ActionRequest.fromJsonArray("[1, 2]"));
    }
}
