/*
 * Shows a short-lived banner at the top of the current activity in one of two forms: a fixed
 * super-like notice (pushType 1) or a match notice with the other user's avatar, name and a chat
 * button (pushType 0). The static pushType must be set before a view is built, because initView
 * and the formType field read it to choose the form. showSuperLikeWindow and showMatchWindow set
 * it and then call showWindow, which refreshes, replaces or creates the single static instance.
 * Each show schedules removeWindow after four seconds, and an upward fling or a tap on the button
 * removes the banner sooner.
 */
package com.valtalix.android.kinder.push.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.TypedValue;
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
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.home.store.DataCallback;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.chat.InstantMessageActivity;
import com.valtalix.android.kinder.message.cache.UserInfoManager;
import com.valtalix.android.kinder.model.FeedItem;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.push.PushNotificationUtils;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.Log;

public class FloatWindowView extends FrameLayout {

    /**
     * The one banner currently attached, or null; showWindow sets it, and removeWindow and the
     * chat button clear it.
     */
    private static FloatWindowView instance;
    /**
     * Form for the next banner: 1 for super-like, 0 for match. Being static, it holds the form of
     * the most recent show call, not necessarily the form of the banner on screen.
     */
    private static int pushType;

    private KwaiImageView iconView;
    private TextView nameView;
    private TextView msgView;
    private TextView descView;
    private TextView btnView;
    private GestureDetector gestureDetector;

    /**
     * Read when the button is clicked, so a later setData on the same banner also changes where
     * the button leads.
     */
    private String targetUid;
    /** The pushType this banner was built with. */
    private final int formType = pushType;

    public FloatWindowView(Context context) {
        super(context);
        initView(context);
    }

    public FloatWindowView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this FrameLayout, so the layout's views become its children and the
        // findViewById calls below resolve against them.
        inflate(context, R.layout.k_layout_float_window, this);
        iconView = findViewById(R.id.float_image_icon);
        nameView = findViewById(R.id.float_msg_name);
        msgView = findViewById(R.id.float_msg);
        descView = findViewById(R.id.float_desc);
        btnView = findViewById(R.id.float_btn);

        // The super-like form uses a fixed 60dp icon from resources, hides the button and shows a
        // smaller grey description; only the match form gets data later through setData.
        if (pushType == 1) {
            iconView.bindResource(R.drawable.interpush_icon_superlike, ScreenUtils.dpToPx(60.0F), ScreenUtils.dpToPx(60.0F));
            ViewUtils.hide(btnView);
            msgView.setText(R.string.push_superlike_msg);
            descView.setText(R.string.push_superlike_dec);
            descView.setTextColor(getResources().getColor(R.color.greycolor_03));
            descView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
        } else {
            msgView.setText(R.string.push_match_msg);
            descView.setText(R.string.push_match_dec);
            btnView.setText(R.string.push_match_btn);
            // Leaves 270dp of the row for the other views; on a 1080px screen at density 3 the
            // name can grow to at most 1080 - 810 = 270px.
            nameView.setMaxWidth(ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(getContext(), 270.0F));
        }

