/*
 * Feeds a RecyclerView with comment and reply rows held in one list of CommentData, binding each
 * row either as a folded placeholder or as a full comment with text, first image, like and dislike
 * counts and reply count. Callers change the list through setCommentData, addCommentData and
 * clearData, each of which sends a change notification so the view rebinds. Every row inflates the
 * same layout, and a row's viewType only decides its divider and indentation. The holder turns
 * taps and touches into adapter positions and forwards them to the optional listeners. Spans in
 * the comment text report time codes and mentions through the same click listener.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.data.CommentData;
import tw.com.lanvotix.android.animad.data.MentionData;
import tw.com.lanvotix.android.animad.data.TimeCode;
import tw.com.lanvotix.android.animad.databinding.LayoutVideoCommentBinding;

public class VideoCommentAdapter extends RecyclerView.Adapter<VideoCommentAdapter.CommentViewHolder> {

    public static final int COMMENT_PAGE_SIZE = 10;

    /**
     * Callbacks for row actions; each position argument is the row's absolute adapter position at
     * click time, so callers can index the list from getCommentData with it.
     */
    public interface OnItemClickListener {
        void onFoldedItemClick(int position);
        void onCommentTimeCodeClick(TimeCode timeCode);
        void onCommentMentionItemClick(MentionData mentionData);
        void onLikeClick(int position);
        void onDislikeClick(int position);
        /**
         * The reply button passes showAll and scroll as true, while a plain tap on a full row
         * passes both as false.
         */
        void onExpandReplyClick(int position, boolean showAll, boolean scroll);
        void onMenuClick(int position);
        void onProfileClick(int position);
        void onCommentExpandClick(int position);
        void onShowCommentImageClick(int position);
        void onCommentImageClick(int position);
    }

    /**
     * Receives every touch on a row root before normal handling; it cannot consume the event,
     * because onTouch always returns false.
     */
    public interface OnItemTouchListener {
        void onItemTouch(View view, MotionEvent event);
    }

    /**
     * Single backing list for all rows; clearData replaces it rather than emptying it.
     */
    private List<CommentData> commentList;
    private OnItemClickListener clickListener;
    private OnItemTouchListener touchListener;
    /**
     * Left padding in pixels given to rows whose viewType is 1, read once from resources at
     * construction.
     */
    private int replyStartPadding;

    public VideoCommentAdapter(@NonNull Context context) {
        replyStartPadding = context.getResources().getDimensionPixelOffset(R.dimen.video_comment_reply_padding_start);
        commentList = new ArrayList<>();
    }

    /**
     * Appends to any rows already present rather than replacing them, then rebinds every row.
     */
    public void setCommentData(@NonNull List<CommentData> newCommentData) {
        commentList.addAll(newCommentData);
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so edits made through it skip the change notifications unless the
     * caller sends one.
     */
    public List<CommentData> getCommentData() {
        return commentList;
    }

    /**
     * Position 0 inserts the rows at the top, and any other position inserts them right after that
     * row. For example, position 3 with two replies puts them at indexes 4 and 5 and notifies the
     * range starting at 4 with count 2. position + 1 must not exceed the list size, or addAll
     * throws IndexOutOfBoundsException.
     */
    public void addCommentData(int position, @NonNull List<CommentData> newCommentData) {
        if (position == 0) {
            // An empty list gets a full refresh instead of a range insert.
            if (commentList.isEmpty()) {
                commentList.addAll(newCommentData);
                notifyDataSetChanged();
            } else {
                commentList.addAll(0, newCommentData);
                notifyItemRangeInserted(0, newCommentData.size());
            }
        } else {
            commentList.addAll(position + 1, newCommentData);
            notifyItemRangeInserted(position + 1, newCommentData.size());
        }
    }

    /**
     * A list handed out earlier by getCommentData keeps the old rows after the swap. The removal
     * notice uses the size taken before the swap.
     */
    public void clearData() {
        int originDataSize = commentList.size();
        commentList = new ArrayList<>();
        notifyItemRangeRemoved(0, originDataSize);
    }

    public void setOnClickListener(@Nullable OnItemClickListener newClickListener) {
        clickListener = newClickListener;
    }

    public void setOnItemTouchListener(@Nullable OnItemTouchListener newTouchListener) {
        touchListener = newTouchListener;
    }

    @Override
    public int getItemCount() {
        return commentList.size();
    }

    @Override
    public long getItemId(int position) {
        // Row id is the commentId of the item at that position.
        return commentList.get(position).commentId;
    }

    @Override
    public int getItemViewType(int position) {
        // viewType comes from the data: rows of type 0 get a divider and rows of type 1 get reply
        // indentation in the bind methods below.
        return commentList.get(position).viewType;
    }

    @Override
    public void onBindViewHolder(@NonNull CommentViewHolder holder, int position) {
        // Holders are recycled between folded and full rows, so each bind method sets the
        // visibility of every part it relies on.
        if (commentList.get(position).isFolded) {
            bindFoldedLayout(holder, position);
        } else {
            bindCommentLayout(holder, position);
        }
    }

    @Override
    public CommentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is not read here, so every type gets the same layout; attachToParent is false
        // because the RecyclerView attaches the row itself.
        LayoutVideoCommentBinding binding =
            LayoutVideoCommentBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
            );
        return new CommentViewHolder(binding);
    }

    private void bindFoldedLayout(
        @NonNull CommentViewHolder holder,
        int position
    ) {
        CommentData commentData = commentList.get(position);

        // Hides every content part that an earlier full bind of this holder may have shown,
        // leaving only the folded text and the avatar.
        holder.itemBinding.constantContentGroup.setVisibility(View.GONE);
        holder.itemBinding.commentView.setVisibility(View.GONE);
        holder.itemBinding.commentExpandView.setVisibility(View.GONE);
        holder.itemBinding.showCommentImageTextView.setVisibility(View.GONE);
        holder.itemBinding.commentImageView.setVisibility(View.GONE);
        holder.itemBinding.replyButton.setVisibility(View.GONE);
        holder.itemBinding.expandReplyView.setVisibility(View.GONE);
        holder.itemBinding.showMoreReplyView.setVisibility(View.GONE);
        holder.itemBinding.foldedText.setVisibility(View.VISIBLE);
        // Divider appears only on viewType 0 rows that are not the first row: position 0 never has
        // one, while a viewType 0 row at position 5 does.
        holder.itemBinding.commentDivider.setVisibility(
            commentData.viewType == 0 && position != 0 ? View.VISIBLE : View.GONE
        );
        View itemView = holder.itemBinding.getRoot();
        // Only the left padding changes: viewType 1 rows are indented by replyStartPadding, other
        // rows go back to 0, and top, right and bottom are kept.
        itemView.setPadding(
            1 == commentData.viewType ? replyStartPadding : 0,
            itemView.getPaddingTop(),
            itemView.getPaddingRight(),
            itemView.getPaddingBottom()
        );
        // Dimmed avatar marks the folded state; bindCommentLayout restores alpha 1.
        holder.itemBinding.profileImageView.setAlpha(0.3f);

        // 設定大頭貼內容
        Glide.with(holder.itemView.getContext())
            .load(commentData.profileImageUrl)
            .placeholder(R.drawable.ic_noimg_v)
            .into(holder.itemBinding.profileImageView);
    }

    private void bindCommentLayout(
        @NonNull CommentViewHolder holder,
        int position
    ) {
        CommentData commentData = commentList.get(position);

        // Undoes the folded-state settings in case this holder last showed a folded row.
        holder.itemBinding.profileImageView.setAlpha(1f);
        holder.itemBinding.foldedText.setVisibility(View.GONE);
        holder.itemBinding.constantContentGroup.setVisibility(View.VISIBLE);
        // 設定暱稱
        holder.itemBinding.nicknameView.setText(commentData.userNickname);

        // 設定留言內容 (有時會沒有內容, 只有留言圖片...)
        if (TextUtils.isEmpty(commentData.content)) {
            holder.itemBinding.commentView.setVisibility(View.GONE);
            holder.itemBinding.commentExpandView.setVisibility(View.GONE);
        } else {
            // Plain text is used when there is nothing to link; otherwise time codes and mentions
            // become clickable spans routed to the dispatch methods below.
            if (commentData.timeCodes.isEmpty() && commentData.mentions.isEmpty()) {
                holder.itemBinding.commentView.setPrecomputedText(commentData.content);
            } else {
                holder.itemBinding.commentView.setPrecomputedCommentText(
                    commentData.content,
                    commentData.timeCodes,
                    commentData.mentions,
                    this::dispatchCommentTimeCodeClick,
                    this::dispatchCommentMentionClick
                );
            }
            holder.itemBinding.commentView.setVisibility(View.VISIBLE);
            // Expanded comments show every line with no ellipsis and no expand control.
            if (commentData.isCommentExpanded) {
                holder.itemBinding.commentView.setMaxLines(Integer.MAX_VALUE);
                holder.itemBinding.commentView.setEllipsize(null);
                holder.itemBinding.commentExpandView.setVisibility(View.GONE);
            } else {
                // Collapsed comments are capped at 4 lines. The line count is only known after
                // layout, so the check is posted to run after it.
                holder.itemBinding.commentView.setMaxLines(4);
                holder.itemBinding.commentView.setEllipsize(TextUtils.TruncateAt.END);
                holder.itemBinding.commentView.post(() -> {
                    // More than 4 lines means the text was cut. The expand control then appears
                    // and both image views are hidden, overriding the image setup below, which
                    // runs before this posted check.
                    if (holder.itemBinding.commentView.getLineCount() > 4) {
                        holder.itemBinding.commentExpandView.setVisibility(View.VISIBLE);
                        holder.itemBinding.showCommentImageTextView.setVisibility(View.GONE);
                        holder.itemBinding.commentImageView.setVisibility(View.GONE);
                    } else {
                        holder.itemBinding.commentExpandView.setVisibility(View.GONE);
                    }
                });
            }
        }

        // 設定留言圖片
        if (commentData.images.size() <= 0) {
            holder.itemBinding.showCommentImageTextView.setVisibility(View.GONE);
            holder.itemBinding.commentImageView.setVisibility(View.GONE);
        } else {
            if (!commentData.isShowContentImage) {
                holder.itemBinding.showCommentImageTextView.setVisibility(View.VISIBLE);
                holder.itemBinding.commentImageView.setVisibility(View.GONE);
            } else {
                holder.itemBinding.showCommentImageTextView.setVisibility(View.GONE);
                holder.itemBinding.commentImageView.setVisibility(View.VISIBLE);
                Glide.with(holder.itemView.getContext())
                    .load(commentData.images.get(0))
                    .placeholder(R.drawable.ic_noimg)
                    .centerCrop()
                    .into(holder.itemBinding.commentImageView);
            }
        }

        // 設定按讚數
        holder.itemBinding.likeTextView.setText(String.valueOf(commentData.likeCount));
        holder.itemBinding.likeButton.setImageResource(
            commentData.isLiked ? R.drawable.ic_like_button_selected_24 : R.drawable.ic_like_button_24
        );
        // 設定倒讚數
        holder.itemBinding.dislikeButton.setImageResource(
            commentData.isDisliked ? R.drawable.ic_dislike_button_selected_24 : R.drawable.ic_dislike_button_24
        );
        holder.itemBinding.dislikeTextView.setText(String.valueOf(commentData.dislikeCount));

        // 設定回覆數
        holder.itemBinding.replyButton.setVisibility(View.VISIBLE);
        // Reply label shows only when there is at least one reply, and commentCount fills the
        // format argument of the string resource.
        if (commentData.commentCount > 0) {
            holder.itemBinding.expandReplyView.setText(
                holder.itemView.getContext()
                    .getResources()
                    .getString(R.string.comment_expand_reply_text, commentData.commentCount)
            );
            holder.itemBinding.expandReplyView.setVisibility(View.VISIBLE);
        } else {
            holder.itemBinding.expandReplyView.setVisibility(View.GONE);
        }

        // 更多回覆
        holder.itemBinding.showMoreReplyView.setVisibility(View.GONE);

        // 設定分隔線
        holder.itemBinding.commentDivider.setVisibility(
            commentData.viewType == 0 && position != 0 ? View.VISIBLE : View.GONE
        );
        View itemView = holder.itemBinding.getRoot();
        itemView.setPadding(
            1 == commentData.viewType ? replyStartPadding : 0,
            itemView.getPaddingTop(),
            itemView.getPaddingRight(),
            itemView.getPaddingBottom()
        );

        // 設定大頭貼內容
        Glide.with(holder.itemView.getContext())
            .load(commentData.profileImageUrl)
            .placeholder(R.drawable.ic_noimg_v)
            .into(holder.itemBinding.profileImageView);
    }

    /**
     * Called from spans in the comment text; like the holder's onClick, clicks are ignored when
     * no listener is set.
     */
    private void dispatchCommentTimeCodeClick(@NonNull TimeCode timeCode) {
        if (clickListener == null) return;
        clickListener.onCommentTimeCodeClick(timeCode);
    }

    /**
     * Mention counterpart of the time-code dispatch, with the same null check.
     */
    private void dispatchCommentMentionClick(@NonNull MentionData mentionData) {
        if (clickListener == null) return;
        clickListener.onCommentMentionItemClick(mentionData);
    }

    public class CommentViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener, View.OnTouchListener {
        private LayoutVideoCommentBinding itemBinding;

        public CommentViewHolder(LayoutVideoCommentBinding binding) {
            super(binding.getRoot());
            itemBinding = binding;
            // The holder itself handles clicks and touches for the root and its controls, and
            // onClick tells them apart by view id.
            itemBinding.getRoot().setOnClickListener(this);
            itemBinding.getRoot().setOnTouchListener(this);
            itemBinding.profileImageView.setOnClickListener(this);
            itemBinding.commentView.setOnClickListener(this);
            itemBinding.commentView.setScroller(null);
            itemBinding.commentExpandView.setOnClickListener(this);
            itemBinding.showCommentImageTextView.setOnClickListener(this);
            // Lets the image view resize to keep the loaded image's aspect ratio.
            itemBinding.commentImageView.setAdjustViewBounds(true);
            itemBinding.commentImageView.setOnClickListener(this);
            itemBinding.likeView.setOnClickListener(this);
            itemBinding.dislikeView.setOnClickListener(this);
            itemBinding.replyButton.setOnClickListener(this);
            itemBinding.menuButton.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // With no listener set, or while the row has no adapter position, all clicks are ignored.
            if (clickListener == null || getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) return;

            int id = v.getId();

            if (id == R.id.profile_image_view) {
                clickListener.onProfileClick(getAbsoluteAdapterPosition());
                return;
            }

            if (id == R.id.comment_expand_view) {
                clickListener.onCommentExpandClick(getAbsoluteAdapterPosition());
                return;
            }

            if (id == R.id.show_comment_image_text_view) {
                clickListener.onShowCommentImageClick(getAbsoluteAdapterPosition());
                return;
            }

            if (id == R.id.comment_image_view) {
                clickListener.onCommentImageClick(getAbsoluteAdapterPosition());
                return;
            }

            if (id == R.id.like_view) {
                clickListener.onLikeClick(getAbsoluteAdapterPosition());
                // The listener is told first, then the icon plays the pop animation.
                animateClickEffect(itemBinding.likeButton);
                return;
            }

            if (id == R.id.dislike_view) {
                clickListener.onDislikeClick(getAbsoluteAdapterPosition());
                animateClickEffect(itemBinding.dislikeButton);
                return;
            }

            if (id == R.id.reply_button) {
                // The reply button asks for all replies and a scroll, both true.
                onExpandReplyClick(getAbsoluteAdapterPosition(), true, true);
                return;
            }

            if (id == R.id.expand_reply_view) {
                onExpandReplyClick(getAbsoluteAdapterPosition());
                return;
            }

            if (id == R.id.menu_button) {
                clickListener.onMenuClick(getAbsoluteAdapterPosition());
                return;
            }

            // Root and comment-text clicks match none of the ids above and land here.
            onItemClick(getAbsoluteAdapterPosition());
        }

        // 放大後再縮回, 動畫期間停用按鈕
        private void animateClickEffect(@NonNull View targetView) {
            // Grows to 1.4 times over 200 ms, then resetClickEffect shrinks it back over another
            // 200 ms, so the view stays disabled for about 400 ms.
            targetView
                .animate()
                .scaleX(1.4f)
                .scaleY(1.4f)
                .setDuration(200)
                .withStartAction(() -> disableView(targetView))
                .withEndAction(() -> resetClickEffect(targetView))
                .start();
        }

        private void disableView(@NonNull View targetView) {
            targetView.setEnabled(false);
        }

        private void resetClickEffect(@NonNull View targetView) {
            // Runs from the first animation's end action. ViewPropertyAnimator starts on its own
            // on the next frame, and enableView runs once the shrink ends.
            targetView
                .animate()
                .scaleX(1f)
                .scaleY(1f)
                .setDuration(200)
                .withEndAction(() -> enableView(targetView));
        }

        private void enableView(@NonNull View targetView) {
            targetView.setEnabled(true);
        }

        private void onItemClick(int targetPosition) {
            // Folded rows hand the tap to onFoldedItemClick, while full rows treat it as a
            // reply-expand request with showAll and scroll false.
            CommentData commentData = commentList.get(targetPosition);
            if (commentData.isFolded) {
                clickListener.onFoldedItemClick(targetPosition);
            } else {
                onExpandReplyClick(targetPosition);
            }
        }

        private void onExpandReplyClick(int targetPosition) {
            onExpandReplyClick(targetPosition, false, false);
        }

        private void onExpandReplyClick(int targetPosition, boolean showAll, boolean scroll) {
            clickListener.onExpandReplyClick(targetPosition, showAll, scroll);
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (touchListener != null) {
                touchListener.onItemTouch(v, event);
            }
            // Returning false leaves the event unconsumed, so the click listeners still fire.
            return false;
        }
    }
}
