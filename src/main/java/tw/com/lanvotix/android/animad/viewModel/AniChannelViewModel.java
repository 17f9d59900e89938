/*
 * Holds paging state for a channel's anime list: the loaded entries, channel title, current page,
 * sort mode and an end-of-data flag. The view model keeps none of it itself. Every getter and
 * setter forwards to the repository from AniChannelRepository.getInstance, so the values live as
 * long as that repository object.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import java.util.List;

import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.repository.AniChannelRepository;

public class AniChannelViewModel extends AndroidViewModel {

    private AniChannelRepository repository;

    public AniChannelViewModel(Application application) {
        super(application);
        init(application);
    }

    private void init(Context context) {
        // Uses the application context passed from the constructor to look up the repository.
        repository = AniChannelRepository.getInstance(context);
    }

    public List<ScoreAnimeListData> getChannelAnimeData() {
        return repository.getChannelAnimeData();
    }

    public String getChannelTitle() {
        return repository.getChannelTitle();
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

    /**
     * Passes the list object on as given; whether it is copied is up to the repository.
     */
    public void setAnimeData(List<ScoreAnimeListData> animeData) {
        repository.setAnimeData(animeData);
    }

    public void setChannelTitle(String channelTitle) {
        repository.setChannelTitle(channelTitle);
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
