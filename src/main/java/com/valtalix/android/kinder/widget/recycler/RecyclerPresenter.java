/*
 * Turns BasePresenter's create and bind steps into the onInit and bindView hooks, and passes pause
 * and resume down the presenter tree. Subclasses override the hooks rather than onCreate or
 * onBind.
 */
package com.valtalix.android.kinder.widget.recycler;

import com.smile.gifmaker.mvps.presenter.BasePresenter;
import com.smile.gifmaker.mvps.presenter.Presenter;

/**
 * The presenter of one list row: onInit once its views are bound, bindView each time a model is
 * bound, and pause and resume (passed on to the child presenters) while the list is paused.
 */
public class RecyclerPresenter extends BasePresenter {

    @Override
    protected void onCreate() {
        super.onCreate();
        // onInit runs after super.onCreate has returned, so the base presenter's own creation is
        // complete when the hook sees it.
        onInit();
    }

    /** Called once, after the row's views are bound. */
    protected void onInit() {
    }

    @Override
    protected void onBind() {
        super.onBind();
        bindView();
    }

    /** Called each time a model is bound to the row. */
    protected void bindView() {
    }

    public void pause() {
        onPause();
        // Depth first: this presenter pauses before its children. A child that is not a
        // RecyclerPresenter is skipped, and so is everything under it.
        for (Presenter child : getChildren()) {
            if (child instanceof RecyclerPresenter) {
                ((RecyclerPresenter) child).pause();
            }
        }
    }

    public void resume() {
        onResume();
        // Resumes in the same order as pause: this presenter first, then its RecyclerPresenter
        // children.
        for (Presenter child : getChildren()) {
            if (child instanceof RecyclerPresenter) {
                ((RecyclerPresenter) child).resume();
            }
        }
    }

    protected void onPause() {
    }

    protected void onResume() {
    }
}
