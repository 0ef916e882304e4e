/*
 * Holds swipe animation settings built from a SwipeInfo and tuned by chained setters, plus a
 * binder that works out which views should fade during a swipe. The binder needs its steps in
 * order: set targetId, assign fadeViews a list, call bindTarget with the swiped view, then call
 * collectFadeViews. bindTarget stores the swiped view, its index in its parent and the resolved
 * target. collectFadeViews then walks from the swiped view down toward the target and gathers the
 * visible views that lie off that path.
 */
package com.valtalix.android.kinder.model.holder;

import android.view.View;
import android.view.ViewGroup;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.swipe.SwipeInfo;
import com.valtalix.android.kinder.widget.swipe.SwipeType;

import java.util.ArrayList;
import java.util.List;

/**
 * atomic bundle of animation params
 */
public class SwipeAnimParams {
    public int duration;
    public int direction;
    public SwipeType swipeType;
    public float alpha = 1f;

    public SwipeAnimParams(int direction, SwipeType swipeType) {
        this.direction = direction;
        this.swipeType = swipeType;
    }

    /**
     * A null info still yields usable params: direction 0 and SwipeType.NONE, with duration 0 and
     * alpha 1.
     */
    public static SwipeAnimParams fromSwipeInfo(SwipeInfo info) {
        SwipeAnimParams params;
        if (info == null) {
            params = new SwipeAnimParams(0, SwipeType.NONE);
        } else {
            params = new SwipeAnimParams(info.direction, info.swipeType);
        }
        return params;
    }

    /**
     * Both setters change this instance and return it, so calls can be chained after
     * fromSwipeInfo.
     */
    public SwipeAnimParams withAlpha(float alpha) {
        this.alpha = alpha;
        return this;
    }

    public SwipeAnimParams withDuration(int duration) {
        this.duration = duration;
        return this;
    }


    /**
     * Between bindTarget and collectFadeViews, its fields hold the bound state; collectFadeViews
     * does nothing until bindTarget has set a target.
     */
    public static class FadeBinder {
        public View target;
        /**
         * Binds the swipe view, records its index in its parent and
         * resolves the target view (targetId -1 means the swipe view itself).
         */
        public FadeBinder bindTarget(View swipeView) {
            // A view without a ViewGroup parent leaves every field unchanged, so the target stays
            // as before and collectFadeViews may return early.
            if (swipeView == null
                    || !(swipeView.getParent() instanceof ViewGroup)) {
                return this;
            }
            // inject swipeView
            this.swipeView = swipeView;
            // find swipe child index
            final ViewGroup parent = (ViewGroup) swipeView.getParent();
            // Compares references, not equality, so childIndex is this exact view's position in
            // its parent.
            for (int i = 0; i < parent.getChildCount(); i++) {
                if (parent.getChildAt(i) == swipeView) {
                    childIndex = i;
                    break;
                }
            }
            // View: bind target
            if (targetId == -1) {
                // targetId must be set to -1 explicitly, because an int field defaults to 0, which
                // would be looked up as an id instead.
                target = swipeView;
                return this;
            }
            // ViewGroup: bind target
            if (swipeView instanceof ViewGroup) {
                // findViewById searches this view and its descendants; for a plain View with a
                // targetId other than -1, the target keeps its previous value.
                target = swipeView.findViewById(targetId);
            }
            return this;
        }

        public int targetId;
        public int parentId;
        public int childId;
        public int childIndex;
        public List<View> fadeViews;

        /**
         * Requires fadeViews to already hold a list. The list is cleared before the swipeView
         * check, so a missing swipeView ends with an empty list rather than stale views.
         */
        public void collectFadeViews() {
            if (target == null) {
                return;
            }

            fadeViews.clear();
            if (swipeView == null) {
                return;
            }

            // ancestors holds every ViewGroup from the target's parent up to the root, so for a
            // target inside swipeView it contains swipeView itself.
            List<ViewGroup> ancestors = new ArrayList<>();
            collectAncestors(ancestors, target);
            if (swipeView instanceof ViewGroup) {
                collectSiblings(ancestors, (ViewGroup) swipeView);
            }
        }

        /**
         * Recurses one parent per call and stops at the first parent that is not a ViewGroup,
         * usually above the root view.
         */
        private void collectAncestors(List<ViewGroup> ancestors, View targetView) {
            if (targetView.getParent() instanceof ViewGroup) {
                final ViewGroup parent = (ViewGroup) targetView.getParent();
                ancestors.add(parent);
                collectAncestors(ancestors, parent);
            }
        }

        /**
         * collect the views beside the target that are not on its ancestor path.
         */
        private void collectSiblings(List<ViewGroup> ancestors, ViewGroup parent) {
            // When the target is swipeView itself, the walk stops here and fadeViews stays empty.
            if (parent == null || parent == target) {
                return;
            }
            // A group off the target's path is added whole and its children are not visited.
            // Example: swipeView S holds A and B, and B holds target T and C; S and B are
            // ancestors, so A is added, B is descended into, T is skipped and C is added, giving
            // [A, C].
            if (!ancestors.contains(parent)) {
                addFadeView(parent);
            } else {
                if (parent.getChildCount() <= 0) {
                    return;
                }
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View child = parent.getChildAt(i);
                    if (child == target) {
                        continue;
                    }
                    // Ancestor groups are descended into; any other child is added as one view, so
                    // at most the direct children of path groups are faded.
                    if (child instanceof ViewGroup) {
                        if (!ancestors.contains(child)) {
                            addFadeView(child);
                        } else {
                            collectSiblings(ancestors, (ViewGroup) child);
                        }
                    } else {
                        addFadeView(child);
                    }
                }
            }
        }

        private void addFadeView(View view) {
            // Views that are INVISIBLE or GONE, or that carry a non-null swipe_down_ignore_fade
            // tag, are skipped; a skipped group's children are also never faded, since groups are
            // not descended into here.
            if (view == null
                    || view.getVisibility() != View.VISIBLE
                    || view.getTag(R.id.swipe_down_ignore_fade) != null) {
                return;
            }
            fadeViews.add(view);
        }

        private View swipeView;
    }
}
