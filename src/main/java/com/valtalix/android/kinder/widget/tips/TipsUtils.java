/*
 * Static entry points for showing and hiding tips views by TipsType. Each tips view's id is its
 * type's ordinal, so a container holds at most one tips view of each type. Hiding removes the
 * matching child and then decides from the holders that remain whether the target stays hidden.
 * When only the target is left, it puts the target back where the container was.
 */
package com.valtalix.android.kinder.widget.tips;

import android.view.View;
import android.view.ViewGroup;

public class TipsUtils {

    public static View show(View target, TipsType type) {
        TipsHolder holder = type.createTips(target.getContext());
        // Returns the existing or newly added tips view, or null if the target has no parent.
        return holder.attach(target, type.ordinal());
    }

    public static void hide(View target, TipsType ... types) {
        // A null target, null types or no types does nothing.
        if (target == null || types == null || types.length == 0) {
            return;
        }
        for (TipsType type : types) {
            hideTipsById(target, type.ordinal());
        }
    }

    private static void hideTipsById(View target, int id) {
        ViewGroup parent = (ViewGroup) target.getParent();
        // Only a wrapped target can have tips to remove.
        if (parent instanceof TipsContainer) {
            View old = findChildById(parent, id);
            removeTipsView(target, old);
        }
    }

    private static void removeTipsView(View target, View tipsView) {
        ViewGroup parent = (ViewGroup) target.getParent();
        if (parent instanceof TipsContainer) {
            parent.removeView(tipsView);

            // The target stays INVISIBLE if any remaining tips view's holder has hideTarget set.
            // The first such holder ends the loop, and children without a holder tag, such as the
            // target, are skipped. With no holders left, the target becomes VISIBLE.
            boolean hideTarget = false;
            for (int i = 0; i < parent.getChildCount(); i++) {
                Object tag = parent.getChildAt(i).getTag();
                if (!(tag instanceof TipsHolder)) {
                    continue;
                }
                TipsHolder holder = (TipsHolder) tag;
                hideTarget = holder.hideTarget;
                if (hideTarget) {
                    break;
                }
            }

            target.setVisibility(hideTarget ? View.INVISIBLE : View.VISIBLE);

            // A single remaining child means only the target is left.
            if (parent.getChildCount() == 1) {
                replaceContainer(parent, target);
            }
        }
    }

    /**
     * Undoes the wrap made by TipsHolder.attach. The container leaves its parent, the target
     * leaves the container, and the target is added back at the container's index with the
     * container's layout params.
     */
    private static void replaceContainer(ViewGroup container, View target) {
        ViewGroup parent = (ViewGroup) container.getParent();
        ViewGroup.LayoutParams lp = container.getLayoutParams();
        int index = parent.indexOfChild(container);
        parent.removeViewAt(index);

        if (target.getParent() != null) {
            ((ViewGroup) target.getParent()).removeView(target);
        }
        parent.addView(target, index, lp);
    }

    /**
     * Scans only direct children and returns the first one with a matching id, or null.
     */
    static View findChildById(ViewGroup parent, int id) {
        View ret = null;
        int count = parent.getChildCount();
        View child;
        for (int i = 0; i < count; i++) {
            child = parent.getChildAt(i);
            if (child.getId() == id) {
                ret = child;
                break;
            }
        }
        return ret;
    }
}
