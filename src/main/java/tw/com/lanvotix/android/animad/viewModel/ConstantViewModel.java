/*
 * Gives screens read access to app-wide constants held by the repository from
 * ConstantRepository.getInstance: ad priority order, anime categories and tag groups, selection
 * limits, video types, portrait video serial numbers and a search ranking LiveData. fetchConstant
 * starts loading them, with or without an ApiCallback. isInitialized reports whether the
 * repository marks them as loaded.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import tw.com.lanvotix.android.animad.data.AdType;
import tw.com.lanvotix.android.animad.data.CategoryData;
import tw.com.lanvotix.android.animad.data.SearchTagListData;
import tw.com.lanvotix.android.animad.data.TagData;
import tw.com.lanvotix.android.animad.data.VideoTypeData;
import tw.com.lanvotix.android.animad.repository.ConstantRepository;

public class ConstantViewModel extends AndroidViewModel {

    private ConstantRepository repository;

    public ConstantViewModel(Application application) {
        super(application);
        repository = ConstantRepository.getInstance(application);
    }

    public void fetchConstant() {
        // Passes a null callback, so this overload gives no completion signal; use the overload
        // taking an ApiCallback to be told when loading finishes.
        repository.fetchConstant(null);
    }

    public List<AdType> getAdPriorityList() {
        return repository.getAdPriorityList();
    }

    public List<CategoryData> getAnimeCategoryList() {
        return repository.getAnimeCategoryList();
    }

    public List<List<TagData>> getAnimeTagList() {
        // Each inner list is one group of tags; the repository method behind it is
        // getAnimeTagsList.
        return repository.getAnimeTagsList();
    }

    public int getMaxCategoriesSelectable() {
        return repository.getMaxCategoriesSelectable();
    }

    public int getMaxTagsSelectable() {
        return repository.getMaxTagsSelectable();
    }

    public int getMaxTargetsSelectable() {
        return repository.getMaxTargetsSelectable();
    }

    public List<Long> getPortraitVideoSnList() {
        return repository.getPortraitVideoSnList();
    }

    public LiveData<List<SearchTagListData>> getSearchRanking() {
        return repository.getSearchRankingListLiveData();
    }

    public List<VideoTypeData> getVideoTypeList() {
        return repository.getVideoTypeList();
    }

    public boolean isInitialized() {
        return repository.isInitialized();
    }

    public boolean isPortraitVideo(long sn) {
        return repository.isPortraitVideo(sn);
    }

    public void fetchConstant(ConstantRepository.ApiCallback callback) {
        repository.fetchConstant(callback);
    }
}
