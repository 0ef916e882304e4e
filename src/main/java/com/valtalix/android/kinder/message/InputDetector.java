/*
 * Runs a chat input bar made of an edit text, a send button, an emoji toggle with its emoji panel,
 * an optional GIF view, and a keyboard/panel switching layout. An instance comes from
 * `create(activity)` and is configured through chained `set`/`bind` methods, each of which stores
 * a view in a field and attaches listeners that later read the other fields. So `bindSendButton`
 * and `bindPanel` must run before the user types or touches, because the text watcher, touch
 * listener and emoji click use `sendButton` and `panelLayout` directly. Sending wraps the text in
 * one text message for `targetId` and `chatType` and hands it to the `InputCallback`. Panel open
 * and close events are forwarded to that callback too.
 */
package com.valtalix.android.kinder.message;

import android.Manifest;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kwai.imsdk.msg.KwaiMessage;
import com.kwai.imsdk.msg.TextMessage;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.message.kpswitch.util.KeyboardUtil;
import com.valtalix.android.kinder.message.kpswitch.util.PanelSwitchHelper;
import com.valtalix.android.kinder.message.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.valtalix.android.kinder.business.im.ui.InputCallback;
import com.valtalix.android.kinder.business.message.emoticon.EmoticonManager;
import com.valtalix.android.kinder.message.ui.ComposeGifView;
import com.valtalix.android.kinder.message.ui.EmojiPanelView;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.EmojiEditText;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

/**
 * 处理输入状态以及各面板呈现的类
 */
public class InputDetector {

    /**
     * Host activity, used for permission requests, current focus, window frame and display
     * metrics.
     */
    private BaseActivity activity;
    private EmojiEditText editText;
    private KPSwitchPanelFrameLayout panelLayout;
    private View sendButton;
    private ImageView emotionButton;
    private EmojiPanelView emojiPanel;
    private ComposeGifView gifView;
    private InputCallback callback;

    /**
     * `targetId` and `chatType` go into every sent text message, so `setTarget` must be called
     * before the first send.
     */
    private String targetId;
    private int chatType;

    /**
     * Instances are only obtained through `create`.
     */
    private InputDetector() {
    }

    public static InputDetector create(BaseActivity activity) {
        InputDetector detector = new InputDetector();
        detector.activity = activity;
        return detector;
    }

    public InputDetector setTarget(String targetId, int targetType) {
        this.targetId = targetId;
        this.chatType = targetType;
        return this;
    }

    public InputDetector setCallback(InputCallback callback) {
        this.callback = callback;
        return this;
    }

