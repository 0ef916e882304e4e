/*
 * Fills an empty-state card. When info is set it shows info's icon and, if present, its text;
 * otherwise it shows a fixed empty-chat icon and message. Either way it then stretches the card
 * root to the screen height less 180dp.
 */
package com.valtalix.android.kinder.message.recentlike.presenterV2;

import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;

@com.smile.binder.core.annotation.Bindable
public class EmptyPresenter extends com.smile.gifmaker.mvps.a.a_2 {

    @BindView(R.id.empty_icon)
    ImageView iconView;
    @BindView(R.id.empty_text)
    TextView textView;
    @BindView(R.id.item_root)
    View view;
    @BindView(R.id.action_text)
    TextView actionView;

    private EmptyInfo info;

    @Override
    protected void d() {
        super.d();
        if (info != null) {
            iconView.setImageResource(info.getIconRes());
            // A null or empty text leaves whatever the text view already shows, but the icon is
            // still replaced.
            if (!TextUtils.isEmpty(info.getText())) {
                textView.setText(info.getText());
            }
        } else {
            iconView.setImageResource(R.drawable.msg_icon_null_chat);
            textView.setText(R.string.im_empty_chat);
        }
        // Example: a 1920px-tall screen at density 3 gives 1920 - 540 = 1380px.
        view.getLayoutParams().height = ScreenUtils.getScreenHeight() - ScreenUtils.dpToPx(j(), 180.0F);
    }

    public interface EmptyInfo {
        String getText();

        @DrawableRes
        int getIconRes();
    }

}
