/*
 * RecyclerView adapter for party chat messages that keeps its own list. setChatData copies the
 * given list, addChatData inserts only new items, and clearData swaps in an empty list, each
 * sending the matching notify call. Each row shows nickname, time, content, avatar and at most one
 * GIF image, and styles the content differently when the poster's id matches hostId.
 * ChatViewHolder routes clicks by view id to OnItemClickListener and forwards touches to
 * OnItemTouchListener.
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.databinding.LayoutChatItemBinding;
import tw.com.lanvotix.android.animad.party.model.PartyChat;

public class PartyChatAdapter extends RecyclerView.Adapter<PartyChatAdapter.ChatViewHolder>
{
	private String hostId;
	/**
	 * A value of -1 means "not yet computed"; onCreateViewHolder fills it in with 8 dp in pixels
	 * on first use.
	 */
	private int padding;
	private List<PartyChat> chatList;
	private OnItemClickListener clickListener;
	private OnItemTouchListener touchListener;

	public PartyChatAdapter()
	{
		hostId = "";
		padding = -1;
		chatList = new ArrayList<>();
	}

	private void bindChatLayout(ChatViewHolder holder, int position)
	{
		PartyChat chat = chatList.get(position);

		// The id is the segment after the first "/": "a/b" gives "b". An id without "/" makes
		// index 1 throw.
		final String userId = chat.getUserId().split("/")[1];
		// With the default empty hostId, no row is styled as the host's own until setHostId is
		// called.
		final boolean isSelfChat = hostId.equals(userId);

		holder.itemBinding.nicknameView.setText(chat.getUserNickname());
		holder.itemBinding.publishTimeView.setText(chat.getPublishTime());
		holder.itemBinding.contentView.setPrecomputedText(chat.getContent());
		holder.itemBinding.contentView.setTextColor(holder.itemView.getContext()
				.getResources().getColor(isSelfChat ? R.color.white : R.color.comment_content_text_color));
		holder.itemBinding.contentView.setBackgroundResource(isSelfChat
				? R.drawable.player_round_button_background_enabled
				: R.drawable.shape_round_corner_comment_edit_text_background);

		// 載入大頭貼
		Glide.with(holder.itemView.getContext())
				.load(chat.getProfileImageUrl())
				.placeholder(R.drawable.ic_noimg_v)
				.into(holder.itemBinding.profileImageView);

		// 顯示貼圖
		List<String> images = chat.getImages();
		// Only the first image is shown. Visibility is reset in both branches because recycled
		// rows keep their previous state.
		if (!images.isEmpty())
		{
			holder.itemBinding.imageView.setVisibility(View.VISIBLE);

			String imageUrl = images.get(0);
			Glide.with(holder.itemView.getContext())
					.asGif()
					.load(imageUrl)
					.placeholder(R.drawable.ic_noimg)
					.into(holder.itemBinding.imageView);
		}
		else
		{
			holder.itemBinding.imageView.setVisibility(View.GONE);
		}
	}

	/**
	 * Duplicates are found with contains, and so by PartyChat.equals, against the existing list
	 * only, not within the new batch. For example, 3 new items of which 1 already exists insert 2
	 * items and notify (startPosition, 2). startPosition must lie between 0 and the list size. The
	 * inserted items are returned.
	 */
	public List<PartyChat> addChatData(int startPosition, List<PartyChat> newAddressList)
	{
		List<PartyChat> result = new ArrayList<>();

		// 過濾重複資料
		for (PartyChat data : newAddressList)
		{
			if (!chatList.contains(data))
			{
				result.add(data);
			}
		}

		chatList.addAll(startPosition, result);
		notifyItemRangeInserted(startPosition, result.size());
		return result;
	}

	public void clearData()
	{
		final int newDataCount = 0;
		int oldDataCount = chatList.size();
		// Swapping in a new list instead of clearing it means a list returned earlier by
		// getChatData keeps its items. The removal is reported as the old count starting at
		// position 0.
		chatList = new ArrayList<>();
		notifyItemRangeRemoved(newDataCount, oldDataCount);
	}

	/**
	 * Returns the live internal list; changing it without a notify call leaves the RecyclerView
	 * out of sync.
	 */
	public List<PartyChat> getChatData()
	{
		return chatList;
	}

	@Override
	public int getItemCount()
	{
		return chatList.size();
	}

	@Override
	public long getItemId(int position)
	{
		return chatList.get(position).getChatId();
	}

	@Override
	public ChatViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		if (padding == -1)
		{
			padding = Static.dp2px(parent.getContext(), 8.0f);
		}

		LayoutChatItemBinding itemBinding = LayoutChatItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
		return new ChatViewHolder(itemBinding);
	}

	@Override
	public void onBindViewHolder(ChatViewHolder holder, int position)
	{
		bindChatLayout(holder, position);
	}

	public void setChatData(List<PartyChat> chatList)
	{
		this.chatList = new ArrayList<>();
		this.chatList.addAll(chatList);
		notifyDataSetChanged();
	}

	public void setHostId(String hostId)
	{
		this.hostId = hostId;
	}

	public void setOnClickListener(OnItemClickListener listener)
	{
		clickListener = listener;
	}

	public void setOnItemTouchListener(OnItemTouchListener listener)
	{
		touchListener = listener;
	}

	public class ChatViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnTouchListener, View.OnLongClickListener
	{
		private LayoutChatItemBinding itemBinding;

		public ChatViewHolder(LayoutChatItemBinding itemBinding)
		{
			super(itemBinding.getRoot());
			this.itemBinding = itemBinding;
			itemBinding.getRoot().setOnLongClickListener(this);
			itemBinding.getRoot().setOnTouchListener(this);
			this.itemBinding.profileImageView.setOnClickListener(this);
			this.itemBinding.contentView.setScroller(null);
			this.itemBinding.menuButton.setOnClickListener(this);
		}

		/**
		 * Only reached from onClick after its null check, so clickListener is non-null here.
		 */
		private void onItemClick(final int position)
		{
			clickListener.onItemClick(position);
		}

		@Override
		public void onClick(View v)
		{
			if (clickListener == null)
			{
				return;
			}
			final int viewId = v.getId();
			// Positions come from getAbsoluteAdapterPosition, which can be
			// RecyclerView.NO_POSITION (-1), so listeners must tolerate it.
			if (viewId == R.id.profile_image_view)
			{
				clickListener.onProfileClick(getAbsoluteAdapterPosition());
			}
			else if (viewId == R.id.menu_button)
			{
				clickListener.onMenuClick(getAbsoluteAdapterPosition());
			}
			else
			{
				onItemClick(getAbsoluteAdapterPosition());
			}
		}

		/**
		 * A long press on the row reports a profile click. Returning false leaves the event
		 * unconsumed.
		 */
		@Override
		public boolean onLongClick(View v)
		{
			if (clickListener == null)
			{
				return false;
			}
			clickListener.onProfileClick(getAbsoluteAdapterPosition());
			return false;
		}

		/**
		 * Returning false lets the touch continue to normal handling, so the row's long click
		 * still fires.
		 */
		@Override
		public boolean onTouch(View v, MotionEvent event)
		{
			if (touchListener != null)
			{
				touchListener.onItemTouch(v, event);
			}
			return false;
		}
	}

	public interface OnItemClickListener
	{
		void onItemClick(int position);

		void onMenuClick(int position);

		void onProfileClick(int position);
	}

	public interface OnItemTouchListener
	{
		void onItemTouch(View v, MotionEvent event);
	}
}
