/*
 * Presents a TagData category as an icon card with a fixed category icon and a label formatted
 * from the tag's label. The two selection colors are instance fields loaded in onCreateViewHolder,
 * so the static onCardSelectChanged takes the presenter whose colors it should use. The card's
 * setSelected override passes its owning presenter, and unbinding resets the image to resource id
 * 0.
 */
package tw.com.lanvotix.android.animad.tv.preseneter;

import android.view.View;
import android.view.ViewGroup;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.TagData;
import tw.com.lanvotix.android.animad.tv.cardview.TVIconCardView;

import androidx.leanback.widget.Presenter;

/**
 * 動畫類別
 */

public final class TVCategoryCardPresenter extends Presenter {

    private int defaultBackgroundColor;
    private int selectedBackgroundColor;

    /** TVIconCardView 選取狀態改變 */
    public static void onCardSelectChanged(TVCategoryCardPresenter presenter, View view, boolean selected) {
        // Delegates to the given presenter, which must have created a card first or both colors
        // are still 0.
        presenter.updateCardBackgroundColor(view, selected);
    }

    /** 修改卡片選取框背景顏色 */
    private void updateCardBackgroundColor(View view, boolean selected) {
        view.setBackgroundColor(selected ? selectedBackgroundColor : defaultBackgroundColor);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        defaultBackgroundColor = parent.getResources().getColor(R.color.tv_card_default_background_color);
        selectedBackgroundColor = parent.getResources().getColor(R.color.tv_card_selected_background_color);

        TVIconCardView cardView = new TVIconCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                onCardSelectChanged(TVCategoryCardPresenter.this, this, selected);
                super.setSelected(selected);
            }
        };
        cardView.setFocusable(true);
        updateCardBackgroundColor(cardView, false);

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        TVIconCardView cardView = (TVIconCardView) viewHolder.view;
        TagData data = (TagData) item;

        cardView.setImage(R.drawable.tv_ic_category);
        // The string resource is a format that takes the tag label as its argument.
        cardView.setLabelText(cardView.getResources().getString(R.string.tv_allanime_category_label, data.label));
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        TVIconCardView cardView = (TVIconCardView) viewHolder.view;

        // Resource id 0 resets the image before the view is reused.
        cardView.setImage(0);
    }
}
