/*
 * Reuses TVVolumeCardPresenter's cards but binds AnimeEpisode items itself: the last-watched label
 * shows only when the episode's state equals 1, and the volume text is the episode label.
 */
package tw.com.lanvotix.android.animad.tv.preseneter;

import androidx.leanback.widget.Presenter;

import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.tv.cardview.TVVolumeCardView;


/**
 * 觀看紀錄的集數卡片
 */

public class TVHistoryVolumeCardPresenter extends TVVolumeCardPresenter {

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        TVVolumeCardView cardView = (TVVolumeCardView) viewHolder.view;
        AnimeEpisode data = (AnimeEpisode) item;

        cardView.setShowLastWatchedLabel(1 == data.state);
        cardView.setVolumeText(data.label);
    }
}
