/*
 * Shows an in-app banner for a user: show() fetches that user's feed item, switches to the UI
 * thread and calls showOrUpdate(), which adds this view on top of the current Activity's content
 * with the avatar and name. A banner that is still attached and visible is updated in place rather
 * than doubled, because a single static instance is shared by every entry point. The banner leaves
 * through remove(), called by a 4-second timer or an upward swipe, or through its button, which
 * opens the chat for the stored uid. Both exits detach the view, clear the shared instance and log
 * an IN_APP_PUSH event, with action 2 for removal and 1 for a tap.
 */
package com.valtalix.android.kinder.push.floatwindow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kwai.kanas.Kanas;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.business.message.MessageBadgeManager;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.home.store.HomeCardStore;
import com.valtalix.android.kinder.home.store.ResultCallback;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.chat.InstantMessageActivity;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.notification.NotificationUtils;
import com.velbeno.utility.Log;
import com.velbeno.utility.SystemUtil;

public class FloatWindowView extends FrameLayout {
    /**
     * The banner currently attached, or null when none is. showOrUpdate(), remove() and the button
     * handler all read and clear it.
     */
    private static FloatWindowView instance;
    private TextView msgNameView;
    private TextView msgView;
    private TextView descView;
    private KwaiImageView iconView;
    private TextView btnView;
    /**
     * The button handler reads this at click time, so a later setData() on the same view sends the
     * tap to the newest sender.
     */
    private String uid;
    private GestureDetector gestureDetector;

