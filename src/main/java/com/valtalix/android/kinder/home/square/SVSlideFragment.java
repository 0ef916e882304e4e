/*
 * Shows a vertical pager of moments that starts from one moment id, with a quick-comment row, a
 * comment input dialog and a like-heart animation. onCreateView binds the views, then
 * loadFromArguments reads from, mid and uid. If the host activity's static moment matches mid, the
 * pager starts at once; otherwise a loading view shows while the detail is fetched, and the pager
 * starts on success. Page changes arrive through itemChangeListener, which sets selectedMoment.
 * getSelectedMoment falls back to the first moment until then, and the comment dialog, quick
 * comments and guide tips all read it. Audio focus follows onResume and onPause, and onDestroyView
 * releases the pager, the audio player and the store callback.
 */
package com.valtalix.android.kinder.home.square;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allarex.retrofit.rx.ResultUnwrapper;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseFragment;
import com.valtalix.android.kinder.camera.helper.audiofocus.AudioFocusHelper;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.comment.CommentEmojiDialog;
import com.valtalix.android.kinder.comment.adapter.QuickCommentAdapter;
import com.valtalix.android.kinder.comment.model.CommentItem;
import com.valtalix.android.kinder.home.FeedSourceUtils;
import com.valtalix.android.kinder.home.store.HomeStore;
import com.valtalix.android.kinder.home.widget.SVDetailRefreshView;
import com.valtalix.android.kinder.home.widget.SVVerticalViewPager;
import com.valtalix.android.kinder.home.widget.SlideGuide;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.moments.model.CommentHolder;
import com.valtalix.android.kinder.retrofit.RequestHelper;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.utils.interpolator.DecelerateInterpolator2;
import com.valtalix.android.kinder.utils.interpolator.ElasticInterpolator;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.velbeno.utility.StringUtils;
import com.velbeno.utility.ViewAnimations;

import org.greenrobot.eventbus.EventBus;

import java.util.Random;

public class SVSlideFragment extends BaseFragment {
  @BindView(R.id.sv_refresh_layout)
  SVDetailRefreshView mRefreshLayout;
  @BindView(R.id.vertical_view_pager)
  SVVerticalViewPager mViewPager;
  @BindView(R.id.loading_pb_view)
  View mLoadingView;
  @BindView(R.id.view_pager_container)
  View mViewPagerContainer;
  @BindView(R.id.iv_back)
  View mBackIv;
  @BindView(R.id.iv_like_heart_anim)
  ImageView mLikeHeart;
  @BindView(R.id.tv_cmt_view)
  View mCmtView;
  @BindView(R.id.rv_quick_cmt)
  RecyclerView mQuickCmt;

  private View rootView;

  private String mid;
  private String uid;
  /**
   * Built with a null argument; focus is requested in onResume and abandoned in onPause.
   */
  private AudioFocusHelper pauseHelper = new AudioFocusHelper(null);
  private Moment detailMoment;    //初次跳转进来详情的光普
  private Moment selectedMoment;

  private CommentEmojiDialog emojiDialog;

  private int from;
  private String clickSource = "CLICK";

  private SlideGuide guideView;

  private QuickCommentAdapter quickCommentAdapter;

