/*
 * Builds one pager tab per key of the anime's episode map, in the map's iteration order, and gives
 * each tab an EpisodeFragment that carries that key as its video type. The constructor copies the
 * episode map and the current episode index into the activity-scoped EpisodeViewModel. It also
 * builds the position-to-type table that getItem and getPageTitle read, and finds the tab the
 * pager should open on. Tab titles come from the separate video type list, matched by type.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.util.SparseIntArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.lifecycle.ViewModelProvider;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.data.VideoTypeData;
import tw.com.lanvotix.android.animad.viewModel.EpisodeViewModel;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

public class EpisodePagerAdapter extends FragmentStatePagerAdapter {

    /**
     * A LinkedHashMap iterates in insertion order, so the order in which keys were added fixes the
     * order of the tabs.
     */
    private LinkedHashMap<Integer, ArrayList<AnimeEpisode>> volumeLists;
    private int currentVolumeIndex;
    private int currentVideoType;
    private EpisodeViewModel episodeViewModel;
    private List<VideoTypeData> videoTypeList;
    /**
     * Maps each tab position to an episode map key, with positions running 0 to tabCount-1 in
     * order.
     */
    private SparseIntArray videoTypePositionList;
    private int tabCount;
    private int startPosition;

    public EpisodePagerAdapter(FragmentActivity activity, VideoViewModel videoViewModel) {
        super(activity.getSupportFragmentManager());

        AnimeData animeData = videoViewModel.getAnimeData();
        // With no anime data every other field stays unset and tabCount stays 0, so the pager has
        // no tabs.
        if (animeData == null) {
            return;
        }
        episodeViewModel = new ViewModelProvider(activity).get(EpisodeViewModel.class);

        volumeLists = animeData.episodes;
        currentVolumeIndex = animeData.episodeIndex;

        videoTypeList = videoViewModel.getVideoTypeList();
        currentVideoType = videoViewModel.getVideoType();
        videoTypePositionList = new SparseIntArray();
        tabCount = 0;
        for (Map.Entry<Integer, ArrayList<AnimeEpisode>> entry : volumeLists.entrySet()) {
            videoTypePositionList.put(tabCount, entry.getKey());
            tabCount++;
        }

        // indexOfValue returns an array index, which equals the tab position because positions
        // were put in as 0, 1, 2. Example: map keys 1 and 3 with current type 3 give positions 0→1
        // and 1→3, so the start position is 1. A type missing from the map gives -1.
        startPosition = videoTypePositionList.indexOfValue(currentVideoType);

        episodeViewModel.setAnimeEpisodes(volumeLists);
        episodeViewModel.setCurrentEpisodeIndex(currentVolumeIndex);
    }

    @Override
    public int getCount() {
        return tabCount;
    }

    @Override
    public Fragment getItem(int position) {
        Bundle bundle = new Bundle();
        // An out-of-range position gets a fragment with an empty bundle, so it has no video type
        // and no fetchOnCreate flag.
        if (position < 0 || position >= videoTypePositionList.size()) {
            return EpisodeFragment.newInstance(bundle);
        }

        bundle.putBoolean("fetchOnCreate", true);
        bundle.putInt("videoType", videoTypePositionList.get(position));
        return EpisodeFragment.newInstance(bundle);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (position < 0 || position >= videoTypePositionList.size()) {
            return "";
        }

        int videoType = videoTypePositionList.get(position);
        // A type gets the label of the list entry with the same video type. An empty list, or a
        // type with no matching entry, gives an empty title.
        if (videoTypeList.isEmpty()) {
            return "";
        }

        VideoTypeData videoTypeData = null;
        // If several entries share a type, the first one in the list gives the label.
        for (VideoTypeData data : videoTypeList) {
            if (data.videoType == videoType) {
                videoTypeData = data;
                break;
            }
        }

        if (videoTypeData == null) {
            return "";
        }
        return videoTypeData.videoTypeLabel;
    }

    public int getStartPosition() {
        return startPosition;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
