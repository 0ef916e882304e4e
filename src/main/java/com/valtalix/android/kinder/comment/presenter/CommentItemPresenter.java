/*
 * Binds one top-level comment row: avatar, name, author badge, text with relative time, like
 * state, a divider and a nested list of replies. commentItem, position and listener must be set
 * before onBind, or it does nothing. Taps on the avatar or name open the author's profile, and row
 * taps, long presses and like-area taps go to listener. The same listener is handed to the reply
 * adapter, so reply rows report through it too. The list adapter passed in serves only to find the
 * last row.
 */
package com.valtalix.android.kinder.comment.presenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.CollectionUtils;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.comment.CommentEmojiTextView;
import com.valtalix.android.kinder.comment.adapter.CommentListAdapter;
import com.valtalix.android.kinder.comment.adapter.CommentReplyListAdapter;
import com.valtalix.android.kinder.comment.model.CommentItem;
import com.valtalix.android.kinder.home.square.ProfileActivity;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.avatar.TimeFormatter;
import com.valtalix.android.kinder.utils.ClickUtils;
import com.velbeno.utility.StringUtils;

public class CommentItemPresenter extends Presenter {

    @BindView(R.id.iv_avatar)
    KwaiImageView ivAvatar;

    @BindView(R.id.item_cmt_name)
    TextView tvCmtName;

    @BindView(R.id.rl_item_container)
    View itemContainer;

    @BindView(R.id.item_cmt_content)
    CommentEmojiTextView tvCmtContent;

    @BindView(R.id.item_author)
    TextView tvAuthor;

    @BindView(R.id.item_cmt_line)
    View vCmtLine;

    @BindView(R.id.rv_reply_comment)
    RecyclerView rvReply;

    @BindView(R.id.ll_like)
    View likeContainer;

    @BindView(R.id.iv_like)
    ImageView ivLike;

    @BindView(R.id.tv_like_cnt)
    TextView tvLikeCnt;

    CommentItem commentItem;
    int position;
    CommentOperationListener listener;

    private CommentListAdapter adapter;
    /**
     * Created on the first bind that has replies and reused on later binds of this presenter.
     */
    private CommentReplyListAdapter replyAdapter;

    public CommentItemPresenter(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected void onBind() {
        super.onBind();
        if (commentItem != null) {
            // Only the first row gets the "up" background; every other row gets the "mid" one.
            if (position == 0) {
                itemContainer.setBackgroundResource(R.drawable.bg_mine_item_up);
            } else {
                itemContainer.setBackgroundResource(R.drawable.bg_mine_item_mid);
            }
            ivAvatar.bindUrl(commentItem.getHeadUrl(), ScreenUtils.dpToPx(40.0F), ScreenUtils.dpToPx(40.0F));
            tvCmtName.setText(commentItem.getNickName());
            // When both flags are set, author wins and the badge shows the author text.
            if (commentItem.author || commentItem.authorLike) {
                ViewUtils.show(tvAuthor);
                if (commentItem.author) {
                    tvAuthor.setText(R.string.comment_author);
                } else if (commentItem.authorLike) {
                    tvAuthor.setText(R.string.comment_author_like);
                }
            } else {
                ViewUtils.hide(tvAuthor);
            }
            tvCmtContent.getKSTextDisplayHandler().setDisplayType(1);
            bindContent();
            bindReplies();
            bindLike();
            // Hides the divider under the final row only, comparing position with
            // adapter.getItemCount() - 1.
            if (position == adapter.getItemCount() - 1) {
                ViewUtils.hide(vCmtLine);
            } else {
                ViewUtils.show(vCmtLine);
            }
            ClickUtils.setListener(ivAvatar, view -> ProfileActivity.startProfile(getContext(), commentItem.userId, 8));
            ClickUtils.setListener(tvCmtName, view -> ProfileActivity.startProfile(getContext(), commentItem.userId, 8));
            ClickUtils.setListener(itemContainer, view -> {
                if (listener != null) {
                    // For a top-level comment its own cmtId is passed where reply rows pass their
                    // root id, and the offset argument is always 0.
                    listener.onCommentStatusChanged(commentItem, commentItem.cmtId, 0);
                }
            });
            // A long press, set apart from the plain tap above, which it does not replace.
            itemContainer.setOnLongClickListener(view -> {
                if (listener != null) {
                    listener.onCommentLiked(commentItem, 0);
                }
                return true;
            });
            // A tap on the like area forwards the comment with root id 0 to onCommentDeleted.
            ClickUtils.setListener(likeContainer, view -> {
                if (listener != null) {
                    listener.onCommentDeleted(commentItem, 0);
                }
            });

        }
    }

    /**
     * Empty content shows blank text with no time. Otherwise two spaces and the relative time are
     * appended, and both spans start at the content length, so only the tail is grey at 12dp.
     * Example: content "hi" with time "3m" gives "hi  3m", with spans over 2..6.
     */
    private void bindContent() {
        String cmtContent = commentItem.content;
        if (StringUtils.isEmpty((CharSequence) cmtContent)) {
            tvCmtContent.setText("");
        } else {
            String time = TimeFormatter.formatRelativeTime(commentItem.createTime);
            SpannableStringBuilder builder = SpannableStringBuilder.valueOf(cmtContent + "  " + time);
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.greycolor_03));
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(12, true);

            builder.setSpan(colorSpan, cmtContent.length(), builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            builder.setSpan(sizeSpan, cmtContent.length(), builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            tvCmtContent.setText(builder);
        }
    }

    /**
     * With no replies the list is hidden and bottom padding is 12dp; with replies it is 8dp. The
     * layout manager and adapter are assigned again on every bind, and the comment id and listener
     * are set on the adapter before the replies.
     */
    private void bindReplies() {
        if (CollectionUtils.isEmpty(commentItem.replyLists)) {
            ViewUtils.hide(rvReply);
            itemContainer.setPadding(itemContainer.getPaddingLeft(), itemContainer.getPaddingTop(),
                    itemContainer.getPaddingRight(), ScreenUtils.dpToPx(12.0F));
        } else {
            ViewUtils.show(rvReply);
            itemContainer.setPadding(itemContainer.getPaddingLeft(), itemContainer.getPaddingTop(),
                    itemContainer.getPaddingRight(), ScreenUtils.dpToPx(8.0F));
            if (replyAdapter == null) {
                replyAdapter = new CommentReplyListAdapter();
            }
            rvReply.setLayoutManager(new LinearLayoutManager(getContext()));
            rvReply.hasFixedSize();
            rvReply.setAdapter(replyAdapter);

            replyAdapter.setCommentId(commentItem.cmtId);
            replyAdapter.setPresenter(listener);
            replyAdapter.setReplies(commentItem.replyLists);
        }
    }

    /**
     * Red icon and count for a liked comment, grey otherwise. The count is hidden when likeCnt is
     * zero or below.
     */
    private void bindLike() {
        if (commentItem.like) {
            ivLike.setBackgroundResource(R.drawable.explore_icon_detail_comm_liked);
            tvLikeCnt.setTextColor(getResources().getColor(R.color.maincolor_red));
        } else {
            ivLike.setBackgroundResource(R.drawable.explore_icon_detail_comm_like_gray);
            tvLikeCnt.setTextColor(getResources().getColor(R.color.greycolor_04));
        }

        if (commentItem.likeCnt > 0) {
            ViewUtils.show(tvLikeCnt);
            tvLikeCnt.setText(String.valueOf(commentItem.likeCnt));
        } else {
            ViewUtils.hide(tvLikeCnt);
        }
    }
}
