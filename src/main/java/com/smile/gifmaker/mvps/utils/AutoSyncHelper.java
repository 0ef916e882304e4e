/*
 * Serializable holder with a static class-keyed map of PublishSubjects, plus a per-instance
 * subscription and owner set that are not serialized.
 */
package com.smile.gifmaker.mvps.utils;

import io.reactivex.subjects.PublishSubject;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class AutoSyncHelper implements Serializable {
    private static final long serialVersionUID = 3602187375489313896L;

    public transient io.reactivex.disposables.Disposable mSyncObserver;
    public static ClassKeyedMap<PublishSubject> sSyncPublisher = new ClassKeyedMap<>();

    private void readObject(ObjectInputStream s) throws IOException, ClassNotFoundException{
        s.defaultReadObject();
        // Deserialization skips field initializers, so without this line mOwners would be null.
        mOwners = new HashSet<>();
    }

    public transient Set<String> mOwners = new HashSet<>();
}
