/*
 * Fills one conversation list row (a preview line, a time stamp and an optional like icon) from
 * the bound Conversation and optional User. Binding loads three shared colors once, then
 * refreshContent picks the preview in priority order: match timeout, notification user, non-blank
 * draft, then the last message by its text or type. If the last message failed and has not yet
 * reached InstantMessageCache's expiry, a delayed rerun of refreshContent is scheduled so the
 * failure icon appears once it expires. Preview text is grey unless a branch marks it highlighted.
 */
package com.valtalix.android.kinder.message.presenter;

import android.support.annotation.Nullable;
import android.text.Html;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kwai.imsdk.Conversation;
import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.CustomMsg;
import com.kwai.imsdk.msg.RecalledMessage;
import com.kwai.imsdk.msg.UnknownMessage;
import com.kwai.logger.LogManager;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.message.audio.AudioReadRecorder;
import com.valtalix.android.kinder.message.avatar.TimeFormatter;
import com.valtalix.android.kinder.message.chat.InstantMessageCache;
import com.valtalix.android.kinder.message.chat.MessageTextFormatter;
import com.valtalix.android.kinder.message.model.CustomMsgModel;
import com.valtalix.android.kinder.message.model.InteractiveMsgInfo;
import com.valtalix.android.kinder.message.model.LikeMsgInfo;
import com.valtalix.android.kinder.widget.EmojiTextView;
import com.valtalix.android.kinder.model.MomentLike;
import com.valtalix.android.kinder.model.User;
import com.velbeno.utility.HandlerUtils;
import com.velbeno.utility.StringUtils;

public class ConversationPresenter extends Presenter {

    /**
     * These colors are static and shared by every instance; they are resolved once, the first time
     * onBind finds highlightColor still 0.
     */
    private static int greyColor;//灰色
    private static int lightGreyColor;//浅灰色
    private static int highlightColor;//高亮色

