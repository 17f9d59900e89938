/*
 * Presents blank, non-focusable cards sized by the width and height set on the presenter. The
 * setters only store values, and onBindViewHolder copies them into the card's existing layout
 * params. They must therefore be set before binding, and both stay 0 if never set.
 */
package tw.com.lanvotix.android.animad.tv.preseneter;

import android.view.ViewGroup;

import tw.com.lanvotix.android.animad.tv.cardview.TVSpaceCardView;

import androidx.leanback.widget.Presenter;

/**
 * 只顯示空格的 Presenter
 */

public class TVSpacePresenter extends Presenter {

    private int width;
    private int height;

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        TVSpaceCardView cardView = new TVSpaceCardView(viewGroup.getContext());
        // Not focusable, so focus cannot land on a blank space.
        cardView.setFocusable(false);

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object o) {
        // 設定空格的寬高
        TVSpaceCardView cardView = (TVSpaceCardView) viewHolder.view;
        // Writes into the current layout params object instead of replacing it.
        ViewGroup.LayoutParams layoutParams = cardView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = height;
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {

    }
}
