/*
 * Wires a chat input bar into one controller and reports its changes to an InputDetectorListener:
 * a text field, an emotion button with its panel, a send button, a switch panel and an optional
 * GIF view. Callers get an instance from create and chain the set and bind methods. The click,
 * touch and text handlers installed by those binds then drive the panel through showEmotionLayout
 * and hideEmotionLayout. Several of these shared fields are used without null checks, so
 * bindPanelLayout, bindEditText and bindSendButton must run before the user can interact.
 * isSoftInputShown measures the keyboard from the window's visible frame.
 */
package com.valtalix.android.kinder.message.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.TextMsg;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.message.ui.EmojiPanelView;
import com.valtalix.android.kinder.message.emoji.EmotionManager;
import com.valtalix.android.kinder.message.gif.ComposeGifView;
import com.valtalix.android.kinder.message.kpswitch.util.KeyboardUtil;
import com.valtalix.android.kinder.message.kpswitch.util.PanelSwitchHelper;
import com.valtalix.android.kinder.message.kpswitch.widget.KPSwitchPanelFrameLayout;
import com.valtalix.android.kinder.widget.EmojiEditText;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.valtalix.android.kinder.utils.PermissionUtil;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.dialog.CommonDialog;

import io.reactivex.internal.functions.Functions;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class InputDetector {

    /**
     * Supplies the window, the focus and the permission requests; it is set only by create.
     */
    private BaseActivity activity;

    private KPSwitchPanelFrameLayout panelLayout;

    private ImageView emotionButton;
    private EmojiPanelView emotionPanel;
    private EmojiEditText editText;
    private View sendButton;
    private InputDetectorListener listener;

    /**
     * Together with targetType, it addresses every TextMsg built by the send button; both are set
     * with setTarget.
     */
    private String targetId;
    private int targetType;

    /**
     * Optional; every use is null-checked, so GIF hiding is skipped when no view was set.
     */
    private ComposeGifView gifView;

    /**
     * Private, so instances come only from create, which attaches the activity.
     */
    private InputDetector() {

    }

    public static InputDetector create(BaseActivity activity) {
        InputDetector detector = new InputDetector();
        detector.activity = activity;
        return detector;
    }

    public InputDetector setTarget(String targetId, int type) {
        this.targetId = targetId;
        this.targetType = type;
        return this;
    }

    public InputDetector setListener(InputDetectorListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Runs on each finger lift on the text field. It closes any GIF view. When the switch panel is
     * open, it tells the listener the keyboard is coming and swaps the panel for the keyboard
     * through hideEmotionLayout(true).
     */
    public void onEditTextTouched() {
        hideGifView();
        if (isPanelVisible()) {
            if (listener != null) {
                listener.onKeyboardShown();
            }
            hideEmotionLayout(true);
        }
    }

    public InputDetector bindEditText(EmojiEditText editText) {
        this.editText = editText;
        //最大长度
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
        // Focus is requested at bind time so the field starts as the input target.
        editText.requestFocus();
        // Returning false lets the touch continue to the field's own handling, so cursor placement
        // and keyboard opening still happen. Only ACTION_UP triggers onEditTextTouched, once per
        // tap.
        editText.setOnTouchListener((view, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                onEditTextTouched();
            }
            return false;
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Send is enabled only while text other than whitespace remains; for example, "  "
                // trims to empty and disables it. sendButton is used unchecked, so bindSendButton
                // must have run before the first text change.
                String content = s != null ? s.toString().trim() : null;
                if (!TextUtils.isEmpty(content)) {
                    sendButton.setEnabled(true);
                } else {
                    sendButton.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        return this;
    }

    public InputDetector bindEmotionButton(ImageView emotionButton, EmojiPanelView emotionPanel) {
        this.emotionPanel = emotionPanel;
        this.emotionButton = emotionButton;
        // The listener hears every tap, even if permission is then denied. The panel logic runs
        // only when both storage permissions are granted; a denial does nothing, and errors go to
        // an empty consumer.
        emotionButton.setOnClickListener(v -> {
            if (listener != null) {
                listener.onEmotionButtonClicked();
            }
            PermissionUtil
                    .request(activity, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    .subscribe(granted -> {
                        if (granted) {
                            Log.d(TAG, "click emotionButton");
                            EmotionManager.getInstance().refresh();
                            // There are three cases. If the panel is open with emotions hidden,
                            // emotions are shown. If the panel is open with emotions shown, they
                            // are hidden and the keyboard comes back. If the panel is closed, the
                            // GIF view is closed, emotions are shown and the button switches to
                            // the keyboard image.
                            if (isPanelVisible()) {
                                //panel showing
                                if (!isEmotionPanelVisible()) {
                                    showEmotionLayout();
                                } else {
                                    if (listener != null) {
                                        listener.onKeyboardShown();
                                    }
                                    hideEmotionLayout(true);
                                }
                            } else {
                                hideGifView();
                                showEmotionLayout();
                                emotionButton.setBackgroundResource(R.drawable.msg_btn_keyboard);
                                BitmapUtil.applyBackground(emotionButton, R.drawable.msg_btn_keyboard);
                            }
                        }
                    }, Functions.emptyConsumer());
        });
        return this;
    }

    /**
     * True only when an emotion panel is bound and VISIBLE; INVISIBLE and GONE count as hidden.
     */
    private boolean isEmotionPanelVisible() {
        return emotionPanel != null && emotionPanel.getVisibility() == View.VISIBLE;
    }

    public void hideGifView() {
        LogManager.logInfo(TAG, "hideGifView");
        if (gifView != null) {
            gifView.hide();
        }
    }

    public InputDetector bindSendButton(View sendButton) {
        this.sendButton = sendButton;
        sendButton.setOnClickListener(view -> {
            // An incomplete profile gets the profile guide dialog, and nothing is sent or cleared.
            if (!KwaiApp.ME.isProfileComplete()) {
                CommonDialog.showProfileGuide(activity, 2);
            } else if (editText != null) {
                String text = editText.getText().toString();
                // Whitespace-only text shows a toast and keeps the field content. Otherwise the
                // untrimmed text goes out as a single TextMsg to the set target. The field is
                // cleared even when no listener is set, and the text watcher then disables send.
                if (TextUtils.isEmpty(text.trim())) {
                    ToastUtil.showToast(R.string.msg_send_empty);
                } else {
                    if (!TextUtils.isEmpty(text)) {
                        if (listener != null) {
                            List<ChatMessage> messages = new ArrayList<>();
                            messages.add(new TextMsg(targetType, targetId, text));
                            listener.onSendMessages(messages);
                        }
                    }
                    editText.setText("");
                }
            }
        });
        return this;
    }

    public InputDetector bindPanelLayout(KPSwitchPanelFrameLayout panelLayout) {
        this.panelLayout = panelLayout;
        this.panelLayout.setIgnoreRecommendHeight(true);
        // Panel shown and panel hidden both map to onPanelStateChanged, and the keyboard-showing
        // flag is passed unchanged to onEmotionPanelToggled.
        this.panelLayout.setPanelListener(new KPSwitchPanelFrameLayout.PanelListener() {
            @Override
            public void onPanelShown() {
                if (listener != null) {
                    listener.onPanelStateChanged();
                }
            }

            @Override
            public void onPanelHidden() {
                if (listener != null) {
                    listener.onPanelStateChanged();
                }
            }

            @Override
            public void onKeyboardShowing(boolean isShowing) {
                if (listener != null) {
                    listener.onEmotionPanelToggled(isShowing);
                }
            }
        });
        return this;
    }

    public InputDetector setGifView(ComposeGifView gifView) {
        this.gifView = gifView;
        return this;
    }

    public InputDetector showSoftInputPanel() {
        // Passes the bound panel to KeyboardUtil.attach, so bindPanelLayout must come first. The
        // empty callback means keyboard visibility changes are not acted on here.
        KeyboardUtil.attach(activity, panelLayout, shown -> {
        });
        return this;
    }

    /**
     * Returns whether the switch panel was open. If it was, the panel is closed without reopening
     * the keyboard, so the caller knows the action was used up.
     */
    public boolean hideEmotionIfShown() {
        boolean hidEmotion = false;
        if (isPanelVisible()) {
            hideEmotionLayout(false);
            hidEmotion = true;
        }
        return hidEmotion;
    }

    /**
     * The emotion panel is sized to the height from KeyboardUtil.getPanelHeight before it is made visible. The text
     * field must be bound whenever an emotion panel is bound, since it is flagged here without a
     * check.
     */
    private void showEmotionLayout() {
        LogManager.logInfo(TAG, "showEmotionLayout");
        // PanelSwitchHelper.showPanel runs before the emotion panel is sized and shown. The
        // emotion steps are skipped when no emotion panel is bound.
        PanelSwitchHelper.showPanel(panelLayout, editText);
        if (emotionPanel != null) {
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) emotionPanel.getLayoutParams();
            lp.height = KeyboardUtil.getPanelHeight(emotionPanel.getContext());
            emotionPanel.setLayoutParams(lp);
            emotionPanel.setVisibility(View.VISIBLE);
            editText.setIsShowEmoji(true);
            if (listener != null) {
                listener.onEmotionPanelToggled(true);
            }
        }
    }

    /**
     * Always restores the emoji icon and hides the emotion panel; the flag picks what replaces it.
     * true switches to the keyboard through PanelSwitchHelper with no listener call. false hides
     * the whole panel and reports onEmotionPanelToggled(false).
     */
    public void hideEmotionLayout(boolean showSoftInput) {
        LogManager.logInfo(TAG, "hideEmotionLayout->" + showSoftInput);
        if (emotionButton != null) {
            emotionButton.setBackgroundResource(R.drawable.msg_btn_emoji);
            BitmapUtil.applyBackground(emotionButton, R.drawable.msg_btn_emoji);
        }
        if (emotionPanel != null) {
            emotionPanel.setVisibility(View.GONE);
            editText.setIsShowEmoji(false);
        }

        if (showSoftInput) {
            PanelSwitchHelper.showKeyboard(panelLayout, editText);
        } else {
            panelLayout.hidePanel();
            if (listener != null) {
                listener.onEmotionPanelToggled(false);
            }
        }
    }

    private final static String TAG = "InputDetector";

    /**
     * Needs panelLayout to be bound; VISIBLE is the only open state.
     */
    private boolean isPanelVisible() {
        return panelLayout.getVisibility() == View.VISIBLE;
    }

    public void hideSoftInput() {
        Log.d(TAG, "hideSoftInput");
        // Hides the keyboard for whichever view holds focus, then clears that focus; nothing
        // happens when no view is focused.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            KeyboardUtil.hideKeyboard(activity.getCurrentFocus());
            focus.clearFocus();
        }
    }

    @SuppressWarnings("SameParameterValue")
    public boolean isSoftInputShown() {
        return getSupportSoftInputHeight() != 0;
    }

    /**
     * Height hidden below the visible frame: the root view height minus the visible frame bottom,
     * less the navigation bar on API 20 and later. For example, a root of 1920, a frame bottom of
     * 1100 and a navigation bar of 120 give 1920 - 1100 - 120 = 700.
     */
    private int getSupportSoftInputHeight() {
        Rect r = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
        int screenHeight = activity.getWindow().getDecorView().getRootView().getHeight();
        int heightDifference = screenHeight - r.bottom;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
            // exclude the navigation bar height
            heightDifference = heightDifference - getNavigationBarHeight();
        }
        Log.d(TAG, "getSupportSoftInputHeight->" + heightDifference);
        return heightDifference;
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
