/*
 * Observes RequestStatus values and passes each one to
 * TVPlaybackFragment.accessOnAnimeDataFetched. The same fragment and LiveData, captured at
 * construction, go along with every change.
 */
package unnamed;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.tv.ui.TVPlaybackFragment;

public final class AnimeDataObserver implements Observer<RequestStatus> {
    public final int kind;
    public final TVPlaybackFragment fragment;
    public final LiveData liveData;

    public AnimeDataObserver(TVPlaybackFragment fragment, LiveData liveData, int kind) {
        this.kind = kind;
        this.fragment = fragment;
        this.liveData = liveData;
    }

    @Override
    public void onChanged(RequestStatus status) {
        TVPlaybackFragment.accessOnAnimeDataFetched(fragment, liveData, status);
    }
}
