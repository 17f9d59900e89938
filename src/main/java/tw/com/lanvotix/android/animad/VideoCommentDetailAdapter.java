/*
 * Shows comments and their replies as one flat RecyclerView list. Reply rows are inserted into
 * commentList directly after the row they answer, and rows whose viewType is 1 are indented.
 * setReplyData inserts the first page of replies and keeps the whole reply list in replyMap, with
 * a page counter in replyPageIndexMap. showMoreReply later reads both maps to slice the next page,
 * and addReplyData appends newly posted replies. Taps and touches on each row pass through
 * CommentViewHolder to the listeners set by the host, which gets back the tapped row's adapter
 * position.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import tw.com.lanvotix.android.animad.data.CommentData;
import tw.com.lanvotix.android.animad.data.MentionData;
import tw.com.lanvotix.android.animad.data.TimeCode;
import tw.com.lanvotix.android.animad.databinding.LayoutVideoCommentBinding;

import unnamed.PathBuilderHelpers;

public class VideoCommentDetailAdapter extends RecyclerView.Adapter<VideoCommentDetailAdapter.CommentViewHolder> {

	/**
	 * Receives row taps and the time-code and mention taps from comment text; CommentViewHolder
	 * ignores row taps while it is null.
	 */
	private OnItemClickListener clickListener;
	/**
	 * Optional; gets every raw touch on a row root without consuming it.
	 */
	private OnItemTouchListener touchListener;

	/**
	 * Rows exactly as displayed, with top-level comments and reply rows interleaved; positions
	 * handled by this adapter index this list.
	 */
	private List<CommentData> commentList;
	/**
	 * Full reply list per comment id, of which only a prefix may be in commentList; showMoreReply
	 * slices later pages out of it.
	 */
	private HashMap<Long, List<CommentData>> replyMap;
	/**
	 * Next page number per comment id; page n starts at n * REPLY_PAGE_SIZE in the matching
	 * replyMap list.
	 */
	private HashMap<Long, Integer> replyPageIndexMap;
	/**
	 * Bound to the main looper so showMoreReply can queue the list insertion for a later
	 * main-thread turn instead of changing commentList while it runs.
	 */
	private Handler uiHandler;
	/**
	 * Incremented once per addReplyData call, whatever the size of the list passed in, and reset
	 * to zero by setReplyData; showMoreReply subtracts it from the stored reply count when sizing
	 * pages.
	 */
	private int publishedReplyCount;
	private int replyStartPadding;

	public VideoCommentDetailAdapter(Context context) {
		replyStartPadding = context.getResources()
				.getDimensionPixelOffset(R.dimen.video_comment_reply_padding_start);
		commentList = new ArrayList<>();
		replyMap = new HashMap<>();
		replyPageIndexMap = new HashMap<>();
		uiHandler = new Handler(context.getMainLooper());
	}

	/**
	 * Inserts dataList directly below the row at position and appends it to that row's replyMap
	 * entry, keyed by the row's parentCommentId rather than its commentId. Stored replies keep
	 * their order ahead of the new ones. A fresh list is always built and stored, so a missing or
	 * null entry simply starts empty.
	 */
	public void addReplyData(int position, List<CommentData> dataList) {
		final CommentData parentData = commentList.get(position);
		parentData.isShowReplyGroup = false;
		final long parentCommentId = parentData.parentCommentId;
		final List<CommentData> replies = new ArrayList<>();
		if (replyMap.containsKey(parentCommentId)) {
			final List<CommentData> existing = replyMap.get(parentCommentId);
			if (existing != null) {
				replies.addAll(existing);
			}
		}
		replies.addAll(dataList);
		replyMap.put(parentCommentId, replies);
		// Rows go in before notifyItemRangeInserted so the RecyclerView sees the new item count
		// when it is notified.
		commentList.addAll(position + 1, dataList);
		notifyItemRangeInserted(position + 1, dataList.size());
		publishedReplyCount++;
	}

	public void clearData() {
		// The count is read before the lists are replaced so the removal notice covers every row
		// that was shown.
		final int count = commentList.size();
		commentList = new ArrayList<>();
		replyMap = new HashMap<>();
		replyPageIndexMap = new HashMap<>();
		notifyItemRangeRemoved(0, count);
	}

	public List<CommentData> getCommentData() {
		return commentList;
	}

	@Override
	public int getItemCount() {
		return commentList.size();
	}

	@Override
	public long getItemId(int position) {
		return commentList.get(position).commentId;
	}

	public int getPublishedReplyCount() {
		return publishedReplyCount;
	}

	@Override
	public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		final LayoutVideoCommentBinding itemBinding = LayoutVideoCommentBinding.inflate(
				LayoutInflater.from(parent.getContext()), parent, false);
		return new CommentViewHolder(itemBinding);
	}

	@Override
	public void onBindViewHolder(CommentViewHolder holder, int position) {
		final CommentData data = commentList.get(position);
		// Holders are recycled between folded and normal rows, so each bind method sets the
		// visibility of every shared view it touches instead of relying on layout defaults.
		if (data.isFolded) {
			bindFoldedLayout(holder, position);
		} else {
			bindCommentLayout(holder, position);
		}
	}

	/**
	 * Binds a visible comment: text with optional tappable time codes and mentions, a 4-line
	 * collapse with an expand control, a tap-to-show first image, like and dislike state and
	 * counts, and the show-more-replies marker.
	 */
	private void bindCommentLayout(CommentViewHolder holder, int position) {
		final CommentData data = commentList.get(position);
		// Resets the dimming that bindFoldedLayout applies, since this holder may have shown a
		// folded row before.
		holder.itemBinding.profileImageView.setAlpha(1f);
		// Folded comment content
		holder.itemBinding.foldedText.setVisibility(View.GONE);
		// Comment content
		holder.itemBinding.constantContentGroup.setVisibility(View.VISIBLE);
		// Nickname
		holder.itemBinding.nicknameView.setText(data.userNickname);
		// Comment
		if (TextUtils.isEmpty(data.content)) {
			holder.itemBinding.commentView.setVisibility(View.GONE);
			holder.itemBinding.commentExpandView.setVisibility(View.GONE);
		} else {
			// Plain text when there is nothing to link; otherwise time codes and mentions become
			// tappable and reach clickListener through handleCommentTimeCode and
			// handleMentionClick.
			if (data.timeCodes.isEmpty() && data.mentions.isEmpty()) {
				holder.itemBinding.commentView.setPrecomputedText(data.content);
			} else {
				holder.itemBinding.commentView.setPrecomputedCommentText(
						data.content
						, data.timeCodes
						, data.mentions
						, this::handleCommentTimeCode
						, this::handleMentionClick);
			}
			holder.itemBinding.commentView.setVisibility(View.VISIBLE);
			// Expanded comments drop the line limit and ellipsis, so the expand control is hidden.
			if (data.isCommentExpanded) {
				holder.itemBinding.commentView.setMaxLines(Integer.MAX_VALUE);
				holder.itemBinding.commentView.setEllipsize(null);
				holder.itemBinding.commentExpandView.setVisibility(View.GONE);
			} else {
				// Collapsed comments show at most 4 lines; applyExpandVisibility decides
				// afterwards whether the expand control appears.
				holder.itemBinding.commentView.setMaxLines(4);
				holder.itemBinding.commentView.setEllipsize(TextUtils.TruncateAt.END);
				// 取得顯示行數需在條佈局完成後執行
				holder.itemBinding.commentView.post(() -> applyExpandVisibility(holder));
			}
		}
		// Comment image
		if (data.images.size() == 0) {
			holder.itemBinding.showCommentImageTextView.setVisibility(View.GONE);
			holder.itemBinding.commentImageView.setVisibility(View.GONE);
		} else {
			// With images present, the text prompt stands in until isShowContentImage is set; only
			// then is the first image loaded, centre-cropped, and any further images are never
			// shown.
			if (!data.isShowContentImage) {
				holder.itemBinding.showCommentImageTextView.setVisibility(View.VISIBLE);
				holder.itemBinding.commentImageView.setVisibility(View.GONE);
			} else {
				holder.itemBinding.showCommentImageTextView.setVisibility(View.GONE);
				holder.itemBinding.commentImageView.setVisibility(View.VISIBLE);
				Glide.with(holder.itemView.getContext())
						.load(data.images.get(0))
						.placeholder(R.drawable.ic_noimg)
						.centerCrop()
						.into(holder.itemBinding.commentImageView);
			}
		}
		// Like / Dislike count
		holder.itemBinding.likeButton.setImageResource(data.isLiked
				? R.drawable.ic_like_button_selected_24
				: R.drawable.ic_like_button_24);
		holder.itemBinding.dislikeButton.setImageResource(data.isDisliked
				? R.drawable.ic_dislike_button_selected_24
				: R.drawable.ic_dislike_button_24);
		holder.itemBinding.likeTextView.setText(String.valueOf(data.likeCount));
		holder.itemBinding.dislikeTextView.setText(String.valueOf(data.dislikeCount));
		// Show / Expand reply
		holder.itemBinding.expandReplyView.setVisibility(View.GONE);
		// The marker is set on the last reply of a page by setReplyData or showMoreReply and
		// cleared by showMoreReply on the tapped row.
		holder.itemBinding.showMoreReplyView.setVisibility(data.isShowMoreReply
				? View.VISIBLE
				: View.GONE);
		// Comment divider, no need to show now
		holder.itemBinding.commentDivider.setVisibility(View.GONE);
		final View rootView = holder.itemBinding.getRoot();
		// View type 1 is indented as a reply
		rootView.setPadding(1 == data.viewType ? replyStartPadding : 0
				, rootView.getPaddingTop()
				, rootView.getPaddingRight()
				, rootView.getPaddingBottom());
		Glide.with(holder.itemView.getContext())
				.load(data.profileImageUrl)
				.placeholder(R.drawable.ic_noimg_v)
				.into(holder.itemBinding.profileImageView);
	}

	/**
	 * Binds a folded comment: content, text, image and reply controls are hidden, leaving only the
	 * folded text and a dimmed avatar, with the reply indent kept.
	 */
	private void bindFoldedLayout(CommentViewHolder holder, int position) {
		final CommentData data = commentList.get(position);
		// Comment content
		holder.itemBinding.constantContentGroup.setVisibility(View.GONE);
		// Comment
		holder.itemBinding.commentView.setVisibility(View.GONE);
		holder.itemBinding.commentExpandView.setVisibility(View.GONE);
		// Comment image
		holder.itemBinding.showCommentImageTextView.setVisibility(View.GONE);
		holder.itemBinding.commentImageView.setVisibility(View.GONE);
		// Show / Expand reply
		holder.itemBinding.expandReplyView.setVisibility(View.GONE);
		// Folded comment content
		holder.itemBinding.foldedText.setVisibility(View.VISIBLE);
		// Show reply
		holder.itemBinding.showMoreReplyView.setVisibility(View.GONE);
		// Comment divider, no need to show now
		holder.itemBinding.commentDivider.setVisibility(View.GONE);
		final View rootView = holder.itemBinding.getRoot();
		rootView.setPadding(1 == data.viewType ? replyStartPadding : 0
				, rootView.getPaddingTop()
				, rootView.getPaddingRight()
				, rootView.getPaddingBottom());
		// Dimmed to 30% to mark the row as folded; bindCommentLayout restores full opacity.
		holder.itemBinding.profileImageView.setAlpha(0.3f);
		Glide.with(holder.itemView.getContext())
				.load(data.profileImageUrl)
				.placeholder(R.drawable.ic_noimg_v)
				.into(holder.itemBinding.profileImageView);
	}

	/**
	 * Replaces only the visible rows; replyMap, replyPageIndexMap and publishedReplyCount keep
	 * their values.
	 */
	public void setCommentData(List<CommentData> dataList) {
		commentList.clear();
		commentList.addAll(dataList);
		notifyDataSetChanged();
	}

	public void setOnClickListener(OnItemClickListener data) {
		clickListener = data;
	}

	public void setOnItemTouchListener(OnItemTouchListener data) { touchListener = data; }

	public void setReplyData(int position, List<CommentData> dataList) {
		// 預設為不顯示全部
		setReplyData(position, dataList, false);
	}

	/**
	 * Inserts the replies of the comment at position directly below it and stores the whole list
	 * in replyMap under that comment's commentId, with page index 1 so the next page starts at
	 * offset 10. When more than REPLY_PAGE_SIZE replies arrive and isShowAll is false, only the
	 * first 10 rows are inserted, and the row returned by PathBuilderHelpers.getFromEnd(1,
	 * showList) is flagged to show the more-replies control. For example, 15 replies give 10 rows
	 * now and 5 left for showMoreReply.
	 */
	public void setReplyData(int position, List<CommentData> dataList, boolean isShowAll) {
		final CommentData parentData = commentList.get(position);
		parentData.replyPageIndex = 1;
		final long commentId = parentData.commentId;
		replyMap.put(commentId, dataList.subList(0, dataList.size()));
		replyPageIndexMap.put(commentId, parentData.replyPageIndex);
		publishedReplyCount = 0;
		if (dataList.size() > REPLY_PAGE_SIZE && !isShowAll) {
			final List<CommentData> showList = dataList.subList(0, REPLY_PAGE_SIZE);
			final CommentData lastData = (CommentData) PathBuilderHelpers.getFromEnd(1, showList);
			lastData.isShowMoreReply = true;
			commentList.addAll(position + 1, showList);
		} else {
			final List<CommentData> showList = dataList.subList(0, dataList.size());
			commentList.addAll(position + 1, showList);
		}
		notifyDataSetChanged();
	}

	/**
	 * Takes the position of the row whose more-replies control was tapped and finds the stored
	 * list by that row's parentCommentId. It returns the size of the next page, or 0 when nothing
	 * is stored or nothing is left. The rows themselves are inserted later on the main thread, so
	 * the caller gets the count before commentList changes.
	 */
	public int showMoreReply(int position) {
		final CommentData data = commentList.get(position);
		data.isShowMoreReply = false;
		data.isShowReplyGroup = false;
		final long commentId = data.parentCommentId;
		if (replyPageIndexMap.containsKey(commentId)) {
			final int pageIndex = replyPageIndexMap.get(commentId);
			final int fromIndex = pageIndex * REPLY_PAGE_SIZE;
			if (replyMap.containsKey(commentId)) {
				final List<CommentData> dataList = replyMap.get(commentId);
				if (dataList != null) {
					// With 25 stored replies and publishedReplyCount 0: page 1 gives fromIndex 10,
					// and 20 < 25, so rows 10..19 go in with the marker kept on. Page 2 gives
					// fromIndex 20, and 30 >= 25, so the final page holds 25 - 20 = 5 rows with
					// the marker off. A further call yields -5 and returns 0.
					final boolean isFinalPage = fromIndex + REPLY_PAGE_SIZE >= dataList.size() - publishedReplyCount;
					// toIndex holds a row count, not an end index; the subList call below adds
					// fromIndex back.
					final int toIndex = isFinalPage
							? dataList.size() - fromIndex - publishedReplyCount
							: REPLY_PAGE_SIZE;
					if (toIndex > 0) {
						final List<CommentData> pageList = dataList.subList(fromIndex, toIndex + fromIndex);
						((CommentData) PathBuilderHelpers.getFromEnd(1, pageList)).isShowMoreReply = !isFinalPage;
						// position is captured now; appendReplies inserts right below it when the
						// posted task runs.
						uiHandler.post(() -> appendReplies(position, pageList));
						// The page index advances only when rows were found, so a call that
						// returns 0 leaves it unchanged.
						replyPageIndexMap.put(commentId, pageIndex + 1);
						return pageList.size();
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Rebinds the tapped row so its cleared marker is drawn, then inserts the page below it.
	 */
	private void appendReplies(int position, List<CommentData> replies) {
		commentList.addAll(position + 1, replies);
		notifyItemChanged(position);
		notifyItemRangeInserted(position + 1, replies.size());
	}

	private void handleCommentTimeCode(TimeCode data) {
		clickListener.onCommentTimeCodeClick(data);
	}

	private void handleMentionClick(MentionData data) { clickListener.onCommentMentionItemClick(data); }

	/**
	 * Implemented by the host; every position argument is getAbsoluteAdapterPosition of the tapped
	 * row.
	 */
	public interface OnItemClickListener {
		void onProfileClick(int position);
		void onCommentExpandClick(int position);
		void onShowCommentImageClick(int position);
		void onCommentImageClick(int position);
		void onLikeClick(int position);
		void onDislikeClick(int position);
		void onReplyClick(int position);
		void onShowMoreReplyClick(int position);
		void onItemClick(int position);
		void onMenuClick(int position);
		void onCommentTimeCodeClick(TimeCode data);
		void onCommentMentionItemClick(MentionData data);
	}

	/**
	 * Receives raw touch events from row roots only.
	 */
	public interface OnItemTouchListener{
		void onItemTouch(View v, MotionEvent event);
	}

	/**
	 * Registers itself as click listener on the row root and each interactive child, and as touch
	 * listener on the root, then dispatches by view id. As an inner class it reads the adapter's
	 * listeners at tap time, so listeners set after holders exist still take effect.
	 */
	public class CommentViewHolder extends RecyclerView.ViewHolder
			implements View.OnClickListener, View.OnTouchListener {

		private LayoutVideoCommentBinding itemBinding;

		public CommentViewHolder(LayoutVideoCommentBinding binding) {
			super(binding.getRoot());
			itemBinding = binding;
			itemBinding.getRoot().setOnClickListener(this);
			itemBinding.getRoot().setOnTouchListener(this);
			itemBinding.profileImageView.setOnClickListener(this);
			itemBinding.commentView.setOnClickListener(this);
			itemBinding.commentExpandView.setOnClickListener(this);
			itemBinding.showCommentImageTextView.setOnClickListener(this);
			itemBinding.commentImageView.setAdjustViewBounds(true);
			itemBinding.commentImageView.setOnClickListener(this);
			itemBinding.likeView.setOnClickListener(this);
			itemBinding.dislikeView.setOnClickListener(this);
			itemBinding.replyButton.setOnClickListener(this);
			itemBinding.showMoreReplyView.setOnClickListener(this);
			itemBinding.menuButton.setOnClickListener(this);
		}

		@Override
		public void onClick(View view) {
			// Taps are dropped until a listener is set, and while the row has no adapter position
			// during layout changes.
			if (clickListener == null || getAbsoluteAdapterPosition() == RecyclerView.NO_POSITION) {
				return;
			}
			// Views whose id matches none of the branches below fall through to onItemClick.
			int id = view.getId();
			if (id == R.id.profile_image_view) {
				clickListener.onProfileClick(getAbsoluteAdapterPosition());
			} else if (id == R.id.comment_expand_view) {
				clickListener.onCommentExpandClick(getAbsoluteAdapterPosition());
			} else if (id == R.id.show_comment_image_text_view) {
				clickListener.onShowCommentImageClick(getAbsoluteAdapterPosition());
			} else if (id == R.id.comment_image_view) {
				clickListener.onCommentImageClick(getAbsoluteAdapterPosition());
			} else if (id == R.id.like_view) {
				clickListener.onLikeClick(getAbsoluteAdapterPosition());
				animateClickEffect(itemBinding.likeButton);
			} else if (id == R.id.dislike_view) {
				clickListener.onDislikeClick(getAbsoluteAdapterPosition());
				animateClickEffect(itemBinding.dislikeButton);
			} else if (id == R.id.reply_button) {
				clickListener.onReplyClick(getAbsoluteAdapterPosition());
				animateClickEffect(itemBinding.replyButton);
			} else if (id == R.id.show_more_reply_view) {
				// Hidden at once so the control cannot be tapped again for the same page while the
				// insertion is pending.
				itemBinding.showMoreReplyView.setVisibility(View.GONE);
				clickListener.onShowMoreReplyClick(getAbsoluteAdapterPosition());
			} else if (id == R.id.menu_button) {
				clickListener.onMenuClick(getAbsoluteAdapterPosition());
			} else {
				clickListener.onItemClick(getAbsoluteAdapterPosition());
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			if (touchListener != null) {
				touchListener.onItemTouch(v, event);
			}
			// Returns false so the event is not consumed and the normal click handling still runs.
			return false;
		}

		private void disableViewInner(View view) {
			view.setEnabled(false);
		}

		private void enableViewInner(View view) {
			view.setEnabled(true);
		}

		/**
		 * Scales the icon to 1.4 times over 200 ms while it is disabled, then restoreViewScale
		 * scales it back over another 200 ms and re-enables it.
		 */
		private void animateClickEffect(View animateView) {
			animateView.animate()
					.scaleX(1.4f)
					.scaleY(1.4f)
					.setDuration(200L)
					.withStartAction(() -> disableViewInner(animateView))
					.withEndAction(() -> restoreViewScale(animateView))
					.start();
		}

		/**
		 * ViewPropertyAnimator starts this animation on its own at the next frame, without an
		 * explicit start().
		 */
		private void restoreViewScale(View animateView) {
			animateView.animate()
					.scaleX(1f)
					.scaleY(1f)
					.setDuration(200L)
					.withEndAction(() -> enableViewInner(animateView));
		}
	}

	/**
	 * Runs after layout, when getLineCount reflects the laid-out text. More than 4 lines shows the
	 * expand control and also hides both image views while the comment stays collapsed.
	 */
	private static void applyExpandVisibility(CommentViewHolder holder) {
		if (holder.itemBinding.commentView.getLineCount() > 4) {
			holder.itemBinding.commentExpandView.setVisibility(View.VISIBLE);
			holder.itemBinding.showCommentImageTextView.setVisibility(View.GONE);
			holder.itemBinding.commentImageView.setVisibility(View.GONE);
		} else {
			holder.itemBinding.commentExpandView.setVisibility(View.GONE);
		}
	}

	/**
	 * Rows per reply page, used by both setReplyData and showMoreReply.
	 */
	public static final int REPLY_PAGE_SIZE = 10;

}
