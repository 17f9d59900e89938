/*
 * Shows the episodes of one video type in a grid, using PagingAdapter in PARENT_PAGING_FRAGMENT
 * mode with the list from the activity-scoped VideoViewModel. videoType comes from the arguments
 * on first creation and from saved state afterwards, and both paths look up the episodes from the
 * view model. On first creation the list reaches the adapter only through fetchData, which runs at
 * once only when the fetchOnCreate argument is true. On restore the list is set directly. The grid
 * then scrolls to the current episode when this fragment's type is the selected one.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.SpaceItemDecoration;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

public class PagingFragment extends BaseFragment {

    private RecyclerView recyclerView;

    private PagingAdapter adapter;

    /**
     * -1 when no videoType was supplied.
     */
    private int videoType;
    private ArrayList<AnimeEpisode> volumes;

    public static PagingFragment newInstance(Bundle args) {
        PagingFragment ret = new PagingFragment();
        ret.setArguments(args);
        return ret;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup.LayoutParams params =
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The view is a bare RecyclerView built in code, so recyclerView is the fragment's root.
        recyclerView = new RecyclerView(getContext());
        recyclerView.setLayoutParams(params);
        return recyclerView;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Column count comes from resources, so it can vary by screen configuration.
        int spanCount = getResources().getInteger(R.integer.anime_paging_span_count);
        RecyclerView.LayoutManager layoutManager = new GridLayoutManager(getContext(), spanCount);

        VideoViewModel viewModel = new ViewModelProvider(getActivity()).get(VideoViewModel.class);

        adapter = new PagingAdapter(getContext(), PagingAdapter.PARENT_PAGING_FRAGMENT);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        // 4 dp of spacing between grid items, converted to pixels.
        int space = Static.dp2px(getContext(), 4);
        recyclerView.addItemDecoration(new SpaceItemDecoration(space));
        recyclerView.setClipToPadding(false);
        recyclerView.setAdapter(adapter);

        if (savedInstanceState == null) {
            videoType = getArguments().getInt("videoType", -1);

            volumes = viewModel.getEpisodes(videoType);
            // Without this flag the grid stays empty until fetchData is called.
            if (getArguments().getBoolean("fetchOnCreate")) {
                fetchData();
            }
        } else {
            videoType = savedInstanceState.getInt("videoType", -1);

            volumes = viewModel.getEpisodes(videoType);
            // The list may be null on restore, in which case the adapter keeps its empty list.
            if (volumes != null) {
                adapter.setData(volumes);
            }
        }

        int selectedVideoType = viewModel.getVideoType();
        int currentVolumeIndex = viewModel.getCurrentVolumeIndex();

        // Scrolls only for the selected type with a known index; for example, with type 0
        // selected, type 0 shown and index 5, the grid scrolls to position 5.
        if (volumes != null && videoType == selectedVideoType && currentVolumeIndex != -1) {
            recyclerView.scrollToPosition(currentVolumeIndex);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saved so a recreated fragment shows the same type's episodes.
        outState.putInt("videoType", videoType);
    }

    @Override
    public void fetchData() {
        adapter.setData(volumes);

        // Marks the inherited initialized flag once the list is shown.
        initialized = true;
    }

    @Override
    public void applyEdgeToEdge() {
        // Pads the grid's bottom for edge-to-edge display, which clipToPadding false lets items
        // scroll under.
        EdgeToEdge.applyBottomPadding(recyclerView);
    }

}
