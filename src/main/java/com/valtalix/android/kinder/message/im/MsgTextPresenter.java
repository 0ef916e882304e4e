/*
 * Shows a text message in an EmojiTextView, makes the web URLs in it clickable, and forwards long
 * presses to the injected listener. MsgTextInjector fills message and listener before onBind runs.
 * onBind acts only when message is an i, and passes p() to bindText. bindText lets the auto-link
 * mask create URLSpans, then linkifyUrls rebuilds the text with spans that open http and https
 * links through ActivityLauncher.
 */
package com.valtalix.android.kinder.message.im;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.imsdk.a.f;
import com.kwai.imsdk.a.i;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.widget.EmojiTextView;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;

public class MsgTextPresenter extends RecyclerPresenter {
    @BindView(R.id.message)
    EmojiTextView messageView;
    f message;
    MsgOperationListener listener;

    @Override
    protected void onCreate() {
        super.onCreate();
        messageView.getKSTextDisplayHandler().a(1);
    }

    @Override
    protected void onBind() {
        // A null message, or an f that is not an i, leaves both the text and the long-click
        // listener as they were left by any earlier bind.
        if (message != null && message instanceof i) {
            bindText(message, message.p());
        }
    }

    protected void bindText(final f message, final String text) {
        // The mask must be set before setText so that setText adds URLSpans for web addresses,
        // which linkifyUrls then reads.
        messageView.setAutoLinkMask(Linkify.WEB_URLS);
        messageView.setLinksClickable(true);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.getKSTextDisplayHandler().a(1);
        messageView.setText(text);

        // linkifyUrls casts the text to Spannable, so text that is not Spannable skips it and
        // keeps the default link handling.
        if (messageView.getText() instanceof Spannable) linkifyUrls(messageView);

        // Returning true consumes the long press; with no listener it returns false, so the view's
        // default long-press handling still runs.
        messageView.setOnLongClickListener(view -> {
            if (listener != null) {
                listener.onMessageLongClick(view, message);
                return true;
            }
            return false;
        });
    }

    private void linkifyUrls(TextView view) {
        String text = view.getText().toString();
        Spannable mSpannable = (Spannable) view.getText();
        URLSpan[] spans = mSpannable.getSpans(0, text.length(), URLSpan.class);
        // Do not linify if no link found
        if (spans.length == 0) return;
        final SpannableString ss = new SpannableString(text);
        for (URLSpan span : spans) {
            final String url = span.getURL();
            // Spans with other schemes are not copied into ss, so those addresses lose their links
            // and show as plain text.
            if (!url.startsWith("http://") && !url.startsWith("https://")) continue;
            URLSpan clickable = new URLSpan(url) {
                @Override
                public void onClick(View widget) {
                    ActivityLauncher.openUrl(getActivity(), url);
                }
            };
            // These offsets are still valid in ss because ss is built from the same string, so
            // character positions line up one for one.
            int start = mSpannable.getSpanStart(span);
            int end = mSpannable.getSpanEnd(span);
            ss.setSpan(clickable, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // Clearing the mask stops setText from running auto-linking over ss again and replacing
        // the custom spans; restoring it afterwards lets the next bindText start with the mask on.
        view.setAutoLinkMask(0);
        view.setText(ss);
        view.setAutoLinkMask(Linkify.WEB_URLS);
    }
}
