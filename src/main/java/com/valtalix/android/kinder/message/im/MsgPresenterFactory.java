/*
 * Maps a numeric message type to a row layout and to the RecyclerPresenter that fills it. Both
 * methods switch on the same five codes: 0, 1, 10, 1001 and 10000. getLayoutId also splits text
 * rows by sent or received direction, while image, card, gif and notice use one layout in either
 * direction. An unknown code gets a text layout from getLayoutId but a MsgUnSupportPresenter from
 * createPresenter. So when both results for the same code are used together, the text layouts must
 * also contain the R.id.message view that the unsupported presenter's binding requires.
 */
package com.valtalix.android.kinder.message.im;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;
import com.velbeno.utility.Log;

public class MsgPresenterFactory {

    public static int getLayoutId(boolean isSend, int messageType) {
        // This starting value never reaches the return, because every branch of both switches,
        // default included, assigns layoutId.
        int layoutId = R.layout.msg_item_image;
        // Example: (true, 0) gives msg_item_text_send and (false, 0) gives msg_item_text_receive,
        // while (true, 1) and (false, 1) both give msg_item_image.
        if (isSend) {
            switch (messageType) {
                case 0: // text
                    layoutId = R.layout.msg_item_text_send;
                    break;
                case 1: // image
                    layoutId = R.layout.msg_item_image;
                    break;
                case 1001: // card
                    layoutId = R.layout.msg_item_card;
                    break;
                case 10000: // gif
                    layoutId = R.layout.msg_item_gif;
                    break;
                case 10: // notice
                    layoutId = R.layout.msg_item_notice;
                    break;
                // Any code not listed, such as 2, gets the sent text layout here, although
                // createPresenter returns MsgUnSupportPresenter for the same code.
                default:
                    layoutId = R.layout.msg_item_text_send;
                    break;
            }
        } else {
            switch (messageType) {
                case 0: // text
                    layoutId = R.layout.msg_item_text_receive;
                    break;
                case 1: // image
                    layoutId = R.layout.msg_item_image;
                    break;
                case 1001: // card
                    layoutId = R.layout.msg_item_card;
                    break;
                case 10000: // gif
                    layoutId = R.layout.msg_item_gif;
                    break;
                case 10: // notice
                    layoutId = R.layout.msg_item_notice;
                    break;
                default:
                    layoutId = R.layout.msg_item_text_receive;
                    break;
            }
        }

        return layoutId;
    }

    /**
     * Each call returns a new instance, never null, because the default branch covers every
     * unlisted code; the presenter's bound views must exist in the layout getLayoutId returns for
     * that code.
     */
    public static RecyclerPresenter createPresenter(int messageType) {
        Log.d("InstantMsgPresenterFactory", "getMsgPresenter->" + messageType);
        RecyclerPresenter presenter = null;
        switch (messageType) {
            case 0: // text
                presenter = new MsgTextPresenter();
                break;
            case 1: // image
                presenter = new MsgImagePresenter();
                break;
            case 1001: // card
                presenter = new MsgCardPresenter();
                break;
            case 10000: // gif
                presenter = new MsgGifPresenter();
                break;
            case 10: // notice
                presenter = new MsgNoticePresenter();
                break;
            default:
                presenter = new MsgUnSupportPresenter();
                break;
        }

        return presenter;
    }
}
