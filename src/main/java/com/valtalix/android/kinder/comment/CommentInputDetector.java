/*
 * Wires a comment input row (an emoji edit text, an emoji toggle button, a send button and a
 * switchable panel) into one controller that create() builds and the chained bind calls configure.
 * Text changes enable the send button only when the trimmed text is non-empty. Sending first
 * checks the current user's profile and social-ban state, then passes the text to the
 * InputListener and clears the field. The emoji button requests storage permissions, then toggles
 * between the emoji panel and the keyboard through PanelSwitchHelper and swaps its own icon. The
 * text watcher writes to sendButton, and the panel checks read panelLayout, so bindSendButton and
 * bindPanel must run before typing or toggling.
 */
package com.valtalix.android.kinder.comment;

import android.Manifest;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.account.bind.BindPhoneDialogHelper;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.message.ui.EmojiPanelView;
import com.valtalix.android.kinder.message.emoji.EmotionManager;
import com.valtalix.android.kinder.message.kpswitch.util.KeyboardUtil;
import com.valtalix.android.kinder.message.kpswitch.util.PanelSwitchHelper;
import com.valtalix.android.kinder.message.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.valtalix.android.kinder.widget.EmojiEditText;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;

import io.reactivex.internal.functions.Functions;

public class CommentInputDetector {
    private static String TAG = CommentInputDetector.class.getSimpleName();

    private KPSwitchPanelFrameLayout panelLayout;  //专门用于在输入法和表情之间切换的布局
    private EmojiPanelView emojiPanel;              //表情布局
    private ImageView emojiButton;

    private BaseActivity activity;
    private EmojiEditText editText;
    private View sendButton;
    /**
     * Receives send, toggle and panel open/close callbacks; every call site checks it for null, so
     * it may stay unset.
     */
    private InputListener listener;

    /**
     * Instances come only from create(), which stores the activity used for permission requests
     * and dialogs.
     */
    private CommentInputDetector() {
    }

    public static CommentInputDetector create(BaseActivity activity) {
        CommentInputDetector detector = new CommentInputDetector();
        detector.activity = activity;
        return detector;
    }

