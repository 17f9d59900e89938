/*
 * Presents anime list entries as leanback image cards on TV. onCreateViewHolder caches colors and
 * placeholder images from the parent's resources, then builds a focusable card whose info area
 * changes color on selection. onBindViewHolder fills in title, info and a favorite badge, sizes
 * the image as a wide frame for new-episode items and as a tall poster otherwise, and loads the
 * image through Glide with a matching placeholder on error. onUnbindViewHolder drops the image
 * references.
 */
package tw.com.lanvotix.android.animad.tv.preseneter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.leanback.widget.ImageCardView;
import androidx.leanback.widget.Presenter;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.data.AnimeListData;
import tw.com.lanvotix.android.animad.data.NewAnimeListData;
import com.bumptech.glide.Glide;

public class TVCardPresenter extends Presenter {
    private static final float POSTER_CARD_WIDTH = 156;
    private static final float POSTER_CARD_HEIGHT = 224;
    private static final float VIDEO_CARD_WIDTH = 240;
    private static final float VIDEO_CARD_HEIGHT = 136;
    /**
     * These are static, so all presenter instances share them. Each onCreateViewHolder reloads
     * them.
     */
    private static int defaultBackgroundColor;
    private static int selectedBackgroundColor;
    /**
     * Set only in onCreateViewHolder and used by onBindViewHolder, so a view holder must be
     * created before any bind.
     */
    private Context context;
    private Drawable defaultCardImage;
    private Drawable defaultVerticalCardImage;

    private static void updateCardBackgroundColor(ImageCardView view, boolean selected) {
        int color = selected ? selectedBackgroundColor : defaultBackgroundColor;

        // Expects the card layout to contain a view with id info_field.
        view.findViewById(R.id.info_field).setBackgroundColor(color);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        context = parent.getContext();
        defaultBackgroundColor = parent.getResources().getColor(R.color.tv_card_default_background_color);
        selectedBackgroundColor = parent.getResources().getColor(R.color.tv_card_selected_background_color);
        defaultCardImage = parent.getResources().getDrawable(R.drawable.ic_noimg);
        defaultVerticalCardImage = parent.getResources().getDrawable(R.drawable.ic_noimg_v);

        ImageCardView cardView =
                new ImageCardView(context) {
                    @Override
                    public void setSelected(boolean selected) {
                        // Runs on every selection change, keeping the info area's color in step
                        // with focus.
                        updateCardBackgroundColor(this, selected);
                        super.setSelected(selected);
                    }
                };

        cardView.setFocusable(true);
        updateCardBackgroundColor(cardView, false);
        return new ViewHolder(cardView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // The item must be an AnimeListData or a subclass of it; anything else throws
        // ClassCastException.
        AnimeListData data = (AnimeListData) item;

        cardView.setTitleText(data.title);
        cardView.setContentText(data.info);
        cardView.setBadgeImage(data.favorite ? context.getResources().getDrawable(R.drawable.ic_favorite_white_24dp) : context.getResources().getDrawable(R.drawable.ic_favorite_border_white_24dp));

        // NewAnimeListData items get a 240×136 dp frame, and other items a 156×224 dp poster.
        boolean flag = item instanceof NewAnimeListData;
        if (flag) {
            cardView.setMainImageDimensions(Static.dp2px(context, VIDEO_CARD_WIDTH), Static.dp2px(context, VIDEO_CARD_HEIGHT));
        } else {
            cardView.setMainImageDimensions(Static.dp2px(context, POSTER_CARD_WIDTH), Static.dp2px(context, POSTER_CARD_HEIGHT));
        }

        Glide.with(cardView.getContext())
                .asBitmap()
                .load(data.imageUrl)
                .centerCrop()
                .error(flag ? defaultCardImage : defaultVerticalCardImage)
                .into(cardView.getMainImageView());
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {
        ImageCardView cardView = (ImageCardView) viewHolder.view;
        // Remove references to images so that the garbage collector can free up memory
        cardView.setMainImage(null);
        // The badge is cleared as well, and the next bind sets it again.
        cardView.setBadgeImage(null);
    }
}
