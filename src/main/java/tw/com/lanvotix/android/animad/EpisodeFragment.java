/*
 * Shows one video type's episodes in a four-column grid backed by EpisodeAdapter, taking the list
 * from the activity-scoped EpisodeViewModel. onViewCreated gets the ViewModel, builds the adapter,
 * and then either loads or restores. A new fragment reads videoType and fetchOnCreate from its
 * arguments, while a recreated one reads videoType from its saved state.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.SpaceItemDecoration;
import tw.com.lanvotix.android.animad.viewModel.EpisodeViewModel;

public class EpisodeFragment extends BaseFragment {
	private EpisodeAdapter adapter;
	private RecyclerView recyclerView;
	private EpisodeViewModel viewModel;
	private int videoType = -1;
	
	private void handleSavedInstanceState(Bundle savedInstanceState){
		if (savedInstanceState == null) {
			// A missing videoType argument leaves -1, and episodes load here only when
			// fetchOnCreate is true; otherwise fetchData has to be called later.
			videoType = getArguments().getInt("videoType", -1);
			boolean fetchOnCreate = getArguments().getBoolean("fetchOnCreate");
			if (fetchOnCreate) {
				fetchData();
			}
		} else {
			// activity recreated
			videoType = savedInstanceState.getInt("videoType", -1);
			
			// On recreation, the list comes from the ViewModel cache and is shown only if
			// initialized is set. The grid scrolls to the current episode when the list, the type
			// and the index are all known.
			List<AnimeEpisode> episodes = viewModel.getAnimeEpisodes(videoType);
			int currentEpisodeIndex = viewModel.getCurrentEpisodeIndex();
			
			if (episodes != null && initialized) {
				adapter.setData(episodes);
			}
			
			if (episodes != null && videoType != -1 && currentEpisodeIndex != -1) {
				recyclerView.scrollToPosition(currentEpisodeIndex);
			}
		}
	}
	
	public static EpisodeFragment newInstance(Bundle args) {
		EpisodeFragment fragment = new EpisodeFragment();
		fragment.setArguments(args);
		return fragment;
	}
	
	private void setAdapter(){
		GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
		
		Context ctx = getContext();
		adapter = new EpisodeAdapter(ctx);
		recyclerView.setNestedScrollingEnabled(false);
		recyclerView.setLayoutManager(layoutManager);
		
		SpaceItemDecoration itemDecoration = new SpaceItemDecoration(Static.dp2px(getContext(), 5));
		recyclerView.addItemDecoration(itemDecoration);
		recyclerView.setAdapter(adapter);
	}
	
	@Override
	public void fetchData() {
		// Does nothing before setAdapter has run. A type with no cached list yields an empty one,
		// so the adapter never receives null, and initialized is set either way.
		if(adapter != null){
			List<AnimeEpisode> episodes = viewModel.getAnimeEpisodes(videoType); // try to get cached episode list
			if(episodes == null){
				episodes = new ArrayList<>();
			}
			
			adapter.setData(episodes);
			initialized = true;
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		recyclerView = (RecyclerView)inflater.inflate(R.layout.fragment_episode, container, false);
		return recyclerView;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("videoType", videoType);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		viewModel = new ViewModelProvider(getActivity()).get(EpisodeViewModel.class);
		
		// The ViewModel must exist before setAdapter and handleSavedInstanceState. The adapter
		// must exist before handleSavedInstanceState, since fetchData skips loading while adapter
		// is null.
		setAdapter();
		handleSavedInstanceState(savedInstanceState);
	}
}
