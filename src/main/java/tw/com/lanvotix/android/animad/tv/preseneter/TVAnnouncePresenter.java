/*
 * Presents a plain string as an announcement card whose background swaps between two
 * rounded-corner drawables depending on selection. onCreateViewHolder loads both drawables into
 * static fields and builds a card whose setSelected override applies the matching one.
 * onBindViewHolder only passes the string to the card. The static onCardSelectedChanged lets other
 * code apply the same swap to any view, using the drawables from the latest create.
 */
package tw.com.lanvotix.android.animad.tv.preseneter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.tv.cardview.TVAnnounceCardView;

import androidx.leanback.widget.Presenter;

public class TVAnnouncePresenter extends Presenter {

    /**
     * Static and replaced on each onCreateViewHolder, so cards restyled afterwards receive the
     * newest pair.
     */
    private static Drawable defaultBackground;
    private static Drawable selectedBackground;

    /** TVAnnounceCardView 選取狀態改變 */
    public static void onCardSelectedChanged(View view, boolean selected) {
        updateCardBackgroundColor(view, selected);
    }

    /** 修改卡片選取框背景顏色 */
    private static void updateCardBackgroundColor(View view, boolean selected) {
        view.setBackground(selected ? selectedBackground : defaultBackground);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        Context context = parent.getContext();

        // Drawable 圓角背景
        defaultBackground = context.getResources().getDrawable(R.drawable.shape_tv_round_corner_announce_background);
        selectedBackground = context.getResources().getDrawable(R.drawable.shape_tv_round_corner_announce_background_focused);

        TVAnnounceCardView cardView = new TVAnnounceCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };
        cardView.setFocusable(true);
        // Applies the unselected background at creation.
        updateCardBackgroundColor(cardView, false);

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        TVAnnounceCardView cardView = (TVAnnounceCardView) viewHolder.view;
        // The item must be a String.
        cardView.setAnnounce((String) item);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        // empty
    }
}
