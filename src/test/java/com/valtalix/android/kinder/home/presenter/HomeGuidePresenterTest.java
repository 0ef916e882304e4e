/*
 * Builds the guide's video adapter from a new presenter outside any screen. It creates a holder in
 * a bare FrameLayout, binds one position, and checks which URL the holder's player is playing.
 */
package com.valtalix.android.kinder.home.presenter;

import static org.junit.Assert.assertEquals;

import android.widget.FrameLayout;

import com.valtalix.android.kinder.widget.recycler.PresenterViewHolder;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The guide's row of videos: each item plays the video at its position. */
@RunWith(RobolectricTestRunner.class)
public class HomeGuidePresenterTest {
    @BeforeClass
    public static void noNativeLibraries() {
        com.facebook.soloader.SoLoader.setInTestMode();
    }

    @Test
    public void guideItemPlaysItsVideo() {
        HomeGuidePresenter.GuideVideoAdapter adapter = new HomeGuidePresenter().new GuideVideoAdapter();
        PresenterViewHolder holder = adapter.createHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        // Binding position 7 is expected to play videoUrls[2], so the adapter must map list
        // positions onto the URL array rather than index it directly.
        adapter.bindHolder(holder, 7);

        assertEquals(HomeGuidePresenter.videoUrls[2], ((HomeGuidePresenter.VideoPresenter) holder.presenter).playerView.getPlayingUrl());
        // Unbinds the holder after the URL is read, closing the bind cycle the test opened.
        adapter.unbindHolder(holder);
    }
}
