/*
 * Builds the weekly broadcast schedule screen: a horizontal strip of day labels above a horizontal
 * row of day columns, each column a vertical list of shows. Data comes from the activity-scoped
 * IndexViewModel. setData reads the announcement text and a list of per-day lists, and onRefresh
 * reruns it, so each refresh builds a new schedule adapter. BangumiScheduleAdapter picks a no-data
 * image holder or a nested list holder for each day. The nested BangumiListAdapter binds each
 * show, and a click on a show opens VideoActivity with the show's videoSn and logs an analytics
 * event. The index tab posts an EventBus event that asks for a switch to the index page.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.BangumiScheduleData;
import tw.com.lanvotix.android.animad.databinding.BangumiScheduleDayOfWeekListItemBinding;
import tw.com.lanvotix.android.animad.databinding.BangumiScheduleListBinding;
import tw.com.lanvotix.android.animad.databinding.BangumiScheduleListItemBinding;
import tw.com.lanvotix.android.animad.databinding.BangumiScheduleListNoDataImageBinding;
import tw.com.lanvotix.android.animad.databinding.FragmentBangumiScheduleBinding;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.DayOfWeek;
import androidx.recyclerview.widget.DividerItemDecoration;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.EqualSpaceItemDecoration;
import tw.com.lanvotix.android.animad.util.SpaceItemDecoration;
import tw.com.lanvotix.android.animad.viewModel.IndexViewModel;

import androidx.core.content.ContextCompat;

public class BangumiScheduleFragment extends BaseFragment {

    public static final String TAG = BangumiScheduleFragment.class.getSimpleName();

    private FragmentBangumiScheduleBinding viewBinding;

    private IndexViewModel viewModel;

    public BangumiScheduleFragment() {
    }

    private void onIndexTabClick(View view) {
        switchToIndexPage();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty. In that case the banner is set to GONE
     * so it takes no space; otherwise the text is shown and the banner is made visible again,
     * which matters after a refresh that follows an empty one.
     */
    private void setAnnounceView(@Nullable String content) {
        TextView announceView = viewBinding.announceView.getRoot();

        if (TextUtils.isEmpty(content)) {
            announceView.setVisibility(View.GONE);
            return;
        }

        announceView.setText(content);
        announceView.setVisibility(View.VISIBLE);
    }

    /**
     * Runs on first view creation and again on every onRefresh, always reading the view model's
     * current values, so the announcement and the schedule table are both rebuilt together.
     */
    private void setData() {
        setAnnounceView(viewModel.getAnnounceData());
        setScheduleTable(viewModel.getBangumiScheduleData());
    }

    /**
     * DayOfWeek.getDayString is called for 1 through 7 inclusive, giving one label per value in
     * that order.
     */
    private void setDayOfWeekList() {
        List<String> dayList = new ArrayList<>();
        for (int i = 1; i <= 7; i++) {
            dayList.add(DayOfWeek.getDayString(i));
        }
        DayOfWeekListAdapter adapter = new DayOfWeekListAdapter(dayList);
        // Stable ids here are plain positions (see getItemId), which hold because this label list
        // never changes after creation.
        adapter.setHasStableIds(true);

        // Both decorations are added only here, and this method runs once per view creation
        // against a freshly inflated RecyclerView, so they are never stacked.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);
        SpaceItemDecoration firstItem = new SpaceItemDecoration(Static.dp2px(getContext(), 20), 1);
        SpaceItemDecoration lastItem = new SpaceItemDecoration(Static.dp2px(getContext(), 200), 4);

        // Fixed size tells RecyclerView that adapter changes never alter its own bounds, so it can
        // skip a full relayout of the parent.
        viewBinding.dayOfWeekRecyclerView.setHasFixedSize(true);
        viewBinding.dayOfWeekRecyclerView.setLayoutManager(layoutManager);
        viewBinding.dayOfWeekRecyclerView.addItemDecoration(firstItem);
        viewBinding.dayOfWeekRecyclerView.addItemDecoration(lastItem);

        viewBinding.dayOfWeekRecyclerView.setAdapter(adapter);
    }

    /**
     * Each element of the outer list is one day's shows. A new adapter is built on every call, so
     * a refresh replaces the whole table rather than diffing it.
     */
    private void setScheduleTable(@NonNull List<List<BangumiScheduleData>> scheduleTable) {
        BangumiScheduleAdapter adapter = new BangumiScheduleAdapter(scheduleTable);
        adapter.setHasStableIds(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.HORIZONTAL, false);

        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setLayoutManager(layoutManager);

        // Unlike the adapter, this RecyclerView persists across refreshes. Without the count
        // check, each onRefresh would add another 14dp spacing decoration, and the gaps would grow
        // with every refresh.
        int itemDecorationCount = viewBinding.recyclerView.getItemDecorationCount();
        if (itemDecorationCount < 1) {
            int spaceWidth = Static.dp2px(getContext(), 14);
            EqualSpaceItemDecoration spaceItemDecoration = new EqualSpaceItemDecoration(spaceWidth, RecyclerView.HORIZONTAL);
            viewBinding.recyclerView.addItemDecoration(spaceItemDecoration);
        }

        viewBinding.recyclerView.setAdapter(adapter);
    }

    private void switchToIndexPage() {
        // The fragment holds no reference to the activity; any subscriber to AnimadActivity.Event
        // on the default bus receives this request and reads its action string.
        EventBus.getDefault().post(new AnimadActivity.Event("animad.event.SWITCH_TO_INDEX_PAGE"));
    }

    @Override
    public void applyEdgeToEdge() {
        EdgeToEdge.applyBottomPadding(viewBinding.scheduleHorizontalScrollView);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentBangumiScheduleBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onRefresh() {
        // A refresh rebinds the announcement and the schedule from whatever the view model holds
        // now.
        setData();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Activity-scoped, so this fragment shares one IndexViewModel with the other fragments of
        // the same activity.
        viewModel = new ViewModelProvider(getActivity()).get(IndexViewModel.class);
        setDayOfWeekList();
        setData();

        viewBinding.indexTab.setOnClickListener(this::onIndexTabClick);
    }

    /**
     * Outer adapter with one item per day column. Each day is shown either as a nested vertical
     * list or, when that day has no shows, as a no-data image.
     */
    public static class BangumiScheduleAdapter extends RecyclerView.Adapter<BangumiScheduleAdapter.BangumiScheduleViewHolder> {

        private static final int VIEW_TYPE_NO_DATA = 0;
        private static final int VIEW_TYPE_DATA_LIST = 1;

        private List<List<BangumiScheduleData>> data;

        /**
         * data may be null, in which case getItemCount reports zero items and nothing is bound.
         */
        public BangumiScheduleAdapter(@Nullable List<List<BangumiScheduleData>> data) {
            this.data = data;
        }

        @Override
        public int getItemCount() {
            if (null == data) {
                return 0;
            }
            return data.size();
        }

        @Override
        public long getItemId(int position) {
            // Day i always sits at position i, so the position itself serves as a stable id.
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            // An empty day gets the image instead of an empty list. For example, with seven day
            // lists where the third is empty, position 2 gets VIEW_TYPE_NO_DATA and the other six
            // get list columns.
            if (null == data || data.get(position).isEmpty()) {
                return VIEW_TYPE_NO_DATA;
            }
            return VIEW_TYPE_DATA_LIST;
        }

        @Override
        public void onBindViewHolder(@NonNull BangumiScheduleViewHolder holder, int position) {
            // Dispatches to the holder subclass: the list holder builds a nested adapter, and the
            // no-data holder ignores the list.
            holder.bindView(data.get(position));
        }

        @NonNull
        @Override
        public BangumiScheduleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Any view type other than VIEW_TYPE_DATA_LIST falls through to the no-data image
            // layout.
            if (VIEW_TYPE_DATA_LIST == viewType) {
                BangumiScheduleListBinding viewBinding = BangumiScheduleListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new BangumiScheduleDataListViewHolder(viewBinding);
            } else {
                BangumiScheduleListNoDataImageBinding viewBinding = BangumiScheduleListNoDataImageBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new BangumiScheduleNoDataImageViewHolder(viewBinding);
            }
        }

        /**
         * Swaps only the list reference; no change notification is sent from here.
         */
        public void setData(List<List<BangumiScheduleData>> data) {
            this.data = data;
        }

        /**
         * Inner adapter for one day's shows, with ids taken from each show's videoSn.
         */
        public static class BangumiListAdapter extends RecyclerView.Adapter<BangumiListAdapter.BangumiListViewHolder> {

            private List<BangumiScheduleData> data;

            public BangumiListAdapter(List<BangumiScheduleData> data) {
                this.data = data;
            }

            @Override
            public int getItemCount() {
                if (null == data) {
                    return 0;
                }
                return data.size();
            }

            @Override
            public long getItemId(int position) {
                BangumiScheduleData item = data.get(position);
                // The stable id is the show's video serial number, so two entries with the same
                // videoSn in one day would share an id.
                return item.videoSn;
            }

            @Override
            public void onBindViewHolder(@NonNull BangumiListViewHolder holder, int position) {
                holder.bindView(data.get(position));
            }

            @NonNull
            @Override
            public BangumiListViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                BangumiScheduleListItemBinding viewBinding = BangumiScheduleListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                return new BangumiListViewHolder(viewBinding);
            }

            public void setData(List<BangumiScheduleData> data) {
                this.data = data;
            }

            public static class BangumiListViewHolder extends RecyclerView.ViewHolder {

                private BangumiScheduleData item;
                private BangumiScheduleListItemBinding viewBinding;

                public BangumiListViewHolder(BangumiScheduleListItemBinding viewBinding) {
                    super(viewBinding.getRoot());
                    this.viewBinding = viewBinding;
                    // The listener is attached once per holder and reads item at click time, so it
                    // always acts on whatever bindView stored last.
                    viewBinding.getRoot().setOnClickListener(this::onItemClick);
                }

                public void bindView(BangumiScheduleData item) {
                    // The item is stored so that the click handler knows which video to open.
                    this.item = item;
                    viewBinding.title.setText(item.title);
                    viewBinding.scheduleTime.setText(item.scheduleTime);
                    viewBinding.newestEpisode.setText(item.volumeString);
                }

                public void onItemClick(View view) {
                    startVideoActivity(view.getContext());
                }

                private void startVideoActivity(Context context) {
                    Intent intent = new Intent(context, VideoActivity.class);
                    // The show's videoSn is passed to VideoActivity under the extra key "sn".
                    intent.putExtra("sn", item.videoSn);
                    context.startActivity(intent);

                    // analytics 類別
                    String category = "新番週期表";
                    // analytics 動作
                    String action = "點擊週期表節目卡片";
                    // The analytics event is logged after the activity start has been requested,
                    // with a fixed category and action for every card.
                    Analytics.logEvent(action, category);
                }
            }
        }

        /**
         * Each bind creates a new adapter and layout manager for the nested vertical list, because
         * holders are recycled across days.
         */
        public static class BangumiScheduleDataListViewHolder extends BangumiScheduleViewHolder {

            private BangumiScheduleListBinding viewBinding;

            public BangumiScheduleDataListViewHolder(BangumiScheduleListBinding viewBinding) {
                super(viewBinding.getRoot());
                this.viewBinding = viewBinding;
            }

            @Override
            public void bindView(List<BangumiScheduleData> data) {
                BangumiListAdapter adapter = new BangumiListAdapter(data);
                adapter.setHasStableIds(true);

                Context context = itemView.getContext();

                LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
                // The orientation 1 is the vertical constant, so divider lines are drawn between
                // the rows of this vertical list.
                DividerItemDecoration decoration = new DividerItemDecoration(context, 1);
                Drawable divider = ContextCompat.getDrawable(context, R.drawable.shape_bangumi_schedule_list_divider);
                // getDrawable can return null; in that case the decoration keeps its default
                // divider drawable.
                if (null != divider) {
                    decoration.setDrawable(divider);
                }

                viewBinding.recyclerView.setHasFixedSize(true);
                viewBinding.recyclerView.setLayoutManager(layoutManager);
                // a recycled holder already has its divider
                if (viewBinding.recyclerView.getItemDecorationCount() < 1) {
                    viewBinding.recyclerView.addItemDecoration(decoration);
                }

                viewBinding.recyclerView.setAdapter(adapter);
            }
        }

        /**
         * Shows a fixed image for a day with no shows; it has nothing to bind.
         */
        public static class BangumiScheduleNoDataImageViewHolder extends BangumiScheduleViewHolder {

            private BangumiScheduleListNoDataImageBinding viewBinding;

            public BangumiScheduleNoDataImageViewHolder(BangumiScheduleListNoDataImageBinding noDataImageBinding) {
                super(noDataImageBinding.getRoot());
                this.viewBinding = noDataImageBinding;
            }

            @Override
            public void bindView(List<BangumiScheduleData> data) {
                // do nothing
            }
        }

        /**
         * Base holder whose bindView does nothing; the two subclasses override it.
         */
        public static class BangumiScheduleViewHolder extends RecyclerView.ViewHolder {

            public BangumiScheduleViewHolder(ViewGroup group) {
                // The cast selects the private View constructor instead of calling this
                // constructor again.
                this((View) group);
            }

            private BangumiScheduleViewHolder(@NonNull View itemView) {
                super(itemView);
            }

            public void bindView(List<BangumiScheduleData> day) {
                // should be overridden by subclasses
            }
        }
    }

    /**
     * Adapter for the day label strip; it binds each string to one text view and uses positions as
     * ids.
     */
    public static class DayOfWeekListAdapter extends RecyclerView.Adapter<DayOfWeekListAdapter.DayOfWeekViewHolder> {

        private List<String> dayList;

        public DayOfWeekListAdapter(List<String> dayList) {
            this.dayList = dayList;
        }

        @Override
        public int getItemCount() {
            if (null == dayList) {
                return 0;
            }
            return dayList.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public void onBindViewHolder(@NonNull DayOfWeekViewHolder holder, int position) {
            holder.bindView(dayList.get(position));
        }

        @NonNull
        @Override
        public DayOfWeekViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            BangumiScheduleDayOfWeekListItemBinding viewBinding = BangumiScheduleDayOfWeekListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
            return new DayOfWeekViewHolder(viewBinding);
        }

        public static class DayOfWeekViewHolder extends RecyclerView.ViewHolder {

            private BangumiScheduleDayOfWeekListItemBinding viewBinding;

            public DayOfWeekViewHolder(BangumiScheduleDayOfWeekListItemBinding viewBinding) {
                super(viewBinding.getRoot());
                this.viewBinding = viewBinding;
            }

            public void bindView(String day) {
                viewBinding.dayOfWeekView.setText(day);
            }
        }
    }
}
