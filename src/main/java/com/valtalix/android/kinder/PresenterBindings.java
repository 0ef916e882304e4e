/*
 * Fills HandlerRegistry with one partner object per presenter class used by the comment, home,
 * live-room, message and song screens. registerPresenters is the only member and keeps no state.
 * Each call constructs 41 new partner instances and hands each to HandlerRegistry.register, keyed
 * by the presenter's Class object, so anything that reads these entries depends on this method
 * having run first. Most partners carry their presenter's name plus Injector or Binder, but
 * several pairings do not, and those are marked below.
 */
package com.valtalix.android.kinder;

import com.smile.binder.core.HandlerRegistry;
import com.valtalix.android.kinder.comment.presenter.CommentItemPresenter;
import com.valtalix.android.kinder.comment.presenter.CommentItemPresenterInjector;
import com.valtalix.android.kinder.comment.presenter.CommentReplyItemPresenter;
import com.valtalix.android.kinder.comment.presenter.CommentReplyItemPresenterInjector;
import com.valtalix.android.kinder.comment.presenter.CommentUserPresenter;
import com.valtalix.android.kinder.comment.presenter.CommentUserPresenterInjector;
import com.valtalix.android.kinder.home.LoginCoverActivity;
import com.valtalix.android.kinder.home.VideoPresenterBinder;
import com.valtalix.android.kinder.home.mine.MineHeaderPresenter;
import com.valtalix.android.kinder.home.mine.MineHeaderPresenterInjector;
import com.valtalix.android.kinder.home.mine.MineSettingPresenter;
import com.valtalix.android.kinder.home.mine.MineSettingPresenterInjector;
import com.valtalix.android.kinder.home.presenter.CardBlockPresenter;
import com.valtalix.android.kinder.home.presenter.CardBlockPresenterInjector;
import com.valtalix.android.kinder.home.presenter.CardGuidePresenter;
import com.valtalix.android.kinder.home.presenter.CardGuidePresenterInjector;
import com.valtalix.android.kinder.home.presenter.LiveItemPresenter;
import com.valtalix.android.kinder.home.presenter.LiveItemPresenterInjector;
import com.valtalix.android.kinder.home.presenter.MatchPresenter;
import com.valtalix.android.kinder.home.presenter.MatchPresenterInjector;
import com.valtalix.android.kinder.home.square.SquareItemPresenter;
import com.valtalix.android.kinder.home.square.SquareItemPresenterInjector;
import com.valtalix.android.kinder.liveroom.topuser.LiveTopUserListItemPresenter;
import com.valtalix.android.kinder.liveroom.topuser.LiveTopUserPresenterInjector;
import com.valtalix.android.kinder.message.RecentUserAdapter;
import com.valtalix.android.kinder.message.LikeUserPresenterInjector;
import com.valtalix.android.kinder.message.RecentUserPresenterInjector;
import com.valtalix.android.kinder.message.chat.InstantMsgPresenter;
import com.valtalix.android.kinder.message.chat.LastMomentPresenter;
import com.valtalix.android.kinder.message.chat.MessageOptionsPresenter;
import com.valtalix.android.kinder.message.chat.MessageOptionsPresenterInjector;
import com.valtalix.android.kinder.message.chat.MessagePresenterInjector;
import com.valtalix.android.kinder.message.chat.MessageTimePresenterInjector;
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
import com.valtalix.android.kinder.message.chat.MsgUndoPresenter;
import com.valtalix.android.kinder.message.chat.MsgUndoPresenterInjector;
import com.valtalix.android.kinder.message.chat.SendStatusPresenterInjector;
import com.valtalix.android.kinder.message.chat.TargetAvatarPresenterInjector;
import com.valtalix.android.kinder.message.notification.ItemSlidePresenter;
import com.valtalix.android.kinder.message.notification.ItemSlidePresenterBinder;
import com.valtalix.android.kinder.message.notification.NotificationPresenter;
import com.valtalix.android.kinder.message.notification.NotificationPresenterBinder;
import com.valtalix.android.kinder.message.presenter.ConversationPresenter;
import com.valtalix.android.kinder.message.presenter.ConversationPresenterInjector;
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
import com.valtalix.android.kinder.song.SongItemPresenter;
import com.valtalix.android.kinder.song.SongItemPresenterBinder;

/**
 * Pairs presenter classes with partner instances in HandlerRegistry, not in the ResolverRegistry
 * that ServiceBindings fills. Each presenter class appears once.
 */
