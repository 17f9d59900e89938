/*
 * Thin AndroidViewModel that passes every read and write of a paged, sortable list of scored anime
 * entries to AnimeListRepositoryCompat. It keeps no state of its own: the list, the current page,
 * the sort mode and the no-more-data flag all live in the repository object obtained in the
 * constructor.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.List;

import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.repository.AnimeListRepositoryCompat;

@Deprecated
public class HorizontalListViewModel extends AndroidViewModel {
    /**
     * Set once in the constructor from the Application, and every method below reads or writes
     * through it.
     */
    private AnimeListRepositoryCompat repository;

    public HorizontalListViewModel(Application application) {
        super(application);
        repository = AnimeListRepositoryCompat.getInstance(application);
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
