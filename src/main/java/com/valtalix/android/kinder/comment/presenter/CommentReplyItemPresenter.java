/*
 * Binds one reply row inside a comment's nested reply list, with the avatar, name, badge, like
 * state and text followed by relative time. The text starts with a "回复name：" mention when the
 * reply answers another reply rather than the root. Row and text taps report
 * onCommentStatusChanged with rootCmtId and the row's vertical offset, and long presses and like
 * taps also pass rootCmtId. A touch listener passes the text's pressed state to the row, and the
 * mention span's clicked flag stops a tap on the name from also counting as a row tap.
 */
package com.valtalix.android.kinder.comment.presenter;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.smile.gifmaker.mvps.presenter.Presenter;
import com.valtalix.android.kinder.R;
import com.valtalix.android.kinder.camera.util.ScreenUtils;
import com.valtalix.android.kinder.camera.util.ViewUtils;
import com.valtalix.android.kinder.comment.CommentEmojiTextView;
import com.valtalix.android.kinder.comment.UserNameSpan;
import com.valtalix.android.kinder.comment.adapter.CommentReplyListAdapter;
import com.valtalix.android.kinder.comment.model.CommentItem;
import com.valtalix.android.kinder.home.square.ProfileActivity;
import com.valtalix.android.kinder.image.KwaiImageView;
import com.valtalix.android.kinder.message.avatar.TimeFormatter;
import com.valtalix.android.kinder.utils.ClickUtils;

public class CommentReplyItemPresenter extends Presenter {

    @BindView(R.id.item_container)
    View itemContainer;

    @BindView(R.id.iv_avatar)
    KwaiImageView ivAvatar;

    @BindView(R.id.item_cmt_name)
    TextView tvCmtName;

    @BindView(R.id.item_author)
    TextView tvAuthor;

    @BindView(R.id.item_cmt_content)
    CommentEmojiTextView tvCmtContent;

    @BindView(R.id.ll_like)
    View likeContainer;

    @BindView(R.id.iv_like)
    ImageView ivLike;

    @BindView(R.id.tv_like_cnt)
    TextView tvLikeCnt;

    /**
     * The top-level comment this reply sits under. It goes with every listener callback and
     * decides in bindContent whether to show a mention.
     */
    long rootCmtId;
    CommentItem commentItem;
    CommentOperationListener listener;
    int position;

    public CommentReplyItemPresenter(CommentReplyListAdapter adapter) {
        this.adapter = adapter;
    }

    CommentReplyListAdapter adapter;
    /**
     * Only reassigned when the bound reply has a mention; tapping the mention sets its clicked
     * flag, which the content tap listener reads and resets.
     */
    UserNameSpan mentionSpan;

    @Override
    protected void onBind() {
        super.onBind();
        if (commentItem != null) {
            ivAvatar.bindUrl(commentItem.getHeadUrl(), ScreenUtils.dpToPx(28.0F), ScreenUtils.dpToPx(28.0F));
            tvCmtName.setText(commentItem.getNickName());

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
            bindLike();
            ClickUtils.setListener(ivAvatar, view -> ProfileActivity.startProfile(getContext(), commentItem.userId, 8));
            ClickUtils.setListener(tvCmtName, view -> ProfileActivity.startProfile(getContext(), commentItem.userId, 8));

            ClickUtils.setListener(itemContainer, view -> notifyItemClick());

            // If the span has just handled the tap, only the flag is cleared. Otherwise the row is
            // shown pressed for 200 ms and the row tap is reported.
            ClickUtils.setListener(tvCmtContent, view -> {
                // A tap on the mention span is handled by the span itself
                if (mentionSpan != null && mentionSpan.clicked) {
                    mentionSpan.clicked = false;
                } else {
                    itemContainer.setPressed(true);
                    itemContainer.postDelayed(() -> itemContainer.setPressed(false), 200);
                    notifyItemClick();
                }

            });

            // A long press, set apart from the plain tap listener set above.
            itemContainer.setOnLongClickListener(view -> {
                if (listener != null) {
                    listener.onCommentLiked(commentItem, rootCmtId);
                }
                return true;
            });

            // Long pressing the text reports the same as long pressing the row, and also tags the
            // text view "longClick".
            tvCmtContent.setOnLongClickListener(view -> {
                view.setTag("longClick");
                if (listener != null) {
                    listener.onCommentLiked(commentItem, rootCmtId);
                }
                return true;
            });
            // Returns false so the event still reaches click, long-click and LinkMovementMethod
            // handling; the listener only mirrors pressed state onto the row.
            tvCmtContent.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        itemContainer.setPressed(true);
                    }

                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        itemContainer.setPressed(false);
                    }
                    return false;
                }
            });
            ClickUtils.setListener(likeContainer, view -> {
                if (listener != null) {
                    listener.onCommentDeleted(commentItem, rootCmtId);
                }
            });
            // The last reply gets 8dp bottom padding, the others 4dp, using the reply adapter's
            // item count.
            if (position == adapter.getItemCount() - 1) {
                itemContainer.setPadding(itemContainer.getPaddingLeft(), itemContainer.getPaddingTop(),
                        itemContainer.getPaddingRight(), ScreenUtils.dpToPx(8.0F));
            } else {
                itemContainer.setPadding(itemContainer.getPaddingLeft(), itemContainer.getPaddingTop(),
                        itemContainer.getPaddingRight(), ScreenUtils.dpToPx(4.0F));
            }
        }
    }

    /**
     * The offset is the row's top plus its parent view's top. Example: row top 120 in a parent
     * whose top is 300 gives 420. With no parent, the row's own top is used.
     */
    private void notifyItemClick() {
        if (listener != null) {
            int top = itemContainer.getTop();
            int animaTop = top;
            if (itemContainer.getParent() != null) {
                animaTop = ((View) itemContainer.getParent()).getTop() + top;
            }
            listener.onCommentStatusChanged(commentItem, rootCmtId, animaTop);
        }
    }

    private void bindContent() {
        // A mention appears only when replyToName was filled and replyTo differs from rootCmtId,
        // so a direct reply to the root shows plain text.
        boolean hasMention = !TextUtils.isEmpty(commentItem.replyToName) && commentItem.replyTo != rootCmtId;
        String cmtContent = commentItem.content;
        // Example: replyToName "Ann" gives the prefix "回复Ann：", six characters, so the span covers
        // 0..6.
        SpannableStringBuilder builder = SpannableStringBuilder.valueOf(hasMention ? "回复" + commentItem.replyToName + "："
                + commentItem.content : cmtContent);
        if (hasMention) {
            int color = getContext().getResources().getColor(R.color.greycolor_02);
            mentionSpan = new UserNameSpan(commentItem.replyToUid, color);
            // The prefix "回复" plus the trailing "：" add three characters around the name
            builder.setSpan(mentionSpan, 0, 3 + commentItem.replyToName.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        }
        String time = TimeFormatter.formatRelativeTime(commentItem.createTime);

        // The time is appended at the current end, so with a mention the grey span starts after
        // both prefix and content.
        int start = builder.length();
        builder.append("  ");
        builder.append(time);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.greycolor_03));
        builder.setSpan(colorSpan, start, builder.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        tvCmtContent.setText(builder);
        // LinkMovementMethod lets the clickable mention span receive taps inside the text view.
        tvCmtContent.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Same like styling as top-level rows: red when liked, grey otherwise, and the count is hidden
     * at zero or below.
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
