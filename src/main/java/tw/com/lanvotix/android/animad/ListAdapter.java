/*
 * RecyclerView adapter that shows anime entries as cards and opens the matching video screen when
 * one is tapped. The list can be changed by position, by equals lookup (remove, setItemFavorite),
 * or replaced as a whole with setData, which diffs the old list against the new one and sends only
 * the changes. On a tap, each holder picks the portrait or the regular video activity, passes the
 * anime serial and any search context, and logs an analytics event when both event and category
 * are set. Night mode and the score format are read once, in the constructor.
 */
package tw.com.lanvotix.android.animad;

import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.data.SearchAnimeListData;
import tw.com.lanvotix.android.animad.databinding.AnimeListitemBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.diffcallback.DiffCallback;

public class ListAdapter extends RecyclerView.Adapter<ListAdapter.ListViewHolder> {
    public static final int LIST_TYPE_ANIME = 1;
    public static final int LIST_TYPE_FAVORITE = 2;

    private List<ScoreAnimeListData> data;
    private LayoutInflater inflater;
    /**
     * Empty by default; launchVideoActivity logs only when this and analyticsEvent are both
     * non-empty.
     */
    private String analyticsCategory = "";
    private String analyticsEvent = "";
    private Context context;
    private String formatScore;
    private boolean isNightMode;
    private int listType;

    /**
     * Starts with an empty, mutable list so add and addAll work right away.
     */
    public ListAdapter(Context context, int listType) {
        this(context, new ArrayList<>(), listType);
    }

    public ListAdapter(Context context, List<ScoreAnimeListData> data, int listType) {
        this.context = context;
        this.data = data;
        this.listType = listType;
        inflater = LayoutInflater.from(context);

        isNightMode = Static.isDarkMode(context);
        formatScore = context.getString(R.string.animad_score_format);
    }

    /**
     * Inserts at location and animates just that row; location must lie between 0 and the current
     * size.
     */
    public void add(int location, ScoreAnimeListData item) {
        data.add(location, item);
        notifyItemInserted(location);
    }

    /**
     * Appends and then redraws the whole list.
     */
    public void addAll(List<ScoreAnimeListData> values) {
        data.addAll(values);
        notifyDataSetChanged();
    }

    /**
     * Swaps in a new empty list rather than emptying the old one, so a list handed out earlier by
     * getData or passed in keeps its items.
     */
    public void clear() {
        data = new ArrayList<>();
        notifyDataSetChanged();
    }

