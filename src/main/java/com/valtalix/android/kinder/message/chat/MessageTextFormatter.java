/*
 * Maps an IM message type to the row layout and presenter used to show it, and builds the notice
 * text for a recalled message. getLayoutRes and createPresenter are separate tables keyed by the
 * same type numbers, so adding a type means checking both.
 */
package com.valtalix.android.kinder.message.chat;

import android.text.TextUtils;

import com.kwai.imsdk.msg.RecalledMessage;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ResourceUtils;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;

public class MessageTextFormatter {

    /**
     * Starts from the send or receive text layout and overrides it by type. The two switches match
     * except for type 3, which takes the send or receive audio layout. Unlisted types such as 0,
     * 1004 and 2001 keep the text layout; for example, getLayoutRes(false, 1004) returns
     * msg_item_text_receive.
     */
    public static int getLayoutRes(boolean sender, int msgType) {
        int res = sender ? R.layout.msg_item_text_send : R.layout.msg_item_text_receive;
        if (sender) {
            switch (msgType) {
                case 1:
                    res = R.layout.msg_item_image;
                    break;
                case 10000:
                    res = R.layout.msg_item_gif;
                    break;
                case 3: {
                    res = R.layout.msg_item_audio_send;
                    break;
                }
                case 1001:
                    res = R.layout.msg_item_card;
                    break;
                case 1002:
                    res = R.layout.msg_item_superlike;
                    break;
                case 1005:
                    res = R.layout.msg_item_sayhi;
                    break;
                case 2000:
                case 2002:
                case 2004:
                    res = R.layout.msg_item_like;
                    break;
                case 2100:
                    res = R.layout.msg_item_last_moment;
                    break;
                case 10:
                case 11:
                    res = R.layout.msg_item_notice;
                    break;
                case 2006:
                    res = R.layout.msg_item_flower;
                    break;
            }
        } else {
            switch (msgType) {
                case 1:
                    res = R.layout.msg_item_image;
                    break;
                case 10000:
                    res = R.layout.msg_item_gif;
                    break;
                case 3:
                    res = R.layout.msg_item_audio_receive;
                    break;
                case 1001:
                    res = R.layout.msg_item_card;
                    break;
                case 1002:
                    res = R.layout.msg_item_superlike;
                    break;
                case 1005:
                    res = R.layout.msg_item_sayhi;
                    break;
                case 2000:
                case 2002:
                case 2004:
                    res = R.layout.msg_item_like;
                    break;
                case 2100:
                    res = R.layout.msg_item_last_moment;
                    break;
                case 10:
                case 11:
                    res = R.layout.msg_item_notice;
                    break;
                case 2006:
                    res = R.layout.msg_item_flower;
                    break;
            }
        }
        return res;
    }

    /**
     * Returns a new presenter on every call and never null, because unlisted types fall to
     * MsgUnSupportPresenter. Types 2000 to 2005 share MsgMomentPresenter, while getLayoutRes gives
     * only 2000, 2002 and 2004 the like layout. Types 10 and 11 share a layout here but get
     * different presenters.
     */
    public static ImageBackgroundPresenter createPresenter(final int msgType) {
        ImageBackgroundPresenter presenter = null;
        switch (msgType) {
            case 0:
                presenter = new MsgTextPresenter();
                break;
            case 1:
                presenter = new MsgImagePresenter();
                break;
            case 10000:
                presenter = new MsgGifPresenter();
                break;
            case 3:
                presenter = new MsgAudioPresenter();
                break;
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
                presenter = new MsgMomentPresenter();
                break;
            case 1001:
                presenter = new MsgCardPresenter();
                break;
            case 1005:
                presenter = new MsgSayHiPresenter();
                break;
            case 1002:
                presenter = new MsgSuperLikePresenter();
                break;
            case 1004:
                presenter = new MsgInteractivePresenter();
                break;
            case 2100:
                presenter = new LastMomentPresenter();
                break;
            case 10:
                presenter = new MsgNoticePresenter();
                break;
            case 11:
                presenter = new MsgUndoPresenter();
                break;
            case 2006:
                presenter = new MsgFlowerPresenter();
                break;
            default:
                presenter = new MsgUnSupportPresenter();
        }
        return presenter;
    }

    // 撤回提示
    public static String getUndoText(RecalledMessage msg, User user) {
        // Takes the sender from the recall message, falling back to the recalled original when it
        // is empty. The prefix is 你 (you) for the current user, the quoted user name when a user
        // is given, and otherwise 对方 (the other side), followed by the im_undo_show string. For a
        // user named Ann the text is "Ann" plus that string, and a null msg gives an empty string.
        String text = "";
        if (msg != null) {
            String sender = msg.getSender();
            if (TextUtils.isEmpty(sender) && msg.getRecalledMessage() != null) {
                sender = msg.getRecalledMessage().getSender();
            }
            if (TextUtils.equals(KwaiApp.ME.getId(), sender)) {
                text = "你" + ResourceUtils.getString(R.string.im_undo_show);
            } else if (user != null) {
                text = "\"" + user.getName() + "\"" + ResourceUtils.getString(R.string.im_undo_show);
            } else {
                text = "对方" + ResourceUtils.getString(R.string.im_undo_show);
            }
        }
        return text;
    }
}
