/*
 * Shows one live chat message as styled text. bindMessage picks a LiveMessageSpanBuilder by the
 * message's class, fills a MessageTextBuilder with the message, resources, data, anchor side, text
 * size and extra, and sets the built text. AnimationDrawables inside the text's ImageSpans are
 * stopped before the text is replaced, started after it is set and when attached, and stopped on
 * detach. verifyDrawable accepts them so their frames redraw the view. Touches record a pressed
 * flag that isTouchDown exposes.
 */
package com.valtalix.android.kinder.liveroom.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.kwai.gzone.live.opensdk.model.message.QLiveMessage;
import com.lsjwzh.widget.text.StrokableTextView;
import com.valtalix.android.kinder.R;
import com.velbeno.utility.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class LiveMessageView extends StrokableTextView {
    protected QLiveMessage liveMessage;

    /**
     * Grows on each bind by the nickname length plus one for the appended colon; for example, the
     * name "Tom" adds 4.
     */
    private int userNameLength;
    private boolean pressed;
    /**
     * Read during bindMessage, so it must be set before binding to affect the built text.
     */
    private boolean isAnchorSide;

    public LiveMessageView(Context context) {
        this(context, null);
    }

    public LiveMessageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveMessageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        applyDefaultStyle();
    }

    public QLiveMessage getLiveMessage() {
        return liveMessage;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnimations();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAnimations();
    }

    public void setLiveMessage(QLiveMessage liveMessage) {
        bindMessage(liveMessage, null, null);
    }

    public void setIsAnchorSide(boolean isAnchorSide) {
        this.isAnchorSide = isAnchorSide;
    }

    public void bindMessage(QLiveMessage liveMessage, MessageExtra extra, Object data) {
        this.liveMessage = liveMessage;
        // The message must not be null, because its class selects the builder. With no builder for
        // that class, the field changes but the text stays as before.
        LiveMessageSpanBuilder builder = LiveMessageSpanBuilder.getBuilder(liveMessage.getClass());
        if (builder != null) {
            // 生成消息：
            MessageTextBuilder messageTextBuilder = new MessageTextBuilder()
                    .setMessage(liveMessage)
                    .setResources(getResources())
                    .setData(data)
                    .setAnchorSide(isAnchorSide)
                    .setTextSize((int) getPaint().getTextSize())
                    .setExtra(extra);
            CharSequence message = builder.buildText(messageTextBuilder);
            // Old spans' animations are stopped and released before setText so they stop
            // invalidating this view, and then the new text's animations are started.
            stopAnimations();
            setText(message);
            startAnimations();

            if (this.liveMessage != null) {
                if (liveMessage.getUser() != null) {
                    String nickName = liveMessage.getUser().mName;
                    if (!StringUtils.isEmpty((CharSequence) nickName)) {
                        nickName = (nickName + "：");
                        userNameLength += nickName.length();
                    }
                }
            }
        }
    }

    public boolean isTouchDown() {
        return pressed;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a message or a laid-out text, the event goes straight to the base class and the
        // pressed flag is left alone.
        if (liveMessage == null || getLayout() == null) {
            return super.onTouchEvent(event);
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                pressed = true;
                break;
            case MotionEvent.ACTION_UP:
                pressed = false;
                break;
        }

        return super.onTouchEvent(event);
    }

    @Override
    protected boolean verifyDrawable(@NonNull Drawable who) {
        // Also accepting AnimationDrawable lets frame invalidations from span drawables, whose
        // callback is this view, redraw it.
        return super.verifyDrawable(who) || who instanceof AnimationDrawable;
    }

    private void applyDefaultStyle() {
        getPaint().setColor(getResources().getColor(R.color.text_default_color));
        getPaint().setFakeBoldText(true);
    }

    private void startAnimations() {
        List<AnimationDrawable> animationDrawableList = getTextAnimationDrawableList();
        for (AnimationDrawable animationDrawable : animationDrawableList) {
            // The callback makes each frame change invalidate this view through verifyDrawable.
            animationDrawable.setCallback(this);
            animationDrawable.start();
        }
    }

    private void stopAnimations() {
        List<AnimationDrawable> animationDrawableList = getTextAnimationDrawableList();
        for (AnimationDrawable animationDrawable : animationDrawableList) {
            animationDrawable.stop();
            animationDrawable.setCallback(null);
        }
    }

    /**
     * Returns a new list each call; it is empty when the text is not Spannable or holds no
     * animated image spans.
     */
    private List<AnimationDrawable> getTextAnimationDrawableList() {
        List<AnimationDrawable> animationDrawableList = new ArrayList<>();
        CharSequence text = getText();
        if (text instanceof Spannable) {
            Spannable spannableString = (Spannable) text;
            ImageSpan[] spans = spannableString.getSpans(0, spannableString.length(), ImageSpan.class);
            for (ImageSpan span : spans) {
                Drawable drawable = span.getDrawable();
                if (drawable instanceof AnimationDrawable) {
                    animationDrawableList.add(((AnimationDrawable) drawable));
                }
            }
        }
        return animationDrawableList;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // 绘制异常时忽略
        try {
            // Any exception while drawing is swallowed, so that frame may be drawn partly or not
            // at all.
            super.onDraw(canvas);
        } catch (Exception e) {
        }

    }

    /**
     * Empty holder passed through bindMessage to the span builders via MessageTextBuilder.
     */
    public static class MessageExtra {
    }

}
