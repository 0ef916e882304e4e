/*
 * Hosts the album picker for a photo-movie publish. All input comes from the
 * PhotoMoviePublishHolder singleton, which must hold movieInfo before launch, or the screen closes
 * at once. The picker fragment takes the maximum and minimum picture counts and the text from that
 * info, and any MomentEventConstants event finishes the activity.
 */
package com.valtalix.android.kinder.publish;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import butterknife.ButterKnife;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.publish.events.MomentEventConstants;
import com.valtalix.android.kinder.publish.fragment.AlbumFragment;
import com.valtalix.android.kinder.publish.fragment.model.PhotoMovieData;
import com.valtalix.android.kinder.publish.manager.PhotoMoviePublishHolder;
import com.valtalix.android.kinder.utils.StatusBarUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AlbumPublishActivity extends BaseActivity {

    /**
     * Starts without extras; the fragment settings are read from the holder instead.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, AlbumPublishActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_container);
        ButterKnife.bind(this);

        StatusBarUtils.setTransparent(this, null);
        StatusBarUtils.setDarkText(this);

        initAlbumFragment();
    }

    private void initAlbumFragment() {
        PhotoMovieData.PhotoMovieInfoBean movieInfo = PhotoMoviePublishHolder.getInstance().movieInfo;
        if (movieInfo == null) {
            LogManager.logError(logTag, "mPhotoMovieInfo == null");
            finish();
        } else if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            AlbumFragment photoFragment = AlbumFragment.newInstance(
                    movieInfo.getMaxPics(),
                    movieInfo.getMinPics(),
                    true,
                    movieInfo.getText()
            );

            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.fragment_container, photoFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * Any event of this type closes the screen, whatever its content.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishEvent(MomentEventConstants event) {
        finish();
    }
}