    /**
     * Unmarks every item as favorite in place, then redraws all rows.
     */
    public void clearFavorite() {
        if (null != data) {
            for (int i = 0, size = data.size(); i < size; i++) {
                data.get(i).favorite = false;
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Returns the live backing list; changing it directly does not notify the RecyclerView.
     */
    public List<ScoreAnimeListData> getData() {
        return data;
    }

    @Override
    public int getItemCount() {
        if (data == null) {
            return 0;
        } else {
            return data.size();
        }
    }

    @Override
    public long getItemId(int position) {
        // Joins the digits of the item ID and videoSn and parses the result as one number, so ID
        // 12 with videoSn 345 gives 12345.
        return Long.parseLong(data.get(position).getId() + "" + data.get(position).videoSn);
    }

    @Override
    public void onBindViewHolder(ListViewHolder holder, int position) {
        holder.bindView(data.get(position));
    }

    /**
     * A non-empty payload carries a replacement item: the first one overwrites the entry at this
     * position before the full bind. With no payload this is a plain full bind.
     */
    @Override
    public void onBindViewHolder(ListViewHolder holder, int position, List<Object> payloads) {
        if (!payloads.isEmpty()) {
            ScoreAnimeListData animeListData = (ScoreAnimeListData) payloads.get(0);
            data.set(position, animeListData);
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public ListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        AnimeListitemBinding viewBinding = AnimeListitemBinding.inflate(inflater, parent, false);
        return new ListViewHolder(viewBinding);
    }

    /**
     * Finds the item by equals and removes it with a row animation; an item that is not in the
     * list is ignored.
     */
    public void remove(ScoreAnimeListData item) {
        int position = data.indexOf(item);
        if (position > -1) {
            data.remove(item);
            notifyItemRemoved(position);
        }
    }

    public void setAnalyticCategory(String s) {
        analyticsCategory = s;
    }

    public void setAnalyticEvent(String s) {
        analyticsEvent = s;
    }

    /**
     * Diffs the current list against the new one with move detection, swaps in the new list, then
     * dispatches the updates. The swap comes before the dispatch so that rows rebound because of
     * it read the new list.
     */
    public void setData(List<ScoreAnimeListData> data) {
        DiffUtil.Callback callback = new DiffCallback<>(this.data, data);
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(callback, true);
        this.data = data;
        diffResult.dispatchUpdatesTo(this);
    }

    /**
     * Looks up the row by comparing against a ScoreAnimeListData built from animeSn alone, then
     * sets its flag and rebinds only that row; if nothing matches, nothing changes.
     */
    public void setItemFavorite(long animeSn, boolean favorite) {
        int position = data.indexOf(new ScoreAnimeListData(animeSn));
        if (position > -1) {
            data.get(position).favorite = favorite;
            notifyItemChanged(position);
        }
    }

    /**
     * Holds one card's bindings and the item it last bound; clicks are taken on the card view.
     */
    public class ListViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private ScoreAnimeListData animeListData;
        private AnimeListitemBinding viewBinding;

        public ListViewHolder(final AnimeListitemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
            this.viewBinding.cardView.setOnClickListener(this);
        }

        /**
         * Uses PortraitVideoActivity when Static.isPortraitVideo says so for the videoSn, and
         * VideoActivity otherwise. Search results also pass their keyword and token. The scale-up
         * grows from zero size at the image's x and y plus half its size: an image at 16, 8
         * measuring 200 by 300 starts from 116, 158.
         */
        private void launchVideoActivity(Context context) {
            Class<? extends Activity> activityClass;
            if (Static.isPortraitVideo(context, animeListData.videoSn)) {
                activityClass = PortraitVideoActivity.class;
            } else {
                activityClass = VideoActivity.class;
            }
            Intent intent = new Intent(context, activityClass);
            intent.putExtra("anime_sn", animeListData.animeSn);
            if (this.animeListData instanceof SearchAnimeListData) {
                intent.putExtra("search_keyword", ((SearchAnimeListData) this.animeListData).keyword);
                intent.putExtra("search_token", ((SearchAnimeListData) this.animeListData).token);
            }
            View imageView = this.viewBinding.imageView;
            int deltaX = (int) imageView.getX();
            int deltaY = (int) imageView.getY();
            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(
                    imageView,
                    deltaX + this.viewBinding.imageView.getWidth() / 2,
                    deltaY + this.viewBinding.imageView.getHeight() / 2,
                    0,
                    0);
            context.startActivity(intent, options.toBundle());

            // Logging needs a BaseActivity context and both analytics strings to be set.
            if (context instanceof BaseActivity
                    && !analyticsEvent.isEmpty()
                    && !analyticsCategory.isEmpty()) {
                Analytics.logEvent(analyticsEvent, analyticsCategory);
            }
        }

        public void bindView(ScoreAnimeListData animeListData) {
            // Holders are recycled, so every field and every tag's visibility is set here
            // explicitly to keep the previous item's state from showing. The edition and VIP tags
            // appear only when their strings are non-empty.
            this.animeListData = animeListData;

            this.viewBinding.titleView.setText(animeListData.title);
            this.viewBinding.infoView.setText(this.animeListData.info);
            this.viewBinding.popularTagView.setText(Static.getPopularString(context, this.animeListData.popular));
            this.viewBinding.favoriteButton.setData(this.animeListData);
            this.viewBinding.bilingualTagView.setVisibility(this.animeListData.bilingual
                    ? View.VISIBLE
                    : View.GONE);
            this.viewBinding.newArrivalTagView.setVisibility(this.animeListData.newArrival
                    ? View.VISIBLE
                    : View.GONE);
            this.viewBinding.seriesTagView.setVisibility(this.animeListData.serial
                    ? View.VISIBLE
                    : View.GONE);
            this.viewBinding.editionTagView.setText(this.animeListData.edition);
            this.viewBinding.editionTagView.setVisibility(!TextUtils.isEmpty(this.animeListData.edition)
                    ? View.VISIBLE
                    : View.GONE);
            this.viewBinding.vipOnlyTagView.setVisibility(!TextUtils.isEmpty(this.animeListData.vipTime)
                    ? View.VISIBLE
                    : View.GONE);

            // A score of zero or below is shown as still being counted. A positive score uses the
            // score format string in the US locale, so the decimal separator is always a dot.
            if (this.animeListData.score > 0f) {
                this.viewBinding.scoreView.setText(String.format(Locale.US, formatScore, this.animeListData.score));
            } else {
                this.viewBinding.scoreView.setText(context.getString(R.string.anime_rating_score_counting_with_icon));
            }
            // In night mode the image is dimmed slightly to 95% opacity.
            this.viewBinding.imageView.setAlpha(isNightMode ? 0.95f : 1f);
            // Shows ic_noimg_v until the image has loaded.
            var requestBuilder = Glide.with(context).load(animeListData.imageUrl).placeholder(R.drawable.ic_noimg_v);
            requestBuilder.into(this.viewBinding.imageView);
        }

        @Override
        public void onClick(View v) {
            launchVideoActivity(v.getContext());
        }
    }
}