        View layoutFloat = findViewById(R.id.layout_float);
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) layoutFloat.getLayoutParams();
        // The banner is added at the top of the activity's content root, so this margin moves the
        // card down below the status bar.
        layoutParams.topMargin = ScreenUtils.getStatusBarHeight(getContext());

        // Only onFling acts; the other callbacks do nothing or return false, so taps and scrolls
        // are not consumed by this detector.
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
                Log.d("FloatWindowView", "remove onFling");
                if (e1 != null && e2 != null) {
                    // Flings that are mostly sideways are ignored: moving 10px right and 5px up
                    // gives 5 < 10 and returns false.
                    if (Math.abs(e1.getY() - e2.getY()) < Math.abs(e1.getX() - e2.getX())) {
                        return false;
                    }
                    // e1 is the down point, so a positive difference means the finger moved up; it
                    // must travel more than 20dp and move faster than 100 px/s vertically.
                    if (e1.getY() - e2.getY() > ScreenUtils.dpToPx(20.0F)) {//向上滑
                        if (Math.abs(velocityY) > 100) {
                            removeWindow();
                            // With the detector cleared, the touch listener below stops passing
                            // events on, so one fling removes the banner only once.
                            gestureDetector = null;
                            FloatWindowView.this.setOnTouchListener(null);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        layoutFloat.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (gestureDetector != null) {
                    gestureDetector.onTouchEvent(event);
                }
                // Returning true for ACTION_DOWN claims the gesture, so the MOVE and UP events
                // that follow reach this listener and the detector sees the whole fling; every
                // other event returns false.
                return event.getAction() == MotionEvent.ACTION_DOWN;
            }
        });
        Log.d("FloatWindowView", "init end");
    }

    /**
     * Fills in the match form with a 44dp avatar from url, the name and the chat button. It runs
     * on a new banner and again when a visible match banner is refreshed, and each call replaces
     * the button's listener.
     */
    private void setData(String url, String name, String uid) {
        targetUid = uid;
        iconView.bindUrl(url, ScreenUtils.dpToPx(44.0F), ScreenUtils.dpToPx(44.0F));
        nameView.setText(name);
        ClickUtils.setOnClickListener(btnView, view -> {
            Log.d("FloatWindowView", "go InstantMessageActivity");
            // Opens the chat screen for targetUid as it stands at click time.
            InstantMessageActivity.start(getContext(), targetUid, 8);
            startAnimation(AnimationUtils.loadAnimation(KwaiApp.getAppContext(), R.anim.fade_out));
            ((ViewGroup) getParent()).removeView(this);
            // The banner removes itself here instead of calling removeWindow, so this path logs
            // action 1 and not removeWindow's action 2.
            instance = null;
            Bundle bundle = new Bundle();
            bundle.putInt("action", 1);
            Kanas.get().addTaskEvent("IN_APP_PUSH", bundle);
        });
        Log.d("FloatWindowView", "setData end");
    }

    /**
     * pushType is set before showWindow so the view is built in the super-like form; this form
     * binds no user data, so nulls are passed.
     */
    public static void showSuperLikeWindow() {
        pushType = 1;
        showWindow(KwaiApp.getCurrentContext(), null, null, null);
        // After four seconds this removes whichever banner is current, which may be a newer one
        // shown in the meantime.
        HandlerUtils.postDelayed(() -> {
            removeWindow();
        }, 4000L);
    }

    public static void showMatchWindow(String uid) {
        pushType = 0;
        // Nothing happens while there is no current activity. Otherwise the user's info is fetched
        // asynchronously, and because onDataError is empty, no banner appears if that fetch fails.
        if (KwaiApp.getActivityContext().getCurrentActivity() != null) {
            Log.d("FloatWindowView", "showFloatWindow uid->" + uid);
            UserInfoManager.getInstance().getUserInfo(new DataCallback() {
                @Override
                public void onDataSuccess(Object o) {
                    Log.d("FloatWindowView", "showFloatWindow onDataSuccess");
                    FeedItem item = (FeedItem) o;
                    // The context is read when the data arrives, so the banner lands on whatever
                    // activity is current then; showWindow skips it if that is not an Activity.
                    Context context = KwaiApp.getCurrentContext();
                    HandlerUtils.runOnUiThread(() -> {
                        showWindow(context, item.getAvatar(), item.userInfo.getName(), uid);
                    });
                    // The four seconds are counted from when the data arrives, not from when
                    // showMatchWindow was called.
                    HandlerUtils.postDelayed(() -> {
                        removeWindow();
                    }, 4000L);
                    EventLogger.logEvent("IN_APP_PUSH_PAGE");
                }

                @Override
                public void onDataError(Throwable throwable) {
                }
            }, uid, false);
        }
    }

    /**
     * Does nothing unless context is an Activity, since the banner is added to that activity's
     * content view.
     */
    private static void showWindow(Context context, String url, String name, String uid) {
        if (context instanceof Activity) {

            // A visible, attached banner of the same form is refreshed in place without replaying
            // the fade-in or the sound; one of the other form is replaced.
            if (instance != null && instance.getParent() != null && instance.getVisibility() == View.VISIBLE
                    && instance.formType == pushType) {
                Log.d("FloatWindowView", " showFloatWindow setData");
                instance.setData(url, name, uid);
            } else {
                Log.d("FloatWindowView", "showFloatWindow create");
                // A banner of the other form is detached first so only one stays in the content
                // root; a same-form banner that is hidden or detached is left as it is.
                if (instance != null && instance.getParent() != null && instance.formType != pushType) {
                    ((ViewGroup) instance.getParent()).removeView(instance);
                }
                try {
                    ViewGroup root = ((Activity) context).findViewById(android.R.id.content);
                    ViewGroup.MarginLayoutParams rls = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    // Built after pushType has been set, so initView and formType take the current
                    // form.
                    instance = new FloatWindowView(context);
                    root.addView(instance, rls);
                    // Only the match form has data to bind; the super-like form is complete once
                    // initView has run.
                    if (pushType == 0) {
                        instance.setData(url, name, uid);
                    }
                    ViewUtils.show(instance);
                    instance.startAnimation(AnimationUtils.loadAnimation(KwaiApp.getAppContext(), R.anim.fade_in));
                    PushNotificationUtils.playSound();
                } catch (Exception e) {
                    // Any exception while finding the root, attaching the view or playing the
                    // sound is logged and not rethrown.
                    Log.e("FloatWindowView", "showFloatWindow", e);
                }
                Log.d("FloatWindowView", "showFloatWindow create end");
            }

        }


    }

    public static void removeWindow() {
        // Does nothing when no banner is attached, so if the timer and a fling both call this, the
        // second call has no effect.
        if (instance != null && instance.getParent() != null) {
            Log.d("FloatWindowView", "removeFloatWindow");
            instance.startAnimation(AnimationUtils.loadAnimation(KwaiApp.getAppContext(), R.anim.fade_out));
            ((ViewGroup) instance.getParent()).removeView(instance);
            instance = null;
            // Logs dismiss action 2 only when pushType is the match form; pushType reflects the
            // last show call, not the removed banner's formType.
            if (pushType == 0) {
                Bundle bundle = new Bundle();
                bundle.putInt("action", 2);
                Kanas.get().addTaskEvent("IN_APP_PUSH", bundle);
            }
        }
    }
}
