/*
 * Field accessor for ImMessageBundle that answers type lookups for ImMessage and User straight
 * from the bundle's two fields. All other name and type lookups go to a reflective accessor built
 * by Accessors.of. init() must run before get, allNames or allTypes, because it is what creates
 * that delegate.
 */
package com.valtalix.android.kinder.business.im.model;

import com.kwai.imsdk.internal.db.ImMessage;
import com.smile.inject.provider.accessor.Accessor;
import com.smile.inject.provider.accessor.Accessors;
import com.valtalix.android.kinder.model.User;

import java.util.HashSet;
import java.util.Set;

public final class ImBeanSpec implements Accessor<ImMessageBundle>  {
    /**
     * Nothing adds to this set, so allNames returns only the delegate's names.
     */
    private final Set<String> fieldNames = new HashSet<>();
    private final Set<Class> classes = new HashSet<>();
    private Accessor delegate;

    public ImBeanSpec() {
        classes.add(ImMessage.class);
        classes.add(User.class);
    }

    @Override
    public final Accessor<ImMessageBundle> init() {
        // Built lazily and only once, so repeated init() calls reuse the same delegate.
        if (delegate == null) {
            delegate = Accessors.of(ImMessageBundle.class);
        }
        return this;
    }

    @Override
    public final <T> T get(ImMessageBundle bundle, String fieldName) {
        return (T)delegate.get(bundle, fieldName);
    }

    @Override
    public final <T> T get(ImMessageBundle bundle, Class type) {
        // Compared by identity, so only the exact ImMessage and User classes take the shortcut.
        // Subclasses and other types go through the delegate.
        if (type == ImMessage.class) {
            return (T)bundle.message;
        } else if (type == User.class) {
            return (T)bundle.user;
        }

        return (T)delegate.get(bundle, type);
    }

    @Override
    public final Set<String> allNames(ImMessageBundle bundle) {
        // A fresh set on each call, so callers can modify the result without affecting this
        // accessor or the delegate.
        Set set = new HashSet(fieldNames);
        set.addAll(delegate.allNames(bundle));
        return set;
    }

    @Override
    public final Set<Class> allTypes(ImMessageBundle bundle) {
        Set set = new HashSet(classes);
        set.addAll(delegate.allTypes(bundle));
        return set;
    }
}
