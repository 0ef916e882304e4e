/*
 * Lets an outside GestureDetector observe every touch that passes down through this
 * RelativeLayout. Interception still follows the default behaviour, so child views receive their
 * events as usual. The detector has no effect until setGestureDetector supplies one.
 */
package com.valtalix.android.kinder.liveroom.topuser.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class LiveTopUsersContentContainerView extends RelativeLayout {

    public LiveTopUsersContentContainerView(Context context) {
        this(context, null);
    }

    public LiveTopUsersContentContainerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveTopUsersContentContainerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private GestureDetector gestureDetector;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // 无论什么手势，都将手势传递给外部 GestureDetector 处理
        if (null != gestureDetector) {
            // Feeding the detector here lets it see each event before a child consumes it. Its
            // return value is ignored, so detection never steals a gesture from the children.
            gestureDetector.onTouchEvent(event);
        }

        return super.onInterceptTouchEvent(event);
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }
}
