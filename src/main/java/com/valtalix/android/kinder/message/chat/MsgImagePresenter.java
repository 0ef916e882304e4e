/*
 * Renders an image chat message. onCreate sets the largest allowed display size; onBind reads it,
 * so onCreate must run first. onBind sizes the image view to fit that box and loads the picture at
 * the fitted size. While the message is still sending it also shows a progress bar and a mask over
 * the image. A tap reports the image's on-screen bounds to the listener, and a long press hands it
 * the view and message; both listeners read the message field when they fire, not when they are
 * set.
 */
package com.valtalix.android.kinder.message.chat;

import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.kwai.chat.components.utils.DensityUtils;
import com.kwai.imsdk.internal.UploadManager;
import com.kwai.imsdk.internal.util.SizeFitter;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.ImageMsg;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.avatar.MessageSaveUtils;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;

public class MsgImagePresenter extends ImageBackgroundPresenter {

    @BindView(R.id.image)
    KwaiImageView imageView;

    @BindView(R.id.progress)
    ProgressBar progressBar;

    ChatMessage message;

    MessageOperationListener listener;

    /**
     * Largest displayed size in pixels, set from 184dp by 112.5dp in onCreate; at density 2 that
     * is 368 by 225.
     */
    private int maxWidth;
    private int maxHeight;

    @Override
    protected void onCreate() {
        super.onCreate();
        maxWidth = DensityUtils.dip2px(imageView.getContext(), 184f);
        maxHeight = DensityUtils.dip2px(imageView.getContext(), 112.5f);
    }

    @Override
    protected void onBind() {
        if (message == null) {
            return;
        }
        if (message instanceof ImageMsg) {
            ImageMsg imageMsg = (ImageMsg) message;
            // Only state 0 counts as sending; any other state hides the bar and clears the mask.
            boolean isSending = message.getMessageState() == 0;

            progressBar.setVisibility(isSending ? View.VISIBLE : View.GONE);

            imageView.setForegroundDrawable(isSending ? getActivity().getResources().getDrawable(R.drawable.message_image_mask_send) : null);

            if (isSending) {
                // Upload progress is scaled by 0.9 and truncated, so a reported 50 shows as 45.
                double progress = 0.9f * UploadManager.getInstance().getProgress(message);
                int progressInt = (int) progress;
                progressBar.setProgress(progressInt);
            }

            //图片尺寸计算
            Point size = SizeFitter.fitSize(((ImageMsg) message).getWidth(), ((ImageMsg) message).getHeight(), maxWidth, maxWidth, maxHeight, maxHeight);
            // Set the layout size
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) this.imageView.getLayoutParams();
            // The same fitted size is given to the image loader below, so layout and load size
            // agree.
            params.height = size.y;
            params.width = size.x;
            imageView.setLayoutParams(params);
            MessageSaveUtils.displayImage(imageMsg, imageView, null, size);

            // The rect is in screen pixels: a 300 by 200 view at (40, 600) gives left 40, top 600,
            // right 340, bottom 800.
            ClickUtils.setClickListener(imageView, view -> {
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                Rect rect = new Rect();
                rect.top = location[1];
                rect.bottom = location[1] + view.getHeight();
                rect.left = location[0];
                rect.right = location[0] + view.getWidth();
                if (listener != null) {
                    listener.onMessageVisible(message, rect);
                }
            });

            imageView.setOnLongClickListener(view -> {
                if (listener != null) {
                    listener.onMessageView(view, message);
                }
                // Returning true consumes the long press, so no click follows it.
                return true;
            });
        }
    }
}
