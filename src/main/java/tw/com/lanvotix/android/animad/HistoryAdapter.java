/*
 * Shows watch history in a RecyclerView as one flat list of date title rows, each followed by one
 * card per anime. Each card is built from a list of HistoryData: the first entry is the card's own
 * record and the rest are older episodes. setData or addAll flatten a date-keyed TreeMap into
 * flattenedData, and isExpandedArray records by animeSn which cards show their older episodes.
 * Each anime card owns a nested ExpandedHistoryAdapter for those older entries, opened and closed
 * by a short height animation. Card buttons start a video screen, toggle the nested list, or
 * confirm, post a removal request and drop the row, plus its date title when no other card sits
 * under it.
 */
package tw.com.lanvotix.android.animad;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.HistoryData;
import tw.com.lanvotix.android.animad.databinding.HistoryExpandedListItemBinding;
import tw.com.lanvotix.android.animad.databinding.HistoryListItemAnimeBinding;
import tw.com.lanvotix.android.animad.databinding.HistoryListItemDateTitleBinding;
import tw.com.lanvotix.android.animad.sql.HistoryTable;
import tw.com.lanvotix.android.animad.sql.SqliteHelper;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.TimeUtil;
import tw.com.lanvotix.android.animad.util.diffcallback.DiffCallback;
import tw.com.lanvotix.android.api.RequestParams;

import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

@SuppressWarnings("SameParameterValue")
public class HistoryAdapter extends RecyclerView.Adapter<HistoryAdapter.GroupHolder> {

    /**
     * Values returned by getItemViewType; any other row class gives -1, which onCreateViewHolder
     * and onBindViewHolder route to a plain GroupHolder.
     */
    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_ANIME = 1;

    private LayoutInflater inflater;
    private Context context;

    /**
     * Rows in display order: a TitleItem, then the AnimeItems of that date, repeated for each key
     * in the TreeMap's sorted key order.
     */
    private List<BaseItem> flattenedData;
    /**
     * Keyed by animeSn cast to int; true while that card's nested list is open. A missing key
     * reads as false, so new cards start collapsed.
     */
    private SparseBooleanArray isExpandedArray;
    private SqliteHelper sqlite;
    private boolean isNightMode;
    /**
     * Pixel height of one nested row, taken from the theme's small list item height; it stays 0 if
     * the attribute does not resolve, and then expanded lists get no height.
     */
    private int expandedListItemHeight;

