/*
 * Presents episode cards in a leanback list. onCreateViewHolder caches the normal and selected
 * card colors from resources and builds a focusable TVVolumeCardView that recolors itself whenever
 * its selection changes. onBindViewHolder then fills that view from an AnimeEpisode.
 */
package tw.com.lanvotix.android.animad.tv.preseneter;

import android.content.res.Resources;
import android.view.ViewGroup;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.AnimeEpisode;
import tw.com.lanvotix.android.animad.tv.cardview.TVVolumeCardView;

import androidx.leanback.widget.Presenter;

public class TVVolumeCardPresenter extends Presenter {
    private int defaultBackgroundColor;
    private int selectedBackgroundColor;

    /**
     * Only the info view is recolored, not the whole card, using whichever cached color matches
     * the selection state.
     */
    private void updateCardBackgroundColor(TVVolumeCardView view, boolean selected) {
        int color = selected ? selectedBackgroundColor : defaultBackgroundColor;
        view.getInfoView().setBackgroundColor(color);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder holder, Object item) {
        TVVolumeCardView view = (TVVolumeCardView) holder.view;
        AnimeEpisode episode = (AnimeEpisode) item;

        // Only an episode whose state equals 2 shows the last-watched label, and every other state
        // hides it, so a recycled card never keeps a label from its previous episode.
        boolean show = episode.state == 2;
        view.setShowLastWatchedLabel(show);
        view.setVolumeText(episode.label);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Resources res = parent.getResources();
        // Both colors are re-read from the parent's resources for each new holder, and they
        // overwrite the same two fields shared by all cards of this presenter.
        defaultBackgroundColor = res.getColor(R.color.tv_card_default_background_color);
        selectedBackgroundColor = res.getColor(R.color.tv_card_selected_background_color);

        TVVolumeCardView view = new TVVolumeCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                // The background is recolored before the superclass records the selection, so
                // focus moving onto or off a card switches it between the two cached colors.
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };
        view.setFocusable(true);
        // New cards start in the default color, because setSelected has not been called on them
        // yet.
        updateCardBackgroundColor(view, false);
        return new Presenter.ViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder holder) {
        // nothing to do
    }

}
