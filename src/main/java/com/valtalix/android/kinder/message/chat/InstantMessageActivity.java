/*
 * Hosts the chat with one user as an InstantMessageFragment filling the content area. Callers
 * start it through launch, whose intent extras become the fragment's arguments. The fragment calls
 * back through ChatCallback to open tapped images full screen, open a profile, or ask whether the
 * chat is on screen. The launch source is kept for the page parameters.
 */
package com.valtalix.android.kinder.message.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.kwai.imsdk.msg.ChatMessage;
import com.kwai.imsdk.msg.ImageMsg;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.home.square.ProfileActivity;
import com.valtalix.android.kinder.message.photo.PhotoPreviewActivity;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.ActivityUtils;

/**
 * Chat screen for one user: hosts InstantMessageFragment, opens tapped chat images full screen and
 * the peer's profile.
 */
public class InstantMessageActivity extends BaseActivity implements InstantMessageFragment.ChatCallback {

    /**
     * The launch source, or 0 when none was given.
     */
    private int source;

    public static void start(Context context, String userId) {
        // A plain start is a chat from source 0, with no keyboard and no hello.
        start(context, userId, 0);
    }

    public static void start(Context context, String userId, int source) {
        launch(context, userId, false, false, source);
    }

    /**
     * showKeyboard opens the input at once; sayHi sends the hello message when the chat opens.
     */
    public static void launch(Context context, String userId, boolean showKeyboard, boolean sayHi, int source) {
        // The extra keys here must match the ones the fragment and onCreate read back.
        Intent intent = new Intent(context, InstantMessageActivity.class);
        intent.putExtra("userId", userId);
        intent.putExtra("show_keyboard", showKeyboard);
        intent.putExtra("say_hi", sayHi);
        intent.putExtra("source", source);
        ActivityLauncher.startActivity(context, intent, null);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityUtils.applyWindowStyle(this, null);
        ActivityUtils.adjustStatusBar(this);
        // Read on every creation, including recreation, since the intent survives it.
        source = getIntent().getIntExtra("source", 0);
        // On recreation the fragment manager restores the fragment already, so adding one again
        // would stack a second chat on top.
        if (savedInstanceState == null) {
            InstantMessageFragment fragment = new InstantMessageFragment();
            // The fragment reads userId, show_keyboard and say_hi from its arguments.
            fragment.setArguments(getIntent().getExtras());
            fragment.setUserVisibleHint(true);
            getSupportFragmentManager().beginTransaction()
                    .replace(android.R.id.content, fragment, "InstantMessageFragment")
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected String getPageName() {
        return "C2C_CHAT";
    }

    @Override
    protected Bundle getPageParams() {
        // The base parameters get the launch source added, so page events tell where the chat was
        // opened from.
        Bundle bundle = super.getPageParams();
        bundle.putInt("source", source);
        return bundle;
    }

    @Override
    public void onMessageVisible(ChatMessage chatMessage, Rect rect) {
        // Only image messages open a preview; taps on any other message type do nothing here.
        if (!(chatMessage instanceof ImageMsg)) {
            return;
        }
        ImageMsg imageMsg = (ImageMsg) chatMessage;
        // A sent image not yet uploaded has no remote url; its local source is shown instead.
        String url = imageMsg.getUrls().isEmpty() ? imageMsg.getSource() : imageMsg.getUrls().get(0);
        if (!TextUtils.isEmpty(url)) {
            // The preview gets a one-item list starting at index 0, and rect, the message's
            // on-screen bounds.
            PhotoPreviewActivity.start(this, java.util.Collections.singletonList(url), 0, rect);
        }
    }

    @Override
    public void openProfile(String userId) {
        // Empty ids and official accounts have no profile page.
        if (TextUtils.isEmpty(userId) || User.isOfficial(userId)) {
            return;
        }
        ProfileActivity.startProfile(this, userId, 10);
    }

    @Override
    public boolean isChatVisible() {
        // The chat counts as visible only while the page is resumed and not finishing, so a
        // closing screen reports false.
        return isPageResumed() && !isFinishing();
    }
}
