/*
 * Holds episode lists keyed by an integer source in one process-wide instance, along with the
 * index of the current episode. Callers replace the whole map at once and read back one source's
 * list at a time.
 */
package tw.com.lanvotix.android.animad.repository;

import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import tw.com.lanvotix.android.animad.data.AnimeEpisode;

/**
 * 集數資料暫存
 */
public class EpisodeRepository {
    private static volatile EpisodeRepository instance;

    /**
     * The caller's map is stored as given, including its insertion order. getAnimeEpisodes returns
     * null for a source that has no entry.
     */
    private LinkedHashMap<Integer, ArrayList<AnimeEpisode>> episodes;
    /**
     * Stays 0 until setCurrentEpisodeIndex is called, and nothing here checks it against the size
     * of any list.
     */
    private int currentEpisodeIndex;

    private EpisodeRepository(Context context) {
        episodes = new LinkedHashMap<>();
    }

    public static EpisodeRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (EpisodeRepository.class) {
                if (instance == null)
                    instance = new EpisodeRepository(context);
            }
        }
        return instance;
    }

    public List<AnimeEpisode> getAnimeEpisodes(int source) {
        return episodes.get(source);
    }

    public int getCurrentEpisodeIndex() {
        return currentEpisodeIndex;
    }

    public void setAnimeEpisodes(LinkedHashMap<Integer, ArrayList<AnimeEpisode>> episodes) {
        this.episodes = episodes;
    }

    public void setCurrentEpisodeIndex(int index) {
        currentEpisodeIndex = index;
    }

}
