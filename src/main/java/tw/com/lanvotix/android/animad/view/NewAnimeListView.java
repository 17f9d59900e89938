/*
 * Shows a grid of new-anime cards that the user can switch between date order and popularity order
 * by tapping the sort label. setData stores both lists, and update picks one by the current sort,
 * shows the matching label and hands the list to NewAnimeAdapter. The adapter diffs the new list
 * against the old one. update also saves the sort to the default SharedPreferences so the choice
 * persists. Holder binds each card and opens VideoActivity on a tap. While attached, the view
 * listens on the default EventBus and applies favorite changes to the shown items.
 */
package tw.com.lanvotix.android.animad.view;

import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintSet;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.VideoActivity;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.NewAnimeListData;
import tw.com.lanvotix.android.animad.databinding.MergeNewAnimeListviewBinding;
import tw.com.lanvotix.android.animad.databinding.NewAnimeListitemBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.DayOfWeek;
import tw.com.lanvotix.android.animad.util.Event;
import tw.com.lanvotix.android.animad.util.RemoteConfigManager;
import tw.com.lanvotix.android.animad.util.ShadowOutLineProvider;
import tw.com.lanvotix.android.animad.util.SpaceItemDecoration;
import tw.com.lanvotix.android.animad.util.diffcallback.DiffCallback;

import androidx.core.view.ViewCompat;

public class NewAnimeListView extends RelativeLayout implements View.OnClickListener {
    /**
     * The two orderings of the anime. Either may be null until setData is called.
     */
    private ArrayList<NewAnimeListData> dateData, popularData;
    private NewAnimeAdapter adapter;
    private SharedPreferences prefs;

    /**
     * SORT_DATE or SORT_POPULAR, read from PREFS_SORT in init and written back by every update.
     */
    private int sort;
    /**
     * Both are read once in init and used by every Holder, so a later change of dark mode or of
     * the remote aspect ratio appears only in a newly built view.
     */
    private boolean isNightMode;
    private String aspectRatio;

    private static final String PREFS_SORT = "new_anime_sort";
    private static final int SORT_DATE = 1, SORT_POPULAR = 2;
    private MergeNewAnimeListviewBinding viewBinding;

    /**
     * Views built in code run init here; the XML constructors leave it to onFinishInflate.
     */
    public NewAnimeListView(Context context) {
        super(context);
        init();
    }

    public NewAnimeListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NewAnimeListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Runs once per view, and sort defaults to SORT_DATE when nothing is saved. The adapter uses
     * stable ids taken from each item's videoSn, so serials must be unique within a list.
     */
    private void init() {
        setBackgroundResource(R.color.default_background_color);
        ViewCompat.setElevation(this, Static.dp2px(getContext(), 1));

        viewBinding = MergeNewAnimeListviewBinding.inflate(LayoutInflater.from(getContext()), this);
        prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        isNightMode = Static.isDarkMode(getContext());
        aspectRatio = RemoteConfigManager.getInstance().getHorizontalImageAspectRatioString();
        sort = prefs.getInt(PREFS_SORT, SORT_DATE);
        viewBinding.sortView.setText(sort == SORT_DATE ? R.string.list_sort_date : R.string.list_sort_popular);
        viewBinding.sortView.setOnClickListener(this);

        // The column count comes from a resource integer, so it can differ by resource qualifiers.
        int spanCount = getResources().getInteger(R.integer.anime_list_span_count);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        adapter = new NewAnimeAdapter(getContext());
        adapter.setHasStableIds(true);

        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.addItemDecoration(new SpaceItemDecoration(Static.dp2px(getContext(), 4)));
        viewBinding.recyclerView.setAdapter(adapter);
    }

