/*
 * Connects an album-folder row holder to its views. The constructor finds each id in the row
 * layout and writes the view into the holder's field. unbind later clears those fields so the
 * holder no longer refers to the views.
 */
package com.valtalix.android.kinder.message.album;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.image.KwaiImageView;

public class AlbumDirItemViewHolder_ViewBinding implements Unbinder {
  private AlbumDirItemViewHolder target;

  @UiThread
  public AlbumDirItemViewHolder_ViewBinding(AlbumDirItemViewHolder target, View source) {
    this.target = target;

    target.mPreview = Utils.findRequiredViewAsType(source, R.id.dir_preview, "field 'mPreview'", KwaiImageView.class);
    target.nameTv = Utils.findRequiredViewAsType(source, R.id.dir_name, "field 'nameTv'", TextView.class);
    target.numTv = Utils.findRequiredViewAsType(source, R.id.dir_num, "field 'numTv'", TextView.class);
    // No cast is done here because the field is declared as a plain View, but the id must still be
    // present or the lookup throws.
    target.selectView = Utils.findRequiredView(source, R.id.dir_select_icon, "field 'selectView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AlbumDirItemViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPreview = null;
    target.nameTv = null;
    target.numTv = null;
    target.selectView = null;
  }
}
