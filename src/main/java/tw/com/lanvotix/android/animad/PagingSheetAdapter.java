/*
 * Builds one pager tab per episode group of the current anime, in the map's iteration order. The
 * constructor reads the anime data and video type list from VideoViewModel, records which video
 * type sits at each tab position, and finds the tab that matches the view model's current type.
 * getItem and getPageTitle then map a position back to that type, to build a PagingFragment or to
 * look up its label.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseIntArray;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.data.VideoTypeData;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

public class PagingSheetAdapter extends FragmentPagerAdapter {
    private int tabCount;
    private int startPosition;
    private LinkedHashMap<Integer, ArrayList<AnimeEpisode>> volumeLists;
    private List<VideoTypeData> videoTypeList;
    /**
     * Maps tab position to video type key. Positions run 0..tabCount-1 in the LinkedHashMap's
     * insertion order, so with keys 3 then 7, position 0 holds 3 and position 1 holds 7.
     */
    private SparseIntArray videoTypePositionList;  // store video type array in order.
    
    public PagingSheetAdapter(@NonNull Context context, FragmentManager fragmentManager, @NonNull VideoViewModel videoViewModel) {
        super(fragmentManager);
        AnimeData animeData = videoViewModel.getAnimeData();
        // Without anime data every field keeps its default, so tabCount is 0 and the pager has no
        // pages.
        if(null == animeData) {
            return;
        }
        
        volumeLists = animeData.episodes;
        videoTypeList = videoViewModel.getVideoTypeList();
        videoTypePositionList = new SparseIntArray();
        tabCount = 0;
        for(var volumeListEntry: volumeLists.entrySet()) {
            videoTypePositionList.put(tabCount, volumeListEntry.getKey());
            tabCount++;
        }
        // indexOfValue gives the tab of the view model's current video type, or -1 when no group
        // has that type.
        startPosition = videoTypePositionList.indexOfValue(videoViewModel.getVideoType());
    }
    
    @Override
    public int getCount() {
        return tabCount;
    }
    
    @NonNull
    @Override
    public Fragment getItem(int position) {
        // The position is turned back into its video type key, which selects that group's episode
        // list for the new page.
        int videoType = videoTypePositionList.get(position);
        ArrayList<AnimeEpisode> volumeList = volumeLists.get(videoType);
        
        Bundle arguments = new Bundle();
        arguments.putBoolean("fetchOnCreate", true);
        arguments.putInt("videoType", videoType);
        arguments.putParcelableArrayList("volumes", volumeList);
        return PagingFragment.newInstance(arguments);
    }
    
    @Override
    public CharSequence getPageTitle(int position) {
        // Out-of-range positions get an empty title instead of reading past the array.
        if(position < 0 || position >= videoTypePositionList.size()) {
            return "";
        }
        var videoType = videoTypePositionList.get(position);
        VideoTypeData targetVideoTypeData = null;
        // Linear search for the first VideoTypeData with this type; with no match the title is
        // empty.
        for(var videoTypeData : videoTypeList) {
            if(videoTypeData.videoType == videoType) {
                targetVideoTypeData = videoTypeData;
                break;
            }
        }
        return null == targetVideoTypeData ? "" : targetVideoTypeData.videoTypeLabel;
    }
    
    public int getStartPosition() {
        return startPosition;
    }
}
