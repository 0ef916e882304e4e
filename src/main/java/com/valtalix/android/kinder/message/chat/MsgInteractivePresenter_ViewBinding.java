/*
 * Assigns the presenter's text and background views from an item's view and clears them on unbind.
 * Both ids are required, so a layout lacking either makes the constructor throw. Unbinding twice
 * throws, because the first call drops the stored target.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.EmojiTextView;

public class MsgInteractivePresenter_ViewBinding implements Unbinder {
    private MsgInteractivePresenter target;

    @UiThread
    public MsgInteractivePresenter_ViewBinding(MsgInteractivePresenter target, View source) {
        this.target = target;

        target.messageView = Utils.findRequiredViewAsType(source, R.id.message, "field 'messageView'", EmojiTextView.class);
        target.bgView = Utils.findRequiredViewAsType(source, R.id.iv_text_bg, "field 'bgView'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgInteractivePresenter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target before the fields makes a repeated unbind fail at the check above.
        this.target = null;

        target.messageView = null;
        target.bgView = null;
    }
}