    /**
     * A null list is replaced by a new empty list, so the adapter never holds null. The sort is
     * saved on every call, even when it did not change, and apply writes it without blocking the
     * caller.
     */
    private void update() {
        if (sort == SORT_POPULAR) {
            viewBinding.sortView.setText(R.string.list_sort_popular);
            adapter.setData(popularData != null ? popularData : new ArrayList<>());
        } else {
            viewBinding.sortView.setText(R.string.list_sort_date);
            adapter.setData(dateData != null ? dateData : new ArrayList<>());
        }

        prefs.edit().putInt(PREFS_SORT, sort).apply();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /**
     * Toggles between the two sorts: 1 becomes 2 and 2 becomes 1, then the view redraws with the
     * other list.
     */
    @Override
    public void onClick(View view) {
        sort = (sort == SORT_DATE) ? SORT_POPULAR : SORT_DATE;
        update();
    }

    @Override
    public void onDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
        super.onDetachedFromWindow();
    }

    /**
     * Unlike HorizontalListView, there is no anime-type check. Each serial in the anime_sn array
     * gets the favorite flag, a missing array is ignored, and a clear resets all shown items. The
     * adapter null check covers an event delivered before init has created the adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(Event event) {
        switch (event.action) {
            case "animad.event.FAVORITE_CHANGE":
                if (adapter != null) {
                    boolean favorite = event.extras.getBoolean("favorite");
                    long[] animeSnList = event.extras.getLongArray("anime_sn");

                    if (animeSnList != null) {
                        for (long sn : animeSnList) {
                            adapter.setItemFavorite(sn, favorite);
                        }
                    }
                }
                break;

            case "animad.event.FAVORITE_CLEAR":
                if (adapter != null)
                    adapter.clearFavorite();
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        init();
    }

    /**
     * Either list may be null; a null list shows as empty when its sort is chosen.
     */
    public void setData(ArrayList<NewAnimeListData> dateData, ArrayList<NewAnimeListData> popularData) {
        this.dateData = dateData;
        this.popularData = popularData;
        update();
    }

    /**
     * Holds the list it is given, not a copy, so favorite flags set here are written into
     * whichever of dateData or popularData is shown; the other list is not walked.
     */
    public class NewAnimeAdapter extends RecyclerView.Adapter<NewAnimeListView.Holder> {
        private LayoutInflater inflater;
        private ArrayList<NewAnimeListData> data;

        public NewAnimeAdapter(Context context) {
            data = new ArrayList<>();
            inflater = LayoutInflater.from(context);
        }

        /**
         * Clears the flag on every shown item and redraws all rows, since any of them may have
         * changed.
         */
        public void clearFavorite() {
            if (data == null)
                return;

            int count = data.size();

            for (int i = 0; i < count; i++) {
                data.get(i).favorite = false;
            }

            notifyDataSetChanged();
        }

        public ArrayList<NewAnimeListData> getData() {
            return data;
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        @Override
        public long getItemId(int position) {
            return data.get(position).videoSn;
        }

        @Override
        public void onBindViewHolder(Holder holder, int position) {
            holder.bindView(data.get(position));
        }

        @Override
        public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
            NewAnimeListitemBinding itemViewBinding = NewAnimeListitemBinding.inflate(inflater, parent, false);
            return new Holder(itemViewBinding);
        }

        /**
         * The diff must be computed while this.data still holds the old list. Then the field is
         * swapped and the updates are dispatched, so RecyclerView sees the new count when it
         * handles them. Moves are not detected, so a reordered item shows as a removal plus an
         * insertion. The diff runs on the calling thread.
         */
        public void setData(ArrayList<NewAnimeListData> data) {
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(new DiffCallback<>(this.data, data), false);
            this.data = data;
            result.dispatchUpdatesTo(this);
        }

        /**
         * Finds the row with indexOf on a probe object built from the serial, so the match depends
         * on NewAnimeListData.equals. Only the first match is updated, and a serial that is not
         * present is ignored.
         */
        public void setItemFavorite(long videoSn, boolean favorite) {
            int index = data.indexOf(new NewAnimeListData(videoSn));

            if (index > -1) {
                data.get(index).favorite = favorite;
                notifyItemChanged(index);
            }
        }
    }

    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        NewAnimeListData newAnimeListData;
        NewAnimeListitemBinding itemViewBinding;