    public HistoryAdapter(Context context, SqliteHelper sqlite) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.isNightMode = Static.isDarkMode(context);
        this.sqlite = sqlite;
        this.flattenedData = new ArrayList<>();
        this.isExpandedArray = new SparseBooleanArray();
        // Must run after context is assigned, because it reads the theme and display metrics from
        // it.
        resolveExpandedListItemHeight();
    }

    /**
     * Linear scan comparing title text, so cost grows with the list length on every call; addAll
     * uses it to avoid a second heading for a date already shown.
     */
    private boolean isDateTitleExist(TitleItem t) {
        for(BaseItem baseItem : flattenedData) {
            if(baseItem instanceof TitleItem) {
                if(TitleItem.titleOf((TitleItem) baseItem).equals(TitleItem.titleOf(t))) {
                    return true;
                }
            }
        }
        return false;
    }

    private void resolveExpandedListItemHeight() {
        TypedValue tv = new TypedValue();
        boolean found = context.getTheme().resolveAttribute(android.R.attr.listPreferredItemHeightSmall, tv, true);
        if(found) {
            // Converts the theme dimension to pixels for this display; for example, a 48dp value
            // at density 2.0 gives 96 px.
            expandedListItemHeight = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
        }
    }

    /**
     * Appends further history and keeps expansion state. A date already present as a title gets no
     * new heading, and its anime rows still go to the end of the list, so they sit under that
     * title only if it was the last date shown.
     */
    public void addAll(TreeMap<String, List<List<HistoryData>>> breaks) {
        for(Map.Entry<String, List<List<HistoryData>>> b : breaks.entrySet()) {
            TitleItem title = new TitleItem(b.getKey());
            if(!isDateTitleExist(title)) {
                flattenedData.add(title);
            }
            for(List<HistoryData> a : b.getValue()) {
                flattenedData.add(new AnimeItem(a));
            }
        }
        // Rebinds every row, since items may have been added under an existing title as well as
        // after it.
        notifyDataSetChanged();
    }

    public void clear() {
        // Replaces both collections with new objects instead of clearing them, so a list earlier
        // returned by getData or passed to setData keeps its contents.
        flattenedData = new ArrayList<>();
        isExpandedArray = new SparseBooleanArray();
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy; changes made by the caller alter what the adapter shows
     * without any notify call.
     */
    public List<BaseItem> getData() {
        return flattenedData;
    }

    @Override
    public int getItemCount() {
        return flattenedData.size();
    }

    @Override
    public long getItemId(int position) {
        // Anime rows use the videoSn of the card's first record; title rows fall back to their
        // position.
        if(VIEW_TYPE_ANIME == getItemViewType(position)) {
            return ((HistoryData) ((AnimeItem) flattenedData.get(position)).getData().get(0)).videoSn;
        }
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The row class alone picks the view type, so onCreateViewHolder and onBindViewHolder
        // agree on which holder subclass each position gets.
        BaseItem baseItem = flattenedData.get(position);
        if(baseItem instanceof AnimeItem) {
            return VIEW_TYPE_ANIME;
        } else if(baseItem instanceof TitleItem) {
            return VIEW_TYPE_TITLE;
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull GroupHolder holder, int position) {
        // The casts hold because onCreateViewHolder built the holder from the same view type that
        // is checked here.
        switch (getItemViewType(position)) {
            case VIEW_TYPE_ANIME:
                ((GroupAnimeHolder) holder).bindView(position);
                break;
            case VIEW_TYPE_TITLE:
                ((GroupTitleHolder) holder).bindView(position);
                break;
            default:
                holder.bindView();
                break;
        }
    }

    @NonNull
    @Override
    public GroupHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each view type inflates its own binding; the title and anime holders keep the binding
        // for later binds.
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                HistoryListItemDateTitleBinding dateTitleViewBinding = HistoryListItemDateTitleBinding.inflate(inflater, parent, false);
                return new GroupTitleHolder(dateTitleViewBinding);
            case VIEW_TYPE_ANIME:
                HistoryListItemAnimeBinding animeViewBinding = HistoryListItemAnimeBinding.inflate(inflater, parent, false);
                return new GroupAnimeHolder(animeViewBinding);
            default:
                return new GroupHolder(null);
        }
    }

    // initial data
    public void setData(TreeMap<String, List<List<HistoryData>>> breaks) {
        // Unlike addAll, every date key gets its own title with no duplicate check, and all
        // expansion state is reset.
        isExpandedArray = new SparseBooleanArray();
        flattenedData = new ArrayList<>();

        for(Map.Entry<String, List<List<HistoryData>>> b : breaks.entrySet()) {
            flattenedData.add(new TitleItem(b.getKey()));
            for(List<HistoryData> a : b.getValue()) {
                flattenedData.add(new AnimeItem(a));
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Adopts the given list and expansion map as they are, without copying; later adds and deletes
     * in this adapter then change the caller's objects too.
     */
    public void setData(List<BaseItem> flattenedData, SparseBooleanArray isExpandedArray) {
        this.flattenedData = flattenedData;
        this.isExpandedArray = isExpandedArray;
        notifyDataSetChanged();
    }

    /**
     * Appends rows with no check for repeated date titles and a full rebind.
     */
    public void addAll(List<BaseItem> data) {
        flattenedData.addAll(data);
        notifyDataSetChanged();
    }

    public void setDateTitle(TextView dateTitleView, TitleItem title) {
        dateTitleView.setText(title.getTitle());
    }

    /**
     * Marker type for the rows of flattenedData; only the subclass matters, since it picks the
     * view type.
     */
    public abstract static class BaseItem {
    }

    public static class TitleItem extends BaseItem {
        private String title;

        public TitleItem(String title) {
            this.title = title;
        }

        /**
         * Static accessor used by isDateTitleExist to compare two titles by their text.
         */
        public static String titleOf(TitleItem titleItem) {
            return titleItem.title;
        }

        public String getTitle() {
            return title;
        }
    }

    /**
     * Holds the list as given. Element 0 drives the card (title, image, progress, ids) and
     * elements 1 onward fill the nested list, so the list must hold at least one record.
     */
    public static class AnimeItem extends BaseItem {
        private List<HistoryData> data;

        public AnimeItem(List<HistoryData> data) {
            this.data = data;
        }

        public List<HistoryData> getData() {
            return data;
        }
    }

    /**
     * Lists the older records of one card; every GroupAnimeHolder creates its own instance in
     * setExpandedChildView.
     */
    public class ExpandedHistoryAdapter extends RecyclerView.Adapter<ExpandedHistoryAdapter.ExpandedViewHolder> {

        private LayoutInflater inflater;
        private List<HistoryData> expandedData;

        public ExpandedHistoryAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
            this.expandedData = new ArrayList<>();
        }

        @Override
        public int getItemCount() {
            return expandedData.size();
        }

        @Override
        public long getItemId(int position) {
            // Ids are the record's videoSn, used because setExpandedChildView turns stable ids on
            // for this adapter.
            return expandedData.get(position).videoSn;
        }

        @Override
        public void onBindViewHolder(@NonNull ExpandedViewHolder holder, int position) {
            holder.bindViews(position);
        }

        @NonNull
        @Override
        public ExpandedViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            HistoryExpandedListItemBinding expandedViewBinding = HistoryExpandedListItemBinding.inflate(inflater, parent, false);
            return new ExpandedViewHolder(expandedViewBinding);
        }

        public void setData(List<HistoryData> data) {
            // The diff is computed while expandedData still holds the old rows, which is why the
            // assignment comes after it; move detection is off, and only changed rows are then
            // notified.
            DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallback<>(expandedData, data), false);
            // The incoming list is a subList view of the card's AnimeItem list, so it reflects
            // that list rather than a copy.
            expandedData = data;
            diffResult.dispatchUpdatesTo(this);
        }

        public class ExpandedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private HistoryExpandedListItemBinding expandedViewBinding;
            private HistoryData expandedItem;

            public ExpandedViewHolder(HistoryExpandedListItemBinding viewBinding) {
                super(viewBinding.getRoot());
                this.expandedViewBinding = viewBinding;
                // The whole row is the only click target; onClick tells it apart by its id.
                itemView.setOnClickListener(this);
            }

            public void bindViews(int position) {
                // Keeps the bound record so onClick can read its videoSn later.
                expandedItem = expandedData.get(position);
                expandedViewBinding.titleView.setText(expandedItem.title);
                expandedViewBinding.infoView.setText(TimeUtil.mapToAnimeInfoWatchDate(expandedItem.watchDate));
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.expanded_history_list_item:
                        startVideoActivity(v, expandedItem.videoSn);
                        break;
                }
            }
            /**
             * Picks the portrait or regular player from the videoSn and passes it as extra "sn";
             * unlike the card version, it sets no auto-play extras.
             */
            private void startVideoActivity(View thumbnail, long videoSn) {
                Context context = thumbnail.getContext();
                boolean isPortraitVideo = Static.isPortraitVideo(context, videoSn);
                Class<?> intentCls = isPortraitVideo ? PortraitVideoActivity.class : VideoActivity.class;
                Intent i = new Intent(context, intentCls);
                i.putExtra("sn", videoSn);

                int posX = (int) thumbnail.getX();
                int posY = (int) thumbnail.getY();
                // The scale-up starts from a 0x0 rectangle at the view's position in its parent
                // plus half its size; for example, x=16, y=0, width 200 and height 80 give the
                // point (116, 40).
                int centerX = posX + thumbnail.getWidth() / 2;
                int centerY = posY + thumbnail.getHeight() / 2;
                ActivityOptions options = ActivityOptions.makeScaleUpAnimation(thumbnail, centerX, centerY, 0, 0);
                context.startActivity(i, options.toBundle());
                // The analytics event is logged only when the view's context is a BaseActivity.
                if(context instanceof BaseActivity) {
                    Analytics.logEvent("點擊觀看記錄卡片", "觀看記錄頁");
                }
            }
        }
    }

    /**
     * Base holder; its no-argument bindView does nothing and is reached only for an unknown view
     * type.
     */
    public static class GroupHolder extends RecyclerView.ViewHolder {
        public GroupHolder(@Nullable View itemView) {
            super(itemView);
        }

        public void bindView() {
        }
    }

    public class GroupTitleHolder extends GroupHolder {

        HistoryListItemDateTitleBinding viewBinding;

        public GroupTitleHolder(@NonNull HistoryListItemDateTitleBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
        }

        /**
         * Casts without a check; onBindViewHolder calls it only for positions whose view type is
         * VIEW_TYPE_TITLE.
         */
        private void bindView(int position) {
            TitleItem title = (TitleItem) flattenedData.get(position);
            setDateTitle(viewBinding.historyListTitle, title);
        }
    }

    /**
     * One anime card: the tint, listeners and nested list are set up once at creation, and
     * bindView refreshes the card each time the holder is reused for a position.
     */
    public class GroupAnimeHolder extends GroupHolder implements View.OnClickListener {

        private HistoryListItemAnimeBinding groupViewBinding;
        private ExpandedHistoryAdapter expandedHistoryAdapter;
        /**
         * Target height of the nested list for the running animation, computed in
         * toggleDetailedHistory from the record count.
         */
        private int expandedListHeight;
        /**
         * Record 0 of the last bound AnimeItem; every click handler reads it, so clicks act on
         * whatever the holder last showed.
         */
        private HistoryData groupItem;

        public GroupAnimeHolder(@NonNull HistoryListItemAnimeBinding groupViewBinding) {
            super(groupViewBinding.getRoot());
            this.groupViewBinding = groupViewBinding;
            setExpandButtonColor();
            setListeners();
            setExpandedChildView();
        }

        public void bindView(int position) {
            groupItem = (HistoryData) ((AnimeItem) flattenedData.get(position)).getData().get(0);

            // animeSn is cast to int to match the keys that toggleDetailedHistory writes.
            boolean isExpanded = isExpandedArray.get((int) groupItem.animeSn);
            groupViewBinding.titleView.setText(groupItem.title);
            groupViewBinding.infoView.setText(TimeUtil.mapToAnimeInfoWatchDate(groupItem.watchDate)
                    .concat(" ").concat(context.getString(R.string.info_history_view_to_episode, groupItem.episode)));

            // Element 0 is the watched position and element 1 the video length, both in seconds,
            // given the two-minute rule below; a position of 0 hides the progress views.
            int[] watchedTime = HistoryTable.getWatchedTime(sqlite, groupItem);
            int time = watchedTime[0];
            int videoLength = watchedTime[1];
            if(time == 0) {
                groupViewBinding.progressTextView.setVisibility(View.GONE);
                groupViewBinding.progressBar.setVisibility(View.GONE);
            } else {
                // -1 or within the last two minutes counts as finished
                boolean isFinish = time == -1 || time >= videoLength - 120L;

                // The end label needs a known length; when the length is 0, the time string for
                // the stored position is shown instead.
                groupViewBinding.progressTextView.setText(isFinish && videoLength != 0
                        ? context.getString(R.string.info_history_end)
                        : Static.getTimeString(context, time));
                groupViewBinding.progressTextView.setVisibility(View.VISIBLE);

                groupViewBinding.progressBar.setMax(videoLength);
                // An unfinished position is raised to 1% of the length, so a 1440-second episode
                // watched for 10 seconds still shows 14, and a started episode shows a visible
                // sliver.
                groupViewBinding.progressBar.setProgress(!isFinish ? Math.max(time, (int) (videoLength * 0.01)) : videoLength);
                groupViewBinding.progressBar.setVisibility(View.VISIBLE);
            }
            // A nextSn of 0 means no following episode, so the play-next button is hidden.
            groupViewBinding.playNextButton.setVisibility(groupItem.nextSn != 0 ? View.VISIBLE : View.GONE);

            // A rebound or recycled card must show its final state, so the height is set directly
            // here with no animation, and the arrow is set to an absolute angle.
            if(isExpanded) {
                AnimeItem animeItem = (AnimeItem) flattenedData.get(position);
                List<HistoryData> expandedData = animeItem.getData();

                groupViewBinding.expandHistoryButton.setRotation(180f);
                expandedHistoryAdapter.setData(expandedData.subList(1, expandedData.size()));

                ViewGroup.LayoutParams lp = groupViewBinding.expandedHistoryView.getLayoutParams();
                // One row height per older record; for example, 4 records at 96 px give 3 × 96 =
                // 288 px.
                lp.height = (animeItem.getData().size() - 1) * expandedListItemHeight;
                groupViewBinding.expandedHistoryView.setVisibility(View.VISIBLE);
            } else {
                groupViewBinding.expandHistoryButton.setRotation(0f);
                groupViewBinding.expandedHistoryView.setVisibility(View.GONE);
            }

            // The cover is dimmed to 80% opacity in night mode.
            groupViewBinding.imageView.setAlpha(isNightMode ? 0.8f : 1.0f);
            // Glide loads the cover with a placeholder, center-crop and 2dp rounded corners into
            // the reused ImageView.
            Glide.with(context)
                    .load(groupItem.imageUrl)
                    .centerCrop()
                    .placeholder(R.drawable.ic_noimg_v)
                    .transform(new CenterCrop(), new RoundedCorners(Static.dp2px(context, 2f)))
                    .into(groupViewBinding.imageView);
        }

        private void setExpandButtonColor() {
            ImageViewCompat.setImageTintList(groupViewBinding.expandHistoryButton, ContextCompat.getColorStateList(context, R.color.expand_button_color));
        }

        /**
         * All five clickable views share this holder's onClick, which switches on the view id.
         */
        private void setListeners() {
            groupViewBinding.getRoot().setOnClickListener(this);
            groupViewBinding.playNextButton.setOnClickListener(this);
            groupViewBinding.playButton.setOnClickListener(this);
            groupViewBinding.deleteButton.setOnClickListener(this);
            groupViewBinding.expandHistoryButton.setOnClickListener(this);
        }

        /**
         * The nested list gets vertical layout, a fixed size because its height is set from
         * outside, and stable ids for its rows.
         */
        private void setExpandedChildView() {
            LinearLayoutManager llm = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            expandedHistoryAdapter = new ExpandedHistoryAdapter(context);
            expandedHistoryAdapter.setHasStableIds(true);
            groupViewBinding.expandedHistoryView.setHasFixedSize(true);
            groupViewBinding.expandedHistoryView.setLayoutManager(llm);
            groupViewBinding.expandedHistoryView.setAdapter(expandedHistoryAdapter);
        }

        /**
         * Makes the list visible at its current height, loads the older records, then animates the
         * height up from 0. getAbsoluteAdapterPosition must be a valid index, so it runs only
         * while the holder is bound.
         */
        private void expandDetailedHistory() {
            List<HistoryData> diffData = ((AnimeItem) flattenedData.get(getAbsoluteAdapterPosition())).getData();
            groupViewBinding.expandedHistoryView.setVisibility(View.VISIBLE);
            expandedHistoryAdapter.setData(diffData.subList(1, diffData.size()));
            animateExpansion();
        }

        private void collapseDetailedHistory() {
            animateCollapse();
        }

        /**
         * Grows the height from 0 to expandedListHeight over 100 ms with deceleration; each frame
         * sets the layout height and requests layout.
         */
        private void animateExpansion() {
            ValueAnimator va = ValueAnimator.ofInt(0, expandedListHeight);
            va.addUpdateListener(GroupAnimeHolder.this::onExpansionAnimationUpdate);
            va.setDuration(100L);
            va.setInterpolator(new DecelerateInterpolator());
            va.setTarget(groupViewBinding.expandedHistoryView);
            va.start();
        }

        private void onExpansionAnimationUpdate(ValueAnimator animation) {
            groupViewBinding.expandedHistoryView.getLayoutParams().height = (int) animation.getAnimatedValue();
            groupViewBinding.expandedHistoryView.requestLayout();
        }

        /**
         * Shrinks the height linearly over 100 ms, and the listener then hides the list so it
         * takes no space. onAnimationEnd also runs when the animator is cancelled.
         */
        private void animateCollapse() {
            ValueAnimator va = ValueAnimator.ofInt(expandedListHeight, 0);
            va.addListener(new HistoryAnimationListener());
            va.addUpdateListener(GroupAnimeHolder.this::onCollapseAnimationUpdate);
            va.setDuration(100L);
            va.setInterpolator(new LinearInterpolator());
            va.setTarget(groupViewBinding.expandedHistoryView);
            va.start();
        }

        private void onCollapseAnimationUpdate(ValueAnimator animation) {
            groupViewBinding.expandedHistoryView.getLayoutParams().height = (int) animation.getAnimatedValue();
            groupViewBinding.expandedHistoryView.requestLayout();
        }

        /**
         * True when a title sits just before the row and either a title or the list end sits just
         * after it, meaning this is the only card under its date. For [T1, A, T2, B, C], position
         * 1 gives true and position 3 gives false. It needs position ≥ 1, which holds when the
         * list begins with a title, as setData builds it.
         */
        private boolean isLastItemInDateGroup(int position) {
            boolean isPrevTitle = flattenedData.get(position - 1) instanceof TitleItem;
            boolean isLatestItem = position == flattenedData.size() - 1;
            boolean isNextTitle = isLatestItem || flattenedData.get(position + 1) instanceof TitleItem;
            return isPrevTitle && isNextTitle;
        }

        /**
         * Returns the first AnimeItem whose first record has this animeSn, or -1 when none
         * matches, for example after clear or after the list has been replaced.
         */
        private int findAnimePosition(long animeSn) {
            for(int i = 0; i < flattenedData.size(); i++) {
                BaseItem item = flattenedData.get(i);
                if(item instanceof AnimeItem && ((AnimeItem) item).getData().get(0).animeSn == animeSn) {
                    return i;
                }
            }
            return -1;
        }

        @Override
        public void onClick(View v) {
            // The card opens the current episode; the play button opens it with from_auto_play
            // set; the next button opens nextSn.
            switch (v.getId()) {
                case R.id.history_card:
                    startVideoActivity(v, groupItem.videoSn, false);
                    break;
                case R.id.play_button:
                    startVideoActivity(v, groupItem.videoSn, true);
                    break;
                case R.id.play_next_button:
                    startVideoActivity(v, groupItem.nextSn, false);
                    break;
                case R.id.expand_history_button:
                    toggleDetailedHistory();
                    break;
                case R.id.delete_button:
                    // The position is captured when the dialog opens. The row is found again by
                    // animeSn when the request succeeds.
                    showDeleteConfirmDialog(getAbsoluteAdapterPosition(), groupItem);
                    break;
            }
        }

        /**
         * Same player choice and scale-up launch as the nested row, plus two boolean extras:
         * from_auto_play from the caller, and from_auto_play_breakpoint always true.
         */
        private void startVideoActivity(View thumbnail, long videoSn, boolean fromAutoPlay) {
            Context context = thumbnail.getContext();
            boolean isPortraitVideo = Static.isPortraitVideo(context, videoSn);
            Class<?> intentCls = isPortraitVideo ? PortraitVideoActivity.class : VideoActivity.class;
            Intent i = new Intent(context, intentCls);
            i.putExtra("sn", videoSn);
            i.putExtra("from_auto_play", fromAutoPlay);
            i.putExtra("from_auto_play_breakpoint", true);

            int posX = (int) thumbnail.getX();
            int posY = (int) thumbnail.getY();
            int centerX = posX + thumbnail.getWidth() / 2;
            int centerY = posY + thumbnail.getHeight() / 2;
            ActivityOptions options = ActivityOptions.makeScaleUpAnimation(thumbnail, centerX, centerY, 0, 0);
            context.startActivity(i, options.toBundle());
            if(context instanceof BaseActivity) {
                Analytics.logEvent("點擊觀看記錄卡片", "觀看記錄頁");
            }
        }

        /**
         * Only onAnimationEnd does anything: it hides the nested list after the collapse finishes.
         */
        public class HistoryAnimationListener implements Animator.AnimatorListener {
            @Override
            public void onAnimationStart(Animator animation) { }

            @Override
            public void onAnimationEnd(Animator animation) {
                groupViewBinding.expandedHistoryView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) { }

            @Override
            public void onAnimationRepeat(Animator animation) { }
        }

        /**
         * The new state is stored before any animation starts, so a rebind during the animation
         * draws the new state. The arrow turns by a further 180 degrees, in step with the absolute
         * 0 or 180 that bindView sets.
         */
        private void toggleDetailedHistory() {
            int position = getAbsoluteAdapterPosition();
            int groupId = (int) groupItem.animeSn;
            boolean isExpanding = !isExpandedArray.get(groupId);
            isExpandedArray.put(groupId, isExpanding);

            // For example, an AnimeItem with 5 records and 96 px rows gives 4 × 96 = 384 px as the
            // animation's end (or start) height.
            expandedListHeight = (((AnimeItem) flattenedData.get(position)).getData().size() - 1) * expandedListItemHeight;

            if(isExpanding) {
                expandDetailedHistory();
            } else {
                collapseDetailedHistory();
            }

            groupViewBinding.expandHistoryButton.animate()
                    .rotationBy(180f).setDuration(100L).start();
        }

        private void showDeleteConfirmDialog(int position, HistoryData historyData) {
            // One listener serves both buttons; only the positive button deletes, and the negative
            // button just dismisses the dialog.
            DialogInterface.OnClickListener ocl = (dialog, which) -> {
                if(DialogInterface.BUTTON_POSITIVE == which) {
                    deleteHistory(position, historyData.animeSn);
                }
            };
            new AlertDialog.Builder(context, R.style.AppTheme_RoundCornerDialog)
                    .setTitle(R.string.history_delete_record_dialog_title)
                    .setMessage(context.getString(R.string.history_delete_record_dialog_message, historyData.title))
                    .setPositiveButton(R.string.dialog_button_confirm, ocl)
                    .setNegativeButton(R.string.dialog_button_cancel, ocl)
                    .show();
        }

        /**
         * Posts the animeSn with the account's CSRF token. The list changes only in onSuccess, and
         * runs there on whatever rows exist when the response arrives.
         */
        private void deleteHistory(int position, long animeSn) {
            BahamutAccount account = BahamutAccount.getInstance(context);
            RequestParams params = new RequestParams();
            params.put("animeSn", animeSn);
            params.put("bahamutCsrfToken", account.getCsrfToken());
            account.post("https://api.video-site.example/anime/v1/remove_anime_history.php", params, new BahamutResponseHandler() {

                @Override
                public void onSuccess(JsonObject result) {
                    // The row is found again by animeSn because rows may have been added, removed
                    // or replaced while the request ran.
                    int position = findAnimePosition(animeSn);
                    if(position < 0) {
                        return;
                    }
                    // The anime row is removed first; it sits after its title, so removing it
                    // leaves the title's index unchanged. For example, card 3 under title 2
                    // removes index 3, then index 2.
                    if(isLastItemInDateGroup(position)) {
                        int titlePosition = position - 1;
                        flattenedData.remove(position);
                        flattenedData.remove(titlePosition);
                        // When the removed title was the first row, everything is rebound;
                        // otherwise only the two removed positions, starting at the title, are
                        // notified.
                        if(titlePosition == 0) {
                            notifyDataSetChanged();
                        } else {
                            notifyItemRangeRemoved(titlePosition, 2);
                        }
                    } else {
                        flattenedData.remove(position);
                        notifyItemRemoved(position);
                    }

                }
            });
        }
    }
}
