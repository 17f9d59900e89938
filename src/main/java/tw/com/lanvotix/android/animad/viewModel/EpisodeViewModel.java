/*
 * Shares episode lists and the current episode index through the repository from
 * EpisodeRepository.getInstance. Episodes are set as a LinkedHashMap from an integer category to
 * that category's list, and are read back one category at a time.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;
import android.content.Context;

import androidx.lifecycle.AndroidViewModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.repository.EpisodeRepository;

public class EpisodeViewModel extends AndroidViewModel {

    private EpisodeRepository repository;

    public EpisodeViewModel(Application application) {
        super(application);
        init(application);
    }

    private void init(Context context) {
        repository = EpisodeRepository.getInstance(context);
    }

    public List<AnimeEpisode> getAnimeEpisodes(int category) {
        return repository.getAnimeEpisodes(category);
    }

    public int getCurrentEpisodeIndex() {
        return repository.getCurrentEpisodeIndex();
    }

    /**
     * A LinkedHashMap keeps insertion order, so categories stay in the order the caller added
     * them.
     */
    public void setAnimeEpisodes(LinkedHashMap<Integer, ArrayList<AnimeEpisode>> episodeList) {
        repository.setAnimeEpisodes(episodeList);
    }

    public void setCurrentEpisodeIndex(int index) {
        repository.setCurrentEpisodeIndex(index);
    }
}
