/*
 * Shows a plain text message and turns ranges listed in the message's extra bytes into clickable
 * links. onBind sets the bubble background by sender and calls renderMessage. renderMessage parses
 * the extra as a JSON list of LinkInfo, clamps each range to the text and applies a LinkSpan. A
 * LinkSpan click opens its url through Navigator and forwards the resulting callbacks to the
 * listener. linkColor is static, loaded once in onCreate and read by every span.
 */
package com.valtalix.android.kinder.message.chat;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.google.gson.reflect.TypeToken;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.TextMsg;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.manager.navigator.Navigator;
import com.valtalix.android.kinder.message.model.LinkInfo;
import com.valtalix.android.kinder.widget.EmojiTextView;
import com.valtalix.android.kinder.retrofit.GsonHolder;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;

import java.util.ArrayList;
import java.util.List;

public class MsgTextPresenter extends ImageBackgroundPresenter {

    @BindView(R.id.iv_text_bg)
    ImageView bgView;

    MessageOperationListener listener;

    @BindView(R.id.message)
    EmojiTextView messageView;

    ChatMessage message;

    /**
     * Zero means not yet loaded. onCreate fills it once from the app's resources for all
     * instances, and updateDrawState only applies a non-zero value.
     */
    private static int linkColor = 0x00000000;

    @Override
    protected void onCreate() {
        super.onCreate();
        messageView.getKSTextDisplayHandler().enableFeature(1);

        if (linkColor == 0) {
            linkColor = KwaiApp.getAppContext().getResources().getColor(R.color.maincolor_blue);
        }
    }

    @Override
    protected void onBind() {
        if (this.message != null
                && this.message instanceof TextMsg) {
            // The second argument is true for messages sent by the current user.
            setImageBackground(bgView, TextUtils.equals(message.getSender(), KwaiApp.ME.getId()));
            renderMessage(message, message.getText());
        }
    }

    /**
     * The plain text is set first, so the message still displays when the extra is absent or fails
     * to parse; any exception from parsing or spanning is only logged.
     */
    protected void renderMessage(final ChatMessage message, String text) {
        messageView.getKSTextDisplayHandler().enableFeature(1);
        messageView.setText(text);

        if (message.getExtra() != null) {
            String extra = new String(message.getExtra());
            LogManager.logInfo("MsgTextPresenter", "message.getExtra()->" + extra);
            // The literal "[{}]" is treated like an empty extra, so no parse is attempted.
            if (!TextUtils.isEmpty(extra) && extra.equals("[{}]")) {
                extra = "";
            }

            if (!TextUtils.isEmpty(extra)) {
                try {
                    List<LinkInfo> links = (List<LinkInfo>) GsonHolder.JsonHelper.fromJson(
                            extra,
                            new TypeToken<ArrayList<LinkInfo>>() {
                            }.getType());

                    if (links != null && links.size() > 0) {
                        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                        for (LinkInfo link : links) {
                            // Each bound is clamped to the indices 0 to length-1. For example,
                            // with text "hello" a start of -2 becomes 0 and an end of 9 becomes 4,
                            // giving the span [0, 5).
                            if (link.start < 0) {
                                link.start = 0;
                            } else if (link.start > text.length() - 1) {
                                link.start = text.length() - 1;
                            }

                            if (link.end < 0) {
                                link.end = 0;
                            } else if (link.end > text.length() - 1) {
                                link.end = text.length() - 1;
                            }

                            // end is inclusive in LinkInfo, hence end + 1 as the exclusive end for
                            // setSpan. The clamped values are also written back into the parsed
                            // LinkInfo objects.
                            ssb.setSpan(new LinkSpan(link.url),
                                    link.start,
                                    link.end + 1,
                                    Spanned.SPAN_INCLUSIVE_INCLUSIVE
                            );
                        }
                        messageView.setText(ssb);
                    }

                } catch (Exception e) {
                    LogManager.logError("MsgTextPresenter", "extra->" + e);
                }
            }
        }

        // Returns true only when a listener receives the long press; otherwise the event is left
        // unconsumed.
        bgView.setOnLongClickListener(v -> {
            boolean result = false;
            if (listener != null) {
                listener.onMessageView(v, message);
                result = true;
            }
            return result;
        });
    }

    /**
     * An inner, non-static class, so clicks can reach the presenter's listener, context and
     * activity.
     */
    public class LinkSpan extends ClickableSpan {

        private String url;

        public LinkSpan(String url) {
            this.url = url;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Underline and bold are always applied; the color is applied only once linkColor has
            // been loaded.
            if (linkColor != 0) {
                ds.setColor(linkColor);
            }
            ds.setUnderlineText(true);
            ds.setFakeBoldText(true);
        }

        @Override
        public void onClick(View widget) {
            // Navigator handles the url. Its profile, cover-upload and settings callbacks map to
            // onUrlClick, onDismiss and onStart on the listener, and each is skipped when no
            // listener is set.
            Navigator.getInstance(getContext())
                    .launchUri(getActivity(), url, new Navigator.NavigatorListener() {

                        @Override
                        public void onShowProfile(String userId) {
                            if (listener != null) {
                                listener.onUrlClick(userId);
                            }
                        }

                        @Override
                        public void onUploadCover() {
                            if (listener != null) {
                                listener.onDismiss();
                            }
                        }

                        @Override
                        public void clickSetting() {
                            if (listener != null) {
                                listener.onStart();
                            }
                        }
                    });

        }
    }
}
