/*
 * Fills the shared InjectorRegistry with one entry per presenter class by pairing each class
 * literal with a newly built injector or binder object. Everything happens in the one static
 * method registerPresenters. It runs the register calls in sequence and keeps no state of its own,
 * so the entries exist only after some caller invokes it. The paired object's name does not always
 * match the key's name. Each pairing is fixed by the line that registers it, not by matching
 * names.
 */
package com.valtalix.android.kinder;

import com.smile.annotation.runtime.inject.InjectorRegistry;
import com.valtalix.android.kinder.business2.video.presenter.NetworkPlayPresenter;
import com.valtalix.android.kinder.business2.video.presenter.NetworkPlayPresenterInjector;
import com.valtalix.android.kinder.business2.video.presenter.PlaybackTimePresenter;
import com.valtalix.android.kinder.business2.video.presenter.PlaybackTimePresenterInjector;
import com.valtalix.android.kinder.business2.video.presenter.VideoDebugInfoPresenter;
import com.valtalix.android.kinder.business2.video.presenter.VideoDebugInjector;
import com.valtalix.android.kinder.business2.video.presenter.VideoMediaPlayerPresenter;
import com.valtalix.android.kinder.business2.video.presenter.VideoMediaPlayerPresenterInjector;
import com.valtalix.android.kinder.home.LoginCoverActivity;
import com.valtalix.android.kinder.home.LoginCoverVideoPresenterInjector;
import com.valtalix.android.kinder.home.presenter.CardBlockPresenter;
import com.valtalix.android.kinder.home.presenter.CardBlockPresenterInjector;
import com.valtalix.android.kinder.home.presenter.CardGuidePresenter;
import com.valtalix.android.kinder.home.presenter.CardGuidePresenterInjector;
import com.valtalix.android.kinder.home.presenter.HomeGuidePresenter;
import com.valtalix.android.kinder.home.presenter.LiveItemPresenter;
import com.valtalix.android.kinder.home.presenter.LiveItemPresenterInjector;
import com.valtalix.android.kinder.home.presenter.MatchPresenter;
import com.valtalix.android.kinder.home.presenter.MatchPresenterInjector;
import com.valtalix.android.kinder.home.presenter.VideoPresenterInjector;
import com.valtalix.android.kinder.liveroom.topuser.LiveTopUserListItemPresenter;
import com.valtalix.android.kinder.liveroom.topuser.LiveTopUserPresenterInjector;
import com.valtalix.android.kinder.message.LikeUserPresenterInjector;
import com.valtalix.android.kinder.message.RecentUserAdapter;
import com.valtalix.android.kinder.message.RecentUserPresenterInjector;
import com.valtalix.android.kinder.message.chat.InstantMsgPresenter;
import com.valtalix.android.kinder.message.chat.LastMomentPresenter;
import com.valtalix.android.kinder.message.chat.MessagePresenterInjector;
import com.valtalix.android.kinder.message.chat.MessageOptionsPresenter;
import com.valtalix.android.kinder.message.chat.MessageOptionsPresenterInjector;
import com.valtalix.android.kinder.message.chat.MsgAudioPresenter;
import com.valtalix.android.kinder.message.chat.MsgAudioPresenterInjector;
import com.valtalix.android.kinder.message.chat.MsgCardPresenter;
import com.valtalix.android.kinder.message.chat.MsgCardPresenterInjector;
import com.valtalix.android.kinder.message.chat.MsgFlowerPresenter;
import com.valtalix.android.kinder.message.chat.MsgFlowerPresenterInjector;
import com.valtalix.android.kinder.message.chat.MsgGifPresenter;
import com.valtalix.android.kinder.message.chat.MsgGifPresenterInjector;
import com.valtalix.android.kinder.message.chat.MsgImagePresenter;
import com.valtalix.android.kinder.message.chat.MsgImagePresenterInjector;
import com.valtalix.android.kinder.message.chat.MsgInteractivePresenter;
import com.valtalix.android.kinder.message.chat.MsgInteractivePresenterInjector;
import com.valtalix.android.kinder.message.chat.MsgMomentPresenter;
import com.valtalix.android.kinder.message.chat.MsgMomentPresenterInjector;
import com.valtalix.android.kinder.message.chat.MsgNoticePresenter;
import com.valtalix.android.kinder.message.chat.MsgNoticePresenterInjector;
import com.valtalix.android.kinder.message.chat.MsgSayHiPresenter;
import com.valtalix.android.kinder.message.chat.MsgSayHiPresenterInjector;
import com.valtalix.android.kinder.message.chat.MsgSuperLikePresenter;
import com.valtalix.android.kinder.message.chat.MsgSuperLikePresenterInjector;
import com.valtalix.android.kinder.message.chat.MsgTextPresenter;
import com.valtalix.android.kinder.message.chat.MsgTextPresenterInjector;
import com.valtalix.android.kinder.message.chat.MsgUnSupportPresenter;
import com.valtalix.android.kinder.message.chat.MsgUnSupportPresenterInjector;
import com.valtalix.android.kinder.message.chat.MessageTimePresenterInjector;
import com.valtalix.android.kinder.message.chat.SendStatusPresenterInjector;
import com.valtalix.android.kinder.message.chat.TargetAvatarPresenterInjector;
import com.valtalix.android.kinder.message.presenter.ConversationPresenter;
import com.valtalix.android.kinder.message.presenter.ConversationPresenterInjector;
import com.valtalix.android.kinder.message.presenter.FullSizePresenter;
import com.valtalix.android.kinder.message.presenter.FullSizePresenterInjector;
import com.valtalix.android.kinder.message.presenter.OnlinePresenter;
import com.valtalix.android.kinder.message.presenter.OnlinePresenterInjector;
import com.valtalix.android.kinder.message.presenter.SlidePresenter;
import com.valtalix.android.kinder.message.presenter.SlidePresenterInjector;
import com.valtalix.android.kinder.message.presenter.UserPresenter;
import com.valtalix.android.kinder.message.presenter.UserPresenterInjector;
import com.valtalix.android.kinder.message.recentlike.presenterV2.LikeMeContentPresenter;
import com.valtalix.android.kinder.message.recentlike.presenterV2.LikeMeContentPresenterInjector;
import com.valtalix.android.kinder.message.ui.MatchAdapter;
import com.valtalix.android.kinder.message.ui.MatchPresenterBinder;
import com.valtalix.android.kinder.moments.ui.presenter.CmtPresenter;
import com.valtalix.android.kinder.moments.ui.presenter.CmtPresenterBinder;
import com.valtalix.android.kinder.moments.ui.presenter.ContentPresenter;
import com.valtalix.android.kinder.moments.ui.presenter.ContentPresenterBinder;
import com.valtalix.android.kinder.moments.ui.presenter.LikePresenter;
import com.valtalix.android.kinder.moments.ui.presenter.LikePresenterBinder;
import com.valtalix.android.kinder.moments.ui.presenter.TypeImageDoublePresenter;
import com.valtalix.android.kinder.moments.ui.presenter.TypeImageDoublePresenterInjector;
import com.valtalix.android.kinder.moments.ui.presenter.TypeImageMultiPresenter;
import com.valtalix.android.kinder.moments.ui.presenter.TypeImageMultiPresenterInjector;
import com.valtalix.android.kinder.moments.ui.presenter.TypeImageSinglePresenter;
import com.valtalix.android.kinder.moments.ui.presenter.TypeImageSinglePresenterInjector;
import com.valtalix.android.kinder.moments.ui.presenter.TypeKwaiSyncPresenter;
import com.valtalix.android.kinder.moments.ui.presenter.TypeKwaiSyncPresenterInjector;
import com.valtalix.android.kinder.moments.ui.presenter.TypeVideoAutoPresenter;
import com.valtalix.android.kinder.moments.ui.presenter.TypeVideoAutoPresenterBinder;
import com.valtalix.android.kinder.moments.ui.presenter.TypeVideoPresenter;
import com.valtalix.android.kinder.moments.ui.presenter.TypeVideoPresenterBinder;

