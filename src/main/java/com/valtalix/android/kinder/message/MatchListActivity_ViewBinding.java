/*
 * Binds MatchListActivity's annotated view fields from a source view and wires the two tab
 * containers to clickValid and clickTimeout through debounced click listeners. Each lookup fails
 * if its id is absent from the layout. unbind reverses this by nulling the fields and detaching
 * the listeners, and it can run only once.
 */
package com.valtalix.android.kinder.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;

public class MatchListActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private MatchListActivity target;
    /**
     * Kept only so that unbind can remove its click listener.
     */
    private View viewTitleValid;
    private View viewTitleTimeout;

    @UiThread
    public MatchListActivity_ViewBinding(final MatchListActivity target, View source) {
        this.target = target;
        target.mTitleView = Utils.findRequiredViewAsType(source, R.id.common_title_bar, "field 'mTitleView'", FrameLayout.class);
        target.mMatchTitle = Utils.findRequiredView(source, R.id.rl_match_title, "field 'mMatchTitle'");
        target.mTitleTv = Utils.findRequiredViewAsType(source, R.id.tv_title_mid, "field 'mTitleTv'", TextView.class);
        target.mLeftView = Utils.findRequiredView(source, R.id.iv_title_left, "field 'mLeftView'");
        target.mMatchPager = Utils.findRequiredViewAsType(source, R.id.match_vp, "field 'mMatchPager'", ViewPager.class);
        target.mTitleValid = Utils.findRequiredViewAsType(source, R.id.tv_title_valid, "field 'mTitleValid'", TextView.class);
        target.mTitleTimeout = Utils.findRequiredViewAsType(source, R.id.tv_title_timeout, "field 'mTitleTimeout'", TextView.class);
        target.mTitleLine = Utils.findRequiredView(source, R.id.view_title_line, "field 'mTitleLine'");
        target.topSpace = Utils.findRequiredView(source, R.id.view_top_space, "field 'topSpace'");
        target.listLoading = Utils.findRequiredView(source, R.id.loading, "field 'listLoading'");
        // The description string names the bound method, so a failed lookup reports which binding
        // broke.
        viewTitleValid = Utils.findRequiredView(source, R.id.fl_title_valid, "method 'clickValid'");
        // DebouncingOnClickListener drops clicks that arrive in quick succession, so repeated taps
        // do not each move the pager.
        viewTitleValid.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickValid();
            }
        });
        viewTitleTimeout = Utils.findRequiredView(source, R.id.fl_title_timeout, "method 'clickTimeout'");
        viewTitleTimeout.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickTimeout();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MatchListActivity target = this.target;
        // A second call throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields so that any later call fails at the check above.
        this.target = null;

        target.mTitleView = null;
        target.mMatchTitle = null;
        target.mTitleTv = null;
        target.mLeftView = null;
        target.mMatchPager = null;
        target.mTitleValid = null;
        target.mTitleTimeout = null;
        target.mTitleLine = null;
        target.topSpace = null;
        target.listLoading = null;

        // Removing the listeners releases the anonymous classes that hold the activity.
        viewTitleValid.setOnClickListener(null);
        viewTitleValid = null;
        viewTitleTimeout.setOnClickListener(null);
        viewTitleTimeout = null;
    }
}
