package com.valtalix.android.kinder.widget.recycler;

import java.util.HashSet;
import java.util.Set;

/**
 * 按名称提供BindArgs中的EXTRA、FRAGMENT、DETAIL_PAGE_LIST、ADAPTER_POSITION，
 * 其余的名称和类型交给BindArgs默认的实现处理。
 */

public final class ItemInjector implements com.smile.binder.resolver.a_2<PresenterViewHolder.BindArgs> {

    /**
     * delegate is created lazily in a(); the lookup methods use it without a null check, so a()
     * must run first.
     */
    private com.smile.binder.resolver.a_2 delegate;
    private final Set<String> keys = new HashSet<>();
    private final Set<Class> extraClasses = new HashSet<>();

    public ItemInjector() {
        keys.add("EXTRA");
        keys.add("FRAGMENT");
        keys.add("DETAIL_PAGE_LIST");
        keys.add("ADAPTER_POSITION");
    }


    @Override
    public final com.smile.binder.resolver.a_2<PresenterViewHolder.BindArgs> a() {
        if (delegate == null) {
            delegate = com.smile.binder.resolver.b.d(PresenterViewHolder.BindArgs.class);
        }
        // Returns this, not the delegate, so the four names below are answered before the delegate
        // is asked.
        return this;
    }


    @Override
    public final <T> T a(PresenterViewHolder.BindArgs bindArgs, String s) {
        if ("EXTRA".equals(s)) {
            return (T) bindArgs.extras;
        } else if ("FRAGMENT".equals(s)) {
            return (T) bindArgs.fragment;
        } else if ("DETAIL_PAGE_LIST".equals(s)) {
            return (T) bindArgs.pageList;
        } else if ("ADAPTER_POSITION".equals(s)) {
            return (T) Integer.valueOf(bindArgs.position);
        } else {
            return (T) delegate.a(bindArgs, s);
        }
    }

    @Override
    public final <T> T a(PresenterViewHolder.BindArgs bindArgs, Class aClass) {
        return (T) delegate.a(bindArgs, aClass);
    }

    @Override
    public final Set<String> a(PresenterViewHolder.BindArgs bindArgs) {
        // The result always contains the four names, even if the delegate also reports them.
        Set<String> set = new HashSet<>(keys);
        set.addAll(delegate.a(bindArgs));
        return set;
    }

    @Override
    public final Set<Class> b(PresenterViewHolder.BindArgs bindArgs) {
        Set<Class> set = new HashSet<>(extraClasses);
        set.addAll(delegate.b(bindArgs));
        return set;
    }

}
