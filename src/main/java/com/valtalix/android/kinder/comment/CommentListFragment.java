/*
 * Shows a paged list of comments for one item, with an input dialog for new comments and replies.
 * Callers set the item, owner flag, count and source before the view is built. initViews then
 * wires the adapter, opens the input dialog at once when the count is zero, and loads the first
 * page. Pages are fetched by cursor through the comment API: cursor "0" means a fresh load, and an
 * empty or "-1" cursor means there are no more pages. Starting a drag near the end fetches the
 * next page. The adapter calls back through CommentOperationListener for reply, menu and like
 * actions, and count changes from a refresh, a send or a delete are shown in the header and posted
 * as a CommentCountEvent.
 */
package com.valtalix.android.kinder.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.allarex.retrofit.model.ApiResponse;
import com.kwai.logger.LogManager;
import com.valtalix.android.kinder.KwaiApp;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.base.BaseActivity;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.comment.adapter.CommentListAdapter;
import com.valtalix.android.kinder.comment.model.CommentItem;
import com.valtalix.android.kinder.comment.model.CommentListItem;
import com.valtalix.android.kinder.comment.presenter.CommentOperationListener;
import com.valtalix.android.kinder.log.event.EventLogger;
import com.valtalix.android.kinder.message.kpswitch.util.KeyboardUtil;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.valtalix.android.kinder.utils.DialogFactory;
import com.valtalix.android.kinder.utils.ExceptionHandler;
import com.valtalix.android.kinder.utils.ToastUtil;
import com.valtalix.android.kinder.widget.cover.MenuDialog;
import com.valtalix.android.kinder.widget.recycler.HeaderFooterAdapter;
import com.velbeno.utility.StringUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

public class CommentListFragment extends Fragment implements CommentOperationListener {
    private final String TAG = "CommentListFragment";

    @BindView(R.id.rv_comment)
    RecyclerView recyclerView;
    /**
     * Holds the comment rows; the RecyclerView shows it through wrapperAdapter, which appends the
     * footer views after it.
     */
    private CommentListAdapter adapter;
    private HeaderFooterAdapter wrapperAdapter;
    /**
     * Footer label that is visible only when the list is not empty and the cursor has reached its
     * end.
     */
    private View noMoreView;

    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;

    @BindView(R.id.tv_comment)
    CommentEmojiTextView tvComment;

    @BindView(R.id.fl_comment_list)
    ViewGroup commentContainer;

    @BindView(R.id.shade_bg)
    View bgLayout;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    @BindView(R.id.loading)
    View mLoadingView;

    private String itemId;
    private boolean isOwner;
    /**
     * Starts as the count passed to setCommentInfo; the first page response replaces it with the
     * server's count.
     */
    private long commentCount;
    /**
     * Created once in initViews and reused, so showEmojiDialog can only run after initViews.
     */
    private CommentEmojiDialog emojiDialog;
    private CommentDialogCallback dialogCallback;

    /**
     * Paging cursor: "0" asks for the first page, each response replaces it with the server's next
     * cursor, and an empty value or "-1" ends paging.
     */
    private String cursor = "0";
    /**
     * The latest list request, kept so that a newer request or onDestroyView can dispose it.
     */
    private Disposable commentsRequest;
    private LinearLayoutManager layoutManager;
    /**
     * Index 0 holds the first visible adapter position and index 1 its top in pixels, saved before
     * scrolling to a reply target and restored when the input dialog closes.
     */
    private int[] savedScrollPosition = new int[2];
    /**
     * Parent id given to adapter.addComment for the next sent comment; 0 means a top-level
     * comment.
     */
    private long replyToId;

    private String sourceId;
    private String source;

