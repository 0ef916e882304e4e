/*
 * Binds fourteen class keys to provider objects in ProviderRegistry through one static call,
 * covering the current user, video detail state, home page config, match data and card holders,
 * live top-user clicks, message binding, emoji, session and chat holders, the liked-me listener,
 * feed authors, moment detail parameters and recycler holder info. Each key is registered exactly
 * once per call, with a newly constructed provider. Lookups through ProviderRegistry can only
 * return these providers after registerPresenters has run.
 */
package com.valtalix.android.kinder;

import com.smile.support.registry.provider.ProviderRegistry;
import com.valtalix.android.kinder.account.CurrentUser;
import com.valtalix.android.kinder.account.CurrentUserProviderAdapter;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.HomeConstants;
import com.valtalix.android.kinder.home.MatchPropertyProvider;
import com.valtalix.android.kinder.home.PageConfigProvider;
import com.valtalix.android.kinder.home.presenter.CardBlockHolder;
import com.valtalix.android.kinder.home.presenter.CardBlockHolderInjector;
import com.valtalix.android.kinder.liveroom.topuser.LiveTopUsersAdapter;
import com.valtalix.android.kinder.liveroom.topuser.LiveTopUsersAdapterInjector;
import com.valtalix.android.kinder.message.chat.MessageBindArgs;
import com.valtalix.android.kinder.message.chat.MessageBindResolver;
import com.valtalix.android.kinder.message.ui.SessionHolder;
import com.valtalix.android.kinder.message.ui.SessionBinder;
import com.valtalix.android.kinder.message.recentlike.LikeMeUserActivity;
import com.valtalix.android.kinder.message.recentlike.LikeMeUserInjector;
import com.valtalix.android.kinder.message.model.ChatMessageFieldResolver;
import com.valtalix.android.kinder.message.model.ChatMessageHolder;
import com.valtalix.android.kinder.model.FeedAuthorResolver;
import com.valtalix.android.kinder.model.FeedInfo;
import com.valtalix.android.kinder.moments.MomentDetailActivity;
import com.valtalix.android.kinder.moments.MomentDetailParamInjector;
import com.valtalix.android.kinder.widget.recycler.HolderInfoProvider;
import com.valtalix.android.kinder.widget.recycler.RecyclerHelper;
import com.valtalix.android.kinder.business2.video.presenter.VideoDetailState;
import com.valtalix.android.kinder.business2.video.presenter.VideoPresenterInjector;
import com.valtalix.android.kinder.message.bridge.IndexedGifEmoji;
import com.valtalix.android.kinder.message.bridge.MatchParamProvider;

public final class ModuleRegistry {
    /**
     * Every call builds fresh provider instances; calling it a second time registers another set
     * under the same keys, and what that does depends on ProviderRegistry.
     */
    public static final void registerPresenters() {

        // The current user is exposed through an adapter object rather than through the
        // CurrentUser type itself.
        ProviderRegistry.register(CurrentUser.class, new CurrentUserProviderAdapter());

        ProviderRegistry.register(VideoDetailState.class, new VideoPresenterInjector());

        // These three registrations serve the home feed: page configuration, match data and card
        // block holders.
        ProviderRegistry.register(HomeConstants.PageConfig.class, new PageConfigProvider());
        ProviderRegistry.register(FeedSourceUtils.MatchData.class, new MatchPropertyProvider());
        ProviderRegistry.register(CardBlockHolder.class, new CardBlockHolderInjector());

        ProviderRegistry.register(LiveTopUsersAdapter.ClickHolder.class, new LiveTopUsersAdapterInjector());

        // The message screens take five of the bindings, from chat binding arguments down to
        // individual chat message holders.
        ProviderRegistry.register(MessageBindArgs.class, new MessageBindResolver());
        ProviderRegistry.register(IndexedGifEmoji.class, new MatchParamProvider());
        ProviderRegistry.register(SessionHolder.class, new SessionBinder());
        ProviderRegistry.register(LikeMeUserActivity.ListenerHolder.class, new LikeMeUserInjector());
        ProviderRegistry.register(ChatMessageHolder.class, new ChatMessageFieldResolver());

        // Feed entries resolve their author, and the moment detail screen gets its adapter
        // parameters.
        ProviderRegistry.register(FeedInfo.class, new FeedAuthorResolver());
        ProviderRegistry.register(MomentDetailActivity.AdapterParams.class, new MomentDetailParamInjector());

        // Holder information for the shared recycler helper is provided here.
        ProviderRegistry.register(RecyclerHelper.HolderInfo.class, new HolderInfoProvider());
    }

}
