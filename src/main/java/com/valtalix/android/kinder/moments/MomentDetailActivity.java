/*
 * Shows one moment with its comments, opened by item id through open(). onCreate takes the moment
 * from MomentStore, or fetches its detail first. It then either binds the moment at once and loads
 * comments, or loads the first comment page before binding. bindDetail inflates the detail layout
 * once and wires the content, like, comment and type-specific presenters; loadComments pages
 * comments by a string cursor, guarded by loadingComments. EventBus handlers keep likes and
 * comments in step with the store and close the page when the author's id is broadcast. The
 * MomentCallback methods answer the presenters by opening profiles, comment input, image previews
 * and full-screen video.
 */
package com.valtalix.android.kinder.moments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allarex.retrofit.function.ResponseMapper;
import com.kwai.logger.Logger;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.business.mine.UserCardFragment;
import com.valtalix.android.kinder.business2.video.VideoPlayActivity;
import com.valtalix.android.kinder.home.store.LiveCallback;
import com.valtalix.android.kinder.message.photo.PhotoPreviewActivity;
import com.valtalix.android.kinder.model.Moment;
import com.valtalix.android.kinder.model.User;
import com.valtalix.android.kinder.model.holder.StringHolders;
import com.valtalix.android.kinder.moments.model.CommentHolder;
import com.valtalix.android.kinder.moments.model.FlagState;
import com.valtalix.android.kinder.moments.model.StringPair;
import com.valtalix.android.kinder.moments.cache.MomentStore;
import com.valtalix.android.kinder.moments.ui.CmtInputDialog;
import com.valtalix.android.kinder.moments.ui.MomentCallback;
import com.valtalix.android.kinder.moments.ui.presenter.CmtPresenter;
import com.valtalix.android.kinder.moments.ui.presenter.ContentPresenter;
import com.valtalix.android.kinder.moments.ui.presenter.LikePresenter;
import com.valtalix.android.kinder.moments.ui.presenter.PresenterFactory;
import com.valtalix.android.kinder.moments.ui.presenter.TypeVideoAutoPresenter;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.ErrorHandler;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.StatusBarUtils;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.CommonTitleBar;
import com.valtalix.android.kinder.widget.ScrollViewEx;
import com.valtalix.android.kinder.widget.recycler.RecyclerPresenter;
import com.velbeno.utility.ViewHitUtil;
import com.velbeno.utility.callback.ActivityResultCallback;

import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MomentCallback so the presenters built in bindDetail can call back into the page;
 * adapterParams carries this activity to them as view.
 */
public class MomentDetailActivity extends BaseActivity implements MomentCallback {

    /**
     * Passed with the moment to the presenters' bind calls; bindDetail creates it with this
     * activity as view and enabled false.
     */
    public static class AdapterParams {
        public MomentCallback view;
        public boolean enabled;
        public Map<String, Object> params;
        int index = 0;

        public AdapterParams(MomentCallback view, boolean enabled) {
            this.view = view;
            this.enabled = enabled;
            this.index = 0;
        }
    }

