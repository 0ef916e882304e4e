/*
 * Shows a full-width empty or load-failure placeholder in a list, chosen by the type an
 * EmptyStateProvider reports. On creation the item spans every column of a staggered grid. On bind
 * it picks an icon and text for the type and sizes the placeholder, usually to the screen height
 * minus a top offset made of a 44 dp bar, the title bar's top and a per-type extra. With no
 * provider the type defaults to 0, and types not listed in the switch leave the views as they
 * were.
 */
package com.valtalix.android.kinder.message.presenter;

import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smile.binder.core.annotation.Bindable;
import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.utility.StringUtils;

@Bindable
public class FullSizePresenter extends Presenter {

    /**
     * Supplies the empty-state type, an optional message that overrides the default text, a retry
     * action, and a fixed height for the types that use one.
     */
    public interface EmptyStateProvider {
        int getEmptyType();

        String getEmptyMessage();

        void onRetry();

        int getEmptyHeight();
    }

    /**
     * Default provider with no message, a no-op retry and height 0, so subclasses need only
     * getEmptyType. Types 23 and 24 take their height from getEmptyHeight, so with these defaults
     * they get height 0.
     */
    public static abstract class EmptyStateAdapter implements EmptyStateProvider {
        @Override
        public String getEmptyMessage() {
            return null;
        }

        @Override
        public void onRetry() {

        }

        @Override
        public int getEmptyHeight() {
            return 0;
        }
    }

    @BindView(R.id.empty_icon)
    ImageView iconView;
    @BindView(R.id.empty_text)
    TextView textView;
    @BindView(R.id.action_text)
    TextView actionView;
    @BindView(R.id.item_empty_root)
    View emptyLayout;
    @BindView(R.id.layout_loading_fail)
    View failLayout;
    @BindView(R.id.tv_loading_fail_text)
    TextView failTv;
    @BindView(R.id.tv_loading_fail_tip)
    TextView retryTv;

    private EmptyStateProvider provider;

    public FullSizePresenter(EmptyStateProvider provider) {
        this.provider = provider;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        View view = getView();

        // In a staggered grid the placeholder is made full span, so it fills the whole row rather
        // than one column.
        if (view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams) {
            ((StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams()).setFullSpan(true);
        }
    }

    @Override
    protected void onBind() {
        super.onBind();

        int searchBarHeight = ScreenUtils.dpToPx(44);
        // Shared offset: a 44 dp bar plus the title bar's top. E.g. at 3 px per dp with a title
        // top of 60 px this is 132+60 = 192; case 0 adds 220 dp (660 px), so on a 1920 px screen
        // the empty layout gets 1920-852 = 1068 px.
        int topPadding = searchBarHeight + CommonTitleBar.getTitleTop();

        // A null provider falls to case 0, so the cases that call provider methods are only
        // reached with a provider.
        switch (provider != null ? provider.getEmptyType() : 0) {
            case 0:
                iconView.setImageResource(R.drawable.msg_icon_null_chat);
                textView.setText(R.string.im_empty_chat);
                topPadding += ScreenUtils.dpToPx(220);
                emptyLayout.getLayoutParams().height = ScreenUtils.getScreenHeight() - topPadding;
                break;

            case 1:
                iconView.setImageResource(R.drawable.msg_icon_null_card);
                textView.setText(R.string.im_empty_card);
                topPadding += ScreenUtils.dpToPx(300);
                emptyLayout.getLayoutParams().height = ScreenUtils.getScreenHeight() - topPadding;
                break;

            case 21:
                // Only this case switches between the two layouts: a blank message means an empty
                // list, a non-blank one means a load failure with a retry button.
                if (StringUtils.isEmpty(provider.getEmptyMessage())) {
                    ViewUtils.hide(failLayout);
                    ViewUtils.show(emptyLayout);

                    iconView.setImageResource(R.drawable.feed_icon_post_null);
                    textView.setText(R.string.square_empty);
                    // The extra offset is 148 dp when the A/B response enables live, else 72 dp.
                    topPadding += RequestHelper.getAbTestResponse().openLive ? ScreenUtils.dpToPx(148) : ScreenUtils.dpToPx(72);
                    emptyLayout.getLayoutParams().height = ScreenUtils.getScreenHeight() - topPadding;
                } else {
                    ViewUtils.show(failLayout);
                    ViewUtils.hide(emptyLayout);

                    failTv.setText(provider.getEmptyMessage());
                    failTv.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.home_empty_connect, 0, 0);
                    topPadding += RequestHelper.getAbTestResponse().openLive ? ScreenUtils.dpToPx(148) : ScreenUtils.dpToPx(72);
                    failLayout.getLayoutParams().height = ScreenUtils.getScreenHeight() - topPadding;
                    // Tapping the retry text calls the provider's onRetry.
                    ClickUtils.bindClick(retryTv, v -> {
                        if (provider != null) {
                            provider.onRetry();
                        }
                    });
                }
                break;

            case 23:
                iconView.setImageResource(R.drawable.feed_icon_post_firstpost);
                // A non-blank provider message replaces the default text, and the height comes
                // from the provider rather than the screen.
                if (!StringUtils.isEmpty(provider.getEmptyMessage())) {
                    textView.setText(provider.getEmptyMessage());
                } else {
                    textView.setText(R.string.moments_mine_empty);
                }
                emptyLayout.getLayoutParams().height = provider.getEmptyHeight();
                break;

            case 22:
                iconView.setImageResource(R.drawable.feed_icon_post_null);
                topPadding += ScreenUtils.dpToPx(72);
                if (!StringUtils.isEmpty(provider.getEmptyMessage())) {
                    textView.setText(provider.getEmptyMessage());
                } else {
                    textView.setText(R.string.moments_list_empty);
                }
                emptyLayout.getLayoutParams().height = ScreenUtils.getScreenHeight() - topPadding;
                break;

            case 24:
                iconView.setImageResource(R.drawable.feed_icon_post_null);
                if (!StringUtils.isEmpty(provider.getEmptyMessage())) {
                    textView.setText(provider.getEmptyMessage());
                } else {
                    textView.setText(R.string.moments_user_empty);
                }
                emptyLayout.getLayoutParams().height = provider.getEmptyHeight();
                break;

            case 30:
                iconView.setImageResource(R.drawable.feed_icon_post_null);
                // The song search and song list placeholders share a 180 dp extra offset and
                // differ only in text.
                topPadding += ScreenUtils.dpToPx(180);
                textView.setText(R.string.song_search_empty);
                emptyLayout.getLayoutParams().height = ScreenUtils.getScreenHeight() - topPadding;
                break;

            case 31:
                iconView.setImageResource(R.drawable.feed_icon_post_null);
                topPadding += ScreenUtils.dpToPx(180);
                textView.setText(R.string.song_list_empty);
                emptyLayout.getLayoutParams().height = ScreenUtils.getScreenHeight() - topPadding;
                break;
        }
    }
}
