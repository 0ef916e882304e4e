/*
 * Holds one inflated tips view and lays it over a target view. attach looks at the target's
 * parent. If the parent is already a TipsContainer, it adds into it. Otherwise it puts a new
 * TipsContainer in the target's place, at the same index and with the same layout params, and then
 * adds the target and the tips view inside it. The tips view is tagged with its holder, so
 * TipsUtils can read hideTarget while it removes tips.
 */
package com.valtalix.android.kinder.widget.tips;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;

import com.velbeno.utility.ViewUtils;

public class TipsHolder {

    /**
     * Set by attach, even when attach then returns null.
     */
    View target;

    public final boolean hideTarget;
    public final View tipsView;
    public final LayoutParams tipsParams;

    public TipsHolder(Context context, int layoutId) {
        this(context, layoutId, true);
    }

    public TipsHolder(Context context, int layoutId, boolean hideTarget) {
        this(ViewUtils.inflate(new FrameLayout(context), layoutId), hideTarget);
    }

    /**
     * @param hideTarget target view是否需要被隐藏
     */
    public TipsHolder(View tipsView, boolean hideTarget) {
        this.hideTarget = hideTarget;
        this.tipsView = tipsView;
        // The tag lets TipsUtils.removeTipsView recover this holder from the view.
        this.tipsView.setTag(this);

        ViewGroup.LayoutParams lp = tipsView.getLayoutParams();
        // Keeps the inflated view's own FrameLayout params when it has them, and otherwise fills
        // the parent.
        if (lp instanceof LayoutParams) {
            this.tipsParams = (LayoutParams) lp;
        } else {
            this.tipsParams = new LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public View attach(View targetView, int id) {
        target = targetView;
        ViewGroup parent = (ViewGroup) target.getParent();
        // A detached target gets no tips, and the caller receives null.
        if (parent == null) {
            return null;
        }

        if (parent instanceof TipsContainer) {
            return attachTo(target, parent, id);
        } else {
            TipsContainer container = new TipsContainer(targetView.getContext());

            ViewGroup.LayoutParams lp = targetView.getLayoutParams();
            int index = parent.indexOfChild(targetView);
            // The target is removed first so attachTo can add it into the container, and the
            // container takes over its index and params so the layout position stays the same.
            parent.removeViewAt(index);
            parent.addView(container, index, lp);

            Drawable background = targetView.getBackground();
            // The same Drawable is set on the container, so that background still shows while the
            // target is INVISIBLE.
            if (background != null) {
                container.setBackgroundDrawable(background);
            }
            return attachTo(target, container, id);
        }
    }

    private View attachTo(View target, ViewGroup container, int id) {
        View retView;

        // If a child already has this id, meaning a tips view of the same type, it is brought to
        // front and returned. This holder's view is then not added, and hideTarget is not applied.
        View old = TipsUtils.findChildById(container, id);
        if (old != null) {
            old.bringToFront();
            retView = old;
        } else {
            tipsView.setId(id);
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            if (hideTarget) {
                target.setVisibility(View.INVISIBLE);
            }

            int targetIndex = container.indexOfChild(target);
            // A fresh container does not yet hold the target (index -1), so the target is added to
            // fill it; in an existing container only its params are reset.
            if (targetIndex == -1) {
                container.addView(target, params);
            } else {
                target.setLayoutParams(params);
            }

            // Added last, so it draws above the target.
            container.addView(tipsView, tipsParams);
            retView = tipsView;
        }
        return retView;
    }



}
