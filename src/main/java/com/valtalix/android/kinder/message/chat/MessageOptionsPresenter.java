/*
 * Turns a custom message of type 1004 whose options list is non-empty into a numbered list of
 * tappable rows, and hides the menu for anything else. Each row either sends its text through the
 * callback as a new text message or opens its url through Navigator. A long press on the list
 * reports the content view and the message to the callback.
 */
package com.valtalix.android.kinder.message.chat;

import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.CustomMsg;
import com.kwai.imsdk.msg.TextMsg;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.manager.navigator.Navigator;
import com.valtalix.android.kinder.message.model.CustomMsgModel;
import com.valtalix.android.kinder.message.model.InteractiveMsgInfo;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.SizeAdjustableTextView;
import com.valtalix.android.kinder.widget.recycler.ImageBackgroundPresenter;
import com.velbeno.utility.ScreenUtils;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.CollectionUtils;

public class MessageOptionsPresenter extends ImageBackgroundPresenter {
    ChatMessage message;
    MessageOperationListener callback;
    @Nullable
    @BindView(R.id.expanded_menu)
    ViewGroup expandedMenu;
    @Nullable
    @BindView(R.id.content)
    ViewGroup content;

    @Override
    protected void onCreate() {
        super.onCreate();
    }

    @Override
    protected void onBind() {
        // When the message is null or either optional view is absent from the layout, nothing
        // changes, and the menu keeps its previous visibility.
        if (message != null && expandedMenu != null && content != null) {
            if (message instanceof CustomMsg && (((CustomMsg) message).getCustomType() == 1004)) {
                // The attachment is cast to CustomMsgModel and its data to InteractiveMsgInfo. A
                // null info or an empty option list hides the menu.
                CustomMsgModel customMsgModel = (CustomMsgModel) ((CustomMsg) message).getAttachment();
                InteractiveMsgInfo interactiveMsgInfo = (InteractiveMsgInfo) customMsgModel.data;
                if (null != interactiveMsgInfo && !CollectionUtils.isEmpty(interactiveMsgInfo.options)) {
                    ScreenUtils.setViewVisibility(expandedMenu, View.VISIBLE, false);
                    ViewGroup.LayoutParams contentParams = content.getLayoutParams();
                    // The content width is the screen width minus 48dp. For example, a 360dp
                    // screen gives 312dp.
                    contentParams.width = ScreenUtils.getScreenWidth(getContext()) - ScreenUtils.dpToPx(getContext(), 48);
                    content.setLayoutParams(contentParams);
                    // Old rows are removed first, because a recycled view still holds the rows of
                    // a previous message.
                    if (content.getChildCount() > 0) {
                        content.removeAllViews();
                    }
                    // Labels count from 1, giving texts such as "1.Yes" and "2.No".
                    int index = 0;
                    for (InteractiveMsgInfo.Option option : interactiveMsgInfo.options) {
                        final SizeAdjustableTextView textView = (SizeAdjustableTextView) LayoutInflater.from(getContext()).inflate(R.layout.item_interactive, null);
                        textView.setBackgroundResource(R.drawable.item_msg_item_bg);
                        StringBuffer stringBuffer = new StringBuffer();
                        textView.setText(stringBuffer.append(++index).append(".").append(option.text));
                        ClickUtils.setClickListener(textView, v -> {
                            // Options with sendIm build a TextMsg from the sender id and the
                            // option text, and pass it to onMessageLongClick. Other options open
                            // their url only when it is non-empty.
                            if (option.sendIm) {
                                if (callback != null) {
                                    TextMsg textMsg = new TextMsg(0, message.getSender(), option.text);
                                    callback.onMessageLongClick(textMsg);
                                }
                            } else {
                                if (!StringUtils.isEmpty(option.url))
                                    Navigator.getInstance(getActivity()).launchUri(getContext(), option.url, null);
                            }
                        });
                        content.addView(textView);
                    }
                    // Returning true consumes the long press.
                    ClickUtils.setLongClickListener(content, v -> {
                        if (callback != null) {
                            callback.onMessageView(v, message);
                        }
                        return true;
                    });
                } else {
                    ScreenUtils.setViewVisibility(expandedMenu, View.GONE, false);
                }
            } else {
                ScreenUtils.setViewVisibility(expandedMenu, View.GONE, false);
            }
        }
    }
}
