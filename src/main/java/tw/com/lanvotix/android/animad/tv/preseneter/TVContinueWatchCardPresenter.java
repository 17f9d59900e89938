/*
 * Fills a continue-watching card from ContinueWatchData with a title, episode text, playback
 * progress and two layers of the same cover image. onCreateViewHolder loads the selection colors
 * into static fields, shared by every instance and by the static onCardSelectChanged, plus a
 * per-instance fallback image. It then builds a card whose setSelected override recolors its info
 * area. onBindViewHolder converts the duration to seconds before passing it, with the breakpoint,
 * to the progress bar and text, then starts two Glide loads; onUnbindViewHolder clears both
 * images.
 */
package tw.com.lanvotix.android.animad.tv.preseneter;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.ContinueWatchData;
import tw.com.lanvotix.android.animad.tv.cardview.TVContinueWatchCardView;

import androidx.leanback.widget.Presenter;

/**
 * 繼續觀賞卡片, 包含海報和動畫資訊
 */

public class TVContinueWatchCardPresenter extends Presenter {

    private Drawable defaultCardImage;

    private static int defaultBackgroundColor;
    private static int selectedBackgroundColor;

    /** TVContinueWatchCardView 選取狀態改變 */
    public static void onCardSelectChanged(TVContinueWatchCardView cardView, boolean selected) {
        updateCardBackgroundColor(cardView, selected);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup viewGroup) {
        defaultBackgroundColor = viewGroup.getResources().getColor(R.color.tv_card_default_background_color);
        selectedBackgroundColor = viewGroup.getResources().getColor(R.color.tv_card_selected_background_color);
        defaultCardImage = viewGroup.getResources().getDrawable(R.drawable.ic_noimg);

        TVContinueWatchCardView cardView = new TVContinueWatchCardView(viewGroup.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };
        cardView.setFocusable(true);
        updateCardBackgroundColor(cardView, false);

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object o) {
        TVContinueWatchCardView cardView = (TVContinueWatchCardView) viewHolder.view;
        ContinueWatchData data = (ContinueWatchData) o;

        // 單位分→秒
        int duration = data.duration * 60;
        cardView.setTitleText(data.title);
        cardView.setProgress(duration, data.breakpoint);
        cardView.setProgressText(duration, data.breakpoint);
        cardView.setEpisodeText(data.episodeString);

        // 中間大圖
        ImageView imageView = cardView.getCoverImageView();
        Glide.with(cardView.getContext())
                .load(data.imageUrl)
                .error(defaultCardImage)
                .into(imageView);
        imageView.setBackgroundResource(R.color.black_60);

        // 背景圖
        Glide.with(cardView.getContext())
                .load(data.imageUrl)
                .centerCrop()
                .error(defaultCardImage)
                .into(cardView.getCoverImageBackgroundView());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        TVContinueWatchCardView cardView = (TVContinueWatchCardView) viewHolder.view;

        // 重設
        cardView.setCoverImage(null);
        cardView.setCoverImageBackground(null);
    }

    /** 修改卡片選取框背景顏色 */
    private static void updateCardBackgroundColor(TVContinueWatchCardView view, boolean selected) {
        int color = selected ? selectedBackgroundColor : defaultBackgroundColor;
        view.getInfoView().setBackgroundColor(color);
    }
}
