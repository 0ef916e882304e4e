package com.valtalix.android.kinder;

import com.smile.binder.core.b;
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
 * Pairs presenter classes with partner instances through com.smile.binder.core.b, a different b
 * from the resolver one used in ServiceBindings. Each presenter class appears once.
 */
public final class PresenterBindings {
    /**
     * New partner instances are made on every call. A presenter missing here gets no pairing from
     * this method, so a new presenter needs its own line.
     */
    public static final void registerPresenters() {
        // Presenters of the comment list.
        b.a(CommentItemPresenter.class, new CommentItemPresenterInjector());
        b.a(CommentReplyItemPresenter.class, new CommentReplyItemPresenterInjector());
        b.a(CommentUserPresenter.class, new CommentUserPresenterInjector());
        // The presenter is the nested LoginCoverActivity.VideoPresenter, not a top-level class.
        b.a(LoginCoverActivity.VideoPresenter.class, new VideoPresenterBinder());
        // Presenters of the "mine" page.
        b.a(MineHeaderPresenter.class, new MineHeaderPresenterInjector());
        b.a(MineSettingPresenter.class, new MineSettingPresenterInjector());
        // Home feed card presenters.
        b.a(CardBlockPresenter.class, new CardBlockPresenterInjector());
        b.a(CardGuidePresenter.class, new CardGuidePresenterInjector());
        b.a(LiveItemPresenter.class, new LiveItemPresenterInjector());
        b.a(MatchPresenter.class, new MatchPresenterInjector());
        b.a(SquareItemPresenter.class, new SquareItemPresenterInjector());
        // Item presenter of the live room top-user list.
        b.a(LiveTopUserListItemPresenter.class, new LiveTopUserPresenterInjector());
        // Both nested presenters of RecentUserAdapter, each with its own binder.
        b.a(RecentUserAdapter.LikeUserPresenter.class, new LikeUserPresenterInjector());
        b.a(RecentUserAdapter.RecentUserPresenter.class, new RecentUserPresenterInjector());
        // Nested presenters of InstantMsgPresenter. Their partner names drop the outer class name.
        b.a(InstantMsgPresenter.MessageTimePresenter.class, new MessageTimePresenterInjector());
        b.a(InstantMsgPresenter.SendStatusPresenter.class, new SendStatusPresenterInjector());
        b.a(InstantMsgPresenter.TargetAvatarPresenter.class, new TargetAvatarPresenterInjector());
        // LastMomentPresenter is paired with MessagePresenterInjector, whose name does not follow
        // the presenter's.
        b.a(LastMomentPresenter.class, new MessagePresenterInjector());
        b.a(MessageOptionsPresenter.class, new MessageOptionsPresenterInjector());
        // One presenter per chat message kind, each with a same-named Injector. A new message
        // presenter needs its own line here.
        b.a(MsgAudioPresenter.class, new MsgAudioPresenterInjector());
        b.a(MsgCardPresenter.class, new MsgCardPresenterInjector());
        b.a(MsgFlowerPresenter.class, new MsgFlowerPresenterInjector());
        b.a(MsgGifPresenter.class, new MsgGifPresenterInjector());
        b.a(MsgImagePresenter.class, new MsgImagePresenterInjector());
        b.a(MsgInteractivePresenter.class, new MsgInteractivePresenterInjector());
        b.a(MsgMomentPresenter.class, new MsgMomentPresenterInjector());
        b.a(MsgNoticePresenter.class, new MsgNoticePresenterInjector());
        b.a(MsgSayHiPresenter.class, new MsgSayHiPresenterInjector());
        b.a(MsgSuperLikePresenter.class, new MsgSuperLikePresenterInjector());
        b.a(MsgTextPresenter.class, new MsgTextPresenterInjector());
        b.a(MsgUnSupportPresenter.class, new MsgUnSupportPresenterInjector());
        b.a(MsgUndoPresenter.class, new MsgUndoPresenterInjector());
        // Notification list presenters, whose partners are named Binder rather than Injector.
        b.a(ItemSlidePresenter.class, new ItemSlidePresenterBinder());
        b.a(NotificationPresenter.class, new NotificationPresenterBinder());
        // Presenters from the message.presenter package.
        b.a(ConversationPresenter.class, new ConversationPresenterInjector());
        b.a(OnlinePresenter.class, new OnlinePresenterInjector());
        b.a(SlidePresenter.class, new SlidePresenterInjector());
        b.a(UserPresenter.class, new UserPresenterInjector());
        // The presenter comes from the presenterV2 package of recentlike.
        b.a(LikeMeContentPresenter.class, new LikeMeContentPresenterInjector());
        // Nested presenter of the message MatchAdapter. It is distinct from
        // home.presenter.MatchPresenter above.
        b.a(MatchAdapter.MatchItemPresenter.class, new MatchPresenterBinder());
        b.a(SongItemPresenter.class, new SongItemPresenterBinder());
    }
}
