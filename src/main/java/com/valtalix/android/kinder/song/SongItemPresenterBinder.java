/*
 * Copies bind-time values into a SongItemPresenter: the SongModel found by type, and the listener
 * and adapter position found by the names SQUARE_ITEM_LISTENER and ADAPTER_POSITION through
 * BinderDelegate. getFieldNames and getFieldTypes report exactly those two keys and that one type.
 */
package com.valtalix.android.kinder.song;

import com.smile.binder.core.BinderDelegate;
import com.valtalix.android.kinder.model.SongModel;

import java.util.HashSet;
import java.util.Set;

public final class SongItemPresenterBinder implements com.smile.binder.core.BindHandler<SongItemPresenter> {
  private final Set<String> keys = new HashSet<>();

  private final Set<Class> types = new HashSet<>();

  public SongItemPresenterBinder() {
    this.types.add(SongModel.class);

    this.keys.add("SQUARE_ITEM_LISTENER");

    this.keys.add("ADAPTER_POSITION");
  }

  @Override
  public final Set<String> getFieldNames() {
    return this.keys;
  }

  @Override
  public final Set<Class> getFieldTypes() {
    return this.types;
  }

  @Override
  public final void bind(SongItemPresenter target, Object source) {
    Object model = BinderDelegate.getByType(source, SongModel.class);
    // Each value is assigned only when it is found, so a missing one leaves the presenter's field
    // as it was from any earlier bind.
    if (model != null) {
      target.song = (SongModel)model;
    }

    Object listener = BinderDelegate.getByName(source, "SQUARE_ITEM_LISTENER");
    if (listener != null) {
      target.listener = (SongListAdapter.SongActionListener)listener;
    }

    Object position = BinderDelegate.getByName(source, "ADAPTER_POSITION");
    if (position != null) {
      // Assumes the ADAPTER_POSITION value is an Integer; any other type fails this cast.
      target.position = (Integer)position;
    }
  }
}
