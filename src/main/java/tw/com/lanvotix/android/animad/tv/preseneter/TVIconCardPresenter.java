/*
 * Presents IconCardData as an icon card showing a drawable resource id and a text label.
 * onCreateViewHolder loads the two selection colors into static fields shared by every instance.
 * It builds a card whose setSelected override calls the static onCardSelectChanged with this
 * presenter to recolor the whole card. Unbinding resets the image to resource id 0.
 */
package tw.com.lanvotix.android.animad.tv.preseneter;

import android.view.View;
import android.view.ViewGroup;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.IconCardData;
import tw.com.lanvotix.android.animad.tv.cardview.TVIconCardView;

import androidx.leanback.widget.Presenter;

public class TVIconCardPresenter extends Presenter {

    /**
     * Static, so the latest onCreateViewHolder call sets the colors for all instances even though
     * updates go through a presenter instance.
     */
    private static int defaultBackgroundColor;
    private static int selectedBackgroundColor;

    /** TVIconCardView 選取狀態改變 */
    public static void onCardSelectChanged(TVIconCardPresenter presenter, View view, boolean selected) {
        presenter.updateCardBackgroundColor(view, selected);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        defaultBackgroundColor = parent.getResources().getColor(R.color.tv_card_default_background_color);
        selectedBackgroundColor = parent.getResources().getColor(R.color.tv_card_selected_background_color);

        TVIconCardView cardView = new TVIconCardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                onCardSelectChanged(TVIconCardPresenter.this, this, selected);
                super.setSelected(selected);
            }
        };
        cardView.setFocusable(true);
        // Applies the default color so a new card starts unselected.
        updateCardBackgroundColor(cardView, false);

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        TVIconCardView cardView = (TVIconCardView) viewHolder.view;
        IconCardData data = (IconCardData) item;

        cardView.setImage(data.imgResId);
        cardView.setLabelText(data.label);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        TVIconCardView cardView = (TVIconCardView) viewHolder.view;

        cardView.setImage(0);
    }

    /** 修改卡片選取框背景顏色 */
    private void updateCardBackgroundColor(View view, boolean selected) {
        view.setBackgroundColor(selected ? selectedBackgroundColor : defaultBackgroundColor);
    }
}
