/*
 * Holds a listener and a target id; the id is kept in content, which PresenterArgsInjector serves
 * under MESSAGE_TARGET_ID.
 */
package com.valtalix.android.kinder.message.im;

public class PresenterArgs {

    public String content;
    public MsgOperationListener listener;

    public PresenterArgs(MsgOperationListener listener, String targetId) {
        this.content = targetId;
        this.listener = listener;
    }

}