/**
 * Only a static method is declared, so callers go through the class name and no instance state is
 * involved. The imports must cover every presenter and injector type named here; nested keys are
 * reached through their enclosing classes.
 */
public final class PresenterRegistry {

    /**
     * 注册各 Presenter 的静态注入器
     */
    public static final void registerPresenters() {
        // Video playback presenters come first. Each call builds a new injector object, so running
        // this method twice creates a second set of injector objects instead of reusing the first.
        InjectorRegistry.register(VideoDebugInfoPresenter.class, new VideoDebugInjector());
        InjectorRegistry.register(PlaybackTimePresenter.class, new PlaybackTimePresenterInjector());
        InjectorRegistry.register(VideoMediaPlayerPresenter.class, new VideoMediaPlayerPresenterInjector());
        InjectorRegistry.register(NetworkPlayPresenter.class, new NetworkPlayPresenterInjector());
        // The key is the nested class LoginCoverActivity.VideoPresenter, which is why the activity
        // itself is imported. It is a different Class object from the nested VideoPresenter on the
        // next line.
        InjectorRegistry.register(LoginCoverActivity.VideoPresenter.class, new LoginCoverVideoPresenterInjector());
        // HomeGuidePresenter.VideoPresenter shares its simple name with the previous key but is a
        // separate class, so the two keys are distinct Class objects, each with its own injector
        // type.
        InjectorRegistry.register(HomeGuidePresenter.VideoPresenter.class, new VideoPresenterInjector());
        // The card presenters from the home presenter package are each paired with the injector
        // named after them.
        InjectorRegistry.register(CardBlockPresenter.class, new CardBlockPresenterInjector());
        InjectorRegistry.register(CardGuidePresenter.class, new CardGuidePresenterInjector());
        // This MatchPresenter comes from the home presenter package and is a different class from
        // MatchAdapter.MatchItemPresenter, which is registered further down.
        InjectorRegistry.register(LiveItemPresenter.class, new LiveItemPresenterInjector());
        InjectorRegistry.register(MatchPresenter.class, new MatchPresenterInjector());
        // LiveTopUserListItemPresenter is paired with LiveTopUserPresenterInjector, a name that
        // drops the ListItem part, so renaming either class means editing this line by hand.
        InjectorRegistry.register(LiveTopUserListItemPresenter.class, new LiveTopUserPresenterInjector());
        // Both presenters nested in RecentUserAdapter get their own entries under their nested
        // class keys, and the adapter class itself is not a key.
        InjectorRegistry.register(RecentUserAdapter.LikeUserPresenter.class, new LikeUserPresenterInjector());
        InjectorRegistry.register(RecentUserAdapter.RecentUserPresenter.class, new RecentUserPresenterInjector());
        // The three presenters nested in InstantMsgPresenter get separate entries, and the
        // enclosing InstantMsgPresenter is not registered anywhere in this list.
        InjectorRegistry.register(InstantMsgPresenter.MessageTimePresenter.class, new MessageTimePresenterInjector());
        InjectorRegistry.register(InstantMsgPresenter.SendStatusPresenter.class, new SendStatusPresenterInjector());
        InjectorRegistry.register(InstantMsgPresenter.TargetAvatarPresenter.class, new TargetAvatarPresenterInjector());
        // LastMomentPresenter is paired with MessagePresenterInjector, whose name does not follow
        // the presenter's name, so renaming either class means editing this line.
        InjectorRegistry.register(LastMomentPresenter.class, new MessagePresenterInjector());
        // From here to MsgUnSupportPresenter, each chat message presenter is paired with the
        // injector named after it, in alphabetical order.
        InjectorRegistry.register(MessageOptionsPresenter.class, new MessageOptionsPresenterInjector());
        InjectorRegistry.register(MsgAudioPresenter.class, new MsgAudioPresenterInjector());
        InjectorRegistry.register(MsgCardPresenter.class, new MsgCardPresenterInjector());
        InjectorRegistry.register(MsgFlowerPresenter.class, new MsgFlowerPresenterInjector());
        InjectorRegistry.register(MsgGifPresenter.class, new MsgGifPresenterInjector());
        InjectorRegistry.register(MsgImagePresenter.class, new MsgImagePresenterInjector());
        InjectorRegistry.register(MsgInteractivePresenter.class, new MsgInteractivePresenterInjector());
        InjectorRegistry.register(MsgMomentPresenter.class, new MsgMomentPresenterInjector());
        InjectorRegistry.register(MsgNoticePresenter.class, new MsgNoticePresenterInjector());
        InjectorRegistry.register(MsgSayHiPresenter.class, new MsgSayHiPresenterInjector());
        InjectorRegistry.register(MsgSuperLikePresenter.class, new MsgSuperLikePresenterInjector());
        InjectorRegistry.register(MsgTextPresenter.class, new MsgTextPresenterInjector());
        // MsgUnSupportPresenter closes the chat group. A new chat message presenter needs both an
        // import and a line in this group to get an entry.
        InjectorRegistry.register(MsgUnSupportPresenter.class, new MsgUnSupportPresenterInjector());
        // Presenters from the message presenter package follow, each again paired with the
        // injector of the same base name.
        InjectorRegistry.register(ConversationPresenter.class, new ConversationPresenterInjector());
        InjectorRegistry.register(FullSizePresenter.class, new FullSizePresenterInjector());
        InjectorRegistry.register(OnlinePresenter.class, new OnlinePresenterInjector());
        InjectorRegistry.register(SlidePresenter.class, new SlidePresenterInjector());
        InjectorRegistry.register(UserPresenter.class, new UserPresenterInjector());
        // LikeMeContentPresenter and its injector are both imported from the presenterV2 package
        // under recentlike.
        InjectorRegistry.register(LikeMeContentPresenter.class, new LikeMeContentPresenterInjector());
        // MatchAdapter.MatchItemPresenter is paired with MatchPresenterBinder, not an
        // Injector-named class. Binder and Injector objects are passed in the same argument
        // position throughout this method.
        InjectorRegistry.register(MatchAdapter.MatchItemPresenter.class, new MatchPresenterBinder());
        // The moments presenters CmtPresenter, ContentPresenter and LikePresenter use Binder-named
        // partners, each from the same package as its presenter.
        InjectorRegistry.register(CmtPresenter.class, new CmtPresenterBinder());
        InjectorRegistry.register(ContentPresenter.class, new ContentPresenterBinder());
        InjectorRegistry.register(LikePresenter.class, new LikePresenterBinder());
        // The three image presenters, Double, Multi and Single, use Injector-named partners like
        // the chat group.
        InjectorRegistry.register(TypeImageDoublePresenter.class, new TypeImageDoublePresenterInjector());
        InjectorRegistry.register(TypeImageMultiPresenter.class, new TypeImageMultiPresenterInjector());
        InjectorRegistry.register(TypeImageSinglePresenter.class, new TypeImageSinglePresenterInjector());
        // TypeKwaiSyncPresenter follows the same pattern, with its injector taken from the moments
        // presenter package.
        InjectorRegistry.register(TypeKwaiSyncPresenter.class, new TypeKwaiSyncPresenterInjector());
        // The two video presenters that end the list switch back to Binder-named partners, and
        // TypeVideoAutoPresenter and TypeVideoPresenter are separate keys.
        InjectorRegistry.register(TypeVideoAutoPresenter.class, new TypeVideoAutoPresenterBinder());
        // This is the last register call, so this method adds no entry for any presenter not
        // listed here.
        InjectorRegistry.register(TypeVideoPresenter.class, new TypeVideoPresenterBinder());
    }

}
