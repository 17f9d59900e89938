/*
 * Fills watch-history cards from HistoryData with a title, the watch date and an episode label, a
 * progress bar and a cover image. The constructor keeps the Context and the SqliteHelper instance.
 * onBindViewHolder passes that helper to HistoryTable to get each entry's watched position and
 * duration. Selection colors are instance fields loaded in onCreateViewHolder and applied by a
 * setSelected override that calls the static onCardSelectChanged with this presenter.
 */
package tw.com.lanvotix.android.animad.tv.preseneter;

import android.content.Context;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.HistoryData;
import tw.com.lanvotix.android.animad.sql.HistoryTable;
import tw.com.lanvotix.android.animad.sql.SqliteHelper;
import tw.com.lanvotix.android.animad.tv.cardview.TVHistoryCardView;
import tw.com.lanvotix.android.animad.util.TimeUtil;

import androidx.leanback.widget.Presenter;

/**
 * 觀看紀錄的卡片詳細資訊, 包含時長和觀賞集數
 */

public final class TVHistoryCardPresenter extends Presenter {
    private static final String DOUBLE_SPACING = "  ";

    private Context context;
    private SqliteHelper sqlite;

    private int defaultBackgroundColor;
    private int selectedBackgroundColor;

    /**
     * A Context is required up front because bind formats strings with it and the database helper
     * comes from SqliteHelper.getInstance.
     */
    public TVHistoryCardPresenter(Context context) {
        this.context = context;
        this.sqlite = SqliteHelper.getInstance(context);
    }

    /** 被選取的狀態改變 */
    public static void onCardSelectChanged(TVHistoryCardPresenter presenter, TVHistoryCardView cardView, boolean selected) {
        presenter.updateCardBackgroundColor(cardView, selected);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        defaultBackgroundColor = parent.getResources().getColor(R.color.tv_card_default_background_color);
        selectedBackgroundColor = parent.getResources().getColor(R.color.tv_card_selected_background_color);

        TVHistoryCardView cardView = new TVHistoryCardView(parent.getContext()) {
            @Override
            public void setSelected(boolean selected) {
                onCardSelectChanged(TVHistoryCardPresenter.this, this, selected);
                super.setSelected(selected);
            }
        };
        cardView.setFocusable(true);
        updateCardBackgroundColor(cardView, false);

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        TVHistoryCardView cardView = (TVHistoryCardView) viewHolder.view;
        HistoryData history = (HistoryData) item;

        cardView.setTitleText(history.title);

        // The content reads as the formatted watch date, a space, then the episode label from the
        // info_history_view_to_episode format.
        String date = TimeUtil.mapToAnimeInfoWatchDate(history.watchDate);
        String label = context.getString(R.string.info_history_view_to_episode, history.episode);

        cardView.setContentText(date.concat(" ").concat(label));

        // getWatchedTime returns an array: index 0 is the watched position and index 1 the total
        // duration, which are passed to the card in (duration, watched) order.
        int[] watchedTime = HistoryTable.getWatchedTime(sqlite, history);
        int watched = watchedTime[0];
        int duration = watchedTime[1];

        cardView.setProgress(duration, watched);
        cardView.setProgressText(duration, watched);

        // Center-cropped cover; on failure the vertical no-image drawable is shown.
        Glide.with(cardView.getContext())
                .load(history.imageUrl)
                .centerCrop()
                .error(R.drawable.ic_noimg_v)
                .into(cardView.getCoverImageView());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        TVHistoryCardView cardView = (TVHistoryCardView) viewHolder.view;

        // Only the cover is cleared; the text and progress are overwritten on the next bind.
        cardView.setCoverImage(null);
    }

    /** 修改卡片選取框背景顏色 */
    private void updateCardBackgroundColor(TVHistoryCardView view, boolean selected) {
        int color = selected ? selectedBackgroundColor : defaultBackgroundColor;
        view.getInfoView().setBackgroundColor(color);
    }
}
