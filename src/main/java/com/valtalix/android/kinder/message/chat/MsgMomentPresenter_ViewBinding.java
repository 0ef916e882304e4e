/*
 * Assigns the presenter's views from an item's view. The emoji, comment text and background are
 * optional and stay null when the layout lacks them, while the top container is required and its
 * absence makes the constructor throw. unbind clears all four fields and may run only once; a
 * second call throws because the target was already dropped.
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

public class MsgMomentPresenter_ViewBinding implements Unbinder {
    private MsgMomentPresenter target;

    @UiThread
    public MsgMomentPresenter_ViewBinding(MsgMomentPresenter target, View source) {
        this.target = target;

        target.likeEmoji = Utils.findOptionalViewAsType(source, R.id.iv_moment_like, "field 'likeEmoji'", ImageView.class);
        target.commentView = Utils.findOptionalViewAsType(source, R.id.message, "field 'commentView'", EmojiTextView.class);
        target.bgView = Utils.findOptionalViewAsType(source, R.id.iv_text_bg, "field 'bgView'", ImageView.class);
        target.topLayout = Utils.findRequiredView(source, R.id.ll_top_view, "field 'topLayout'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgMomentPresenter target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Dropping the target first is what makes a repeated unbind fail at the check above.
        this.target = null;

        target.likeEmoji = null;
        target.commentView = null;
        target.bgView = null;
        target.topLayout = null;
    }
}
