/*
 * Base fragment that works out one visibility state from three signals: whether the view exists,
 * the user-visible hint set by a pager, and the fragment's own resume and pause. onVisible and
 * onInVisible fire only on a change, guarded by isFragmentVisible, so subclasses can start or stop
 * work without getting repeated calls. It also passes back presses down to child fragments, adds
 * top margin helpers that call the notch class d, and forwards loading requests to a hosting
 * BaseActivity.
 */
package com.valtalix.android.kinder.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import com.kwai.logger.LogManager;
import com.wcl.notchfit.b.d;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.viewpager.PageSelectListener;

import java.util.List;

public class BaseFragment extends com.trello.rxlifecycle2.components.support.RxFragment implements BackPressHandler, PageSelectListener {

    /**
     * Class simple name plus hashCode keeps log lines from separate instances apart.
     */
    protected String TAG = getClass().getSimpleName() + "@" + hashCode();

    // 表示fragment的视图是否已创建
    private boolean isCreated = false;

    // setUserVisibleHint进行设置，表示是否对用户可见
    private boolean isVisible = false;

    // 表示本fragment当前是否处于可见状态
    private boolean isFragmentVisible = false;


    @Override
    @CallSuper
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        isCreated = true;

        // Covers a hint that arrived before the view existed. setUserVisibleHint could not
        // dispatch then because isCreated was false, so the pending visibility is delivered here.
        if (isVisible && isResumed() && !isFragmentVisible) {
            onVisible(false);
        }
        LogManager.logDebug(TAG, "onViewCreated");
    }

    @Override
    @CallSuper
    public void onDestroyView() {
        super.onDestroyView();
        // Both flags are reset, so after the view is recreated the fragment waits for a new
        // visible hint before onVisible runs.
        isCreated = false;
        isVisible = false;
        LogManager.logDebug(TAG, "onDestroyView");
    }

    @Override
    @CallSuper
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (this.isVisible != isVisibleToUser) {
            this.isVisible = isVisibleToUser;
        }

        // A change is dispatched only when the view exists and the fragment is resumed; otherwise
        // onViewCreated or onResume delivers it later. For example, when a pager hides a resumed
        // page, isVisible becomes false while isFragmentVisible is still true, so
        // onInVisible(false) runs.
        if (isCreated && isResumed()) {
            if (this.isVisible && !isFragmentVisible) {
                onVisible(false);
            } else if (!this.isVisible && isFragmentVisible) {
                onInVisible(false);
            }
        }
    }

    /**
     * The offset from d.a is added, only when d.c returns true, to the margin the view already
     * has, so a second call on the same view adds it again. The cast requires the view's layout
     * params to be MarginLayoutParams.
     */
    protected void adjustTopMargin(View rootView) {
        if (d.c(getActivity())) {
            int margin = d.a(getActivity());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            params.topMargin += margin;
            rootView.setLayoutParams(params);
        }
    }


    /**
     * Works like adjustTopMargin, except that when d.c is false the title is still offset, by
     * CommonTitleBar.getTitleTop().
     */
    protected void adjustTitleMargin(View title) {
        if (d.c(getActivity())) {
            int margin = d.a(getActivity());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
            params.topMargin += margin;
            title.setLayoutParams(params);
        } else {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) title.getLayoutParams();
            params.topMargin += CommonTitleBar.getTitleTop();
            title.setLayoutParams(params);
        }
    }

    /**
     * fragment变为可见时回调。
     * realVisible为true表示由onResume触发，false表示由setUserVisibleHint或视图创建触发
     */
    @CallSuper
    protected void onVisible(boolean realVisible) {
        isFragmentVisible = true;
        LogManager.logInfo(TAG, "onVisible resume=" + realVisible);
    }

    /**
     * fragment变为不可见时回调。
     * realInvisible为true表示由onPause触发，false表示由setUserVisibleHint触发
     */
    @CallSuper
    protected void onInVisible(boolean realInvisible) {
        isFragmentVisible = false;
        LogManager.logInfo(TAG, "onInVisible pause=" + realInvisible);
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        LogManager.logInfo(TAG, "onHiddenChanged hidden=" + hidden);
    }

    @Override
    @CallSuper
    public void onPause() {
        super.onPause();
        // Only a fragment that had become visible reports invisible on pause, with realInvisible
        // set to true.
        if (isCreated && isVisible && isFragmentVisible) {
            onInVisible(true);
        }
        LogManager.logDebug(TAG, "onPause");
    }

    @Override
    @CallSuper
    public void onResume() {
        super.onResume();
        // For example, when the current pager page comes back from pause, isCreated and isVisible
        // are still true and isFragmentVisible is false, so onVisible(true) runs.
        if (isCreated && isVisible && !isFragmentVisible) {
            onVisible(true);
        }
        LogManager.logDebug(TAG, "onResume->" + isVisible() + "," + isFragmentVisible + "," + isVisible);
    }

    public boolean isFragmentVisible() {
        return isFragmentVisible;
    }

    public boolean isUserVisible() {
        return isVisible;
    }


    public String getTitle() {
        return "undefine";
    }

    /**
     * Empty PageSelectListener hooks for subclasses to override.
     */
    @Override
    public void onPageSelect() {
    }

    @Override
    public void onPageUnSelect() {
    }

    /**
     * Asks each child fragment that implements BackPressHandler, in order, and stops at the first
     * one that consumes the press. Returning false lets BaseActivity try its next fragment or the
     * default action. Exceptions are swallowed and count as not handled.
     */
    @Override
    public boolean onBackPressed() {
        try {
            List<Fragment> topFragments = getChildFragmentManager().getFragments();
            for (Fragment fragment : topFragments) {
                if (fragment instanceof BackPressHandler) {
                    if (((BackPressHandler) fragment).onBackPressed()) {
                        return true;
                    }
                }
            }
        } catch (Exception e) {
        }
        return false;
    }

    public void showLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showLoading2();
        }
    }

    public void hideLoading() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).hideLoading2();
        }
    }

    public boolean isValid() {
        // True only while the fragment is attached to an activity that is not finishing.
        return getActivity() != null && !getActivity().isFinishing();
    }
}
