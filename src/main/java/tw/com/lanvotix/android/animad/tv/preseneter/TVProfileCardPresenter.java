/*
 * Presents a ProfileData entry as a card with the nickname as its title, the logout action string
 * as its content and a circle-cropped avatar. Selection colors are static fields loaded on each
 * onCreateViewHolder and shared by all instances. The card's setSelected override calls the static
 * onCardSelectChanged with this presenter to recolor the whole card view.
 */
package tw.com.lanvotix.android.animad.tv.preseneter;

import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.ProfileData;
import tw.com.lanvotix.android.animad.tv.cardview.TVProfileCardView;

import androidx.leanback.widget.Presenter;

public class TVProfileCardPresenter extends Presenter {

    /**
     * Unselected and selected card colors; static, so the newest onCreateViewHolder sets them for
     * every instance.
     */
    private static int defaultBakgroundColor;
    private static int selectedBackgroundColor;

    /** TVProfileCardView 選取狀態改變 */
    public static void onCardSelectChanged(TVProfileCardPresenter presenter, View view, boolean selected) {
        presenter.updateCardBackgroundColor(view, selected);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        defaultBakgroundColor = parent.getResources().getColor(R.color.tv_card_default_background_color);
        selectedBackgroundColor = parent.getResources().getColor(R.color.tv_card_selected_background_color);

        TVProfileCardView cardView = new TVProfileCardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                onCardSelectChanged(TVProfileCardPresenter.this, this, selected);
                super.setSelected(selected);
            }
        };
        cardView.setFocusable(true);
        updateCardBackgroundColor(cardView, false);

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        TVProfileCardView cardView = (TVProfileCardView) viewHolder.view;
        ProfileData data = (ProfileData) item;

        cardView.setTitleText(data.nickname);
        // The content text is always the logout string, regardless of the data.
        cardView.setContentText(cardView.getContext().getString(R.string.tv_action_logout));

        // The avatar is decoded as a bitmap and cropped to a circle; on failure the no-image
        // drawable is shown.
        Glide.with(cardView.getContext())
                .asBitmap()
                .load(data.avatar)
                .circleCrop()
                .error(R.drawable.ic_noimg)
                .into(cardView.getProfileIconView());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        TVProfileCardView cardView = (TVProfileCardView) viewHolder.view;
        // Resets the card image with null before the view is reused.
        cardView.setImage(null);
    }

    /** 修改卡片選取框背景顏色 */
    private void updateCardBackgroundColor(View view, boolean selected) {
        view.setBackgroundColor(selected ? selectedBackgroundColor : defaultBakgroundColor);
    }
}
