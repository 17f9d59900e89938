/*
 * Feeds a RecyclerView of AnimeEpisode entries. On phones each entry becomes a label button, or a
 * different layout for the last item. On TV devices it becomes a cover-image card. Each episode's
 * state also serves as its view type, so one value picks both the layout and the highlight. A
 * phone click opens the matching player activity for that episode's videoSn, while a TV click goes
 * to OnEpisodeItemClickListener. setData swaps the whole list and redraws. currentEpisodeHolder
 * remembers the holder most recently bound to a state-1 episode.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.PortraitVideoActivity;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.VideoActivity;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.databinding.TvEpisodeViewListitemBinding;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.OrientationManager;

/**
 * The view type comes straight from AnimeEpisode.state. State 2 selects the last-item layout,
 * state 1 the highlighted current item, and any other value the plain button.
 */
public class PortraitEpisodeAdapter extends RecyclerView.Adapter<PortraitEpisodeAdapter.Holder> {

    private List<AnimeEpisode> episodeList = new ArrayList<>();

    /**
     * Holder most recently bound to an episode whose state is 1. It is only replaced, never reset,
     * when other items bind.
     */
    private Holder currentEpisodeHolder;

    private int normalTextColor;

    private OnEpisodeItemClickListener episodeItemClickListener;

    private LayoutInflater layoutInflater;

    private String defaultCoverUrl;

    /**
     * Read once in the constructor and fixed from then on, so the holder kind made in
     * onCreateViewHolder always matches the cast in onBindViewHolder.
     */
    private boolean isTVDevice;

    public PortraitEpisodeAdapter(Context context) {
        this(context, null);
    }

    /**
     * The listener may be null, as the one-argument constructor passes. In that case TV clicks do
     * nothing.
     */
    public PortraitEpisodeAdapter(Context context, OnEpisodeItemClickListener episodeItemClickListener) {
        this.episodeItemClickListener = episodeItemClickListener;
        this.normalTextColor = ContextCompat.getColor(context, R.color.paging_text_color_normal);
        this.layoutInflater = LayoutInflater.from(context);

        this.isTVDevice = DeviceHelper.isTVDevice(context);
    }

    /**
     * A state-2 item takes the last-item branch, so it never gets the current-item background even
     * if it is the playing episode.
     */
    private void bindEpisodeViewHolder(final Holder holder, int position) {

        holder.episodeData = episodeList.get(position);

        int itemViewType = getItemViewType(position);

        // 最後一個改用另一個佈局
        if (itemViewType == 2) {
            ViewGroup view = (ViewGroup) holder.itemView;
            view.setBackgroundResource(R.drawable.paging_item_background);
            TextView tv = view.findViewById(R.id.paging_last_item);
            tv.setTextColor(normalTextColor);
            tv.setText(holder.episodeData.label);
        } else {
            Button btn = (Button) holder.itemView;
            btn.setText(holder.episodeData.label);

            if (1 == holder.episodeData.state) {
                btn.setBackgroundResource(R.drawable.paging_current_item_background);
                btn.setTextColor(Color.WHITE);
                this.currentEpisodeHolder = holder;
            } else {
                btn.setBackgroundResource(R.drawable.paging_item_background);
                btn.setTextColor(normalTextColor);
            }
        }
    }

