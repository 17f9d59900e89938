/*
 * Holds the category, other-category and target-category tag lists, plus the search results, in
 * memory with no repository behind them. Lists start empty, not null. The getters return the
 * stored objects themselves, so changes made through a returned list are visible to every later
 * reader.
 */
package tw.com.lanvotix.android.animad.viewModel;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.data.TagData;

public class CategorySearchViewModel extends ViewModel {

    private List<TagData> categoryList = new ArrayList<>();
    private List<TagData> otherCategoryList = new ArrayList<>();
    private List<TagData> targetCategoryList = new ArrayList<>();
    private ArrayList<ScoreAnimeListData> resultList = new ArrayList<>();

    public CategorySearchViewModel() {
        super();
    }

    public List<TagData> getCategoryList() {
        return categoryList;
    }

    public List<TagData> getOtherCategoryList() {
        return otherCategoryList;
    }

    public ArrayList<ScoreAnimeListData> getResultList() {
        return resultList;
    }

    public List<TagData> getTargetCategoryList() {
        return targetCategoryList;
    }

    /**
     * Replaces all three lists together by reference; the caller keeps the same objects, so
     * editing them afterwards changes the stored state.
     */
    public void setCategoryLists(@NonNull List<TagData> categoryList,
                                 @NonNull List<TagData> otherCategoryList,
                                 @NonNull List<TagData> targetCategoryList) {
        this.categoryList = categoryList;
        this.otherCategoryList = otherCategoryList;
        this.targetCategoryList = targetCategoryList;
    }

    public void setResultList(@NonNull ArrayList<ScoreAnimeListData> resultList) {
        this.resultList = resultList;
    }
}
