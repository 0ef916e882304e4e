/*
 * Manages fragments in one container by tag, which defaults to the fragment class's simple name.
 * Each added tag is recorded in hiddenTags if added hidden, or in keptTags if added visible. Those
 * lists decide what the show, hide, release, activity-result and key dispatch methods reach.
 * Hiding a panel fragment (beauty, sticker, MV or params) that is on screen posts
 * BottomPanelEvent(0). Every transaction uses commitAllowingStateLoss, so calls after the activity
 * saves its state do not throw, but that state may be lost.
 */
package com.valtalix.android.kinder.camera.helper.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.AnimRes;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.valtalix.android.kinder.camera.adapter.BaseFragment;
import com.valtalix.android.kinder.camera.event.BottomPanelEvent;
import com.valtalix.android.kinder.camera.home.beauty.AdjustBeautifyFragment;
import com.valtalix.android.kinder.camera.home.params.AdjustParamsFragment;
import com.valtalix.android.kinder.camera.mv.HomeMvFragment;
import com.valtalix.android.kinder.camera.sticker.StickerNewFragment;
import com.velbeno.utility.Log;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class FragmentHelper {
    private @IdRes int containerId;
    private FragmentManager fragmentManager;

    /**
     * Tags added with keep false; only these are shown, hidden and reported as panels by the show
     * and hide methods.
     */
    private List<String> hiddenTags;
    /**
     * Tags added with keep true; they are never hidden here, only released, sent activity results
     * and offered keys.
     */
    private List<String> keptTags;

    public FragmentHelper(@IdRes int containerId, FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        this.containerId = containerId;
        hiddenTags = new ArrayList<>();
        keptTags = new ArrayList<>();
    }

    /**
     * getConstructor finds only a public no-argument constructor; if there is none, or it throws,
     * the trace is printed and null is returned.
     */
    public <T extends BaseFragment> T createFragment(Class<T> clazz) {
        BaseFragment baseFragment = null;
        try {
            Constructor<T> constructor = clazz.getConstructor();
            constructor.setAccessible(true);
            baseFragment = constructor.newInstance();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return (T) baseFragment;
    }

    public FragmentHelper addFragment(Class<? extends BaseFragment> clazz, BaseFragment fragment) {
        return addFragment(clazz.getSimpleName(), fragment);
    }

    public FragmentHelper addFragment(Class<? extends BaseFragment> clazz, BaseFragment fragment, Bundle args) {
        // Arguments are set before the add transaction, while the fragment is not yet attached.
        fragment.setArguments(args);

        return addFragment(clazz.getSimpleName(), fragment);
    }

    public FragmentHelper addFragment(Class<? extends BaseFragment> clazz, BaseFragment fragment, Bundle args, boolean keep) {
        fragment.setArguments(args);

        return addFragment(clazz.getSimpleName(), fragment, keep);
    }

    public FragmentHelper addFragment(String tag, BaseFragment fragment) {
        return addFragment(tag, fragment, false);
    }

    /**
     * An existing fragment with the same tag is removed in the same transaction, so the tag then
     * maps to the new one. A tag is listed only once, under the latest keep value.
     */
    public FragmentHelper addFragment(String tag, BaseFragment fragment, boolean keep) {
        Log.debug("FragmentHelper", "put");

        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment added = fragmentManager.findFragmentByTag(tag);
        if (null != added) {
            ft.remove(added);
        }
        ft.add(containerId, fragment, tag);
        if (!keep) {
            // Hiding in the same transaction as the add means the fragment is never drawn before
            // it is hidden.
            ft.hide(fragment);
        }
        ft.commitAllowingStateLoss();

        // Removing the tag from both lists first keeps it in exactly one list even when it is
        // re-added with a different keep value.
        hiddenTags.remove(tag);
        keptTags.remove(tag);
        if (keep) {
            keptTags.add(tag);
        } else {
            hiddenTags.add(tag);
        }

        return this;
    }

    /** Shows the fragment alone, without animation. */
    public void showFragment(Class<? extends BaseFragment> clazz) {
        showFragment(clazz, true, 0, 0);
    }

    public void showFragment(Class<? extends BaseFragment> clazz, boolean needHideAll, int inAnim, int outAnim) {
        showFragment(clazz.getSimpleName(), needHideAll, inAnim, outAnim);
    }

    public void showFragment(String tag, boolean needHideAll, int inAnim, int outAnim) {
        Log.debug("FragmentHelper", "showFragment->" + tag);

        FragmentTransaction ft = fragmentManager.beginTransaction();
        Fragment showFragment = fragmentManager.findFragmentByTag(tag);
        // Animations must be set before show and hide so that they apply to them; 0 means no
        // animation.
        ft.setCustomAnimations(inAnim, outAnim);
        if (showFragment != null) {
            ft.show(showFragment);
        }

        // 需要隐藏其他面板
        if (needHideAll) {
            // Only hidden-list tags are hidden, and the tag being shown is skipped, so kept
            // fragments stay visible.
            for (String otherTag : hiddenTags) {
                if (!tag.equals(otherTag)) {
                    showFragment = fragmentManager.findFragmentByTag(otherTag);
                    if (showFragment != null) {
                        ft.hide(showFragment);

                        if (isPanelFragment(otherTag)) {
                            // isVisible reflects the state before this transaction commits. For
                            // example, showing HomeMvFragment while StickerNewFragment is on
                            // screen posts one BottomPanelEvent(0), but an already hidden sticker
                            // panel posts none.
                            if (showFragment.isVisible()) {
                                EventBus.getDefault().post(new BottomPanelEvent(0));
                            }
                        }
                    }
                }
            }
        }

        ft.commitAllowingStateLoss();
    }

    private boolean isPanelFragment(String tag) {
        // Compared against class simple names, which are the tags the class-based add and show
        // methods use.
        return TextUtils.equals(tag, AdjustBeautifyFragment.class.getSimpleName())
                || TextUtils.equals(tag, StickerNewFragment.class.getSimpleName())
                || TextUtils.equals(tag, HomeMvFragment.class.getSimpleName())
                || TextUtils.equals(tag, AdjustParamsFragment.class.getSimpleName());
    }

    public void hideFragment(Class<? extends BaseFragment> clazz) {
        Log.debug("FragmentHelper", "hideFragment->" + clazz);
        String tag = clazz.getSimpleName();

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Only a tag in hiddenTags is hidden, so a fragment added with keep true is left on
        // screen.
        for (String shownTag : hiddenTags) {
            if (tag.equals(shownTag)) {
                Fragment fragment = fragmentManager.findFragmentByTag(shownTag);
                if (fragment != null) {
                    ft.hide(fragment);
                    if (isPanelFragment(shownTag)) {
                        if (fragment.isVisible()) {
                            EventBus.getDefault().post(new BottomPanelEvent(0));
                        }
                    }
                }
            }
        }

        ft.commitAllowingStateLoss();
    }

    public void hideAllFragments(@AnimRes int inAnim, @AnimRes int outAnim) {
        Log.debug("FragmentHelper", "hideAllFragments");

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // Only hidden-list fragments are hidden; kept ones stay visible.
        for (String tag : hiddenTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                ft.hide(fragment);
            }
        }
        ft.commitAllowingStateLoss();
    }

    public void releaseFragments() {
        Log.debug("FragmentHelper", "releaseFragments");

        FragmentTransaction ft = fragmentManager.beginTransaction();
        // The tag lists are not emptied; later calls look the tags up and skip them once the
        // fragments are gone.
        for (String tag : hiddenTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                ft.remove(fragment);
            }
        }
        for (String tag : keptTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                ft.remove(fragment);
            }
        }

        ft.commitAllowingStateLoss();
    }

    public void dispatchActivityResult(int requestCode, int resultCode, Intent data) {
        // Every registered fragment receives the result, whether hidden or not, hidden-list ones
        // first.
        for (String tag : hiddenTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        for (String tag : keptTags) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    /** Adds the fragment under its class name and shows it at once, hiding the other panels. */
    public void showFragmentImmediately(Class<? extends BaseFragment> clazz, BaseFragment fragment) {
        addFragment(clazz, fragment);
        // The add may still be pending (from the activity's onCreate, before the fragment has a
        // view), so the fragment is shown by reference rather than looked up by its tag; both run
        // once the fragment manager executes them.
        fragmentManager.beginTransaction().show(fragment).commitAllowingStateLoss();
        showFragment(clazz);
    }

    /**
     * Offers the key to each fragment that is on screen, kept ones first; the first that consumes
     * it ends the dispatch.
     */
    public boolean dispatchKeyDown(int keyCode, KeyEvent event) {
        List<String> tags = new ArrayList<>(keptTags);
        tags.addAll(hiddenTags);
        for (String tag : tags) {
            Fragment fragment = fragmentManager.findFragmentByTag(tag);
            if (fragment instanceof BaseFragment && !fragment.isHidden()
                    && ((BaseFragment) fragment).onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return false;
    }

    public boolean isFragmentShown(Class<? extends BaseFragment> clazz) {
        Fragment fragment = fragmentManager.findFragmentByTag(clazz.getSimpleName());
        return fragment != null && !fragment.isHidden();
    }

    @Nullable
    public static <T> T findHost(@Nullable Fragment fragment, @Nullable Class<T> hostClazz) {
        if (hostClazz == null || fragment == null) {
            return null;
        }

        // Walks up the parent fragments, nearest first, and returns the first one of the wanted
        // type; only if none matches is the activity checked.
        Fragment parentFragment = fragment.getParentFragment();
        while (parentFragment != null) {

            if (hostClazz.isInstance(parentFragment)) {
                return (T) parentFragment;
            }
            parentFragment = parentFragment.getParentFragment();
        }

        Activity activity = fragment.getActivity();
        if (activity != null && hostClazz.isInstance(activity)) {
            return (T) activity;
        }

        return null;
    }

}
