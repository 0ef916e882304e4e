/*
 * Hosts the vertical slide pager for one moment and the comment list that opens over it. Callers
 * enter through startSlide, which keeps the moment in a static field and puts its id, source code
 * and optional user id in the intent. onCreate copies these into the arguments of an
 * SVSlideFragment, which reads the moment back through findMomentById. The activity answers the
 * fragment's comment and like callbacks, relays back presses and swipes, and keeps one
 * ReuseViewPool that is created on first request and destroyed with the activity. Its EventBus
 * subscriber methods pass sent comments to the comment list.
 */
package com.valtalix.android.kinder.home.square;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.SwipeBackActivity;
import com.valtalix.android.kinder.comment.CommentDialogCallback;
import com.valtalix.android.kinder.comment.CommentListFragment;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.widget.GuideListenerProvider;
import com.valtalix.android.kinder.home.widget.ReuseViewPool;
import com.valtalix.android.kinder.liveroom.LiveWindowService;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.holder.PairHolder;
import com.valtalix.android.kinder.moments.model.CommentHolder;
import com.valtalix.android.kinder.moments.model.IntPair;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SVSlideActivity extends SwipeBackActivity implements SVDetailFragment.DetailCallback, GuideListenerProvider {
  private ReuseViewPool widgetHelper;
  private SVSlideFragment slideFragment;
  // moment handed over to the slide fragment of the started page
  private static Moment currentMoment;

  private CommentListFragment commentFragment;

  private MotionEvent lastTouchEvent;

  private String momentId;
  private int from;

  /**
   * Returns without starting anything for a null moment or when
   * LiveWindowService.showFloatBlockToast() returns true. currentMoment is set before the activity
   * starts so the new fragment can find it. The PairHolder post then announces the opened id under
   * the key that OnPageInEvent compares.
   */
  public static void startSlide(Context context, Moment moment, int from, String uid, ActivityOptionsCompat options) {
    if (moment == null || LiveWindowService.showFloatBlockToast()) return;

    currentMoment = moment;
    Intent intent = new Intent(context, SVSlideActivity.class);
    intent.putExtra("mid", moment.getRealId());
    intent.putExtra("from", from);
    if (uid != null) {
      intent.putExtra("uid", uid);
    }
    if (options != null) {
      context.startActivity(intent, options.toBundle());
    } else {
      context.startActivity(intent);
    }
    EventBus.getDefault().post(new PairHolder("SquareDetailActivity", moment.getRealId()));
  }

  /**
   * Matches only the one moment kept by the last startSlide. Any other id, or no moment yet, gives
   * null, and the fragment then loads the detail from the server. The static value outlives this
   * activity until the next startSlide replaces it.
   */
  public static Moment findMomentById(String mid) {
    if (currentMoment != null && currentMoment.getRealId().equals(mid)) {
      return currentMoment;
    }
    return null;
  }

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_square_slide);
    StatusBarUtils.setStatusBarTransparent(this, null);
    StatusBarUtils.setStatusBarLightMode(this);

    slideFragment = new SVSlideFragment();
    slideFragment.setUserVisibleHint(true);
    slideFragment.setArguments(buildArguments());
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    transaction.replace(R.id.frag_container, slideFragment);
    // commitAllowingStateLoss does not throw if the activity state was already saved, but the
    // transaction is then not part of that saved state.
    transaction.commitAllowingStateLoss();
  }

  /**
   * Also caches momentId and from on the activity, because OnPageInEvent and the comment source
   * names read them. "from" is always written, defaulting to 0, so the fragment's own default of 1
   * applies only when no intent exists and the bundle stays empty.
   */
  public Bundle buildArguments() {
    Bundle bundle = new Bundle();
    if (getIntent() != null) {
      momentId = getIntent().getStringExtra("mid");
      from = getIntent().getIntExtra("from", 0);
      bundle.putString("mid", momentId);
      bundle.putString("uid", getIntent().getStringExtra("uid"));
      bundle.putInt("from", from);
    }
    return bundle;
  }

  @Override
  protected void onDestroy() {
    // The fragment is removed before super.onDestroy. The view pool is destroyed only after
    // super.onDestroy, so fragment teardown during that call still finds the same pool.
    if (slideFragment != null) {
      FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
      transaction.remove(slideFragment);
      transaction.commitAllowingStateLoss();
      slideFragment = null;
    }
    super.onDestroy();

    if (widgetHelper != null) {
      widgetHelper.destroy();
      widgetHelper = null;
    }
  }

  @Override
  public ReuseViewPool getDetailViewPool() {
    if (widgetHelper == null) {
      widgetHelper = ReuseViewPool.create();
    }
    return widgetHelper;
  }

  @Override
  public void onBackPressed() {
    // A visible comment list takes the back press and only slides out. Otherwise the current page
    // index and the source code are posted as an IntPair before the activity closes.
    if (commentFragment != null && commentFragment.isVisible()) {
      getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
        .hide(commentFragment).commitAllowingStateLoss();
    } else {
      if (slideFragment != null) {
        EventBus.getDefault().post(new IntPair(slideFragment.getCurrentItemIndex(), slideFragment.getFrom()));
      }
      super.onBackPressed();
    }
  }

  @Override
  public void onCommentRequested(final Moment moment) {
    LogManager.logDebug(logTag, "showCmtListDlg->" + moment.getRealId());
    // Moments without an itemId cannot carry comments, so they get a toast instead of the list.
    if (TextUtils.isEmpty(moment.itemId)) {
      ToastUtil.showToast(R.string.square_publishing);
      return;
    }
    // The list fragment is created and added once, under the tag cmt_list_fragment. Later requests
    // reuse it, resetting item id, owner flag and comment count before showing it. The owner flag
    // is true when the logged-in user id equals the author's.
    if (commentFragment == null) {
      commentFragment = new CommentListFragment();
      commentFragment.setCommentInfo(moment.itemId, KwaiApp.ME.userId.equals(moment.authorInfo.userId), moment.cmtCnt);
      commentFragment.setSource(moment.llsid, FeedSourceUtils.getSourceName(from));
      commentFragment.setDialogCallback(new CommentDialogCallback() {
        @Override
        public void onShown() {
          // Logs with whichever moment the slide fragment has selected when the list appears, with
          // an empty source and 2 where the fragment's emoji dialog passes 1.
          SquareMoreHelper.logCommentClick(from, slideFragment.getSelectedMoment(), "", 2);
        }
      });
      getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
        .add(R.id.root_view, commentFragment, "cmt_list_fragment").commitAllowingStateLoss();
    } else {
      commentFragment.setCommentInfo(moment.itemId, KwaiApp.ME.userId.equals(moment.authorInfo.userId), moment.cmtCnt);
      commentFragment.setSource(moment.llsid, FeedSourceUtils.getSourceName(from));
      getSupportFragmentManager().beginTransaction()
        .setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom)
        .show(commentFragment).commitAllowingStateLoss();
    }
  }

  /**
   * A sent comment reaches the list only once the list fragment has been added; otherwise the
   * event is only logged.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onCmtSendEvent(CommentHolder holder) {
    if (holder != null) {
      LogManager.logDebug(logTag, "onCmtSendEvent->" + holder.content);
      if (commentFragment != null && commentFragment.isAdded()) {
        commentFragment.onReplySuccess(holder.comment);
      }
    }
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void OnPageInEvent(PairHolder holder) {
    if (TextUtils.equals(holder.first, "SquareDetailActivity") && !TextUtils.equals(holder.second, momentId)) {

    }
  }

  /**
   * Keeps the last ACTION_UP so onLikeRequested can place the heart where the finger lifted; other
   * actions leave the stored event unchanged.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_UP) {
      lastTouchEvent = ev;
    }
    return super.dispatchTouchEvent(ev);
  }

  @Override
  public void onLikeRequested() {
    if (slideFragment != null) {
      // Before any ACTION_UP the stored event is null, and playLikeHeartAnim then does nothing.
      slideFragment.playLikeHeartAnim(lastTouchEvent);
    }
  }

  @Override
  protected void onSwipeDirection(int direction) {
    // Only direction 1 with a selected moment that has author info acts; every other direction is
    // ignored.
    final Moment mt = slideFragment.getSelectedMoment();
    if (direction == 1 && mt != null && mt.authorInfo != null) {
      // opens the author's profile unless the page was started from one
      if (from == 3 || from == 4) {
        finish();
      } else {
        ProfileActivity.startProfileWithIds(this, mt.authorInfo, 7, mt.getRealId(), mt.llsid);
      }
    }
  }

  @Override
  protected void onSwipeBack() {
    onBackPressed();
  }

  @Override
  protected boolean canSwipe(MotionEvent e1, MotionEvent e2) {
    // Without the fragment, every gesture may start a swipe.
    return slideFragment != null ? slideFragment.shouldInterceptTouch(e1, e2) : true;
  }
}
