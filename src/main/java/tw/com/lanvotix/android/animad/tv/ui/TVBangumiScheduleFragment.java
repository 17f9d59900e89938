/*
 * Shows a weekly schedule on a TV screen as seven vertical lists, one per weekday. onViewCreated
 * styles the root view, then loadRows gives each day its own adapter and layout manager and fills
 * it from the activity-scoped IndexViewModel by day index, showing a placeholder instead of the
 * list when a day has no entries. BangumiListAdapter binds rows through BangumiViewHolder, which
 * tags each row as first, last or middle. TVBangumiScheduleRecyclerView reads that tag in
 * focusSearch so D-pad up/down focus stays inside a column. Clicking a row opens TVDetailsActivity
 * with the row's videoSn under "sn".
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.data.BangumiScheduleData;
import tw.com.lanvotix.android.animad.databinding.TvBangumiListItemBinding;
import tw.com.lanvotix.android.animad.databinding.TvFragmentBagumiScheduleBinding;
import tw.com.lanvotix.android.animad.viewModel.IndexViewModel;

public class TVBangumiScheduleFragment extends Fragment {
    public static final String TAG = "TVBangumiScheduleFragment";

    /**
     * Set in onCreateView and read throughout loadRows, so loadRows must run only after the view
     * has been inflated.
     */
    private TvFragmentBagumiScheduleBinding viewBinding;

    /**
     * Values bindView stores with setTag on each row root and focusSearch reads back;
     * TAG_NORMAL_ITEM rows fall through to the default focus search.
     */
    private static final int TAG_FIRST_ITEM = 0;
    private static final int TAG_LAST_ITEM = 1;
    private static final int TAG_NORMAL_ITEM = 2;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToParent is false because the fragment framework attaches the returned root
        // itself.
        viewBinding = TvFragmentBagumiScheduleBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: styling uses the view passed in, and loadRows needs viewBinding, which
        // onCreateView has already set.
        setupUIElements(view);
        loadRows();
    }

    private void setupUIElements(View view) {
        view.setBackgroundResource(R.color.tv_background_color);
        // Only the top edge is padded; the 128 value goes through Static.dp2px with the fragment's
        // context before use.
        view.setPadding(0, Static.dp2px(getContext(), 128), 0, 0);
    }


    /**
     * Each day needs its own LayoutManager because a LayoutManager can be attached to only one
     * RecyclerView at a time. The DiffCallback holds no state, so one instance serves all seven
     * adapters.
     */
    private void loadRows() {
        final BangumiListAdapter.DiffCallback diffCallback = new BangumiListAdapter.DiffCallback();
        final BangumiListAdapter mondayAdapter = new BangumiListAdapter(diffCallback);
        final BangumiListAdapter tuesdayAdapter = new BangumiListAdapter(diffCallback);
        final BangumiListAdapter wednesdayAdapter = new BangumiListAdapter(diffCallback);
        final BangumiListAdapter thursdayAdapter = new BangumiListAdapter(diffCallback);
        final BangumiListAdapter fridayAdapter = new BangumiListAdapter(diffCallback);
        final BangumiListAdapter saturdayAdapter = new BangumiListAdapter(diffCallback);
        final BangumiListAdapter sundayAdapter = new BangumiListAdapter(diffCallback);

        final LinearLayoutManager mondayLM = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        final LinearLayoutManager tuesdayLM = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        final LinearLayoutManager wednesdayLM = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        final LinearLayoutManager thursdayLM = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        final LinearLayoutManager fridayLM = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        final LinearLayoutManager saturdayLM = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        final LinearLayoutManager sundayLM = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        viewBinding.scheduleMonday.setLayoutManager(mondayLM);
        viewBinding.scheduleTuesday.setLayoutManager(tuesdayLM);
        viewBinding.scheduleWednesday.setLayoutManager(wednesdayLM);
        viewBinding.scheduleThursday.setLayoutManager(thursdayLM);
        viewBinding.scheduleFriday.setLayoutManager(fridayLM);
        viewBinding.scheduleSaturday.setLayoutManager(saturdayLM);
        viewBinding.scheduleSunday.setLayoutManager(sundayLM);

        // One decoration instance is shared by all seven lists and draws a divider between
        // vertical rows.
        final DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
        viewBinding.scheduleMonday.addItemDecoration(dividerItemDecoration);
        viewBinding.scheduleTuesday.addItemDecoration(dividerItemDecoration);
        viewBinding.scheduleWednesday.addItemDecoration(dividerItemDecoration);
        viewBinding.scheduleThursday.addItemDecoration(dividerItemDecoration);
        viewBinding.scheduleFriday.addItemDecoration(dividerItemDecoration);
        viewBinding.scheduleSaturday.addItemDecoration(dividerItemDecoration);
        viewBinding.scheduleSunday.addItemDecoration(dividerItemDecoration);

        viewBinding.scheduleMonday.setAdapter(mondayAdapter);
        viewBinding.scheduleTuesday.setAdapter(tuesdayAdapter);
        viewBinding.scheduleWednesday.setAdapter(wednesdayAdapter);
        viewBinding.scheduleThursday.setAdapter(thursdayAdapter);
        viewBinding.scheduleFriday.setAdapter(fridayAdapter);
        viewBinding.scheduleSaturday.setAdapter(saturdayAdapter);
        viewBinding.scheduleSunday.setAdapter(sundayAdapter);

        // ViewModelProvider(activity) scopes the ViewModel to the hosting activity, so this
        // fragment reads the same instance as anything else in that activity. getActivity() is
        // non-null here because the view has just been created.
        FragmentActivity activity = getActivity();
        IndexViewModel viewModel = new ViewModelProvider(activity).get(IndexViewModel.class);

        // day index: 1 = Monday ... 7 = Sunday
        List<BangumiScheduleData> mondayData = viewModel.getBangumiList(1);
        // Both branches set both visibilities, so the list and its placeholder never show
        // together, whatever state they were left in before.
        if (mondayData.isEmpty()) {
            viewBinding.scheduleMonday.setVisibility(View.GONE);
            viewBinding.mondayNoDataImage.getRoot().setVisibility(View.VISIBLE);
        } else {
            viewBinding.scheduleMonday.setVisibility(View.VISIBLE);
            viewBinding.mondayNoDataImage.getRoot().setVisibility(View.GONE);
            // submitList diffs the new list against the adapter's current one using DiffCallback
            // before updating rows.
            mondayAdapter.submitList(mondayData);
        }
        // Same pattern for each remaining day; only the binding field names and the day index
        // change.
        List<BangumiScheduleData> tuesdayData = viewModel.getBangumiList(2);
        if (tuesdayData.isEmpty()) {
            viewBinding.scheduleTuesday.setVisibility(View.GONE);
            viewBinding.tuesdayNoDataImage.getRoot().setVisibility(View.VISIBLE);
        } else {
            viewBinding.scheduleTuesday.setVisibility(View.VISIBLE);
            viewBinding.tuesdayNoDataImage.getRoot().setVisibility(View.GONE);
            tuesdayAdapter.submitList(tuesdayData);
        }
        List<BangumiScheduleData> wednesdayData = viewModel.getBangumiList(3);
        if (wednesdayData.isEmpty()) {
            viewBinding.scheduleWednesday.setVisibility(View.GONE);
            // The Wednesday placeholder field is named wednesdayNoDataView, unlike the other days'
            // ...NoDataImage fields.
            viewBinding.wednesdayNoDataView.getRoot().setVisibility(View.VISIBLE);
        } else {
            viewBinding.scheduleWednesday.setVisibility(View.VISIBLE);
            viewBinding.wednesdayNoDataView.getRoot().setVisibility(View.GONE);
            wednesdayAdapter.submitList(wednesdayData);
        }
        List<BangumiScheduleData> thursdayData = viewModel.getBangumiList(4);
        if (thursdayData.isEmpty()) {
            viewBinding.scheduleThursday.setVisibility(View.GONE);
            viewBinding.thursdayNoDataImage.getRoot().setVisibility(View.VISIBLE);
        } else {
            viewBinding.scheduleThursday.setVisibility(View.VISIBLE);
            viewBinding.thursdayNoDataImage.getRoot().setVisibility(View.GONE);
            thursdayAdapter.submitList(thursdayData);
        }
        List<BangumiScheduleData> fridayData = viewModel.getBangumiList(5);
        if (fridayData.isEmpty()) {
            viewBinding.scheduleFriday.setVisibility(View.GONE);
            viewBinding.fridayNoDataImage.getRoot().setVisibility(View.VISIBLE);
        } else {
            viewBinding.scheduleFriday.setVisibility(View.VISIBLE);
            viewBinding.fridayNoDataImage.getRoot().setVisibility(View.GONE);
            fridayAdapter.submitList(fridayData);
        }
        List<BangumiScheduleData> saturdayData = viewModel.getBangumiList(6);
        if (saturdayData.isEmpty()) {
            viewBinding.scheduleSaturday.setVisibility(View.GONE);
            viewBinding.saturdayNoDataImage.getRoot().setVisibility(View.VISIBLE);
        } else {
            viewBinding.scheduleSaturday.setVisibility(View.VISIBLE);
            viewBinding.saturdayNoDataImage.getRoot().setVisibility(View.GONE);
            saturdayAdapter.submitList(saturdayData);
        }
        List<BangumiScheduleData> sundayData = viewModel.getBangumiList(7);
        if (sundayData.isEmpty()) {
            viewBinding.scheduleSunday.setVisibility(View.GONE);
            viewBinding.sundayNoDataImage.getRoot().setVisibility(View.VISIBLE);
        } else {
            viewBinding.scheduleSunday.setVisibility(View.VISIBLE);
            viewBinding.sundayNoDataImage.getRoot().setVisibility(View.GONE);
            sundayAdapter.submitList(sundayData);
        }
    }

    /**
     * Rows are keyed by videoSn both for stable ids and for diffing, so two rows in one list with
     * the same videoSn are treated as the same item.
     */
    public static class BangumiListAdapter extends ListAdapter<BangumiScheduleData, BangumiViewHolder> {
        public BangumiListAdapter(@NonNull DiffUtil.ItemCallback<BangumiScheduleData> diffCallback) {
            super(diffCallback);
            setHasStableIds(true);
        }

        @Override
        public long getItemId(int position) {
            // With stable ids enabled, RecyclerView uses this id to match views to items across
            // updates.
            return getCurrentList().get(position).videoSn;
        }

        @Override
        public void onBindViewHolder(@NonNull BangumiViewHolder holder, int position) {
            // First and last are derived from position. For a list of 3, position 0 is first, 2 is
            // last and 1 is middle. For a list of 1, both flags are true, but bindView checks
            // firstItem first, so the only row is tagged as first.
            holder.bindView(getCurrentList().get(position),
                    position == 0,
                    position == getCurrentList().size() - 1);
        }

        @NonNull
        @Override
        public BangumiViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToParent is false; RecyclerView adds the item view itself.
            TvBangumiListItemBinding binding = TvBangumiListItemBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);

            return new BangumiViewHolder(binding);
        }

        /**
         * Identity is videoSn; contents are compared with BangumiScheduleData.equals, which
         * decides whether a row with the same id is rebound.
         */
        public static class DiffCallback extends DiffUtil.ItemCallback<BangumiScheduleData> {

            @Override
            public boolean areItemsTheSame(@NonNull BangumiScheduleData oldItem, @NonNull BangumiScheduleData newItem) {
                return oldItem.videoSn == newItem.videoSn;
            }

            @Override
            public boolean areContentsTheSame(@NonNull BangumiScheduleData oldItem, @NonNull BangumiScheduleData newItem) {
                return oldItem.equals(newItem);
            }
        }
    }

    public static class BangumiViewHolder extends RecyclerView.ViewHolder {
        TvBangumiListItemBinding viewBinding;
        /**
         * Set on every bindView and read at click time, so a recycled holder opens whatever item
         * it is currently bound to.
         */
        BangumiScheduleData item;

        public BangumiViewHolder(TvBangumiListItemBinding viewBinding) {
            super(viewBinding.getRoot());
            this.viewBinding = viewBinding;
            // Registered once per holder rather than per bind; the handler looks up item only when
            // the click happens.
            viewBinding.getRoot().setOnClickListener(this::onViewClicked);
        }


        private void onViewClicked(View view) {
            startDetailsActivity(view.getContext());
        }

        private void startDetailsActivity(Context context) {
            Intent intent = new Intent(context, TVDetailsActivity.class);
            // The details screen receives the clicked row's videoSn under the key "sn".
            intent.putExtra("sn", item.videoSn);
            context.startActivity(intent);
        }

        public void bindView(BangumiScheduleData data, boolean firstItem, boolean lastItem) {
            item = data;

            viewBinding.scheduleTime.setText(data.scheduleTime);
            viewBinding.title.setText(data.title);
            viewBinding.newestEpisode.setText(data.volumeString);

            // Focus targets are cleared first because holders are recycled. Without this, a row
            // once bound as first or last would keep pointing focus at itself after being rebound
            // in the middle.
            viewBinding.getRoot().setNextFocusUpId(View.NO_ID);
            viewBinding.getRoot().setNextFocusDownId(View.NO_ID);
            viewBinding.getRoot().setNextFocusForwardId(View.NO_ID);

            if (firstItem) {
                viewBinding.getRoot().setTag(TAG_FIRST_ITEM);
                // 讓 focus 不會跑掉
                viewBinding.getRoot().setNextFocusUpId(viewBinding.getRoot().getId());

                // Forward focus also points back at the row itself, matching the up direction.
                viewBinding.getRoot().setNextFocusForwardId(viewBinding.getRoot().getId());
            }
            else if (lastItem) {
                viewBinding.getRoot().setTag(TAG_LAST_ITEM);
                // 讓 focus 不會跑掉
                viewBinding.getRoot().setNextFocusDownId(viewBinding.getRoot().getId());

                // Same self-reference for the last row, for the down and forward directions.
                viewBinding.getRoot().setNextFocusForwardId(viewBinding.getRoot().getId());
            }
            else {
                // Middle rows keep the cleared focus ids and use the default search.
                viewBinding.getRoot().setTag(TAG_NORMAL_ITEM);
            }

        }
    }

    /**
     * Every constructor calls init, so the view is always focusable and has its left/right
     * neighbours resolved, whether it is built from code or inflated from XML.
     */
    public static class TVBangumiScheduleRecyclerView extends RecyclerView {

        public TVBangumiScheduleRecyclerView(@NonNull Context context) {
            super(context);
            init();
        }

        public TVBangumiScheduleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public TVBangumiScheduleRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init();
        }

        private void init() {
            setFocusable(true);

            // The view's own tag is read as a String holding an integer. Neighbours are looked up
            // by the boxed Integer values one below and one above it. For tag "3", it searches for
            // views tagged 2 and 4. findViewWithTag searches only this view and its descendants.
            int centerTag = Integer.valueOf((String) getTag());

            View left = findViewWithTag(centerTag - 1);
            View right = findViewWithTag(centerTag + 1);
            // A missing neighbour leaves that direction's focus target unchanged.
            if (left != null) {
                setNextFocusLeftId(left.getId());
            }
            if (right != null) {
                setNextFocusRightId(right.getId());
            }
        }

        @Override
        public View focusSearch(View focused, int direction) {
            // The focused view's tag must be an Integer, as set by bindView. Pressing up on the
            // first row or down on the last returns the same view, so focus stays where it is. All
            // other cases, including left and right, use RecyclerView's default search.
            int itemTag = (int) focused.getTag();
            if (direction == FOCUS_UP) {
                if (itemTag == TAG_FIRST_ITEM) {
                    return focused;
                }
            }
            else if (direction == FOCUS_DOWN) {
                if (itemTag == TAG_LAST_ITEM) {
                    return focused;
                }
            }

            return super.focusSearch(focused, direction);
        }
    }
}