    public InputDetector bindEditText(EmojiEditText editText) {
        this.editText = editText;
        editText.requestFocus();
        editText.setOnTouchListener((v, event) -> {
            // On finger-up any GIF grid is hidden. If the panel is showing, the callback is told
            // and the input switches from emoji panel back to keyboard. Returning `false` lets the
            // edit text still handle the touch itself.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                hideGifView();
                if (isPanelShown()) {
                    if (callback != null) {
                        callback.onInputTouched();
                    }
                    hideEmotionLayout(true);
                }
            }
            return false;
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only when the trimmed text is non-empty, so whitespace-only
                // input disables it.
                if (!TextUtils.isEmpty(s != null ? s.toString().trim() : null)) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }

                // Text is capped at 2000 characters by cutting the overflow just before the
                // cursor. Example: length 2005 with the cursor at 10 gives overstep -5 and
                // selected 5. The result is text[0,5) + text[10,2005), 2000 characters, with the
                // cursor at 5.
                Editable editable = InputDetector.this.editText.getText();
                if (editable != null) {
                    int len = editable.length();
                    if (len > 2000) {
                        int selEndIndex = Selection.getSelectionEnd(editable);
                        String text = editable.toString();
                        int overstep = 2000 - len;
                        // Drop the overflowing characters right before the cursor
                        int selected = selEndIndex + overstep > 0 ? selEndIndex + overstep : 0;
                        int remaining = 2000 - selected;
                        String newStr = text.substring(0, selected);
                        // `remaining` is 0 when the cursor is at the end. Example: length 2005
                        // with the cursor at 2005 gives `selected` 2000, and only `text[0,2000)`
                        // is kept.
                        newStr = remaining != 0 ? newStr + text.substring(selEndIndex, selEndIndex + remaining) : newStr;
                        // `setText` re-enters `onTextChanged` with exactly 2000 characters, which
                        // passes the length check without cutting again.
                        InputDetector.this.editText.setText(newStr);

                        // Puts the cursor at the cut point in the replaced text.
                        Selection.setSelection(InputDetector.this.editText.getText(), selected);

                        ToastUtil.showToast("输入已达上限");
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return this;
    }

    public InputDetector bindEmotionButton(ImageView emotionButton, EmojiPanelView emojiPanel) {
        this.emojiPanel = emojiPanel;
        this.emotionButton = emotionButton;
        emotionButton.setOnClickListener(v -> {
            // The emoji toggle runs only after both storage permissions are granted. A denial does
            // nothing, and an error goes to an empty consumer.
            PermissionUtil.requestPermissions
                    (activity,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe((granted) -> {
                        if (granted) {
                            Log.d("InputDetector", "click emotionButton");
                            // Emoticons are reloaded on every granted click, before the panel
                            // state is checked.
                            EmoticonManager.getInstance().reload();
                            // Panel showing with emoji visible: close emoji and return to the
                            // keyboard. Panel showing with emoji not visible: show emoji. Panel
                            // hidden: hide GIFs, show emoji and switch the icon to the keyboard
                            // image.
                            if (isPanelShown()) {
                                if (!isEmojiPanelShown()) {
                                    showEmotionLayout();
                                } else {
                                    if (callback != null) {
                                        callback.onInputTouched();
                                    }
                                    hideEmotionLayout(true);
                                }
                            } else {
                                hideGifView();

                                showEmotionLayout();
                                emotionButton.setImageResource(R.drawable.msg_btn_keyboard);
                            }
                        }
                    }, Functions.emptyConsumer());

        });
        return this;
    }

    /**
     * `GONE` and `INVISIBLE` both count as not shown.
     */
    private boolean isEmojiPanelShown() {
        return this.emojiPanel != null && this.emojiPanel.getVisibility() == View.VISIBLE;
    }


    public void hideGifView() {
        Log.d("InputDetector", "hideGifView");
        if (gifView != null) {
            gifView.hideGifs();
        }
    }

    public InputDetector bindSendButton(View sendButton) {
        this.sendButton = sendButton;
        sendButton.setOnClickListener(v -> {
            if (editText != null) {
                // The untrimmed text is what gets sent; trimming is used only for the emptiness
                // check.
                String text = editText.getText().toString();
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtil.showToast(R.string.msg_send_empty);
                } else {
                    if (!TextUtils.isEmpty(text) && callback != null) {
                        List<KwaiMessage> messages = new ArrayList<>();
                        messages.add(new TextMessage(chatType, targetId, text));
                        // With no callback the text is not sent, but the box is still cleared
                        // below.
                        callback.sendMessages(messages);
                    }
                    // Clearing the text fires `onTextChanged`, which disables the send button
                    // again.
                    editText.setText("");
                }
            }
        });
        return this;
    }

    public InputDetector bindPanel(KPSwitchPanelFrameLayout panelLayout) {
        this.panelLayout = panelLayout;
        this.panelLayout.setIgnoreRecommendHeight(true);
        // Opening and closing both forward the same `onPanelStateChanged` call, so the callback
        // must query the state itself.
        this.panelLayout.setPanelListener(new KPSwitchPanelFrameLayout.PanelListener() {
            @Override
            public void onPanelOpened() {
                if (callback != null) {
                    callback.onPanelStateChanged();
                }
            }

            @Override
            public void onPanelClosed() {
                if (callback != null) {
                    callback.onPanelStateChanged();
                }
            }
        });
        return this;
    }

    public InputDetector setGifView(ComposeGifView gifView) {
        this.gifView = gifView;
        return this;
    }


    public InputDetector showPanel() {
        // Registers `panelLayout` with `KeyboardUtil` for this activity. The keyboard visibility
        // listener passed here is empty.
        KeyboardUtil.attach(activity, panelLayout, show -> {
        });
        return this;
    }

    /**
     * Hides the panel without bringing the keyboard back. The result tells whether the panel was
     * showing.
     */
    public boolean hideEmotionLayoutIfShown() {
        if (isPanelShown()) {
            hideEmotionLayout(false);
            return true;
        } else {
            return false;
        }
    }

    private void showEmotionLayout() {
        Log.d("InputDetector", "showEmotionLayout");
        // The panel is shown first, then the emoji panel is sized to the height
        // `KeyboardUtil.getPanelHeight` reports and made visible.
        PanelSwitchHelper.showPanel(panelLayout, editText);
        if (emojiPanel != null) {
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) emojiPanel.getLayoutParams();
            layoutParams.height = KeyboardUtil.getPanelHeight(emojiPanel.getContext());
            emojiPanel.setLayoutParams(layoutParams);
            emojiPanel.setVisibility(View.VISIBLE);
            editText.setIsShowEmoji(true);
        }
    }

    public void hideEmotionLayout(boolean showKeyboard) {
        Log.d("InputDetector", "hideEmotionLayout->" + showKeyboard);
        // Resets the icon to the emoji image and hides the emoji panel. Then either the keyboard
        // is brought back through the helper or the whole panel is hidden.
        if (emotionButton != null) {
            emotionButton.setImageResource(R.drawable.msg_btn_emoji);
        }
        if (emojiPanel != null) {
            emojiPanel.setVisibility(View.GONE);
            editText.setIsShowEmoji(false);
        }
        if (showKeyboard) {
            PanelSwitchHelper.showKeyboard(panelLayout, editText);
        } else {
            panelLayout.hidePanel();
        }
    }

    private boolean isPanelShown() {
        // `View.isShown` is true only when this view and all its ancestors are visible and it is
        // attached to a window.
        return panelLayout.isShown();
    }

    public void hideSoftInput() {
        Log.d("InputDetector", "hideSoftInput");
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
            // Focus is cleared after hiding the keyboard, so the edit text loses its cursor as
            // well.
            currentFocus.clearFocus();
        }
    }

    public boolean isSoftInputShown() {
        // Any non-zero estimate counts as shown, including a negative one.
        return getSupportSoftInputHeight() != 0;
    }

    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();

        // Example: a root height of 2400 and a visible frame bottom of 1500 give 900. Subtracting
        // a 120 px navigation bar leaves 780.
        int softInputHeight = screenHeight - r.bottom;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // On API 20 and above, subtract the navigation bar height
            softInputHeight = softInputHeight - getNavigationBarHeight();
        }
        Log.d("InputDetector", "getSupportSoftInputHeight->" + softInputHeight);

        return softInputHeight;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getNavigationBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);

        int realHeight = metrics.heightPixels;

        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

}
