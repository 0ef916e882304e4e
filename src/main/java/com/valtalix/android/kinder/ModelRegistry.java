/*
 * Fills the ModelInjectors registry in one static call, pairing each model type with a newly built
 * injector instance.
 */
package com.valtalix.android.kinder;

import com.smile.framework.annotation.provider.ModelInjectors;
import com.valtalix.android.kinder.account.CurrentUser;
import com.valtalix.android.kinder.account.CurrentUserResolver;
import com.valtalix.android.kinder.business.im.model.ImBeanSpec;
import com.valtalix.android.kinder.business.im.model.ImMessageBundle;
import com.valtalix.android.kinder.message.chat.MessageBindResolver;
import com.valtalix.android.kinder.message.chat.MessageBindArgs;
import com.valtalix.android.kinder.business.im.widget.adapter.EmojiAdapter;
import com.valtalix.android.kinder.business.im.widget.adapter.EmojiAdapterInjector;
import com.valtalix.android.kinder.business.im.widget.adapter.EmojiPageInjector;
import com.valtalix.android.kinder.business.im.widget.adapter.EmojiPagerAdapter;
import com.valtalix.android.kinder.business2.video.presenter.VideoDetailState;
import com.valtalix.android.kinder.business2.video.presenter.VideoPresenterInjector;
import com.valtalix.android.kinder.home.CardClickBinder;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.MatchBinder;
import com.valtalix.android.kinder.home.presenter.BlockCardData;
import com.valtalix.android.kinder.home.presenter.NamedFieldResolver;
import com.valtalix.android.kinder.message.im.PresenterArgs;
import com.valtalix.android.kinder.message.im.PresenterArgsInjector;
import com.valtalix.android.kinder.model.FeedInfo;
import com.valtalix.android.kinder.model.FeedInfoExclusions;
import com.valtalix.android.kinder.model.TutorialInfo;
import com.valtalix.android.kinder.model.TutorialInfoInjector;
import com.valtalix.android.kinder.widget.recycler.BindingParamResolver;
import com.valtalix.android.kinder.widget.recycler.RecyclerItemInfo;

/**
 * Binds each model type to the injector ModelInjectors uses for it. Keys are class literals, so
 * nested types such as FeedSourceUtils.CardHolder are registered under their own class, not the
 * outer one.
 */
public final class ModelRegistry {
    /**
     * Makes thirteen register calls, each with a fresh injector object. Several injector classes
     * are named unlike their models, for example BlockCardData with NamedFieldResolver and
     * FeedInfo with FeedInfoExclusions, so this method is where the pairing is recorded.
     */
    public static final void registerModels(){
        ModelInjectors.register(CurrentUser.class, new CurrentUserResolver());
        ModelInjectors.register(ImMessageBundle.class, new ImBeanSpec());
        ModelInjectors.register(MessageBindArgs.class, new MessageBindResolver());
        // The two emoji entries key on argument types nested in the adapters, ItemArgs in
        // EmojiAdapter and PageArgs in EmojiPagerAdapter, and each gets its own injector.
        ModelInjectors.register(EmojiAdapter.ItemArgs.class, new EmojiAdapterInjector());
        ModelInjectors.register(EmojiPagerAdapter.PageArgs.class, new EmojiPageInjector());
        ModelInjectors.register(VideoDetailState.class, new VideoPresenterInjector());
        ModelInjectors.register(BlockCardData.class, new NamedFieldResolver());
        // FeedSourceUtils supplies two nested keys, CardHolder and MatchData, and each is bound to
        // a different injector.
        ModelInjectors.register(FeedSourceUtils.CardHolder.class, new CardClickBinder());
        ModelInjectors.register(FeedSourceUtils.MatchData.class, new MatchBinder());
        ModelInjectors.register(PresenterArgs.class, new PresenterArgsInjector());
        ModelInjectors.register(FeedInfo.class, new FeedInfoExclusions());
        ModelInjectors.register(TutorialInfo.class, new TutorialInfoInjector());
        // The last entry also keys on a nested type, BindState inside RecyclerItemInfo.
        ModelInjectors.register(RecyclerItemInfo.BindState.class, new BindingParamResolver());
    }
}