    /**
     * An episode with its own imageUrl is shown at the horizontal image size. An empty or null
     * imageUrl falls back to defaultCoverUrl at the vertical size. Glide shows ic_noimg until the
     * load finishes.
     */
    private void bindTVEpisodeViewHolder(TVEpisodeViewHolder holder, int position) {
        holder.episodeData = episodeList.get(position);

        if (1 == holder.episodeData.state) {
            holder.getViewBinding().currentIndicator.setVisibility(View.VISIBLE);
            // Moves TV focus onto the current episode so remote navigation starts from it.
            holder.itemView.requestFocus();

            this.currentEpisodeHolder = holder;
        } else {
            holder.getViewBinding().currentIndicator.setVisibility(View.INVISIBLE);
        }

        Context context = holder.itemView.getContext();
        holder.getViewBinding().labelText.setText(context.getString(R.string.tv_episode_label, holder.episodeData.label));
        // The layout params are changed in place and then set again, so a recycled card drops the
        // size left by its previous episode.
        ViewGroup.LayoutParams layoutParams = holder.getViewBinding().imageView.getLayoutParams();
        String imageUrl;
        if (!TextUtils.isEmpty(holder.episodeData.imageUrl)) {
            imageUrl = holder.episodeData.imageUrl;
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.tv_episode_list_item_horizontal_image_width);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.tv_episode_list_item_horizontal_image_height);
        } else {
            imageUrl = defaultCoverUrl;
            layoutParams.width = context.getResources().getDimensionPixelSize(R.dimen.tv_episode_list_item_vertical_image_width);
            layoutParams.height = context.getResources().getDimensionPixelSize(R.dimen.tv_episode_list_item_vertical_image_height);
        }
        holder.getViewBinding().imageView.setLayoutParams(layoutParams);
        Glide.with(context)
                .load(imageUrl)
                .placeholder(R.drawable.ic_noimg)
                .into(holder.getViewBinding().imageView);
    }

    /**
     * States other than 2, including 0 and negative values, share the standard episode layout
     * through the default case.
     */
    private Holder createEpisodeViewHolder(ViewGroup parent, int viewType) {

        View view;
        switch (viewType) {

            default:
            case 1:
                view = layoutInflater.inflate(R.layout.episode_listitem, parent, false);
                break;

            // 最後一個改用另一個佈局
            case 2:
                view = layoutInflater.inflate(R.layout.episode_last_listitem, parent, false);
                break;

        }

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
        // A list set to null through setData counts as empty here.
        return (null == episodeList) ? 0 : episodeList.size();
    }

    @Override
    public long getItemId(int position) {
        // Uses videoSn as the item id.
        return episodeList.get(position).videoSn;
    }

    @Override
    public int getItemViewType(int position) {
        return episodeList.get(position).state;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        if (!isTVDevice) {
            bindEpisodeViewHolder(holder, position);
        } else {
            // This cast holds because onCreateViewHolder makes only TVEpisodeViewHolder instances
            // while isTVDevice is true.
            bindTVEpisodeViewHolder((TVEpisodeViewHolder) holder, position);
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        if (!isTVDevice) {
            return createEpisodeViewHolder(parent, viewType);
        } else {
            return createTVEpisodeViewHolder(parent);
        }
    }

    /**
     * The list is kept as given, not copied, so later changes by the caller show up only after
     * another notify.
     */
    public void setData(List<AnimeEpisode> episodeData) {

        this.episodeList = episodeData;
        this.notifyDataSetChanged();
    }

    public void setDefaultCoverUrl(String defaultCoverUrl) {
        this.defaultCoverUrl = defaultCoverUrl;
    }

    /**
     * 集數被點選時的事件
     */
    public interface OnEpisodeItemClickListener {
        void onEpisodeItemClick(long videoSn);
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public AnimeEpisode episodeData;

        public Holder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(this);
        }

        /**
         * Static.isPortraitVideo picks the target activity. When playback switches between the
         * portrait and landscape players, orientation is unlocked and the current activity
         * finishes so that only one player stays open. When the type stays the same, the current
         * activity is left running under the new one.
         */
        private void startVideoActivity(Context context) {
            boolean isAnimadVideo = Static.isPortraitVideo(context, episodeData.videoSn) ;
            Class activityClass = isAnimadVideo ? PortraitVideoActivity.class : VideoActivity.class;

            Intent intent = new Intent(context, activityClass);
            intent.putExtra("sn", episodeData.videoSn);
            context.startActivity(intent);

            if (isAnimadVideo && context instanceof VideoActivity) {
                VideoActivity activity = (VideoActivity) context;
                OrientationManager.unlockOrientation(activity);
                activity.finish();
            } else if (!isAnimadVideo && context instanceof PortraitVideoActivity) {
                PortraitVideoActivity activity = (PortraitVideoActivity) context;
                OrientationManager.unlockOrientation(activity);
                activity.finish();
            }
        }

        @Override
        public void onClick(View view) {
            startVideoActivity(view.getContext());
            // The analytics event is logged only after the activity start has been issued.
            Analytics.logEvent("選擇集數", "播放頁");
        }
    }

    /**
     * This inner class is non-static, so it can reach the adapter's click listener.
     */
    public class TVEpisodeViewHolder extends PortraitEpisodeAdapter.Holder {

        private TvEpisodeViewListitemBinding viewBinding;


        public TVEpisodeViewHolder(TvEpisodeViewListitemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }

        public TvEpisodeViewListitemBinding getViewBinding() {
            return viewBinding;
        }

        @Override
        public void onClick(View view) {
            if (getEpisodeItemClickListener() != null) {
                getEpisodeItemClickListener().onEpisodeItemClick(this.episodeData.videoSn);
            }
        }
    }

    private OnEpisodeItemClickListener getEpisodeItemClickListener() {
        return episodeItemClickListener;
    }
}