    View rootView;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_comment_list, container, false);
        // Binding must come before initViews, which reads every bound view.
        ButterKnife.bind(this, rootView);
        initViews();
        // Logs source and itemId as they are now, so setSource and setCommentInfo must be called
        // before the view is created for them to appear.
        logPageView();
        return rootView;
    }

    private void logPageView() {
        Bundle params = new Bundle();
        params.putString("source", source);
        params.putString("itemid", itemId);
        EventLogger.logEvent("TALK_COMMENT_LIST", params);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // wrapperAdapter is not null here because onCreateView has already run initViews.
        wrapperAdapter.setupGridLayout(recyclerView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the callback and disposing the pending request keeps a late response from
        // touching views that no longer exist.
        dialogCallback = null;
        if (commentsRequest != null) {
            commentsRequest.dispose();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing the list again for an item with no comments goes straight to the input dialog
        // for a top-level comment.
        if (!hidden && commentCount == 0) {
            replyToId = 0;
            showEmojiDialog(null);
        }
    }

    public void initViews() {
        ClickUtils.setClickListener(bgLayout, onClickListener -> {
            hideFragment();
        });
        // Shows the caller's count until the first response brings the server value.
        showCommentCount(commentCount);

        ClickUtils.setClickListener(tvComment, onClickListener -> {
            replyToId = 0;
            showEmojiDialog(null);
        });

        ClickUtils.setClickListener(ivClose, view -> hideFragment());

        adapter = new CommentListAdapter();
        adapter.setPresenter(this);
        wrapperAdapter = new HeaderFooterAdapter(adapter,
                null, createFooterViews());

        recyclerView.setAdapter(wrapperAdapter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // With no item animator, row updates from refreshComment and addComment redraw without
        // change animations.
        recyclerView.setItemAnimator(null);
        recyclerView.addOnScrollListener(scrollListener);

        emojiDialog = new CommentEmojiDialog();
        emojiDialog.setItemId(itemId);
        emojiDialog.setSourceInfo(sourceId, source);
        // A successful send arrives in onSendSuccess.
        emojiDialog.setItemClickListener(this::onSendSuccess);
        emojiDialog.setOnDismissListener(dialog -> {
            // Copies the unsent draft back into the bar, so it stays visible after the dialog
            // closes.
            tvComment.setText(emojiDialog.getInputText());
            // Undoes a reply scroll by returning to the saved position and swapping the
            // keyboard-height bottom padding for 8dp.
            if (pendingScroll) {
                layoutManager.scrollToPositionWithOffset(
                        savedScrollPosition[0], savedScrollPosition[1]);
                recyclerView.setPadding(0, 0, 0, ScreenUtils.dpToPx(8));
                pendingScroll = false;
            }
        });

        if (commentCount == 0) {
            replyToId = 0;
            showEmojiDialog(null);
        }

        // Loads the first page; cursor is reset to "0" inside.
        requestComments(true);
    }

    private List<View> createFooterViews() {
        List<View> footerViews = new ArrayList<>();

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;

        // 底部无内容布局
        view = inflater.inflate(R.layout.layout_empty_footer, null);
        noMoreView = view.findViewById(R.id.tv_no_more);
        // Adds 20dp of space above the label, which stays hidden until requestComments decides to
        // show it.
        noMoreView.setPadding(0, ScreenUtils.dpToPx(20), 0, 0);
        noMoreView.setVisibility(View.GONE);
        footerViews.add(view);

        return footerViews;
    }

    public void setSource(String sourceId, String source) {
        this.sourceId = sourceId;
        this.source = source;
    }

    public void setCommentInfo(String itemId, boolean isOwner, long commentCount) {
        // False on the first call, when no id is stored yet, so the first load is left to
        // initViews; a later call with a different id reloads from page one.
        boolean itemChanged = !StringUtils.isEmpty(this.itemId)
                && !StringUtils.isEqual(itemId, this.itemId);
        this.itemId = itemId;
        this.isOwner = isOwner;
        this.commentCount = commentCount;
        if (itemChanged) {
            requestComments(true);
        }
    }

    public void hideFragment() {
        if (getActivity() != null) {
            FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
            // Slides out toward the bottom; commitAllowingStateLoss lets the hide go through even
            // after the activity has saved its state.
            ft.setCustomAnimations(R.anim.slide_in_from_bottom, R.anim.slide_out_to_bottom);
            ft.hide(this);
            ft.commitAllowingStateLoss();
        }
    }

    private void showEmojiDialog(CommentItem replyTo) {
        emojiDialog.setItemId(itemId);
        // The dialog is shown first and only then given its hint and reply target, so the reply
        // fields are set on each opening.
        emojiDialog.show(getFragmentManager(), "cmt_emoji_dialog_inner");
        if (replyTo == null) {
            emojiDialog.setReplyHint("");
            emojiDialog.setReplyTo((CommentItem) null);
        } else {
            // For a reply to a user named Ann, the hint reads "回复 Ann:".
            emojiDialog.setReplyHint("回复 " + replyTo.getNickName() + ":");
            emojiDialog.setReplyTo(replyTo);
        }

        if (dialogCallback != null) {
            dialogCallback.onShown();
        }
    }

    public void setDialogCallback(CommentDialogCallback callback) {
        this.dialogCallback = callback;
    }

    private void requestComments(final boolean isRefresh) {
        //没有更多
        if (!isRefresh && isCursorEnd()) {
            return;
        }
        if (!isRefresh && commentsRequest != null && !commentsRequest.isDisposed()) {
            return;
        }

        LogManager.logDebug(TAG, "requestData->" + isRefresh + "," + itemId);
        if (isRefresh) {
            cursor = "0";
        }

        // Disposing the previous request means a refresh replaces any page that is still loading.
        if (commentsRequest != null) {
            commentsRequest.dispose();
        }
        ViewUtils.show(mLoadingView);
        commentsRequest = KwaiApp.getCommentApiService().getCommentInfoList(itemId, cursor, "")
                .subscribe(new Consumer<ApiResponse<CommentListItem>>() {
                    @Override
                    public void accept(ApiResponse<CommentListItem> response) throws Exception {
                        handleResponse(response);
                    }

                    public void handleResponse(ApiResponse<CommentListItem> response) throws Exception {
                        ViewUtils.hide(mLoadingView);
                        if (response != null) {
                            CommentListItem itemList = response.getData();
                            // cursor still holds the value sent with this request, so a response
                            // for "0" replaces the list and any other response appends to it.
                            boolean isRefresh = cursor.equals("0");
                            adapter.setComments(itemList.getList(), isRefresh);
                            if (adapter.getItemCount() == 0) {
                                adapter.setShowingEmpty(true);
                            }

                            if (isRefresh) {
                                // Only a first-page response updates the count from the server.
                                commentCount = itemList.getCmtCnt();
                                showCommentCount(commentCount);
                                // 更新评论数量
                                EventBus.getDefault().post(new CommentCountEvent(itemId, commentCount));
                            }

                            // This must come after the isRefresh check above, which reads the old
                            // cursor.
                            cursor = itemList.getNextCursor();

                            // For example, a non-empty list with next cursor "-1" shows the
                            // footer, while a next cursor such as "20" hides it because more pages
                            // remain.
                            if (adapter.isShowingEmpty() || !isCursorEnd()) {
                                ViewUtils.hide(noMoreView);
                            } else {
                                ViewUtils.show(noMoreView);
                            }
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        handleError(throwable);
                    }

                    public void handleError(Throwable throwable) throws Exception {
                        ViewUtils.hide(mLoadingView);
                        // On failure, the rows already loaded stay; the empty state appears only
                        // if nothing has been loaded.
                        if (adapter.getItemCount() == 0) {
                            adapter.setShowingEmpty(true);
                        }
                    }
                });
    }

    private boolean isCursorEnd() {
        return StringUtils.isEmpty(cursor) || StringUtils.isEqual(cursor, "-1");
    }

    /**
     * A count of 5 fills all_cmt_num with 5; a count of 0 or less shows the plain all_cmt_title.
     */
    private void showCommentCount(long commentCount) {
        if (commentCount > 0) {
            tvCommentNum.setText(getResources().getString(R.string.all_cmt_num, commentCount));
        } else {
            tvCommentNum.setText(getResources().getString(R.string.all_cmt_title));
        }
    }

    private boolean hasComments() {
        return adapter != null && !adapter.isShowingEmpty() && adapter.getItemCount() > 0;
    }

    protected void loadMoreIfNeeded() {
        /*
          CEHCK STATUS
         */
        //no present ||showing emptyView
        if (layoutManager.getChildCount() <= 0 || !hasComments()) {
            return;
        }
        /*
          CHECK SHOULD LOAD
         */
        int totalItemCount = adapter.getItemCount();
        int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
        // With 20 items, a last visible position of 17 (> 16) fetches the next page, while 16 does
        // not.
        if (lastVisibleItem > totalItemCount - 4) {
            requestComments(false);
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView view, int dx, int dy) {

        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The check runs only when a drag starts; onScrolled does nothing.
            if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                loadMoreIfNeeded();
            }
        }
    };

    @Override
    public void onCommentStatusChanged(CommentItem comment, long parentId, int offset) {
        // Replies go under parentId; the dialog opens with the comment as reply target, and the
        // list scrolls to that comment.
        replyToId = parentId;
        showEmojiDialog(comment);
        scrollToComment(comment, parentId, offset);
    }

    // 回复评论时，需要将评论置顶
    private boolean pendingScroll;

    private void scrollToComment(CommentItem comment, long parentId, int top) {
        // Saves where the list is now, so the dismiss listener can restore it.
        savedScrollPosition[0] = layoutManager.findFirstVisibleItemPosition();
        View view = layoutManager.findViewByPosition(savedScrollPosition[0]);
        // If the first visible view is not found, index 1 keeps its previous offset.
        if (view != null) {
            savedScrollPosition[1] = view.getTop();
        }

        int position = adapter.indexOfComment(comment, parentId);
        // When the comment is not found, no scroll happens and pendingScroll stays unchanged.
        if (position >= 0) {
            pendingScroll = true;
            // Shifts the row up by top pixels; for example, top 120 puts its top edge 120px above
            // the list's top.
            layoutManager.scrollToPositionWithOffset(position, -top);
            // Bottom padding equal to the keyboard panel height lets rows that would sit behind
            // the panel scroll into view.
            recyclerView.setPadding(0, 0, 0, KeyboardUtil.getPanelHeight(getContext()));
        }
    }

    @Override
    public void onCommentLiked(CommentItem comment, long parentId) {
        // Builds the long-press menu: Copy always comes first, the item owner also gets remove and
        // complain, the comment's author gets remove, and anyone else gets complain.
        String strRemove = getResources().getString(R.string.remove);
        String strComplain = getResources().getString(R.string.menu_complain);
        List<String> items = new ArrayList<>(3);
        items.add(getResources().getString(R.string.copy));
        if (isOwner) {
            items.add(strRemove);
            items.add(strComplain);
        } else if (StringUtils.isEqual(KwaiApp.ME.userId, comment.userId)) {
            items.add(strRemove);
        } else {
            items.add(strComplain);
        }

        MenuDialog.createIn(getActivity(), items, (index, name, checked) -> {
            // Apart from Copy at index 0, entries are matched by their label, because their
            // positions differ from case to case.
            if (index == 0) {
                copyToClipboard(comment.content);
            } else {
                if (StringUtils.isEqual(name, strRemove)) {
                    confirmDelete(comment, parentId);
                } else if (StringUtils.isEqual(name, strComplain)) {
                    // Complaining only shows a toast here.
                    ToastUtil.showToast("已举报此条评论");
                }
            }
        }, commentContainer);
    }

    @Override
    public void onCommentDeleted(CommentItem comment, long parentId) {
        // Toggles the like: the log records the state before the toggle, so type 0 means a like is
        // being cancelled and type 1 means a new like.
        logLikeClick(comment, comment.like);
        if (comment.like) {
            Map<String, Object> params = new HashMap<>();
            params.put("itemId", itemId);
            params.put("cmtId", String.valueOf(comment.cmtId));
            KwaiApp.getCommentApiService().commentCancelLike(params)
                    .subscribe(response -> {
                        // Local state changes only after the server confirms, so a failed call
                        // leaves the row as it was.
                        comment.like = false;
                        comment.likeCnt--;
                        adapter.refreshComment(comment, parentId);
                    }, error -> ExceptionHandler.handle(error));
        } else {
            Map<String, Object> params = new HashMap<>();
            params.put("itemId", itemId);
            params.put("cmtId", String.valueOf(comment.cmtId));
            KwaiApp.getCommentApiService().commentLike(params)
                    .subscribe(response -> {
                        comment.like = true;
                        comment.likeCnt++;
                        adapter.refreshComment(comment, parentId);
                    }, error -> ExceptionHandler.handle(error));
        }
    }

    private void logLikeClick(CommentItem comment, boolean like) {
        Bundle params = new Bundle();
        params.putString("source", source);
        params.putString("itemid", itemId);
        params.putString("commetid", String.valueOf(comment.cmtId));
        params.putString("commenttarget", String.valueOf(comment.userId));
        params.putInt("type", like ? 0 : 1);
        EventLogger.logClick("CLICK_COMMENT_LIKE", params);
    }

    private void confirmDelete(CommentItem comment, long parentId) {
        DialogFactory.createConfirmDialog((BaseActivity) getContext())
                .setTitleRes(R.string.remove_comment)
                .setOkRes(R.string.sure)
                .show((dialog, which) -> {
                    Map<String, Object> params = new HashMap<>();
                    params.put("itemId", itemId);
                    // Unlike the like calls, cmtId and userId are sent here as their raw values,
                    // not as strings.
                    params.put("cmtId", comment.cmtId);
                    params.put("cmtAuthorId", comment.userId);
                    KwaiApp.getCommentApiService().deleteComment(params)
                            .subscribe(response -> {
                                ToastUtil.showToast(R.string.remove_success);
                                if (adapter != null) {
                                    // Subtracts the number of rows that adapter.deleteComment
                                    // reports as removed; for example, a count of 10 with 3
                                    // removed shows 7.
                                    int count = adapter.deleteComment(comment, parentId);
                                    commentCount = commentCount - count;
                                    showCommentCount(commentCount);
                                    // 更新评论数量
                                    EventBus.getDefault().post(new CommentCountEvent(itemId, commentCount));
                                }
                            }, error -> ExceptionHandler.showErrorRes(error, R.string.remove_fail));
                })
                .setCancelRes(R.string.cancel)
                .show(null)
                .show();
    }

    /*******************************************************************
     * emoji comment dialog callback
     *******************************************************************/

    protected void onSendSuccess(CommentItem item) {
        // Closes the dialog, inserts the new comment under replyToId, raises the count by one and
        // posts the new count.
        ToastUtil.showToast(R.string.send_comment_success);
        if (emojiDialog != null) {
            emojiDialog.dismissAllowingStateLoss();
        }
        if (adapter != null) {
            adapter.addComment(item, replyToId);
        }
        commentCount++;
        showCommentCount(commentCount);
        // 更新评论数量
        EventBus.getDefault().post(new CommentCountEvent(itemId, commentCount));
    }

    public void onReplySuccess(CommentItem item) {
        if (adapter != null) {
            // Always inserted as a top-level comment with parent 0, and unlike onSendSuccess no
            // CommentCountEvent is posted.
            adapter.addComment(item, 0);
        }
        commentCount++;
        showCommentCount(commentCount);
    }

    private void copyToClipboard(String content) {
        ClipboardManager clipboard = (ClipboardManager)
                KwaiApp.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Without a clipboard service, nothing is copied and no toast is shown.
        if (clipboard != null) {
            ClipData clip = ClipData.newPlainText("复制", content);
            clipboard.setPrimaryClip(clip);
            ToastUtil.showToast(R.string.copy_success);
        }
    }
}
