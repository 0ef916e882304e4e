/*
 * Presenter base that fills a message bubble's ImageView with a tinted background, blue for the
 * user's own messages and white otherwise, but only on API levels above 22. The constructor
 * accepts only this class or a direct subclass and throws AssertionError for any deeper subclass.
 */
package com.valtalix.android.kinder.widget.recycler;

import android.os.Build;
import android.widget.ImageView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.BitmapUtil;

public class ImageBackgroundPresenter extends RecyclerPresenter {

    public ImageBackgroundPresenter() {
        if (getClass() == ImageBackgroundPresenter.class
                || getClass().getSuperclass() == ImageBackgroundPresenter.class) {
            return;
        }
        throw new AssertionError();
    }

    protected void setImageBackground(final ImageView backgroundView, boolean isSelf) {
        if (backgroundView == null) {
            return;
        }

        // On API 22 and below the view is left unchanged; a null view returns early above.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (isSelf) {
                BitmapUtil.setImageWithTint(backgroundView, R.drawable.msg_pop_bg_blue);
            } else {
                BitmapUtil.setImageWithTint(backgroundView, R.drawable.msg_pop_bg_white);
            }
        }
    }
}
