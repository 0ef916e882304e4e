/*
 * Displays a GIF chat message: onBind reads the GIF's URL and size from the CustomMsgModel
 * attachment, widens the image view to keep the GIF's aspect ratio at the layout's fixed height,
 * and loads it with Fresco with autoplay. Long presses go to listener.onMessageView.
 */
package com.valtalix.android.kinder.message.chat;

import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.CustomMsg;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.message.model.CustomMsgModel;
import com.valtalix.android.kinder.message.model.GifMsgInfo;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;

/**
 * 消息Gif
 */
public class MsgGifPresenter extends ImageBackgroundPresenter {
    @BindView(R.id.gif_image)
    SimpleDraweeView draweeView;

    ChatMessage message;
    MessageOperationListener listener;

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onBind() {
        if (message == null) {
            return;
        }
        if (!(message instanceof CustomMsg)) {
            return;
        }

        CustomMsg customMsg = (CustomMsg) message;
        // Both casts require the attachment to be a CustomMsgModel whose data is a GifMsgInfo; any
        // other payload throws ClassCastException.
        CustomMsgModel model = (CustomMsgModel) customMsg.getAttachment();
        GifMsgInfo gifInfo = (GifMsgInfo) model.data;
        ViewGroup.LayoutParams params = draweeView.getLayoutParams();
        int scaledWidth = calcScaledWidth(params.height, gifInfo.height, gifInfo.width);
        // A result of 0 or less keeps the layout's existing width.
        if (scaledWidth > 0) {
            params.width = scaledWidth;
        }
        draweeView.setLayoutParams(params);
        String gifUrl = gifInfo.url;
        // Passing the old controller lets Fresco reuse it when the row is rebound.
        AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(Uri.parse(gifUrl))
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController())
                .build();
        draweeView.setController(controller);
        draweeView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onMessageView(v, message);
                }
                return true;
            }
        });
    }

    /**
     * Width is originalWidth / originalHeight * assumedHeight in float, then truncated: a 400 by
     * 300 GIF at 200 px height gives 400/300*200 = 266.67, so 266.
     */
    private int calcScaledWidth(int assumedHeight, int originalHeight, int originalWidth) {
        return (int) ((float) originalWidth / originalHeight * assumedHeight);
    }
}
