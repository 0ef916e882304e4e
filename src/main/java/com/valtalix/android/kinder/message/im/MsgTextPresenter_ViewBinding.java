/*
 * Attaches the EmojiTextView with id message from the item view to MsgTextPresenter.messageView,
 * and clears that field on unbind. findRequiredViewAsType throws if the view is missing or has
 * another type, so any layout paired with this presenter must supply it.
 */
package com.valtalix.android.kinder.message.im;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.EmojiTextView;

public class MsgTextPresenter_ViewBinding implements Unbinder {
    private MsgTextPresenter target;

    @UiThread
    public MsgTextPresenter_ViewBinding(MsgTextPresenter target, View source) {
        this.target = target;

        target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'",
                EmojiTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgTextPresenter target = this.target;
        // target is cleared on the first unbind, so a second call fails here instead of passing
        // silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.messageView = null;
    }
}
