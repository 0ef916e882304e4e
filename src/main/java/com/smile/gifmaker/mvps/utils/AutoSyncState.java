/*
 * Has no fields; the fixed serialVersionUID keeps Java serialization from deriving one from the
 * class.
 */
package com.smile.gifmaker.mvps.utils;

import java.io.Serializable;

/**
 * Sync bookkeeping carried by a synced model beside its AutoSyncHelper; never sent over the wire.
 */
public class AutoSyncState implements Serializable {
    private static final long serialVersionUID = 1L;
}
