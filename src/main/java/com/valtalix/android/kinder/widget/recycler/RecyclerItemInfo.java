package com.valtalix.android.kinder.widget.recycler;

/**
 * What a list row's presenters are bound with: the row (Holder) and its bind state.
 */
public class RecyclerItemInfo {

    /** One row of a list. */
    public static class Holder {
    }

    /** The state a row's presenters are bound in. */
    public static class BindState {
    }
}
