/*
 * Deprecated paging state holder for a favourites list: loaded entries, current page, sort mode
 * and an end-of-data flag. Every call forwards to the repository from
 * FavouriteRepositoryCompat.getInstance, so the values live there and this class keeps only that
 * reference.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import java.util.List;

import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.repository.FavouriteRepositoryCompat;

@Deprecated
public class FavouriteViewModelCompat extends AndroidViewModel {

    private FavouriteRepositoryCompat repository;

    public FavouriteViewModelCompat(Application application) {
        super(application);
        init(application);
    }

    private void init(Context context) {
        // Looked up once, at construction, with the application context.
        repository = FavouriteRepositoryCompat.getInstance(context);
    }

    public int getCurrentPage() {
        return repository.getCurrentPage();
    }

    public List<ScoreAnimeListData> getFavouriteData() {
        return repository.getFavouriteData();
    }

    public int getSortMode() {
        return repository.getSortMode();
    }

    public boolean hasNoMoreData() {
        return repository.hasNoMoreData();
    }

    /**
     * The page number is passed on unchecked; this class applies no range to it.
     */
    public void setCurrentPage(int currentPage) {
        repository.setCurrentPage(currentPage);
    }

    /**
     * Hands the list object over as given; whether it is copied is up to the repository.
     */
    public void setFavouriteData(List<ScoreAnimeListData> favouriteData) {
        repository.setFavouriteData(favouriteData);
    }

    public void setHasNoMoreData(boolean hasNoMoreData) {
        repository.setHasNoMoreData(hasNoMoreData);
    }

    public void setSortMode(int sortMode) {
        repository.setSortMode(sortMode);
    }
}