public final class PresenterBindings {
    /**
     * Nothing here prevents a second call. A repeat registers fresh partner instances under the
     * same keys, and what happens to a repeated key is decided inside HandlerRegistry. Adding a
     * presenter means adding its two imports and one line here.
     */
    public static final void registerPresenters() {
        // The comment presenters come first, and both keys and partners come from
        // comment.presenter.
        HandlerRegistry.register(CommentItemPresenter.class, new CommentItemPresenterInjector());
        HandlerRegistry.register(CommentReplyItemPresenter.class, new CommentReplyItemPresenterInjector());
        HandlerRegistry.register(CommentUserPresenter.class, new CommentUserPresenterInjector());
        // The key is the VideoPresenter class nested in LoginCoverActivity, reached through the
        // outer class import. Its partner, VideoPresenterBinder, is a top-level class in the home
        // package, so renaming or moving the nested class must update this line.
        HandlerRegistry.register(LoginCoverActivity.VideoPresenter.class, new VideoPresenterBinder());
        // MineHeaderPresenter and MineSettingPresenter live in home.mine, with partners from the
        // same package.
        HandlerRegistry.register(MineHeaderPresenter.class, new MineHeaderPresenterInjector());
        HandlerRegistry.register(MineSettingPresenter.class, new MineSettingPresenterInjector());
        HandlerRegistry.register(CardBlockPresenter.class, new CardBlockPresenterInjector());
        HandlerRegistry.register(CardGuidePresenter.class, new CardGuidePresenterInjector());
        HandlerRegistry.register(LiveItemPresenter.class, new LiveItemPresenterInjector());
        // MatchPresenter from home.presenter takes MatchPresenterInjector. It is a different key
        // from MatchAdapter.MatchItemPresenter further down, which takes MatchPresenterBinder, so
        // these two similar partner names must not be swapped.
        HandlerRegistry.register(MatchPresenter.class, new MatchPresenterInjector());
        HandlerRegistry.register(SquareItemPresenter.class, new SquareItemPresenterInjector());
        // The partner name drops "ListItem": LiveTopUserPresenterInjector serves
        // LiveTopUserListItemPresenter.
        HandlerRegistry.register(LiveTopUserListItemPresenter.class, new LiveTopUserPresenterInjector());
        // Both this key and the next are classes nested in RecentUserAdapter, while their partners
        // are top-level classes imported from the message package.
        HandlerRegistry.register(RecentUserAdapter.LikeUserPresenter.class, new LikeUserPresenterInjector());
        HandlerRegistry.register(RecentUserAdapter.RecentUserPresenter.class, new RecentUserPresenterInjector());
        // The next three keys are nested in InstantMsgPresenter, and the outer class itself is not
        // a key in this list. Each nested presenter has its own partner class in message.chat.
        HandlerRegistry.register(InstantMsgPresenter.MessageTimePresenter.class, new MessageTimePresenterInjector());
        HandlerRegistry.register(InstantMsgPresenter.SendStatusPresenter.class, new SendStatusPresenterInjector());
        HandlerRegistry.register(InstantMsgPresenter.TargetAvatarPresenter.class, new TargetAvatarPresenterInjector());
        // LastMomentPresenter is paired with MessagePresenterInjector, whose name does not follow
        // the presenter's. The pairing on this line is what counts, not the name.
        HandlerRegistry.register(LastMomentPresenter.class, new MessagePresenterInjector());
        // From here through MsgUndoPresenter, each message.chat presenter takes the Injector class
        // with the same base name, one new instance each.
        HandlerRegistry.register(MessageOptionsPresenter.class, new MessageOptionsPresenterInjector());
        HandlerRegistry.register(MsgAudioPresenter.class, new MsgAudioPresenterInjector());
        HandlerRegistry.register(MsgCardPresenter.class, new MsgCardPresenterInjector());
        HandlerRegistry.register(MsgFlowerPresenter.class, new MsgFlowerPresenterInjector());
        HandlerRegistry.register(MsgGifPresenter.class, new MsgGifPresenterInjector());
        HandlerRegistry.register(MsgImagePresenter.class, new MsgImagePresenterInjector());
        HandlerRegistry.register(MsgInteractivePresenter.class, new MsgInteractivePresenterInjector());
        HandlerRegistry.register(MsgMomentPresenter.class, new MsgMomentPresenterInjector());
        HandlerRegistry.register(MsgNoticePresenter.class, new MsgNoticePresenterInjector());
        HandlerRegistry.register(MsgSayHiPresenter.class, new MsgSayHiPresenterInjector());
        HandlerRegistry.register(MsgSuperLikePresenter.class, new MsgSuperLikePresenterInjector());
        HandlerRegistry.register(MsgTextPresenter.class, new MsgTextPresenterInjector());
        HandlerRegistry.register(MsgUnSupportPresenter.class, new MsgUnSupportPresenterInjector());
        HandlerRegistry.register(MsgUndoPresenter.class, new MsgUndoPresenterInjector());
        // The two message.notification presenters take Binder-suffixed partners rather than
        // Injector ones. Only the suffix differs; the register call is the same.
        HandlerRegistry.register(ItemSlidePresenter.class, new ItemSlidePresenterBinder());
        HandlerRegistry.register(NotificationPresenter.class, new NotificationPresenterBinder());
        // The four message.presenter keys follow, each with its same-named Injector.
        HandlerRegistry.register(ConversationPresenter.class, new ConversationPresenterInjector());
        HandlerRegistry.register(OnlinePresenter.class, new OnlinePresenterInjector());
        HandlerRegistry.register(SlidePresenter.class, new SlidePresenterInjector());
        HandlerRegistry.register(UserPresenter.class, new UserPresenterInjector());
        // Both the key and the partner come from the recentlike.presenterV2 package.
        HandlerRegistry.register(LikeMeContentPresenter.class, new LikeMeContentPresenterInjector());
        // The nested MatchItemPresenter of MatchAdapter, in message.ui, takes MatchPresenterBinder
        // from that same package.
        HandlerRegistry.register(MatchAdapter.MatchItemPresenter.class, new MatchPresenterBinder());
        // SongItemPresenter and SongItemPresenterBinder both come from the song package, and this
        // is the last entry.
        HandlerRegistry.register(SongItemPresenter.class, new SongItemPresenterBinder());
    }
}
