/*
 * Builds and fills Leanback anime cards for two kinds of items: ordinary list entries and newly
 * aired entries. onCreateViewHolder loads the card colors and fallback images from resources, then
 * creates a card whose selection changes recolor its info area. onBindViewHolder fills the title,
 * info text, popularity, tags, a favorite badge and a Glide-loaded cover, and onUnbindViewHolder
 * clears the cover and badge. The two background colors are static, shared by every instance and
 * by the static onCardSelectChanged, so they hold whatever the latest onCreateViewHolder loaded.
 */
package tw.com.lanvotix.android.animad.tv.preseneter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.data.AnimeListData;
import tw.com.lanvotix.android.animad.data.NewAnimeListData;
import tw.com.lanvotix.android.animad.tv.cardview.TVAnimeCardView;
import tw.com.lanvotix.android.animad.util.DayOfWeek;

import androidx.leanback.widget.Presenter;

public class TVAnimeCardPresenter extends Presenter {

    private Context context;
    private Drawable defaultCardImage;
    private Drawable defaultVerticalCardImage;
    /**
     * Static so the static selection helpers can read them; both stay 0 until the first
     * onCreateViewHolder call.
     */
    private static int defaultBackgroundColor;
    private static int selectedBackgroundColor;

    /**
     * Card sizes in dp, converted to pixels at bind time: a portrait poster size for ordinary
     * entries and a wider landscape size for new-anime entries.
     */
    private static final float POSTER_CARD_HEIGHT = 224;
    private static final float POSTER_CARD_WIDTH = 156;
    private static final float VIDEO_CARD_HEIGHT = 136;
    private static final float VIDEO_CARD_WIDTH = 240;

    /** TVAnimeCardView 選取狀態改變 */
    public static void onCardSelectChanged(TVAnimeCardView cardView, boolean selected) {
        updateCardBackgroundColor(cardView, selected);
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Kept for bind, which uses it for popularity strings, resources and dp conversion, so
        // bind depends on create having run first.
        context = parent.getContext();
        defaultBackgroundColor = parent.getResources().getColor(R.color.tv_card_default_background_color);
        selectedBackgroundColor = parent.getResources().getColor(R.color.tv_card_selected_background_color);
        defaultCardImage = parent.getResources().getDrawable(R.drawable.ic_noimg);
        defaultVerticalCardImage = parent.getResources().getDrawable(R.drawable.ic_noimg_v);

        // The setSelected override recolors the info area before the base class handles the state
        // change.
        TVAnimeCardView cardView = new TVAnimeCardView(parent.getContext()) {

            @Override
            public void setSelected(boolean selected) {
                updateCardBackgroundColor(this, selected);
                super.setSelected(selected);
            }
        };
        cardView.setFocusable(true);
        // Applies the unselected color so a new card shows the default color before any selection
        // change.
        updateCardBackgroundColor(cardView, false);

        return new Presenter.ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        TVAnimeCardView cardView = (TVAnimeCardView) viewHolder.view;
        // Every item must be an AnimeListData; NewAnimeListData is the subtype that gets the
        // schedule text and reads popularity from its own field.
        AnimeListData data = (AnimeListData) item;
        cardView.setTitleText(data.title);

        boolean isNewAnime = item instanceof NewAnimeListData;
        if (isNewAnime) {
            NewAnimeListData newAnimeData = (NewAnimeListData) item;
            cardView.setContentText(getNewAnimeInfoContent(newAnimeData));
            cardView.setPopularText(Static.getPopularString(context, newAnimeData.popular));
        } else {
            cardView.setContentText(data.info);
            cardView.setPopularText(Static.getPopularString(context, data.popular));
            // Only ordinary entries set the series tag.
            cardView.setSeriesTag(data.serial);
        }
        cardView.setBilingualTag(data.bilingual);
        cardView.setEditionTag(data.edition);
        cardView.setVipOnlyTag(data.vipTime);

        Resources resources = context.getResources();
        // Filled heart when the entry is a favorite, outlined heart otherwise.
        int resId = data.favorite ? R.drawable.ic_favorite_white_24dp : R.drawable.ic_favorite_border_white_24dp;
        cardView.setBadgeImage(resources.getDrawable(resId, context.getTheme()));

        // 海報大小
        int width = isNewAnime ? Static.dp2px(context, VIDEO_CARD_WIDTH) : Static.dp2px(context, POSTER_CARD_WIDTH);
        int height = isNewAnime ? Static.dp2px(context, VIDEO_CARD_HEIGHT) : Static.dp2px(context, POSTER_CARD_HEIGHT);
        cardView.setCoverImageDimensions(width, height);

        // Glide decodes to a bitmap, resizes to the exact card pixels and center-crops. On failure
        // it shows the landscape no-image drawable for new anime and the vertical one for other
        // entries, matching the card shape.
        Glide.with(cardView.getContext())
                .asBitmap()
                .load(data.imageUrl)
                .override(width, height)
                .centerCrop()
                .error(isNewAnime ? defaultCardImage : defaultVerticalCardImage)
                .into(cardView.getCoverImageView());
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        TVAnimeCardView cardView = (TVAnimeCardView) viewHolder.view;

        // Clears the images set during bind before the view is reused.
        cardView.setCoverImage(null);
        cardView.setBadgeImage(null);
    }

    /** 新番的播出時間與集數資訊 */
    private String getNewAnimeInfoContent(NewAnimeListData data) {
        // Yields upTime, a space, "(day)", a space, upTimeHours, two spaces, then volume; when
        // updateDay is 0 the day part is empty, leaving two spaces between upTime and upTimeHours.
        String str = "";
        if (data.updateDay != 0) {
            str = "(" + DayOfWeek.getSimpleDayString(data.updateDay) + ")";
        }
        StringBuilder builder = new StringBuilder();
        builder
                .append(data.upTime)
                .append(" ")
                .append(str)
                .append(" ")
                .append(data.upTimeHours)
                .append("  ")
                .append(data.volume);
        return builder.toString();
    }

    /** 修改卡片選取框背景顏色 */
    private static void updateCardBackgroundColor(TVAnimeCardView view, boolean selected) {
        int color = selected ? selectedBackgroundColor : defaultBackgroundColor;
        view.getInfoView().setBackgroundColor(color);
    }
}
