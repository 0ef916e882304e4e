/*
 * Activity base that installs a left-direction swipe layout in onCreate, unless this is the only
 * live activity or a subclass turns swipe off.
 */
package com.valtalix.android.kinder.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.valtalix.android.kinder.init.module.ActivityContextInitModule;
import com.valtalix.android.kinder.widget.swipe.SwipeHelper;
import com.valtalix.android.kinder.widget.swipe.SwipeLayout;
import com.valtalix.android.kinder.widget.swipe.SwipeLayoutBuilder;

public class SwipeActivity extends BaseActivity {
    private SwipeLayout swipeLayout;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 仅剩当前页面时不启用侧滑返回
        if (!ActivityContextInitModule.getActivityContext().isSingleActivity() && isSwipeEnabled()) {
            swipeLayout = SwipeLayoutBuilder.create(this);
            swipeLayout.setDirection(SwipeLayout.Direction.LEFT);
            swipeLayout.setIgnoreEdge(false);
            SwipeHelper.setup(this, swipeLayout, null, isSwipeEdgeEnabled());
        }
    }

    protected boolean isSwipeEnabled() {
        return true;
    }

    /**
     * Overridable; its value is passed to SwipeHelper.setup as the edge flag.
     */
    protected boolean isSwipeEdgeEnabled() {
        return true;
    }

}
