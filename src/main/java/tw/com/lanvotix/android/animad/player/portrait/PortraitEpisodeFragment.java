/*
 * Shows one tab's episodes as a four-column grid. The episode lists come from an activity-scoped
 * EpisodeViewModel, which PortraitEpisodePagerAdapter fills. onViewCreated must first get the view
 * model and build the adapter, because handleSavedInstanceState and fetchData both depend on them.
 * On a fresh start the tab's videoType comes from the arguments. On recreation it comes from the
 * saved state, and the grid scrolls to the current episode.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.SpaceItemDecoration;
import tw.com.lanvotix.android.animad.viewModel.EpisodeViewModel;

public class PortraitEpisodeFragment extends BaseFragment {

    private EpisodeViewModel viewModel;

    private int videoType = -1;

    private PortraitEpisodeAdapter adapter;

    private RecyclerView recyclerView;

    /**
     * On a fresh start, arguments without fetchOnCreate leave the grid empty until fetchData is
     * called from outside.
     */
    private void handleSavedInstanceState(Bundle savedInstanceState) {

        if (savedInstanceState == null) {

            // 取分頁的videoType
            videoType = getArguments().getInt("videoType", -1);
            boolean needFetch = getArguments().getBoolean("fetchOnCreate");

            // 是否在Fragment建立時立刻取資料
            if (needFetch) {
                fetchData();
            }
        } else {
            // 從savedInstanceState中取分頁的videoType
            videoType = savedInstanceState.getInt("videoType", -1);
            // The scroll target is the single current-episode index stored in the view model, so
            // every tab scrolls to the same position.
            List<AnimeEpisode> episodes = viewModel.getAnimeEpisodes(videoType);
            int scrollPosition = viewModel.getCurrentEpisodeIndex();

            // 把集數給adapter
            if (episodes != null && initialized) {
                adapter.setData(episodes);
            }

            // 捲到目前集數位置
            if (episodes != null && videoType != -1 && scrollPosition != -1) {
                recyclerView.scrollToPosition(scrollPosition);
            }
        }
    }

    /**
     * Arguments are always attached here, so getArguments() in handleSavedInstanceState is not
     * null for fragments made this way.
     */
    public static PortraitEpisodeFragment newInstance(Bundle bundle) {

        PortraitEpisodeFragment fragment = new PortraitEpisodeFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    private void setAdapter() {

        GridLayoutManager manager = new GridLayoutManager(getContext(), 4);

        // 初始化adapter
        adapter = new PortraitEpisodeAdapter(getContext());

        // 把adapter給recyclerView
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new SpaceItemDecoration(Static.dp2px(getContext(), 5)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void fetchData() {

        if (adapter != null) {
            List<AnimeEpisode> episodes = viewModel.getAnimeEpisodes(videoType);
            adapter.setData(episodes != null ? episodes : new ArrayList<>());
            initialized = true;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        recyclerView = (RecyclerView) inflater.inflate(R.layout.fragment_episode, container, false);
        return recyclerView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Saves the tab's videoType so a recreated fragment can find its own list again in the
        // shared view model.
        outState.putInt("videoType", videoType);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 取EpisodeViewModel中的集數資訊
        viewModel = new ViewModelProvider(getActivity()).get(EpisodeViewModel.class);

        setAdapter();
        handleSavedInstanceState(savedInstanceState);
    }
}
