/*
 * Shows an image message at a bounded size with upload feedback: while the message is still
 * sending, a progress bar and a mask drawable cover it. onBind sizes the view through
 * ImageSizeUtils, using bounds set in onCreate, and loads the image at that size. It routes taps
 * and long presses to the listener, and a tap also passes the view's on-screen rectangle.
 */
package com.valtalix.android.kinder.message.im;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.kwai.chat.common.util.DisplayUtils;
import com.kwai.imsdk.internal.UploadManager;
import com.kwai.imsdk.internal.util.ImageSizeUtils;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.ImageMessage;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.im.util.ImageMessageBinder;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

public class MsgImagePresenter extends RecyclerPresenter {

    ChatMessage message;

    @BindView(R.id.image)
    KwaiImageView imageView;
    @BindView(R.id.progress)
    ProgressBar progressBar;

    private int imageMaxSize;
    private int imageMinSize;

    MsgOperationListener listener;

    @Override
    protected void onCreate() {
        super.onCreate();
        // The bounds are 200 dp maximum and 112.5 dp minimum for both sides. onCreate needs
        // imageView already bound so it can read its context.
        imageMaxSize = DisplayUtils.dipToPx(imageView.getContext(), 200);
        imageMinSize = DisplayUtils.dipToPx(imageView.getContext(), 112.5f);
    }

    @Override
    protected void onBind() {
        if (message == null) {
            return;
        }

        if (!(message instanceof ImageMessage)) {
            return;
        }

        ImageMessage imageMessage = (ImageMessage) message;
        // state 0: still sending
        boolean isSending = message.getSendState() == 0;
        progressBar.setVisibility(isSending ? View.VISIBLE : View.GONE);
        imageView.setForegroundDrawable(isSending ? getView().getResources().getDrawable(R.drawable.message_image_mask_send) : null);
        if (isSending) {
            double progress = UploadManager.getInstance().getProgress(message);
            // The upload progress is scaled by 0.9 before display, so a reported 80 shows as 72.
            progressBar.setProgress((int) (0.9f * progress));
        }
        // The same point sets the layout size and is passed to loadImage, so loading and layout
        // use one size.
        Point wh = ImageSizeUtils.getDisplaySize(((ImageMessage) message).getWidth(), ((ImageMessage) message).getHeight(), imageMaxSize, imageMaxSize, imageMinSize, imageMinSize);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
        layoutParams.height = wh.y;
        layoutParams.width = wh.x;
        imageView.setLayoutParams(layoutParams);

        ImageMessageBinder.loadImage(imageMessage, imageView, null, wh);

        imageView.setOnClickListener((view) -> {
            // Uses screen coordinates: a 200 by 150 view at (40, 300) yields left 40, top 300,
            // right 240 and bottom 450.
            int[] location = new int[2];
            view.getLocationOnScreen(location);

            Rect rect = new Rect();
            rect.top = location[1];
            rect.bottom = location[1] + view.getHeight();
            rect.left = location[0];
            rect.right = location[0] + view.getWidth();

            if (listener != null) {
                listener.onMessageShown(message, rect);
            }

        });
        imageView.setOnLongClickListener(v -> {
            if (listener != null) {
                listener.onMessageLongClick(v, message);
            }
            return true;
        });
    }
}
