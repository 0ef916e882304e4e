/*
 * Hosts a one-to-one chat screen. It reads the peer from the launching Intent and places the chat
 * fragment in the root container. Photo previews and a user card are layered over it in that same
 * container. Through the two callback interfaces it implements, it opens those overlays, reports a
 * message's on-screen rect and hands out the loading view. Because of this, onCreate must set
 * messageFragment and loadingView before those callbacks run.
 */
package com.valtalix.android.kinder.message;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.kwai.imsdk.message.ImageMessage;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.business.mine.UserCardFragment;
import com.valtalix.android.kinder.message.photo.MessagePhotoPreviewFragment;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.utils.ActivityLauncher;
import com.valtalix.android.kinder.utils.ActivityUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.utility.UiUtils;

import org.parceler.Parcels;

public class InstantMessageActivity extends BaseActivity implements
        InstantMessageFragment.InstantMessageCallback, MessagePhotoPreviewFragment.PhotoPreviewListener {

    /**
     * instantiate from arguments
     */
    private String userId;
    private User user;
    private InstantMessageFragment messageFragment;

    /**
     * Launches with a whole User. loadUserArguments later prefers that User's id over any plain
     * userId extra. A null user leaves the extra out.
     */
    public static void start(Context context, User user) {
        Intent intent = new Intent(context, InstantMessageActivity.class);
        if (user != null) {
            intent.putExtra("user", Parcels.wrap(User.class, user));
        }
        ActivityLauncher.startActivity(context, intent);
    }

    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, InstantMessageActivity.class);
        intent.putExtra("userId", userId);
        ActivityLauncher.startActivity(context, intent);
    }

    /**
     * view
     */
    private View loadingView;

    /**
     * LifeCycle
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.message_activity);

        ActivityUtils.applyWindowStyle(this, null);
        ActivityUtils.adjustStatusBar(this);

        // Must run before addMessageFragment, which copies userId and user into the fragment's
        // arguments.
        loadUserArguments();
        loadingView = findViewById(R.id.loading_pb_view);
        addMessageFragment();
    }

    @Override
    protected String getPageName() {
        return "C2C_CHAT";
    }

    private void loadUserArguments() {
        Intent intent = getIntent();
        userId = intent.getStringExtra("userId");
        // If a User came in, its userId replaces the plain extra.
        user = Parcels.unwrap(intent.getParcelableExtra("user"));
        if (user != null) {
            userId = user.userId;
        }
    }

    private void addMessageFragment() {
        Bundle args = new Bundle();
        args.putString("userId", userId);
        args.putParcelable("user", Parcels.wrap(User.class, user));

        messageFragment = new InstantMessageFragment();
        messageFragment.setArguments(args);
        messageFragment.setUserVisibleHint(true);
        // Uses replace rather than add, so a re-created activity ends with one chat fragment in
        // root. The commit tolerates being issued after state was saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.root, messageFragment, "InstantMessageFragment")
                .setCustomAnimations(0, 0)
                .setTransition(0)
                .setTransitionStyle(0)
                .commitAllowingStateLoss();

    }

    @Override
    public void showPhotoPreview(ImageMessage message, Rect rect) {
        MessagePhotoPreviewFragment previewFragment = new MessagePhotoPreviewFragment();
        previewFragment.setPreviewData(0, userId, message, rect);
        // The preview is added on top of the chat and put on the back stack, so Back pops the
        // preview instead of leaving the chat.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.root, previewFragment, "MessagePhotoPreviewFragment")
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }

    /**
     * Kept so that repeated profile requests reuse one card fragment instead of adding another.
     */
    private UserCardFragment userCardFragment;

    @Override
    public void onProfileRequested(String userId) {
        // Empty ids and official accounts get no card.
        if (TextUtils.isEmpty(userId)) return;
        if (User.isOfficial(userId)) return;
        UiUtils.hideSoftInput(this);
        // Below Lollipop the card is offset by the title bar's top position. On Lollipop and later
        // the offset is 0.
        Bundle args = UserCardFragment.createArguments(userId, Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? CommonTitleBar.getTitleTop() : 0);
        if (userCardFragment == null) {
            userCardFragment = new UserCardFragment();
            userCardFragment.setArguments(args);
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, 0)
                    .add(R.id.root, userCardFragment, "UserCardFragment")
                    .commitAllowingStateLoss();

        } else {
            getSupportFragmentManager().beginTransaction()
                    .setCustomAnimations(0, 0)
                    .show(userCardFragment)
                    .commitAllowingStateLoss();
        }
        try {
            // Runs the commit now, so the card is attached before this method returns. An
            // IllegalStateException here is logged and ignored instead of crashing.
            getSupportFragmentManager().executePendingTransactions();
        } catch (IllegalStateException e) {
            Log.e("BaseActivity", "onShowProfile", e);
        }
    }

    @Override
    public void onBackPressed() {
        // A visible card is hidden first. Only when no card is showing does Back fall through to
        // the default handling, which pops a preview or finishes.
        if (userCardFragment != null && userCardFragment.isVisible()) {
            userCardFragment.hideCard();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public Rect getPhotoRect(ImageMessage message) {
        // Relies on messageFragment being set in onCreate. A call before that throws
        // NullPointerException.
        return messageFragment.getMessageRect(message);
    }

    @Override
    public View getLoadingView() {
        // Raised within its parent so that it draws over the fragments already added there.
        loadingView.bringToFront();
        return loadingView;
    }

}
