/*
 * A DialogFragment at the bottom of the screen that collects a comment and posts it through
 * KwaiApp's kinder service. Its setters fill in what the request needs, before or after showing;
 * several are plain aliases of one another. send builds a map from those fields and the trimmed
 * input; on success it clears the text and hands the returned CommentItem to the listener.
 * onDismiss keeps the typed text in inputText, which onCreateView puts back into a fresh input
 * view, and the sending flag stops a second post while one is in flight.
 */
package com.valtalix.android.kinder.comment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;

import com.allarex.retrofit.rx.ResultUnwrapper;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.comment.model.CommentItem;
import com.valtalix.android.kinder.model.KinderMsg;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.utils.ExceptionHandler;

import java.util.HashMap;

import io.reactivex.android.schedulers.AndroidSchedulers;

/**
 * Bottom input for writing a comment on a moment, or a reply to a comment or to a comment notice.
 * The typed text survives closing, so the host can show it as a draft (getInputText). A sent
 * comment goes to the listener.
 */
public class CommentEmojiDialog extends DialogFragment {

    public interface OnSendListener {
        void onSend(CommentItem item);
    }

    /**
     * Id of the item commented on; send does nothing while it is empty or null.
     */
    private String itemId;
    private Moment moment;
    private String llsid;
    private String source;
    private String clickSource;
    /** Id of the comment replied to; empty for a comment on the moment itself. */
    private String replyToId = "";
    private String hint;
    private OnSendListener listener;
    private DialogInterface.OnDismissListener dismissListener;
    private EditText inputView;
    private CharSequence inputText = "";
    /**
     * True from the start of a request until its result or error arrives; it is only touched on
     * the main thread, because results are observed there.
     */
    private boolean sending;

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setMomentId(String momentId) {
        setItemId(momentId);
    }

    public void setMoment(Moment moment) {
        this.moment = moment;
    }

    public void setSource(String llsid, String source) {
        this.llsid = llsid;
        this.source = source;
    }

    public void setSourceInfo(String llsid, String source) {
        setSource(llsid, source);
    }

    public void setClickSource(String clickSource) {
        this.clickSource = clickSource;
    }

    public void setReplyToId(String replyToId) {
        this.replyToId = replyToId == null ? "" : replyToId;
    }

    /** A null comment turns the input back to a comment on the moment. */
    public void setReplyTo(CommentItem replyTo) {
        // The comment's cmtId is turned into the string id sent as replyTo.
        setReplyToId(replyTo == null ? "" : String.valueOf(replyTo.cmtId));
    }

    /** Replies to the comment a notice is about. */
    public void bindMsg(KinderMsg msg) {
        // A null notice leaves the current target as it was.
        if (msg != null) {
            setItemId(msg.itemId);
            setReplyToId(msg.cmtId);
        }
    }

    public void setReplyHint(String hint) {
        this.hint = hint;
        // Before the view exists the hint is only stored, and onCreateView applies it.
        if (inputView != null) {
            inputView.setHint(hint);
        }
    }

    public void setHintText(String hint) {
        setReplyHint(hint);
    }

    public void setOnSendSuccess(OnSendListener listener) {
        this.listener = listener;
    }

    public void setCallback(OnSendListener listener) {
        setOnSendSuccess(listener);
    }

    public void setItemClickListener(OnSendListener listener) {
        setOnSendSuccess(listener);
    }

    public void setOnCommentSentListener(OnSendListener listener) {
        setOnSendSuccess(listener);
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    public CharSequence getInputText() {
        // Returns the live text while the view exists, otherwise the text saved at dismiss.
        return inputView != null ? inputView.getText() : inputText;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comment_emoji_dialog, container, false);
        inputView = view.findViewById(R.id.comment_input);
        inputView.setText(inputText);
        inputView.setHint(hint);
        view.findViewById(R.id.comment_send).setOnClickListener(v -> send());
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The dialog's window exists by onStart, so the full-width, bottom-anchored layout is set
        // here rather than in onCreateView.
        Window window = getDialog() != null ? getDialog().getWindow() : null;
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    private void send() {
        // The text is trimmed, so input of only spaces counts as empty and is not sent.
        String content = inputView.getText().toString().trim();
        if (sending || TextUtils.isEmpty(content) || TextUtils.isEmpty(itemId)) {
            return;
        }
        sending = true;
        HashMap<String, String> request = new HashMap<>();
        request.put("itemId", itemId);
        request.put("content", content);
        request.put("replyTo", replyToId);
        // An explicit llsid wins, then the moment's llsid, then an empty string, so no value in
        // the map is null.
        request.put("llsid", llsid != null ? llsid : (moment != null && moment.llsid != null ? moment.llsid : ""));
        request.put("source", source != null ? source : "");
        request.put("clickSource", clickSource != null ? clickSource : "");
        KwaiApp.getKinderService().postComment(request)
                .map(new ResultUnwrapper<CommentItem>())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(item -> {
                    // Runs on the main thread, so the view can be cleared here; both the saved and
                    // the live text are cleared so a later reopen starts empty.
                    sending = false;
                    inputText = "";
                    if (inputView != null) {
                        inputView.setText("");
                    }
                    if (listener != null) {
                        listener.onSend(item);
                    }
                }, throwable -> {
                    // The typed text is kept on failure, so the user can send it again.
                    sending = false;
                    ExceptionHandler.showErrorRes(throwable, R.string.alert_common_failed);
                });
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (inputView != null) {
            // The draft is saved first, so it survives into the next onCreateView and into
            // getInputText.
            inputText = inputView.getText();
        }
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
    }
}
