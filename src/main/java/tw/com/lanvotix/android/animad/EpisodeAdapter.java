/*
 * Lists episodes in a RecyclerView, with one of two presentations chosen in the constructor from
 * DeviceHelper.isTVDevice. On phones, each item is a button whose layout follows the episode's
 * state, used as the view type, and a tap opens the landscape or portrait player for that episode
 * directly. On TV, each item is a card with a cover image and a current-episode marker, and a tap
 * goes to the OnEpisodeItemClickListener. Both paths record the holder of an episode whose state
 * is 1, which callers read through getCurrentEpisodeHolder.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import androidx.core.content.ContextCompat;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.databinding.TvEpisodeViewListitemBinding;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.OrientationManager;


public class EpisodeAdapter extends RecyclerView.Adapter<EpisodeAdapter.Holder> {
	private OnEpisodeItemClickListener episodeItemClickListener;
	/**
	 * Assigned during binding to the most recently bound holder whose episode state is 1; other
	 * bindings leave it as it is.
	 */
	private Holder currentEpisodeHolder;
	private List<AnimeEpisode> episodeList = new ArrayList<>();
	private int normalTextColor;
	private LayoutInflater layoutInflater;
	private String defaultCoverUrl;
    /**
     * Read once in the constructor; onCreateViewHolder and onBindViewHolder both branch on it,
     * which keeps the TV cast in onBindViewHolder matched to the holders actually created.
     */
    private boolean isTVDevice;

	public EpisodeAdapter(Context context) {
		this(context, null);
	}
	
	public EpisodeAdapter(Context context, OnEpisodeItemClickListener episodeItemClickListener) {
		this.episodeItemClickListener = episodeItemClickListener;
		normalTextColor = ContextCompat.getColor(context, R.color.dim_white);
		layoutInflater = LayoutInflater.from(context);
        isTVDevice = DeviceHelper.isTVDevice(context);
	}

    private void bindEpisodeViewHolder(Holder holder, int position) {
        AnimeEpisode e = episodeList.get(position);
        holder.episodeData = e;

        int type = getItemViewType(position);
        // State 2 uses the last-item layout, a ViewGroup with a text child; any other state uses a
        // Button. Background and text color are set in both button branches because a recycled
        // button keeps those of its previous episode, and state 1 gets the highlighted background
        // with white text.
        if (type != 2) {
            Button v = (Button) holder.itemView;
            v.setText(e.label);

            if (e.state != 1) {
                v.setBackgroundResource(R.drawable.episode_item_background);
                v.setTextColor(normalTextColor);
            } else {
                v.setBackgroundResource(R.drawable.paging_current_item_background);
                v.setTextColor(0xffffffff);
                currentEpisodeHolder = holder;
            }
        } else {
            final ViewGroup viewGroup = (ViewGroup)holder.itemView;
            TextView labelText = viewGroup.findViewById(R.id.paging_last_item);
            labelText.setText(e.label);
        }
    }

    private void bindTVEpisodeViewHolder(TVEpisodeViewHolder holder, int position) {
        AnimeEpisode episode = episodeList.get(position);
        holder.episodeData = episode;

        // The current episode shows its indicator and requests focus, so on TV the selection lands
        // on it.
        if (1 == episode.state) {
            holder.viewBinding.currentIndicator.setVisibility(View.VISIBLE);
            holder.itemView.requestFocus();
            currentEpisodeHolder = holder;
        } else {
            holder.viewBinding.currentIndicator.setVisibility(View.INVISIBLE);
        }
        final Context context = holder.itemView.getContext();
        holder.viewBinding.labelText.setText(context.getString(R.string.tv_episode_label, holder.episodeData.label));

        String coverUrl;
		ViewGroup.LayoutParams layoutParams = holder.viewBinding.imageView.getLayoutParams();
        // An episode with its own image shows it in the horizontal frame; otherwise the default
        // cover from setDefaultCoverUrl is shown in the vertical frame. Both sizes are written on
        // every bind because holders are reused across episodes.
        if (!TextUtils.isEmpty(holder.episodeData.imageUrl)) {
            coverUrl = holder.episodeData.imageUrl;
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.tv_episode_list_item_horizontal_image_width);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.tv_episode_list_item_horizontal_image_height);
        } else {
            coverUrl = defaultCoverUrl;
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.tv_episode_list_item_vertical_image_width);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.tv_episode_list_item_vertical_image_height);
        }

		holder.viewBinding.imageView.setLayoutParams(layoutParams);
		// Glide shows ic_noimg until the cover has loaded.
		Glide.with(context)
			.load(coverUrl)
			.placeholder(R.drawable.ic_noimg)
			.into(holder.viewBinding.imageView);
    }

    private Holder createEpisodeViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = layoutInflater;
        int layoutId = R.layout.episode_listitem;

        // Only view type 2 gets its own layout; every other state shares episode_listitem.
        switch (viewType) {
            case 2:
                layoutId = R.layout.episode_last_listitem;
                break;
        }

        View view = inflater.inflate(layoutId, parent, false);
        return new Holder(view);
    }

    private TVEpisodeViewHolder createTVEpisodeViewHolder(ViewGroup parent) {
        TvEpisodeViewListitemBinding viewBinding = TvEpisodeViewListitemBinding.inflate(layoutInflater, parent, false);
        return new TVEpisodeViewHolder(viewBinding);
    }

	public Holder getCurrentEpisodeHolder() {
		return currentEpisodeHolder;
	}
	
	public List<AnimeEpisode> getData() {
		return episodeList;
	}
	
	@Override
	public int getItemCount() {
		// A null list, which setData can install, counts as empty.
		if (episodeList == null) {
			return 0;
		}
		
		return episodeList.size();
	}
	
	@Override
	public long getItemId(int position) {
		return episodeList.get(position).videoSn;
	}
	
    @Override
    public int getItemViewType(int position) {
		// The view type is the episode's state itself, which is why the phone create and bind
		// paths branch on state values.
		return episodeList.get(position).state;
    }
	
	@Override
	public void onBindViewHolder(Holder holder, int position) {
        if (!isTVDevice) {
            bindEpisodeViewHolder(holder, position);
        }
        else {
            bindTVEpisodeViewHolder((TVEpisodeViewHolder) holder, position);
        }
	}
    
	@Override
	public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (!isTVDevice) {
            return createEpisodeViewHolder(parent, viewType);
        } else {
            return createTVEpisodeViewHolder(parent);
        }
	}
	
	public void setData(List<AnimeEpisode> data) {
		// Keeps the caller's list itself, so getData returns that same list; notifyDataSetChanged
		// rebinds every row, which also records the current holder again.
		episodeList = data;
		notifyDataSetChanged();
	}

	public void setDefaultCoverUrl(String imageUrl ) {
		this.defaultCoverUrl = imageUrl;
	}
	
	public interface OnEpisodeItemClickListener {
		public void onEpisodeItemClick(long videoSn);
	}

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
		public AnimeEpisode episodeData;
		
		public Holder(final View v) {
			super(v);
			v.setOnClickListener(this);
		}

		private void startVideoActivity(Context context) {
			// Launch the video activity matching the video orientation
			Class activityClass = VideoActivity.class;
			// The player class follows the orientation reported by Static.isPortraitVideo, and the
			// episode goes along as the "sn" extra.
			boolean startPortraitVideo = Static.isPortraitVideo(context, episodeData.videoSn);

			if (startPortraitVideo) {
				activityClass = PortraitVideoActivity.class;
			}

			Intent intent = new Intent(context, activityClass);
			intent.putExtra("sn", episodeData.videoSn);

			// The new player is started first. The current one is then unlocked and finished only
			// if it is the other kind of player; a click leading to the same kind leaves it in
			// place.
			context.startActivity(intent); // start another activity

			// When switching between the portrait and landscape players, close the current one
			if (startPortraitVideo && (context instanceof VideoActivity)) {
				VideoActivity videoActivity = (VideoActivity)context;
				OrientationManager.unlockOrientation(videoActivity);
				videoActivity.finish();
			} else if (!startPortraitVideo && (context instanceof PortraitVideoActivity)) {
				PortraitVideoActivity portraitVideoActivity = (PortraitVideoActivity)context;
				OrientationManager.unlockOrientation(portraitVideoActivity);
				portraitVideoActivity.finish();
			}
		}
		
		@Override
		public void onClick(View v) {
			startVideoActivity(v.getContext());
			Analytics.logEvent("選擇集數", "播放頁");
		}
    }

    /**
     * TV rows keep their binding for bindTVEpisodeViewHolder and override the click to notify the
     * listener instead of launching a player; with no listener, as after the one-argument
     * constructor, a click does nothing.
     */
    public class TVEpisodeViewHolder extends Holder {
		private TvEpisodeViewListitemBinding viewBinding;
		public TVEpisodeViewHolder(TvEpisodeViewListitemBinding viewBinding) {
			super(viewBinding.getRoot());
			this.viewBinding = viewBinding;
		}

        @Override
        public void onClick(View view) {
            if (episodeItemClickListener != null) {
                episodeItemClickListener.onEpisodeItemClick(episodeData.videoSn);
            }
        }
    }
}