    public FloatWindowView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context context) {
        inflate(context, R.layout.k_layout_float_window, this);
        iconView = (KwaiImageView) findViewById(R.id.float_image_icon);
        msgNameView = (TextView) findViewById(R.id.float_msg_name);
        msgView = (TextView) findViewById(R.id.float_msg);
        descView = (TextView) findViewById(R.id.float_desc);
        btnView = (TextView) findViewById(R.id.float_btn);
        msgView.setText(R.string.push_match_msg);
        descView.setText(R.string.push_match_dec);
        btnView.setText(R.string.push_match_btn);
        // Caps the name at the screen width minus 270dp; on a 1080px-wide screen at density 3 that
        // is 1080 − 810 = 270px.
        msgNameView.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dip2px(getContext(), 270.0F));
        View layoutView = findViewById(R.id.layout_float);
        MarginLayoutParams layoutParams = (MarginLayoutParams) layoutView.getLayoutParams();
        // Offsets the banner by the status bar height.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(getContext());
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.OnGestureListener() {

            @Override
            public boolean onDown(MotionEvent e) {
                return false;
            }

            @Override
            public void onShowPress(MotionEvent e) {

            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {

            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.debug("FloatWindowView", "remove onFling");
                boolean handle = false;
                // The drag can only be measured with both events; if either is null the fling is
                // reported as unhandled.
                if (e1 != null && e2 != null) {
                    // A mostly horizontal fling is ignored, so only a mostly vertical one can
                    // dismiss.
                    if (Math.abs(e1.getY() - e2.getY()) < Math.abs(e1.getX() - e2.getX())) {
                        handle = false;
                    } else {
                        // Only an upward fling dismisses: the start must lie more than 20dp below
                        // the end and the vertical speed must exceed 100. For example, a move from
                        // y=300 to y=200 is 100px up, which passes at density 2 (where 20dp is
                        // 40px) if it is fast enough.
                        if (e1.getY() - e2.getY() > ScreenUtils.dip2px(20.0F) && Math.abs(velocityY) > 100) {
                            remove();
                            // With the detector cleared, the touch listener skips detection for
                            // any events that still arrive.
                            gestureDetector = null;
                            setOnTouchListener(null);
                            handle = true;
                        }
                    }
                }
                return handle;
            }
        });
        layoutView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                // Consuming ACTION_DOWN makes this layout the touch target, so the rest of the
                // gesture is still delivered here and reaches the detector.
                return event.getAction() == MotionEvent.ACTION_DOWN;
            }
        });
        Log.debug("FloatWindowView", "init end");
    }

    /**
     * Used both for a newly attached view and to refresh a visible one. Each call reinstalls the
     * button handler.
     */
    public void setData(String imageUrl, String msg, String uid) {
        this.uid = uid;
        iconView.bindUrl(imageUrl);
        msgNameView.setText(msg);
        ClickUtils.setClickListener(btnView, view -> {
            Log.debug("FloatWindowView", "go InstantMessageActivity");
            // Opens the chat, clears that sender's badge and detaches this view, then logs action
            // 1 to tell a tap apart from remove().
            InstantMessageActivity.start(getContext(), this.uid);
            MessageBadgeManager.getInstance().dismissBadgeFor(this.uid);
            startAnimation(AnimationUtils.loadAnimation(KwaiApp.getCurrentContext(), R.anim.fade_out));
            ((ViewGroup) getParent()).removeView(this);
            instance = null;
            Bundle bundle = new Bundle();
            bundle.putInt("action", 1);
            Kanas.get().addTaskEvent("IN_APP_PUSH", bundle);
        });
        Log.debug("FloatWindowView", "setData end");
    }


    /**
     * Does nothing if there is no current Activity, and nothing if the fetch fails, because
     * onError is empty.
     */
    public static void show(String uid) {
        if (KwaiApp.getActivityContext().getCurrentActivity() != null) {
            Log.debug("FloatWindowView", "showFloatWindow uid->" + uid);
            HomeCardStore.getInstance().fetchFeedItem(new ResultCallback() {
                @Override
                public void onSuccess(Object obj) {
                    Log.debug("FloatWindowView", "showFloatWindow onDataSuccess");
                    FeedItem feedItem = (FeedItem) obj;
                    // The context is read when the data arrives, so the banner goes on whatever
                    // Activity is current at that moment.
                    Context currentContext = KwaiApp.getCurrentContext();
                    SystemUtil.runOnUiThread(() -> {
                        showOrUpdate(currentContext, feedItem.getAvatar(),
                                feedItem.userInfo.name, uid);
                    });
                    // dismiss automatically after 4 seconds
                    SystemUtil.runOnUiThreadDelay(() -> {
                        // remove() acts on whichever instance is current when the timer fires.
                        remove();
                    }, 4000L);
                    EventLogger.logPage("IN_APP_PUSH_PAGE");
                }

                @Override
                public void onError(Throwable e) {
                }
            }, uid);
        }
    }

    /**
     * Adds and updates views, so it runs on the UI thread, as show() arranges. Contexts that are
     * not an Activity are ignored.
     */
    private static void showOrUpdate(Context context, String imageUrl, String msg, String uid) {
        if (context instanceof Activity) {
            if (instance != null && instance.getParent() != null && instance.getVisibility() == VISIBLE) {
                Log.debug("FloatWindowView", " showFloatWindow setData");
                instance.setData(imageUrl, msg, uid);
            } else {
                Log.debug("FloatWindowView", "showFloatWindow create");
                try {
                    // The banner is added as the last child of the Activity's content container,
                    // at full width and wrapped height.
                    ViewGroup contentView = (ViewGroup) ((Activity) context).getWindow().getDecorView().findViewById(android.R.id.content);
                    MarginLayoutParams params = new MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    instance = new FloatWindowView(context);
                    contentView.addView(instance, params);
                    instance.setData(imageUrl, msg, uid);
                    ViewUtils.adjustView(instance);
                    instance.startAnimation(AnimationUtils.loadAnimation(KwaiApp.getCurrentContext(), R.anim.fade_in));
                    NotificationUtils.playNotificationSound();
                } catch (Exception e) {
                    Log.error("FloatWindowView", "showFloatWindow", e);
                }
                Log.debug("FloatWindowView", "showFloatWindow create end");
            }
        }
    }

    /**
     * Does nothing unless a banner is attached, so a timer firing after a swipe or tap neither
     * logs nor removes anything.
     */
    public static void remove() {
        if (instance != null && instance.getParent() != null) {
            Log.debug("FloatWindowView", "removeFloatWindow");
            instance.startAnimation(AnimationUtils.loadAnimation(KwaiApp.getCurrentContext(), R.anim.fade_out));
            ((ViewGroup) instance.getParent()).removeView(instance);
            instance = null;

            Bundle bundle = new Bundle();
            bundle.putInt("action", 2);
            Kanas.get().addTaskEvent("IN_APP_PUSH", bundle);
        }
    }
}
