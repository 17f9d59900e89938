/*
 * Episode picker for the playback screen: it shows a window of at most ten episodes of one video
 * type in a grid. It adds a row of tabs when the anime has more than one type, and a more button
 * that opens a paging sheet once a type has over ten episodes. Anime data and the current type
 * come from a VideoViewModel scoped to the hosting FragmentActivity. Setup happens in
 * onFinishInflate; after that, refresh, tab clicks and state restore all go through setData, which
 * also rebuilds the tabs. The chosen tab survives recreation through SavedState.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.ArrayList;
import java.util.Map;

import tw.com.lanvotix.android.animad.PagingAdapter;
import tw.com.lanvotix.android.animad.PagingSheetDialog;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.databinding.PagingViewBinding;
import tw.com.lanvotix.android.animad.databinding.PagingViewTabLayoutBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.SpaceItemDecoration;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

public class PagingView extends LinearLayout implements View.OnClickListener {

    /**
     * Size of the episode window, and the count above which the more button appears.
     */
    private static final int MAX_PAGE_BUTTON = 10;

    private PagingViewBinding viewBinding;
    private PagingAdapter adapter;
    private VideoViewModel videoViewModel;

    /**
     * Video type whose episodes are shown. It is set by tab clicks, by setTabData for the matching
     * tab and by state restore, and it is saved across recreation.
     */
    private int currentTab;

    public PagingView(Context context) {
        super(context);
        init();
    }

    public PagingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PagingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // The two-argument binding inflate attaches the layout's children directly to this view
        // instead of nesting a new root.
        viewBinding = PagingViewBinding.inflate(layoutInflater, this);
    }

    private void selectTab(AnimeData data, View view) {
        // The tag is the Integer type key stored by setTabData; the cast unboxes it.
        int videoType = (int) view.getTag();
        currentTab = videoType;
        setData(videoType, data);
    }

    private void setData(int videoType, AnimeData animeData) {
        // A type of -1 or missing data leaves the view as it is.
        if (videoType == -1 || animeData == null) {
            return;
        }

        ArrayList<AnimeEpisode> animeEpisodes = animeData.episodes.get(videoType);
        // && binds tighter than ||, so the view hides when the type has no list, or when it has at
        // most one episode and the anime has at most one type. A single episode still shows if
        // there are other types to switch to.
        if (animeEpisodes == null || animeEpisodes.size() <= 1 && animeData.episodes.size() <= 1) {
            setVisibility(GONE);
            return;
        } else {
            setVisibility(VISIBLE);
        }

        final int totalEpisode = animeEpisodes.size();
        // Integer division floors the current episode index to a multiple of ten, and the window
        // is shifted back so it ends at the last episode. For episodeIndex 23 with 25 episodes:
        // startPos 20, endPos 30, diff 5, so y is 15 and z is 25, showing episodes 15 to 24. With
        // 7 episodes and index 3, y becomes -3, is clamped to 0, and all 7 show. episodeIndex
        // comes from the anime data, so switching tabs keeps the same window position in the new
        // list.
        final int startPos = animeData.episodeIndex / MAX_PAGE_BUTTON * MAX_PAGE_BUTTON;
        final int endPos = startPos + MAX_PAGE_BUTTON;

        int y = startPos;
        int z = endPos;

        if (z > totalEpisode) {
            int diff = z - totalEpisode;
            y -= diff;

            if (y < 0) {
                y = 0;
            }

            z = totalEpisode;
        }

        ArrayList<AnimeEpisode> subset = new ArrayList<>();

        for (int i = y; i < z; i++) {
            subset.add(animeEpisodes.get(i));
        }

        // The more button appears only when the type holds more episodes than one window can show.
        viewBinding.moreButton.setVisibility(totalEpisode > MAX_PAGE_BUTTON ? VISIBLE : GONE);
        adapter.setData(subset);

        // Tabs are rebuilt on every call, including after tab clicks, so the selected tab always
        // follows videoType.
        setTabData(videoType, animeData);
    }

    private void setTabData(int videoType, AnimeData animeData) {
        // With one type or none there is nothing to switch between, so the tab row is hidden.
        if (animeData.episodes.size() <= 1) {
            viewBinding.tabLayout.setVisibility(GONE);
            return;
        }

        Context context = getContext();
        // Old tabs are removed first; otherwise each call would append another full set.
        viewBinding.tabLayout.removeAllViews();

        for (Map.Entry<Integer, ArrayList<AnimeEpisode>> eachTab : animeData.episodes.entrySet()) {
            final int type = eachTab.getKey();

            TabLayout tabLayout = new TabLayout(context);
            // The key is stored as the tag so selectTab can recover which type the tab stands for.
            tabLayout.setTag(type);
            tabLayout.setLabel(videoViewModel.getVideoTypeLabel(type));

            if (type == videoType) {
                currentTab = type;
                tabLayout.setSelected(true);
            }

            // The listener captures this animeData, so a tab click reloads from the data the tabs
            // were built with, not from the ViewModel.
            tabLayout.setOnClickListener(v -> selectTab(animeData, v));
            viewBinding.tabLayout.addView(tabLayout);
        }

        viewBinding.tabLayout.setVisibility(VISIBLE);
    }

    private void showPagingSheet() {
        // Assumes the context is a FragmentActivity; the sheet gets an empty Bundle and is shown
        // under its own TAG.
        FragmentActivity fragmentActivity = ((FragmentActivity) getContext());
        PagingSheetDialog pagingSheetDialog = PagingSheetDialog.newInstance(new Bundle());
        pagingSheetDialog.show(fragmentActivity.getSupportFragmentManager(), PagingSheetDialog.TAG);

        // The analytics event is logged only when the host is a BaseActivity.
        if (getContext() instanceof BaseActivity) {
            Analytics.logEvent("點選查看更多集數", "播放頁");
        }
    }

    @Override
    public void onClick(View v) {
        // Only the more button is registered with this listener, in onFinishInflate.
        if (R.id.more_button == v.getId()) {
            showPagingSheet();
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        setBackgroundResource(R.color.default_background_color);

        // The cast requires the inflating context to be a FragmentActivity; a provider scoped to
        // it returns the same VideoViewModel instance that the activity's other users get.
        FragmentActivity fragmentActivity = (FragmentActivity) getContext();
        ViewModelProvider viewModelProvider = new ViewModelProvider(fragmentActivity);
        videoViewModel = viewModelProvider.get(VideoViewModel.class);

        viewBinding.moreButton.setOnClickListener(this);

        int padding = Static.dp2px(getContext(), 8);
        setOrientation(LinearLayout.VERTICAL);
        // 8 dp of padding on the top and sides, and 16 dp at the bottom.
        setPadding(padding, padding, padding, padding * 2);

        int spanCount = getResources().getInteger(R.integer.anime_paging_span_count);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);
        // The adapter is created here, so setData and refresh can only run after inflation has
        // finished.
        adapter = new PagingAdapter(getContext(), 1);
        adapter.setHasStableIds(true);

        // Keeps the grid from taking part in a parent's nested scrolling.
        viewBinding.recyclerView.setNestedScrollingEnabled(false);
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setLayoutManager(layoutManager);

        int spacing = Static.dp2px(getContext(), 4);
        viewBinding.recyclerView.addItemDecoration(new SpaceItemDecoration(spacing));

        viewBinding.recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        if (state instanceof SavedState) {
            SavedState savedState = (SavedState) state;
            // The saved tab is drawn with the ViewModel's current anime data before the superclass
            // restores its own state; if there is no data yet, setData changes nothing.
            setData(currentTab = savedState.currentTab, videoViewModel.getAnimeData());
            super.onRestoreInstanceState(savedState.getSuperState());
        } else {
            super.onRestoreInstanceState(state);
        }
    }

    @Override
    public Parcelable onSaveInstanceState() {
        // Only currentTab is added on top of the superclass state.
        SavedState savedState = new SavedState(super.onSaveInstanceState());
        savedState.currentTab = currentTab;
        return savedState;
    }

    public void refresh() {
        // Uses the ViewModel's current type, so a tab picked by hand is replaced on refresh.
        setData(videoViewModel.getVideoType(), videoViewModel.getAnimeData());
    }

    /**
     * Parcelled view state holding the selected tab; the Parcel constructor reads currentTab after
     * the superclass data, the same order in which writeToParcel writes it.
     */
    public static class SavedState extends BaseSavedState {

        private int currentTab;

        public SavedState(Parcel in) {
            super(in);
            currentTab = in.readInt();
        }

        public SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentTab);
        }

        public static final Creator<SavedState> CREATOR = new Creator<SavedState>() {
            @Override
            public SavedState createFromParcel(Parcel in) {
                return new SavedState(in);
            }

            @Override
            public SavedState[] newArray(int size) {
                return new SavedState[size];
            }
        };
    }

    /**
     * One tab: a label plus an indicator shown only while the tab is selected.
     */
    public static class TabLayout extends FrameLayout {

        PagingViewTabLayoutBinding viewBinding;

        public TabLayout(Context context) {
            super(context);

            LayoutInflater layoutInflater = LayoutInflater.from(context);
            viewBinding = PagingViewTabLayoutBinding.inflate(layoutInflater, this, true);
        }

        public void setLabel(String label) {
            viewBinding.labelView.setText(label);
        }

        @Override
        public void setSelected(boolean selected) {
            super.setSelected(selected);
            // GONE rather than INVISIBLE, so a deselected tab's indicator takes no space.
            viewBinding.indicator.setVisibility(selected ? VISIBLE : GONE);
        }
    }
}