  /**
   * Before initViewPager the pager has no SVDetailPagerAdapter, and the visibility change is not
   * forwarded.
   */
  @Override
  protected void onVisible(boolean isVisibleToUser) {
    super.onVisible(isVisibleToUser);
    if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter() instanceof SVDetailPagerAdapter) {
      ((SVDetailPagerAdapter) mViewPager.getAdapter()).selectPage(isVisibleToUser);
    }
  }

  @Override
  protected void onInVisible(boolean isVisibleToUser) {
    super.onInVisible(isVisibleToUser);
    if (mViewPager != null && mViewPager.getAdapter() != null && mViewPager.getAdapter() instanceof SVDetailPagerAdapter) {
      ((SVDetailPagerAdapter) mViewPager.getAdapter()).unselectPage(isVisibleToUser);
    }
  }

  @NonNull
  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // ButterKnife.bind must run before loadFromArguments, which uses mLoadingView, mQuickCmt and
    // the pager.
    super.onCreateView(inflater, container, savedInstanceState);
    rootView = inflater.inflate(R.layout.fragment_square_slide, container, false);
    ButterKnife.bind(this, rootView);
    loadFromArguments(getFragmentArgs());
    updateGuideTips();
    return rootView;
  }

  /**
   * Subclasses may override this to supply arguments other than getArguments().
   */
  protected Bundle getFragmentArgs() {
    return getArguments();
  }

  /**
   * from defaults to 1 when the key is absent. A null mid closes the host activity, and a null
   * bundle leaves every field unset.
   */
  private void loadFromArguments(Bundle bundle) {
    try {
      if (bundle != null) {
        from = bundle.getInt("from", 1);
        mid = bundle.getString("mid");
        uid = bundle.getString("uid");
        if (mid != null) {
          detailMoment = SVSlideActivity.findMomentById(mid);
          if (detailMoment == null) {
            ViewUtils.show(mLoadingView);
            loadSquareDetail();
          } else {
            initViewPager();
          }

          // Runs in both branches. While the detail is still loading, selectedMoment is null here,
          // so the first bindSource gets null until onMomentSelected binds again.
          setupQuickComment();
        } else {
          getActivity().finish();
        }
      }
    } catch (Throwable throwable) {
    }
  }

  /**
   * On success the pager starts only if the fragment is still added. On error, code 3 queues a
   * toast for the next activity and any other code shows an error; in both cases the page closes,
   * provided the fragment is still added.
   */
  private void loadSquareDetail() {
    KwaiApp.getKinderService().squareDetail(mid)
      .map(new ResultUnwrapper<>())
      .subscribe(response -> {
        LogManager.logDebug(TAG, "loadData success");
        hideLoading();
        detailMoment = response.momentInfo;
        if (isAdded()) {
          initViewPager();
        }
      }, throwable -> {
        LogManager.logError(TAG, "loadData error->" + throwable);
        hideLoading();
        if (isAdded()) {
          int erroCode = ExceptionHandler.getErrorCode2(throwable);
          if (erroCode == 3) {
            ToastUtil.savePendingActivityToast(null, getString(R.string.moments_detail_deleted));
            getActivity().finish();
          } else {
            hideLoading();
            ExceptionHandler.showErrorRes(throwable, R.string.moments_detail_fail);
            getActivity().finish();
          }
        }
      });
  }

  private void setupQuickComment() {
    // A tapped quick comment opens the dialog with its position as type and its text as source.
    quickCommentAdapter = new QuickCommentAdapter(getContext(), false, (position, text) -> showCommentDialog(position, text));
    mQuickCmt.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
    mQuickCmt.setAdapter(quickCommentAdapter);
    quickCommentAdapter.setItems(RequestHelper.getCommonConfig().squareCommentTexts);

    quickCommentAdapter.bindSource(FeedSourceUtils.getSourceName(from), selectedMoment);
  }

  /**
   * The comment and back listeners are set only here, so they have no effect until the moment is
   * known. The back icon's top margin is the title top plus 21 dp.
   */
  private void initViewPager() {
    ClickUtils.setClickListener(mCmtView, view -> {
      showCommentDialog(0, "");
    });

    ClickUtils.setClickListener(mBackIv, view -> {
      getActivity().onBackPressed();
    });
    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mBackIv.getLayoutParams();
    params.topMargin = CommonTitleBar.getTitleTop() + ScreenUtils.dpToPx(21.0F);

    mViewPager.init(this, itemChangeListener, from, uid);
    mViewPager.setRefreshLayout(mRefreshLayout);

    mViewPager.selectMoment(mid);
    // Pull-to-refresh is enabled only for from 1 or 2; load-more is enabled for every source.
    if (from == 1 || from == 2) {
      mRefreshLayout.setEnabled(true);
      mViewPager.setEnableLoadMore(true);
    } else {
      mRefreshLayout.setEnabled(false);
      mViewPager.setEnableLoadMore(true);
    }

    SquareMoreHelper.logTalkDetail(from, selectedMoment, "click");
  }

  /**
   * isAvailable accepts only the moment equal to detailMoment. getPosition returns -1 once
   * onDestroyView has nulled the pager.
   */
  private SquareItemCallback itemChangeListener = new SquareItemCallback() {

    @Override
    public boolean isAvailable(Moment moment) {
      if (moment == null) {
        return false;
      }
      if (moment.equals(detailMoment)) {
        return true;
      }
      return false;
    }

    @Override
    public int getPosition() {
      if (mViewPager != null) {
        return mViewPager.getCurrentItem();
      }
      return -1;
    }

    @Override
    public void onMomentSelected(Moment moment) {
      LogManager.logInfo(TAG, "onSelectItemChanged->" + moment.getRealId());
      selectedMoment = moment;

      // The first moment is logged as "click" and every page reached afterwards as "slide".
      if (selectedMoment.equals(detailMoment)) {
        SquareMoreHelper.logTalkDetail(from, selectedMoment, "click");
      } else {
        SquareMoreHelper.logTalkDetail(from, selectedMoment, "slide");
      }

      updateGuideTips();
      if (quickCommentAdapter != null) {
        quickCommentAdapter.bindSource(FeedSourceUtils.getSourceName(from), selectedMoment);
      }
    }

    @Override
    public void setTitle(String title) {
      clickSource = title;
    }
  };

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    if (mViewPager != null) {
      mViewPager.release();
      mViewPager = null;
    }
    AudioPlayer.getInstance().release();
    AudioPlayer.getInstance().setCallback((AudioPlayer.CanPlayCallback) null);
    // Clears the callback under the same key shape, built from from and uid, that the pager was
    // initialised with.
    MomentStore.getInstance().setDataCallback(MomentStore.buildKey(from, uid), null);
  }

  @Override
  public void onResume() {
    super.onResume();
    pauseHelper.requestFocus();
  }

  @Override
  public void onPause() {
    super.onPause();
    pauseHelper.abandonFocus();
  }

  /**
   * Needs a selected moment with a non-empty itemId; otherwise only a toast is shown. The dialog
   * is created once. Its callback reads getSelectedMoment at send time, so the posted
   * CommentHolder carries the page selected then, and the host activity forwards it to its comment
   * list.
   */
  private void showCommentDialog(int type, String source) {
    if (getSelectedMoment() != null && !StringUtils.isEmpty((CharSequence) getSelectedMoment().itemId)) {
      if (emojiDialog == null) {
        emojiDialog = new CommentEmojiDialog();
        emojiDialog.setCallback((CommentItem commentItem) -> {
          ToastUtil.showToast(R.string.send_comment_success);
          emojiDialog.dismissAllowingStateLoss();
          EventBus.getDefault().post(new CommentHolder(getSelectedMoment().itemId, commentItem));
        });
      }
      emojiDialog.setItemId(getSelectedMoment().itemId);
      emojiDialog.setMoment(getSelectedMoment());
      emojiDialog.setSource(getSelectedMoment().llsid, FeedSourceUtils.getSourceName(from));
      emojiDialog.setClickSource(source);
      emojiDialog.show(getActivity().getSupportFragmentManager(), "cmt_emoji_dialog");

      SquareMoreHelper.logCommentClick(from, getSelectedMoment(), source, 1);
    } else {
      ToastUtil.showToast(R.string.square_publishing);
    }
  }

  /**
   * Returns -1 after the view is destroyed.
   */
  public int getCurrentItemIndex() {
    return itemChangeListener.getPosition();
  }

  public int getFrom() {
    return from;
  }

  public Moment getSelectedMoment() {
    return selectedMoment == null ? detailMoment : selectedMoment;
  }

  private final Random random = new Random();

  public void playLikeHeartAnim(final MotionEvent e) {
    if (e != null) {
      mLikeHeart.clearAnimation();
      // nextInt(40) gives 0 to 39, so the tilt is -20 to 19 degrees; a draw of 5 gives -15.
      mLikeHeart.setRotation(random.nextInt(40) - 20.0F);
      // Centres the heart on the raw touch point, then lifts it by a quarter of its height. With a
      // 200×200 drawable and a touch at (500, 800): x = 500 - 100 = 400, y = 800 - 100 - 50 = 650.
      // The halves use integer division, so a width of 201 also subtracts 100.
      mLikeHeart.setX(e.getRawX() - mLikeHeart.getDrawable().getIntrinsicWidth() / 2);
      mLikeHeart.setY(e.getRawY() - mLikeHeart.getDrawable().getIntrinsicHeight() / 2 - mLikeHeart.getDrawable().getIntrinsicHeight() / 4); // offset y

      // The in-phase shrinks from 2.4×/2× to full size and fades in over 500 ms. The out-phase
      // starts 600 ms after start(), so it follows 100 ms after the in-phase ends, grows to 2× and
      // fades out, finishing at 900 ms.
      ObjectAnimator scaleXAnimIn = ObjectAnimator.ofFloat(mLikeHeart, "scaleX", 2.4f, 1f);
      ObjectAnimator scaleYAnimIn = ObjectAnimator.ofFloat(mLikeHeart, "scaleY", 2f, 1f);
      ObjectAnimator alphaAnimIn = ObjectAnimator.ofFloat(mLikeHeart, "alpha", 0f, 1f);

      ObjectAnimator scaleXAnimOut = ObjectAnimator.ofFloat(mLikeHeart, "scaleX", 1f, 2f);
      ObjectAnimator scaleYAnimOut = ObjectAnimator.ofFloat(mLikeHeart, "scaleY", 1f, 2f);
      ObjectAnimator alphaAnimOut = ObjectAnimator.ofFloat(mLikeHeart, "alpha", 1f, 0f);

      AnimatorSet animIn = new AnimatorSet();
      animIn.setInterpolator(new ElasticInterpolator(1.0f, 0.6f));
      animIn.setDuration(500L);
      animIn.playTogether(alphaAnimIn, scaleYAnimIn, scaleXAnimIn);

      AnimatorSet animOut = new AnimatorSet();
      animOut.setInterpolator(new DecelerateInterpolator2());
      animOut.setDuration(300L);
      animOut.playTogether(scaleXAnimOut, scaleYAnimOut, alphaAnimOut);
      animOut.setStartDelay(600L);

      // Visibility is switched by the out-set's listener: the heart turns visible when that set
      // starts and gone when it ends.
      animOut.addListener(new ViewAnimations.SimpleAnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
          mLikeHeart.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
          mLikeHeart.setVisibility(View.GONE);
        }
      });

      animIn.start();
      animOut.start();
    }
  }

  /**
   * Called at creation and on every page change. The slide guide shows the first time. After that,
   * the switch guide shows once, for a selected moment of itemType 2 with more than one image.
   * Each flag is set in HomeStore right after its guide shows, so neither repeats.
   */
  private void updateGuideTips() {
    if (guideView == null) {
      guideView = new SlideGuide(getActivity());
    }

    if (!HomeStore.getInstance().svSlideGuide.get()) {
      guideView.show(true);
      HomeStore.getInstance().svSlideGuide.set(true);
    } else if (!HomeStore.getInstance().svSwitchGuide.get()
      && getSelectedMoment() != null
      && getSelectedMoment().itemType == 2
      && getSelectedMoment().imageInfos.size() > 1) {
      guideView.show(false);
      HomeStore.getInstance().svSwitchGuide.set(true);
    }
  }

  /**
   * Only the first event e1 is checked; e2 is not read. Example: for the list's bounds taken as
   * (0, 1500) with size 1080×120, an e1 at (100, 1550) gives false and an e1 at (100, 1400) gives
   * true. Before the views are bound, every gesture is intercepted.
   */
  protected boolean shouldInterceptTouch(MotionEvent e1, MotionEvent e2) {
    if (mQuickCmt != null) {
      // touches inside the quick comment list are not intercepted
      int[] location = new int[2];
      mQuickCmt.getLocationOnScreen(location);
      int x = location[0];
      int y = location[1];

      if (e1.getX() < x || e1.getX() > x + mQuickCmt.getWidth()
        || e1.getY() < y || e1.getY() > y + mQuickCmt.getHeight()) {
        return true;
      }
      return false;
    }
    return true;
  }
}
