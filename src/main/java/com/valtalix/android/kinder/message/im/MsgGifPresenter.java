/*
 * Shows a GIF message as an auto-playing image sized to the row's fixed height. onBind reads the
 * GIF's URL and dimensions from the CustomMessage content, widens the view to keep the GIF's
 * aspect ratio, and installs a Fresco controller for the URL.
 */
package com.valtalix.android.kinder.message.im;

import android.net.Uri;
import android.view.ViewGroup;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.CustomMessage;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.model.CustomMsgModel;
import com.valtalix.android.kinder.message.model.GifMsgInfo;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

public class MsgGifPresenter extends RecyclerPresenter {
    ChatMessage message;

    @BindView(R.id.gif_image)
    SimpleDraweeView draweeView;

    MsgOperationListener listener;

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onBind() {
        if (message != null && message instanceof CustomMessage) {
            // Both casts assume the content is a CustomMsgModel carrying a GifMsgInfo; any other
            // content throws ClassCastException.
            CustomMsgModel customMessage = (CustomMsgModel) ((CustomMessage) message).getContent();
            GifMsgInfo gifMsgInfo = (GifMsgInfo) customMessage.data;

            ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
            int width = computeWidth(layoutParams.height, gifMsgInfo.height, gifMsgInfo.width);
            // A non-positive result keeps the current width. This happens when the GIF has no
            // height, or when the layout height is zero or a constant such as WRAP_CONTENT.
            if(width > 0){
                layoutParams.width = width;
            }

            draweeView.setLayoutParams(layoutParams);

            // Passing the old controller lets Fresco reuse it when the row is rebound.
            DraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(Uri.parse(gifMsgInfo.url))
                    .setAutoPlayAnimations(true)
                    .setOldController(draweeView.getController())
                    .build();

            draweeView.setController(draweeController);

            draweeView.setOnLongClickListener((v) -> {
                if (listener != null) {
                    listener.onMessageLongClick(v, message);
                }
                return true;
            });
        }
    }

    /**
     * Scales the GIF width by the layout height. For a layout height of 300 and a 200 by 100 GIF,
     * 200 / 100 * 300 = 600.
     */
    private int computeWidth(int height, int h, int w){
        if (h <= 0) {
            return 0;
        }
        return (int)((float) w / h * height);
    }
}
