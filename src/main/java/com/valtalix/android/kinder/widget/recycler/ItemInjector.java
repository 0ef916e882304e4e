/*
 * Resolver for BindArgs. It answers four names straight from BindArgs fields and forwards every
 * other name, and every type lookup, to the resolver the registry gives for BindArgs. The field
 * name and type sets merge its own entries with the delegate's. unwrap() must run before any
 * lookup, since it sets the delegate.
 */
package com.valtalix.android.kinder.widget.recycler;

import java.util.HashSet;
import java.util.Set;

/**
 * 按名称提供BindArgs中的EXTRA、FRAGMENT、DETAIL_PAGE_LIST、ADAPTER_POSITION，
 * 其余的名称和类型交给BindArgs默认的实现处理。
 */

public final class ItemInjector implements com.smile.binder.resolver.Resolver<PresenterViewHolder.BindArgs> {

    /**
     * delegate is created lazily in unwrap(); the lookup methods use it without a null check, so
     * unwrap() must run first.
     */
    private com.smile.binder.resolver.Resolver delegate;
    /**
     * The names reported by getFieldNames alongside the delegate's. They match the branches in
     * getByName.
     */
    private final Set<String> keys = new HashSet<>();
    /**
     * Nothing in this class adds to it, so getFieldTypes returns only the delegate's types.
     */
    private final Set<Class> extraClasses = new HashSet<>();

    public ItemInjector() {
        keys.add("EXTRA");
        keys.add("FRAGMENT");
        keys.add("DETAIL_PAGE_LIST");
        keys.add("ADAPTER_POSITION");
    }


    @Override
    public final com.smile.binder.resolver.Resolver<PresenterViewHolder.BindArgs> unwrap() {
        if (delegate == null) {
            // Looked up once. Later unwrap calls reuse the stored delegate.
            delegate = com.smile.binder.resolver.ResolverRegistry.getResolverOrDefault(PresenterViewHolder.BindArgs.class);
        }
        return this;
    }


    @Override
    public final <T> T getByName(PresenterViewHolder.BindArgs bindArgs, String s) {
        if ("EXTRA".equals(s)) {
            return (T) bindArgs.extras;
        } else if ("FRAGMENT".equals(s)) {
            return (T) bindArgs.fragment;
        } else if ("DETAIL_PAGE_LIST".equals(s)) {
            return (T) bindArgs.pageList;
        } else if ("ADAPTER_POSITION".equals(s)) {
            // Boxes the int position so that it fits the generic return type.
            return (T) Integer.valueOf(bindArgs.position);
        } else {
            return (T) delegate.getByName(bindArgs, s);
        }
    }

    @Override
    public final <T> T getByType(PresenterViewHolder.BindArgs bindArgs, Class aClass) {
        return (T) delegate.getByType(bindArgs, aClass);
    }

    @Override
    public final Set<String> getFieldNames(PresenterViewHolder.BindArgs bindArgs) {
        // Copies keys so that merging the delegate's names leaves the shared set unchanged.
        Set<String> set = new HashSet<>(keys);
        set.addAll(delegate.getFieldNames(bindArgs));
        return set;
    }

    @Override
    public final Set<Class> getFieldTypes(PresenterViewHolder.BindArgs bindArgs) {
        Set<Class> set = new HashSet<>(extraClasses);
        set.addAll(delegate.getFieldTypes(bindArgs));
        return set;
    }

}