    /**
     * Does nothing when the caller is null or finishing. The id goes under the "itemId" extra that
     * onCreate reads, and an empty id makes the new page finish at once.
     */
    public static void open(Activity activity, String itemId) {
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, MomentDetailActivity.class);
            intent.putExtra("itemId", itemId);
            activity.startActivity(intent);
        }
    }


    @BindView(R.id.nav_name)
    TextView mTitleName;

    @BindView(R.id.nav_back_btn)
    View mBackBtn;

    @BindView(R.id.sv_detail)
    ScrollViewEx mScrollView;

    @BindView(R.id.stub_detail)
    ViewStub mStub;

    @BindView(R.id.loading_pb_view)
    View mLoadingView;

    /**
     * Inflated from mStub on the first bindDetail call and reused afterwards, because a ViewStub
     * can be inflated only once.
     */
    private View detailView;

    private String itemId;
    private Moment moment;
    /**
     * Comment paging cursor: fromStart resets it to "0", each response replaces it, and a value of
     * "-1" stops further load-more calls.
     */
    private String commentCursor;
    /**
     * True while a comment request is in flight; loadComments drops calls made meanwhile, and both
     * result callbacks clear it.
     */
    private boolean loadingComments;

    private UserCardFragment userCardFragment;

    private ContentPresenter contentPresenter;
    private LikePresenter likePresenter;
    private CmtPresenter cmtPresenter;
    private RecyclerPresenter recyclerAdapter;
    private CmtInputDialog cmtInputView;

    private AdapterParams adapterParams;
    /**
     * Set only for video moments in bindDetail, and checked before inline playback resumes after
     * the full-screen player returns.
     */
    private String videoPlayId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_moment_detail);

        StatusBarUtils.setupStatusBar(this, null);
        StatusBarUtils.adjustStatusBar(this);

        ButterKnife.bind(this);

        if (getIntent() != null) {
            itemId = getIntent().getStringExtra("itemId");
        }
        // Without an item id nothing can be loaded, so the page closes right after logging.
        if (TextUtils.isEmpty(itemId)) {
            Logger.warn("MomentDetailActivity", "mItemId is empty");
            finish();
            return;
        }

        // A moment already in MomentStore is shown without a detail request; otherwise its detail
        // is fetched and then read back from the store.
        moment = MomentStore.getInstance().getMoment(itemId);
        if (moment == null) {
            showLoading2();

            MomentStore.getInstance().getMomentDetail(itemId, new LiveCallback() {
                @Override
                public void onResult(Object rspData) {
                    // The callback's data is not used; the fetched moment is read back from the
                    // store by id.
                    moment = MomentStore.getInstance().getMoment(itemId);

                    // With comments already on the moment, the detail is bound now and the first
                    // comment page only refreshes the list; without them, the first page is loaded
                    // before binding so the detail appears with its comments.
                    if (moment.commentInfos != null && moment.commentInfos.size() > 0) {
                        bindDetail();
                        loadComments(true, false);
                    } else {
                        loadComments(true, true);
                    }
                }

                @Override
                public void onError(Throwable t) {
                    if (!isFinishing()) {
                        // Error code 3 closes the page with a toast saved for the next activity,
                        // the same handling loadComments uses; any other error keeps the page open
                        // and shows a failure message.
                        if (ErrorHandler.getErrorCode(t) == 3) {
                            ToastUtil.savePendingActivityToast(null, getString(R.string.moments_detail_deleted));
                            finish();
                        } else {
                            hideLoading2();
                            ExceptionHandler.showErrorRes(t, R.string.moments_detail_fail);
                        }
                    }
                }
            });
        } else {
            if (moment.commentInfos != null && moment.commentInfos.size() > 0) {
                bindDetail();
                loadComments(true, false);
            } else {
                loadComments(true, true);
            }
        }
    }

    private void bindDetail() {
        ClickUtils.setClickListener(mBackBtn, view -> finish());
        mTitleName.getPaint().setFakeBoldText(true);

        if (detailView == null) {
            mStub.setLayoutResource(R.layout.item_moment_list_b);
            detailView = mStub.inflate();
        }

        if (detailView != null) {

            // Layout variant handed to PresenterFactory. For itemType 2 with more than one image,
            // 2 or 4 images give 2 and any other count gives 3 (3 or 9 images give 3). Zero, one
            // or a null list gives 1, and so does itemType 3 (text, no images). itemType 1 gives 4,
            // 8 gives 5, and any other type keeps 100.
            int viewType = 100;
            if (moment.itemType == 2) {
                if (moment.imageInfos != null && moment.imageInfos.size() > 1) {
                    int size = moment.imageInfos.size();

                    if (size == 2 || size == 4) {
                        viewType = 2;
                    } else {
                        viewType = 3;
                    }
                } else {
                    // 单张图片moment
                    viewType = 1;
                }
            } else if (moment.itemType == 3) {
                viewType = 1;
            } else if (moment.itemType == 1) {
                viewType = 4;
            } else if (moment.itemType == 8) {
                viewType = 5;
            }

            // The composite holds the content, like and comment presenters plus the type presenter
            // from PresenterFactory. create is called on it with detailView, then bind with the
            // moment and adapterParams. The type presenter is kept as recyclerAdapter for
            // lifecycle calls and video playback.
            RecyclerPresenter presenter = new RecyclerPresenter();
            contentPresenter = new ContentPresenter();
            likePresenter = new LikePresenter();
            cmtPresenter = new CmtPresenter();

            presenter.add(contentPresenter);
            presenter.add(likePresenter);
            presenter.add(cmtPresenter);

            recyclerAdapter = PresenterFactory.createPresenter(viewType);
            presenter.add(recyclerAdapter);

            adapterParams = new AdapterParams(this, false);
            presenter.create(detailView);
            presenter.bind(moment, adapterParams);
        }

        // At the bottom of the scroll view canScrollVertically(1) turns false, and if the comment
        // presenter reports more to load, the next page is requested; loadComments itself drops
        // the call while a load runs or the cursor is "-1".
        mScrollView.setScrollViewListener(scrollY -> {
            if (!mScrollView.canScrollVertically(1)) {
                if (cmtPresenter != null && cmtPresenter.shouldLoadMore()) {
                    loadComments(false, false);
                }
            }
        });

        // Video moments (itemType 1, viewType 4) whose type presenter is a TypeVideoAutoPresenter
        // start inline playback from position 0, and their id is recorded for getVideoPlayId.
        if (moment.itemType == 1 && recyclerAdapter instanceof TypeVideoAutoPresenter) {
            videoPlayId = moment.itemId;
            ((TypeVideoAutoPresenter) recyclerAdapter).playVideoNow(0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // recyclerAdapter stays null until bindDetail runs, so lifecycle calls before binding, or
        // after an early finish, are skipped.
        if (recyclerAdapter != null) {
            recyclerAdapter.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (recyclerAdapter != null) {
            recyclerAdapter.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (recyclerAdapter != null) {
            recyclerAdapter.destroy();
        }
    }

    /**
     * fromStart restarts at cursor "0"; otherwise the stored cursor is reused. needBindDetail
     * marks the first load for a moment without comments: the loading view stays up and the result
     * fills the moment before bindDetail.
     */
    private void loadComments(boolean fromStart, boolean needBindDetail) {
        if (!loadingComments) {
            loadingComments = true;

            // refresh or load more
            if (fromStart) {
                commentCursor = "0";
            } else {
                if (TextUtils.equals(commentCursor, "-1")) {
                    loadingComments = false;
                    return;
                }
            }

            // The loading view is shown only while the detail still has to be bound; load-more and
            // refreshes of an already bound detail hide it.
            if (needBindDetail) {
                showLoading2();
            } else {
                hideLoading2();
            }
            KwaiApp.getKinderService().getComment(itemId, commentCursor)
                    .map(new ResponseMapper<>())
                    .subscribe(response -> {
                        Logger.info("MomentDetailActivity", "getComment success->" + response.nextCursor);
                        hideLoading2();

                        // The returned cursor is used by the next request; "-1" ends load-more.
                        commentCursor = response.nextCursor;

                        // On the first load the page's comments and count are written into the
                        // moment before binding, so the presenters render them; later pages go to
                        // the comment adapter, with fromStart passed along.
                        if (needBindDetail) {
                            moment.commentInfos = response.commentInfos;
                            moment.cmtCnt = response.cmtCnt;

                            bindDetail();
                        } else {
                            if (cmtPresenter != null && cmtPresenter.getAdapter() != null) {
                                cmtPresenter.getAdapter().updateComments(response.commentInfos, fromStart);
                            } else {
                                Logger.info("MomentDetailActivity", "getComment success getAdapter null");
                            }
                        }

                        // Cleared only after the result is applied, so another load cannot start
                        // in the middle of it.
                        loadingComments = false;
                    }, throwable -> {
                        Logger.error("MomentDetailActivity", "getComment error->" + throwable);
                        hideLoading2();

                        if (ErrorHandler.getErrorCode(throwable) == 3) {
                            ToastUtil.savePendingActivityToast(null, getString(R.string.moments_detail_deleted));
                            finish();
                        } else {
                            // Even when the first comment page fails, the detail is still bound,
                            // so the moment shows without comments instead of an empty page.
                            if (needBindDetail) {
                                bindDetail();
                            }

                            ExceptionHandler.showErrorRes(throwable, R.string.moments_comment_failed);
                        }
                        loadingComments = false;
                    });
        }
    }

    /**
     * Receives like changes keyed by item id in holder.text. For this page's item, the like count,
     * liked flag and like users are copied from the store's copy into the local moment. The
     * comment adapter and the like presenter are then refreshed from it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentLike(FlagState holder) {
        if (holder != null && !TextUtils.isEmpty(holder.text)) {
            if (TextUtils.equals(itemId, holder.text)) {
                Moment m = MomentStore.getInstance().getMoment(holder.text);
                if (m != null && moment != null) {
                    moment.likeCnt = m.likeCnt;
                    moment.liked = m.liked;
                    moment.likeUsers = m.likeUsers;
                }

                if (cmtPresenter != null && cmtPresenter.getAdapter() != null) {
                    cmtPresenter.getAdapter().setShowLike(moment.showLike());
                }

                if (likePresenter != null) {
                    likePresenter.bind(moment, adapterParams);
                }
            }
        }
    }

    /**
     * Receives a sent comment whose content field holds the item id. With a comment adapter the
     * comment is added to it; without one, likes are refreshed and the comment list is set up so
     * the first comment can appear.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMomentCmt(CommentHolder item) {
        if (item != null && !TextUtils.isEmpty(item.content)) {
            if (TextUtils.equals(itemId, item.content)) {
                if (cmtPresenter != null && cmtPresenter.getAdapter() != null) {
                    cmtPresenter.getAdapter().addComment(item.comment);
                } else if (cmtPresenter != null && likePresenter != null) {
                    likePresenter.refreshLikes();
                    cmtPresenter.setupCommentList();
                }
            }
        }
    }

    /**
     * Closes the page when the broadcast id equals the moment author's id; nothing happens while
     * the moment is not yet known.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUnbindEvent(StringHolders.TextHolder event) {
        if (event != null && !TextUtils.isEmpty(event.text)) {
            Logger.info("MomentDetailActivity", "onUnbindEvent->" + event.text);
            if (moment != null && TextUtils.equals(event.text, moment.authorInfo.getId())) {
                finish();
            }
        }
    }


    /**
     * Ignores empty and official ids and hides the keyboard first. The user card fragment is added
     * once under R.id.root with tag "user_card"; later calls point it at the new user and show it
     * again. executePendingTransactions applies the change at once, and an IllegalStateException
     * from it is only logged.
     */
    @Override
    public void onShowProfile(String userId) {
        if (!TextUtils.isEmpty(userId) && !User.isOfficial(userId)) {
            ViewHitUtil.hideSoftInput(this);

            // Built on every call but used only when the fragment is first created; later calls
            // pass the id to updateUser instead.
            Bundle bundle = UserCardFragment.newArguments(userId, 3);
            if (userCardFragment == null) {
                userCardFragment = new UserCardFragment();
                userCardFragment.setArguments(bundle);

                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(0, 0)
                        .add(R.id.root, userCardFragment, "user_card")
                        .commitAllowingStateLoss();
            } else {
                userCardFragment.updateUser(userId, 3);

                getSupportFragmentManager().beginTransaction()
                        .setCustomAnimations(0, 0)
                        .show(userCardFragment)
                        .commitAllowingStateLoss();
            }

            try {
                getSupportFragmentManager().executePendingTransactions();
            } catch (IllegalStateException ex) {
                Log.e("MomentDetailActivity", "onShowProfile", ex);
            }
        }
    }

    @Override
    public void openMomentDetail(String momentId) {
        // do nothing
    }

    @Override
    public boolean isDetail() {
        return true;
    }

    @Override
    public void deleteMoment(String momentId, String userId) {
        // The deletion is broadcast as a StringPair of moment id and user id, then the page
        // closes.
        EventBus.getDefault().post(new StringPair(momentId, userId));

        finish();
    }

    @Override
    public void comment(String userId, Bundle extra) {
        // The input view is created on the first call only. Its send listener is set on every
        // call, so it uses this call's extra.
        if (cmtInputView == null) {
            cmtInputView = new CmtInputDialog();
        }
        cmtInputView.setSubmitListener(cmt -> {
            MomentStore.getInstance().commentMoment(itemId, cmt, extra);
        });
        cmtInputView.show(getSupportFragmentManager());
    }

    /**
     * The detail page pages comments through loadComments, so it reports no list paging state to
     * the presenters.
     */
    @Override
    public boolean showNoMore() {
        return false;
    }

    @Override
    public boolean isLoadingMore() {
        return false;
    }

    /**
     * Fixed source value 4 for this page, read by the presenters through MomentCallback.
     */
    @Override
    public int getSource() {
        return 4;
    }

    /**
     * Forwards image taps to the full-screen preview, passing the tapped view and slide-back
     * offsets unchanged.
     */
    @Override
    public void previewImage(List<String> imgs, int position, View v, int slideBackX, int slideBackY) {
        PhotoPreviewActivity.startPreview(this, imgs, position, v, slideBackX, slideBackY);
    }

    @Override
    public String getVideoPlayId() {
        return videoPlayId;
    }

    /**
     * Opens full-screen playback at seekTs. On RESULT_OK, the returned "video_seek_ts" (default
     * -1) resumes inline playback. This happens only while the inline video is still this moment
     * and the type presenter is a TypeVideoAutoPresenter.
     */
    @Override
    public void openPlayVideo(final Moment moment, View view, long seekTs) {
        VideoPlayActivity.start(this, new ActivityResultCallback() {
            @Override
            public void onActivityResult(int i, Intent data) {
                if (i == Activity.RESULT_OK && data != null) {
                    long seek = data.getLongExtra("video_seek_ts", -1);
                    if (TextUtils.equals(videoPlayId, moment.itemId) && recyclerAdapter instanceof TypeVideoAutoPresenter) {
                        ((TypeVideoAutoPresenter) recyclerAdapter).playVideoNow(seek);
                    }
                }
            }
        }, moment, 0, view, seekTs);
    }

    @Override
    public View getLoadingView() {
        return mLoadingView;
    }
}