    @BindView(R.id.content)
    EmojiTextView content;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.iv_like)
    ImageView likeIv;

    /**
     * When null, refreshContent does nothing and the views keep their previous state.
     */
    Conversation conversation;
    @Nullable
    User user;

    @Override
    protected void onBind() {
        super.onBind();

        // 0 marks the colors as unloaded; a highlight color that resolved to 0 would make this
        // reload on every bind.
        if (highlightColor == 0) {
            highlightColor = KwaiApp.getAppContext().getResources().getColor(R.color.maincolor_blue);
            greyColor = KwaiApp.getAppContext().getResources().getColor(R.color.greycolor_03);
            lightGreyColor = KwaiApp.getAppContext().getResources().getColor(R.color.greycolor_04);
        }

        //消息内容
        refreshContent();
    }

    private void refreshContent() {
        if (conversation != null) {

            // The like icon, compound drawables and padding are reset on every call, so an icon
            // set by an earlier call (failure icon, like emoji) does not linger; only the branches
            // below turn them back on.
            ViewUtils.makeInvisible(likeIv);

            content.getKSTextDisplayHandler().setDisplayType(1);
            time.setText(TimeFormatter.formatMessageDate(KwaiApp.getAppContext(), conversation.getUpdatedTime()));
            content.setCompoundDrawablePadding(ScreenUtils.dpToPx(0f));
            content.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            //IM 匹配超时
            if (user != null && user.imState == 2) {
                // Early return: this branch sets its own colors, so the grey reset at the end is
                // skipped.
                time.setTextColor(lightGreyColor);//浅灰色 04
                content.setText(R.string.im_match_timeout_tip);
                content.setTextColor(lightGreyColor);
                return;
            }

            //会话类型 notification
            if (user != null && user.isNotification()) {
                // Notification rows show the user's description instead of any message, and also
                // return before the final grey reset.
                time.setTextColor(getContext().getResources().getColor(R.color.greycolor_03));
                content.setTextColor(greyColor);
                content.setText(user.desc);
                return;
            }

            //深灰色 03
            time.setTextColor(getContext().getResources().getColor(R.color.greycolor_03));

            // Set by the branches that color the text with highlightColor; when it stays false,
            // the text is greyed at the end, overriding any color left from an earlier call.
            boolean needHighLightContent = false;//新消息高亮预览
            String draft = null;
            // The draft is trimmed, so a whitespace-only draft falls through to the last message.
            if (conversation.getDraft() != null) {
                draft = conversation.getDraft().trim();
                LogManager.logInfo(TAG, conversation.getTarget() + " draft->" + draft);
            }
            if (!StringUtils.isEmpty(draft)) {
                content.setSingleText(Html.fromHtml(String.format("<font color='#FF4242'>[草稿]</font> %s", draft)));
            } else {
                ChatMessage lastMsg = conversation.getLastMessage();
                if (lastMsg == null) {
                    // No last message gives an empty preview.
                    content.setText("");
                } else {
                    //消息发送失败
                    if (lastMsg.getMessageState() == 2) {

                        // For a failed send, once the time since sending reaches the expiry the
                        // failure icon is shown; before that, this method reruns when the
                        // remaining time is up. E.g. with a 30 s expiry and a send 10 s ago, the
                        // rerun comes in 20 s. The rerun reads whatever conversation is bound to
                        // this presenter at that time.
                        long msgSentTime = InstantMessageCache.getSentTime(lastMsg);
                        long elapsed = System.currentTimeMillis() - msgSentTime;
                        if (elapsed >= InstantMessageCache.EXPIRE_DURATION_MS) {
                            content.setCompoundDrawablePadding(ScreenUtils.dpToPx(3f));
                            content.setCompoundDrawablesWithIntrinsicBounds(R.drawable.msg_icon_sendfail, 0, 0, 0);
                        } else {
                            long delay = InstantMessageCache.EXPIRE_DURATION_MS - elapsed;
                            HandlerUtils.postDelayed(() -> {
                                refreshContent();
                            }, delay);
                        }
                    }

                    // Non-blank text takes priority over every type branch below. Recalled
                    // messages (type 11) ignore their text and get the undo text instead.
                    String textContent = "";
                    if (lastMsg.getText() != null && lastMsg.getMsgType() != 11) {
                        textContent = lastMsg.getText().trim();
                    }

                    if (!StringUtils.isEmpty(textContent)) {
                        content.setSingleText(textContent);
                    } else if (lastMsg.getMsgType() == 2 && lastMsg instanceof CustomMsg) {
                        CustomMsgModel model;
                        switch (((CustomMsg) lastMsg).getCustomType()) {
                            case 1001:                  // 卡片
                                content.setText("[卡片]");
                                break;
                            case 1002:
                                // The attachment and data casts can fail or meet null; any
                                // exception falls back to the card label and is logged.
                                try {
                                    model = (CustomMsgModel) ((CustomMsg) lastMsg).getAttachment();
                                    LikeMsgInfo likeNotifyInfo = (LikeMsgInfo) model.data;
                                    content.setSingleText(likeNotifyInfo.superLikeText);
                                } catch (Exception e) {
                                    content.setText("[卡片]");
                                    LogManager.logError("ConversationPresenter", "TYPE_SUPER_LIKE->" + e);
                                }
                                break;
                            case 1004:
                                try {
                                    model = (CustomMsgModel) ((CustomMsg) lastMsg).getAttachment();
                                    InteractiveMsgInfo noticeMsgInfo = (InteractiveMsgInfo) model.data;
                                    // Uses the data's title, or the model's title when that is
                                    // empty; a failure leaves the preview empty.
                                    String title = StringUtils.isEmpty(noticeMsgInfo.title) ? model.title : noticeMsgInfo.title;
                                    content.setSingleText(title);
                                } catch (Exception e) {
                                    content.setText("");
                                    LogManager.logError("ConversationPresenter", "TYPE_INTERACTIVE_MSG->" + e);
                                }
                                break;
                            case 1005:
                                content.setText(R.string.im_say_hi_text);
                                // A say-hi from the other side is highlighted; one sent by the
                                // current user stays grey.
                                if (!lastMsg.getSender().equals(KwaiApp.ME.getId())) {
                                    needHighLightContent = true;
                                    content.setTextColor(highlightColor);//深蓝色
                                }
                                break;
                            case 10000:
                                content.setText("[动态表情]");
                                break;
                            default:
                                // Custom types not listed show no text.
                                content.setText(null);
                                break;
                        }
                    } else if (lastMsg.getMsgType() == 1) {
                        content.setText("[图片]");
                    } else if (lastMsg.getMsgType() == 11) {
                        content.setText(MessageTextFormatter.getUndoText((RecalledMessage) lastMsg, user));
                    } else if (lastMsg.getMsgType() == 3) {
                        // Voice from the other side is highlighted until AudioReadRecorder marks
                        // it read, keyed by sender and client sequence number.
                        if (!StringUtils.isEqual(lastMsg.getSender(), KwaiApp.ME.getId())
                                && !AudioReadRecorder.getInstance().isRead(lastMsg.getSender(), String.valueOf(lastMsg.getClientSeq()))) {
                            needHighLightContent = true;
                            content.setTextColor(highlightColor);//深蓝色
                        }

                        content.setText("[语音消息]");
                    } else if (lastMsg.getMsgType() == 2000
                            || lastMsg.getMsgType() == 2002
                            || lastMsg.getMsgType() == 2004) {
                        content.setText("");

                        ViewUtils.show(likeIv);
                        // The summary is parsed as an integer and passed to MomentLike.getEmojiRes
                        // with "small" to choose the icon background; a non-numeric summary makes
                        // parseInt throw NumberFormatException.
                        likeIv.setBackgroundResource(MomentLike.getEmojiRes(Integer.parseInt(lastMsg.getSummary()), "small"));
                    } else if (lastMsg.getMsgType() == 2001
                            || lastMsg.getMsgType() == 2003
                            || lastMsg.getMsgType() == 2005) {
                        content.setText(lastMsg.getSummary());
                    } else if (lastMsg.getMsgType() == 2006) {
                        // The flower prefix is colored only when the message came from the other
                        // side and the conversation has unread messages; otherwise it is plain
                        // text.
                        if (!StringUtils.isEqual(lastMsg.getSender(), KwaiApp.ME.getId())
                                && conversation.getUnreadCount() > 0) {
                            content.setSingleText(Html.fromHtml(String.format("<font color='#ff6b82'>[送花]</font> %s", lastMsg.getSummary())));
                        } else {
                            content.setText("[送花] " + lastMsg.getSummary());
                        }
                    } else if (lastMsg instanceof UnknownMessage) {
                        // Message classes not matched above get the unsupported tip.
                        content.setText(R.string.im_unsupport_tip);
                    } else {
                        content.setText(null);
                    }
                }
            }

            // Anything not highlighted is reset to grey, covering the draft and every message
            // branch.
            if (!needHighLightContent) {
                content.setTextColor(greyColor);//灰色
            }
        }
    }

}
