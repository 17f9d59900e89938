/*
 * Builds one episode tab per version (video type) for a ViewPager2. On construction it takes the
 * episode map from VideoViewModel's AnimeData and publishes it, together with the current episode
 * index, into the activity-scoped EpisodeViewModel. Each PortraitEpisodeFragment later reads its
 * list from there by videoType. videoTypePositionList maps tab position to video type in the map's
 * iteration order, and getPageTitle looks up labels in videoTypeList.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.os.Bundle;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.data.VideoTypeData;
import tw.com.lanvotix.android.animad.viewModel.EpisodeViewModel;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

public class PortraitEpisodePagerAdapter extends FragmentStateAdapter {
    /**
     * 分頁數
     */
    private int tabCount;
    /**
     * 第一個顯示的分頁
     */
    private int startPosition;

    private EpisodeViewModel episodeViewModel;

    /**
     * 所有版本的集數資料
     */
    private LinkedHashMap<Integer, ArrayList<AnimeEpisode>> volumeLists;

    /**
     * 目前是第幾集
     */
    private int currentVolumeIndex;

    private List<VideoTypeData> videoTypeList;

    private int currentVideoType;

    private SparseIntArray videoTypePositionList;


    public PortraitEpisodePagerAdapter(FragmentActivity activity, VideoViewModel videoViewModel) {
        super(activity.getSupportFragmentManager(), activity.getLifecycle());

        AnimeData animeData = videoViewModel.getAnimeData();
        // Without anime data the adapter keeps tabCount at 0 and never fills the view model.
        if (animeData == null) {
            return;
        }

        // 取EpisodeViewModel中的集數資訊
        episodeViewModel = new ViewModelProvider(activity).get(EpisodeViewModel.class);

        // 取得所有版本的集數資訊與目前是第幾集
        volumeLists = animeData.episodes;
        currentVolumeIndex = animeData.episodeIndex;

        // 取得所有版本的資訊與目前播哪個版本
        videoTypeList = videoViewModel.getVideoTypeList();
        currentVideoType = videoViewModel.getVideoType();

        // 版本清單
        videoTypePositionList = new SparseIntArray();

        tabCount = 0;
        // For example, keys iterated as 3 then 0 give position 0 → 3 and position 1 → 0, with
        // tabCount 2.
        for (Map.Entry<Integer, ArrayList<AnimeEpisode>> entry : volumeLists.entrySet()) {
            videoTypePositionList.put(tabCount, entry.getKey());
            tabCount++;
        }

        // Because the keys are inserted as 0, 1, 2…, the index returned equals the tab position.
        // It is -1 when the current video type has no episode list.
        startPosition = videoTypePositionList.indexOfValue(currentVideoType);

        // This must happen here, before any fragment is created, because fragments read their
        // lists from this shared model.
        episodeViewModel.setAnimeEpisodes(volumeLists);
        episodeViewModel.setCurrentEpisodeIndex(currentVolumeIndex);
    }

    @NonNull
    @Override
    public Fragment createFragment(int position) {
        Bundle bundle = new Bundle();

        // A position outside the map still gets a fragment, but with an empty bundle: no fetch and
        // videoType -1.
        if (position < 0 || position >= videoTypePositionList.size()) {
            return PortraitEpisodeFragment.newInstance(bundle);
        }

        bundle.putBoolean("fetchOnCreate", true);
        bundle.putInt("videoType", videoTypePositionList.get(position));

        return PortraitEpisodeFragment.newInstance(bundle);
    }

    @Override
    public int getItemCount() {
        return tabCount;
    }

    public CharSequence getPageTitle(int position) {

        if (position < 0 || position >= videoTypePositionList.size()) {
            return "";
        }

        int videoType = videoTypePositionList.get(position);

        // Negative video types get an empty title.
        if (videoType < 0) {
            return "";
        }

        VideoTypeData videoTypeData = null;
        // This is a linear search by videoType. A type that has episodes but no entry in
        // videoTypeList shows an empty title.
        for (VideoTypeData vtd : videoTypeList) {
            if (vtd.videoType != videoType) continue;

            videoTypeData = vtd;
            break;
        }

        if (videoTypeData == null) {
            return "";
        }

        return videoTypeData.videoTypeLabel;
    }

    public int getStartPosition() {
        return startPosition;
    }
}
