/*
 * Attaches the EmojiTextView with id message from the item view to
 * MsgUnSupportPresenter.messageView, and sets it back to null on unbind. The required lookup
 * throws if the layout lacks that view or holds another type under that id.
 */
package com.valtalix.android.kinder.message.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.EmojiTextView;

public class MsgUnSupportPresenter_ViewBinding implements Unbinder {
    private MsgUnSupportPresenter target;

    @UiThread
    public MsgUnSupportPresenter_ViewBinding(MsgUnSupportPresenter target, View source) {
        this.target = target;

        target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'",
                EmojiTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgUnSupportPresenter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw above rather than touch the presenter
        // again.
        this.target = null;

        target.messageView = null;
    }
}
