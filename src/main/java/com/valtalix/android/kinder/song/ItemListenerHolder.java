/*
 * Carries one SongActionListener, which SongItemListenerInjector exposes under the name
 * SQUARE_ITEM_LISTENER.
 */
package com.valtalix.android.kinder.song;

public class ItemListenerHolder {

    public SongListAdapter.SongActionListener listener;

    public ItemListenerHolder(SongListAdapter.SongActionListener listener) {
        this.listener = listener;
    }
}
