package com.valtalix.android.kinder.widget.recycler;

/**
 * Per-row state handed to a row's presenters besides its model; subclasses add what their rows
 * share.
 */
public class RecyclerHelper {

    /** The state of one list row. */
    public static class HolderInfo {
    }
}