    public CommentInputDetector setListener(InputListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Closes the emoji panel and brings the keyboard back, but only while the panel layout is
     * shown.
     */
    public void hideEmotionIfShown() {
        if (isPanelShown()) {
            hideEmotionLayout(true);
        }
    }

    public CommentInputDetector bindEditText(EmojiEditText editText) {
        this.editText = editText;
        // Caps the input at 50 characters.
        this.editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
        this.editText.requestFocus();
        // On finger release an open panel is closed in favour of the keyboard; returning false
        // lets the edit text still handle the touch itself.
        this.editText.setOnTouchListener((view, motionEvent) -> {
            if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                hideEmotionIfShown();
            }
            return false;
        });
        this.editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                //noop
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Whitespace-only text counts as empty, so "   " keeps send disabled.
                if (!TextUtils.isEmpty(s != null ? s.toString().trim() : null)) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                //noop
            }
        });

        return this;
    }

    public CommentInputDetector bindEmojiButton(ImageView emotionButton, EmojiPanelView emojiPanel) {
        this.emojiPanel = emojiPanel;
        this.emojiButton = emotionButton;
        // The toggle runs only once both storage permissions are granted; a permission error goes
        // to the empty consumer and is dropped.
        emotionButton.setOnClickListener(v ->
                PermissionUtil.requestPermissions(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        .subscribe(isGranted -> {
                            if (isGranted) {
                                Log.d(TAG, "click emotionButton");
                                EmotionManager.getInstance().refresh();
                                // Three cases: the panel is shown with other content, so switch to
                                // emoji; the panel is shown with emoji, so hide it and show the
                                // keyboard; the panel is hidden, so show emoji and set the
                                // keyboard icon.
                                if (isPanelShown()) {
                                    if (!isEmotionPanelShowing()) {
                                        //面板已显示但不是表情，则切换成表情
                                        showEmotionLayout();
                                    } else {    //关闭所有
                                        hideEmotionLayout(true);
                                    }
                                } else {    //显示
                                    showEmotionLayout();

                                    // While the emoji panel is open the button shows the keyboard
                                    // icon; hideEmotionLayout restores the emoji icon.
                                    emojiButton.setBackgroundResource(R.drawable.msg_btn_keyboard);
                                    BitmapUtil.setImageWithTint(emojiButton, R.drawable.msg_btn_keyboard);
                                }
                            }
                        }, Functions.emptyConsumer()));
        return this;
    }

    /**
     * False when no panel is bound or the panel is GONE or INVISIBLE.
     */
    public boolean isEmotionPanelShowing() {
        return emojiPanel != null && emojiPanel.getVisibility() == View.VISIBLE;
    }

    public CommentInputDetector bindSendButton(View sendButton) {
        this.sendButton = sendButton;
        sendButton.setOnClickListener(view -> {
            // The profile and ban checks each return before the text is read, so nothing is sent
            // or cleared while either dialog is shown.
            if (!KwaiApp.ME.isProfileComplete()) {
                CommonDialog.showProfileGuide(activity, 5);
                return;
            }

            if (KwaiApp.ME.socialBan) {
                BindPhoneDialogHelper.showBindPhoneDialog(activity);
                return;
            }

            if (editText != null) {
                String text = editText.getText().toString();
                if (TextUtils.isEmpty(text)) {
                    ToastUtil.showToast(R.string.moments_comment_empty);
                } else {
                    if (listener != null) {
                        listener.onSend(text);
                    }
                    // The field is cleared only after the listener has received the text.
                    editText.setText("");
                }
            }

        });
        return this;
    }


    /**
     * 绑定一个专门切换的 layout
     */
    public CommentInputDetector bindPanel(KPSwitchPanelFrameLayout panelLayout) {
        this.panelLayout = panelLayout;
        this.panelLayout.setIgnoreRecommendHeight(true);
        // Forwards panel shown and hidden events to the listener; keyboard-state callbacks are
        // ignored here.
        this.panelLayout.setPanelListener(new KPSwitchPanelFrameLayout.PanelListener() {
            @Override
            public void onPanelShown() {
                if (listener != null) {
                    listener.onPanelOpened();
                }
            }

            @Override
            public void onPanelHidden() {
                if (listener != null) {
                    listener.onPanelClosed();
                }
            }

            @Override
            public void onKeyboardShowing(boolean shown) {
            }

        });
        return this;
    }

    /**
     * 输入法和表情的切换 绑定 panelLayout
     */
    public CommentInputDetector bindKeyboardListener() {
        // The visibility callback is empty; panelLayout is passed as it stands, so bindPanel
        // should run first.
        KeyboardUtil.attach(activity, this.panelLayout, visible -> {
        });
        return this;
    }

    /**
     * Notifies the listener before the switch, then gives the emoji panel the height from
     * KeyboardUtil.getPanelHeight and makes it visible; the cast requires the emoji panel's parent
     * to be a FrameLayout.
     */
    private void showEmotionLayout() {
        Log.d(TAG, "showEmotionLayout");
        if (listener != null) {
            listener.onEmotionToggle();
        }
        PanelSwitchHelper.showPanel(this.panelLayout, this.editText);
        if (emojiPanel != null) {
            EmojiPanelView cameraBottomPanelView = emojiPanel;
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) cameraBottomPanelView.getLayoutParams();
            layoutParams.height = KeyboardUtil.getPanelHeight(cameraBottomPanelView.getContext());
            cameraBottomPanelView.setLayoutParams(layoutParams);
            cameraBottomPanelView.setVisibility(View.VISIBLE);
            editText.setIsShowEmoji(true);
        }
    }

    /**
     * Restores the emoji icon, hides the emoji panel and notifies the listener, then shows the
     * keyboard when showKeyBoard is true or closes both the panel and the keyboard when it is
     * false.
     */
    public void hideEmotionLayout(boolean showKeyBoard) {
        Log.d(TAG, "hideEmotionLayout->" + showKeyBoard);
        if (emojiButton != null) {
            //还原状态
            emojiButton.setBackgroundResource(R.drawable.msg_btn_emoji);
            BitmapUtil.setImageWithTint(emojiButton, R.drawable.msg_btn_emoji);
        }

        if (emojiPanel != null) {
            emojiPanel.setVisibility(View.GONE);
            editText.setIsShowEmoji(false);
        }
        if (listener != null) {
            listener.onEmotionToggle();
        }

        if (showKeyBoard) {
            PanelSwitchHelper.showKeyboard(this.panelLayout, this.editText);
        } else {
            PanelSwitchHelper.hidePanelAndKeyboard(this.panelLayout, this.editText);
        }
    }

    private boolean isPanelShown() {
        // Uses View.isShown, which is true only when the layout and all its ancestors are visible;
        // needs bindPanel first.
        return panelLayout.isShown();
    }

    /**
     * Does nothing when no edit text is bound; clearing focus follows hiding the keyboard.
     */
    public void hideSoftInput() {
        Log.d(TAG, "hideSoftInput");
        if (editText != null) {
            KeyboardUtil.hideKeyboard(this.editText);
            editText.clearFocus();
        }
    }

    /**
     * onEmotionToggle fires on both show and hide, so it does not tell the direction.
     */
    public interface InputListener {
        void onSend(String text);

        void onEmotionToggle();

        void onPanelOpened();

        void onPanelClosed();

    }

}
