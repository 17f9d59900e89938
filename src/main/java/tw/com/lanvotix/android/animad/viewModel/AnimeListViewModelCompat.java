/*
 * Deprecated paging state holder for an anime list: loaded entries, current page, sort mode and an
 * end-of-data flag. Every call forwards to the repository from
 * AnimeListRepositoryCompat.getInstance, which holds the values, so this class has no state
 * besides that reference.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import java.util.List;

import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.repository.AnimeListRepositoryCompat;

@Deprecated
public class AnimeListViewModelCompat extends AndroidViewModel {

    private AnimeListRepositoryCompat repository;

    public AnimeListViewModelCompat(Application application) {
        super(application);
        init(application);
    }

    private void init(Context context) {
        // Looked up once, at construction, with the application context.
        repository = AnimeListRepositoryCompat.getInstance(context);
    }

    public List<ScoreAnimeListData> getAnimeData() {
        return repository.getAnimeData();
    }

    public int getCurrentPage() {
        return repository.getCurrentPage();
    }

    public int getSortMode() {
        return repository.getSortMode();
    }

    /**
     * The end-of-data flag, which this class changes only through setHasNoMoreData.
     */
    public boolean hasNoMoreData() {
        return repository.hasNoMoreData();
    }

    public void setAnimeData(List<ScoreAnimeListData> animeData) {
        repository.setAnimeData(animeData);
    }

    public void setCurrentPage(int currentPage) {
        repository.setCurrentPage(currentPage);
    }

    public void setHasNoMoreData(boolean hasNoMoreData) {
        repository.setHasNoMoreData(hasNoMoreData);
    }

    public void setSortMode(int sortMode) {
        repository.setSortMode(sortMode);
    }
}