        /**
         * The image's aspect ratio is set once per holder, at creation, from the ratio read in
         * init; binding does not change it.
         */
        public Holder(NewAnimeListitemBinding itemViewBinding) {
            super(itemViewBinding.getRoot());
            this.itemViewBinding = itemViewBinding;

            setImageAspectRatio();
            this.itemViewBinding.getRoot().setOnClickListener(this);
            this.itemViewBinding.popularTagView.setOutlineProvider(new ShadowOutLineProvider());
            this.itemViewBinding.popularTagView.setClipToOutline(true);
        }

        /**
         * An updateDay of 0 hides the weekday label, and any other value is shown through
         * DayOfWeek. The VIP tag shows when vipTime is non-empty. In dark mode the image is drawn
         * at 80% opacity, and Glide shows the placeholder until the image loads.
         */
        public void bindView(NewAnimeListData newAnimeListData) {
            this.newAnimeListData = newAnimeListData;

            itemViewBinding.titleView.setText(this.newAnimeListData.title);
            itemViewBinding.infoView.setText(this.newAnimeListData.info);
            itemViewBinding.popularTagView.setText(getPopularString(this.newAnimeListData.popular));
            itemViewBinding.vipOnlyTagView.setVisibility(!TextUtils.isEmpty(this.newAnimeListData.vipTime) ? VISIBLE : GONE);
            itemViewBinding.favoriteButton.setData(this.newAnimeListData);

            int day = this.newAnimeListData.updateDay;

            if (day != 0) {
                itemViewBinding.updateDayView.setText(DayOfWeek.getDayString(day));
                itemViewBinding.updateDayView.setVisibility(VISIBLE);
            } else {
                itemViewBinding.updateDayView.setVisibility(GONE);
            }

            itemViewBinding.imageView.setAlpha(isNightMode ? 0.8F: 1F);
            Glide.with(getContext())
                    .load(this.newAnimeListData.imageUrl)
                    .placeholder(R.drawable.ic_noimg)
                    .into(itemViewBinding.imageView);
        }

        /**
         * Counts of 1000 and up are shown as the number, and lower counts as a fixed default
         * string: 1500 shows 1500, while 999 shows the default.
         */
        private String getPopularString(int value) {
            return (value >= 1000)? String.valueOf(value) : getContext().getString(R.string.list_view_count_default);
        }

        @Override
        public void onClick(View view) {
            launchVideoActivity(view.getContext());
        }

        /**
         * The scale-up animation starts from the card image's current bitmap, so the drawable must
         * be a BitmapDrawable at tap time, or the cast throws. The analytics event is logged after
         * the activity starts, and only from a BaseActivity.
         */
        private void launchVideoActivity(Context context) {
            Intent i = new Intent(context, VideoActivity.class);
            i.putExtra("sn", newAnimeListData.videoSn);

            context.startActivity(
                    i,
                    ActivityOptions.makeThumbnailScaleUpAnimation(itemViewBinding.imageView,
                            ((BitmapDrawable) itemViewBinding.imageView.getDrawable()).getBitmap(),
                            (int) itemViewBinding.imageView.getX(), (int) itemViewBinding.imageView.getY()).toBundle()
            );

            if (context instanceof BaseActivity)
                Analytics.logEvent("\u9ede\u64ca\u672c\u5b63\u65b0\u756a\u5361\u7247", "\u9996\u9801");
        }

        /**
         * Copies the item layout's constraints, replaces the image's dimension ratio with
         * aspectRatio, and applies the result back to the layout.
         */
        private void setImageAspectRatio() {
            ConstraintSet set = new ConstraintSet();
            set.clone(itemViewBinding.itemLayout);
            set.setDimensionRatio(R.id.image_view, aspectRatio);
            set.applyTo(itemViewBinding.itemLayout);
        }
    }
}
