/*
 * Builds and shows a bottom-sheet share dialog for one data item. The dialog lists up to four
 * platform icons. Clicking one converts the data to ShareParams through the provider, starts the
 * share, dismisses the dialog and logs an analytics event. The provider and the optional callback
 * must be set before show(); without a provider the platform row is hidden. The callback fires
 * only when a platform reports success.
 */
package com.valtalix.android.kinder.business.share;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.share.QzoneShare;
import com.valtalix.android.kinder.share.ShareParams;
import com.valtalix.android.kinder.share.SharePlatform;
import com.valtalix.android.kinder.share.SharePlatforms;
import com.valtalix.android.kinder.share.WechatMomentsShare;
import com.valtalix.android.kinder.share.QqShare;
import com.valtalix.android.kinder.utils.BitmapUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.velbeno.utility.Converter;
import com.valtalix.android.kinder.log.event.EventLogger;

import java.util.List;

public class ShareDialogBuilder<T> {

    public interface ShareCallback<T> {
        void onShared(T t);
    }

    /**
     * Applied at each icon click rather than when the dialog is built, so it converts the data as
     * it is at that moment.
     */
    private Converter<T, ShareParams> shareDataProvider;
    private T data;
    private ShareCallback<T> callback;

    public ShareDialogBuilder(@NonNull T data) {
        this.data = data;
    }

    public ShareDialogBuilder<T> setShareDataProvider(Converter<T, ShareParams> shareDataProvider) {
        this.shareDataProvider = shareDataProvider;
        return this;
    }

    public ShareDialogBuilder<T> setCallback(ShareCallback<T> callback) {
        this.callback = callback;
        return this;
    }

    public void show(Activity activity) {
        BottomSheetDialog dialog = new BottomSheetDialog(activity, R.style.TranslucentBottomSheet);
        dialog.setContentView(R.layout.k_layout_share);
        populateDialog(dialog, dialog.getWindow().getDecorView());
        dialog.show();
    }

    /**
     * Tapping the outer area slides the content down by its own height and cancels the dialog when
     * that animation ends. The empty listener on the content consumes taps so they do not reach
     * the outer area.
     */
    private void populateDialog(DialogInterface dialog, View view) {
        ClickUtils.setClickListener(view.findViewById(R.id.layout_share), targetView -> {
            View contentView = view.findViewById(R.id.share_content);
            contentView.animate()
                    .translationY(contentView.getHeight())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            dialog.cancel();
                        }
                    });
        });
        ClickUtils.setClickListener(view.findViewById(R.id.share_content), targetView -> {
        });

        // Slides the content up from one full height below to its resting place over 300 ms;
        // fillBefore keeps the start offset applied until the animation begins.
        Animation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setFillBefore(true);
        animation.setDuration(300);
        view.findViewById(R.id.share_content).setAnimation(animation);

        LinearLayout containerLayout = view.findViewById(R.id.share_platforms);
        // Spread up to four platform icons evenly across the screen width
        int horizontalMargin = (ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(16f) - ScreenUtils.dpToPx(36f + 8f) * 4) / 5;
        if (shareDataProvider != null) {
            List<SharePlatform> shareTypes = SharePlatforms.getShareTargets(view.getContext());
            // Never more than four icons, whatever number of targets is available.
            for (int i = 0; i < shareTypes.size() && i < 4; i++) {
                SharePlatform platform = shareTypes.get(i);
                View item = LayoutInflater.from(view.getContext()).inflate(R.layout.k_layout_share_item, containerLayout, false);
                ImageView icon = item.findViewById(R.id.share_item_icon);
                icon.setBackgroundResource(platform.getIconRes());
                // The same icon resource is used as the background and, tinted, as the foreground
                // image.
                BitmapUtil.setImageWithTint(icon, platform.getIconRes());
                TextView title = item.findViewById(R.id.share_item_title);
                title.setText(platform.getName(view.getContext()));
                ClickUtils.setClickListener(icon, targetView -> {
                    ShareParams shareParams = shareDataProvider.apply(data);

                    platform.share(view.getContext(), shareParams, new SharePlatform.ShareResultListener() {
                        @Override
                        public void onSuccess() {
                            if (callback != null) {
                                callback.onShared(data);
                            }
                        }

                        @Override
                        public void onFailure() {
                            // do nothing
                        }
                    });
                    // Dismisses right after starting the share without waiting for its result;
                    // failures are ignored.
                    dialog.dismiss();

                    // Event source is 2, 3 or 4 for the three named platform classes and 1 for any
                    // other.
                    int source = 1;
                    if (platform instanceof WechatMomentsShare) {
                        source = 2;
                    } else if (platform instanceof QqShare) {
                        source = 3;
                    } else if (platform instanceof QzoneShare) {
                        source = 4;
                    }
                    Bundle params = new Bundle();
                    params.putString("target", shareParams.getExtra());
                    params.putInt("source", source);
                    // Types 1 and 2 log one event with "from" set to the type; types 3 and 4 log
                    // their own events; any other type logs nothing.
                    if (shareParams.getType() == 1 || shareParams.getType() == 2) {
                        params.putInt("from", shareParams.getType());
                        EventLogger.logEvent("SHARE_OTHER_CARD", params);
                    } else if (shareParams.getType() == 3) {
                        EventLogger.logEvent("SHARE_SELF_CARD", params);
                    } else if (shareParams.getType() == 4) {
                        EventLogger.logEvent("SHARE_MATCH", params);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // Each item gets the same left margin. For example, on a 1080 px screen at density
                // 3, (1080 - 48 - 132 * 4) / 5 = 100 px.
                params.leftMargin = horizontalMargin;
                containerLayout.addView(item, params);
            }
        } else {
            containerLayout.setVisibility(View.GONE);
        }

        // Dismissing here skips the slide-down animation used for outside taps.
        view.findViewById(R.id.tv_menu_cancel).setOnClickListener(v -> dialog.dismiss());
    }

}
