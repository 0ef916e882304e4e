/*
 * Fills ResolverRegistry with one partner object per data, holder or argument class, separately
 * from the HandlerRegistry entries that PresenterBindings creates. registerBindings keeps no
 * state. Each call constructs 16 new partners and passes each to ResolverRegistry.register with
 * its key's Class object, so lookups for these classes depend on it having run. Several partner
 * names do not mirror their key's name, so the pairing on each line is the only guide.
 */
package com.valtalix.android.kinder;

import com.smile.binder.resolver.ResolverRegistry;
import com.valtalix.android.kinder.account.CurrentUser;
import com.valtalix.android.kinder.account.CurrentUserProviderAdapter;
import com.valtalix.android.kinder.comment.presenter.CommentOperationHolder;
import com.valtalix.android.kinder.comment.presenter.CommentOperationHolderInjector;
import com.valtalix.android.kinder.home.CardClickBinder;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.MatchBinder;
import com.valtalix.android.kinder.home.mine.MineHolderInjector;
import com.valtalix.android.kinder.home.mine.MineListenerHolder;
import com.valtalix.android.kinder.home.presenter.BlockCardData;
import com.valtalix.android.kinder.home.presenter.NamedFieldResolver;
import com.valtalix.android.kinder.home.square.SquareItemListenerHolder;
import com.valtalix.android.kinder.home.square.SquareItemListenerProvider;
import com.valtalix.android.kinder.liveroom.topuser.LiveTopUsersAdapter;
import com.valtalix.android.kinder.liveroom.topuser.LiveTopUsersAdapterInjector;
import com.valtalix.android.kinder.message.bridge.IndexedGifEmoji;
import com.valtalix.android.kinder.message.bridge.MatchParamProvider;
import com.valtalix.android.kinder.message.chat.MessageBindArgs;
import com.valtalix.android.kinder.message.chat.MessageBindResolver;
import com.valtalix.android.kinder.message.model.ChatMessageFieldResolver;
import com.valtalix.android.kinder.message.model.ChatMessageHolder;
import com.valtalix.android.kinder.message.recentlike.LikeMeUserActivity;
import com.valtalix.android.kinder.message.recentlike.LikeMeUserInjector;
import com.valtalix.android.kinder.message.ui.SessionBinder;
import com.valtalix.android.kinder.message.ui.SessionHolder;
import com.valtalix.android.kinder.model.FeedInfo;
import com.valtalix.android.kinder.model.FeedInfoExclusions;
import com.valtalix.android.kinder.song.ItemListenerHolder;
import com.valtalix.android.kinder.song.SongItemListenerInjector;
import com.valtalix.android.kinder.widget.recycler.ItemInjector;
import com.valtalix.android.kinder.widget.recycler.PresenterViewHolder;

public final class ServiceBindings {
    /**
     * No key here is also a key in PresenterBindings; the two methods fill different registries.
     */
    public static final void registerBindings() {
        ResolverRegistry.register(CurrentUser.class, new CurrentUserProviderAdapter());
        ResolverRegistry.register(CommentOperationHolder.class, new CommentOperationHolderInjector());
        // CardHolder and MatchData are both nested in FeedSourceUtils, yet each has its own
        // partner, CardClickBinder and MatchBinder, imported from the home package.
        ResolverRegistry.register(FeedSourceUtils.CardHolder.class, new CardClickBinder());
        ResolverRegistry.register(FeedSourceUtils.MatchData.class, new MatchBinder());
        ResolverRegistry.register(MineListenerHolder.class, new MineHolderInjector());
        // BlockCardData is resolved by NamedFieldResolver, and neither name points at the other.
        ResolverRegistry.register(BlockCardData.class, new NamedFieldResolver());
        ResolverRegistry.register(SquareItemListenerHolder.class, new SquareItemListenerProvider());
        ResolverRegistry.register(LiveTopUsersAdapter.ClickHolder.class, new LiveTopUsersAdapterInjector());
        ResolverRegistry.register(MessageBindArgs.class, new MessageBindResolver());
        // IndexedGifEmoji is paired with MatchParamProvider from the same message.bridge package,
        // so go by this line, not by the names.
        ResolverRegistry.register(IndexedGifEmoji.class, new MatchParamProvider());
        ResolverRegistry.register(ChatMessageHolder.class, new ChatMessageFieldResolver());
        ResolverRegistry.register(LikeMeUserActivity.ListenerHolder.class, new LikeMeUserInjector());
        ResolverRegistry.register(SessionHolder.class, new SessionBinder());
        // FeedInfo from the model package takes FeedInfoExclusions from that same package.
        ResolverRegistry.register(FeedInfo.class, new FeedInfoExclusions());
        ResolverRegistry.register(ItemListenerHolder.class, new SongItemListenerInjector());
        // The nested BindArgs of PresenterViewHolder takes ItemInjector, and both come from
        // widget.recycler.
        ResolverRegistry.register(PresenterViewHolder.BindArgs.class, new ItemInjector());
    }
}
