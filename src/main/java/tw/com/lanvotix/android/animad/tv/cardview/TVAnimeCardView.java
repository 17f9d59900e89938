/*
 * Leanback card for one anime entry. The constructor inflates the card layout into this view and
 * caches each child, so the setters only update text, backgrounds or visibility. A presenter can
 * also reach the cover and info views directly through the getters. Each tag setter shows its tag
 * with VISIBLE and hides it with GONE, so a hidden tag takes up no space in the layout.
 */
package tw.com.lanvotix.android.animad.tv.cardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.tv.util.TVShadowedTextView;

public class TVAnimeCardView extends BaseCardView {

    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;
    private TextView popularView;
    private TVShadowedTextView bilingualTagView;
    private TVShadowedTextView movieTagView;
    private TVShadowedTextView seriesTagView;
    private TVShadowedTextView editionTagView;
    private TVShadowedTextView vipOnlyTagView;
    private ImageView badgeView;
    private View infoView;

    public TVAnimeCardView(Context context) {
        // The explicit default card style is passed because there is no AttributeSet to supply
        // one.
        super(context, null, R.style.Widget_Leanback_BaseCardViewStyle);
        LayoutInflater.from(context).inflate(R.layout.tv_anime_card_layout, this);
        imageView = findViewById(R.id.cover_image);
        titleView = findViewById(R.id.title_text);
        contentView = findViewById(R.id.content_text);
        popularView = findViewById(R.id.popular_tag_view);
        bilingualTagView = findViewById(R.id.bilingual_tag_view);
        movieTagView = findViewById(R.id.movie_tag_view);
        seriesTagView = findViewById(R.id.series_tag_view);
        editionTagView = findViewById(R.id.edition_tag_view);
        vipOnlyTagView = findViewById(R.id.vip_only_view);
        badgeView = findViewById(R.id.extra_badge);
        infoView = findViewById(R.id.info_field);
    }

    public ImageView getCoverImageView() { return imageView; }

    public View getInfoView() { return infoView; }

    /**
     * The drawable is set as a background, so it is stretched to the view's bounds rather than
     * scaled as image content.
     */
    public void setBadgeImage(Drawable drawable) { badgeView.setBackground(drawable); }

    public void setBilingualTag(boolean isBilingual) {
        bilingualTagView.setVisibility(isBilingual ? View.VISIBLE : View.GONE);
    }

    public void setContentText(String text) { contentView.setText(text);}

    public void setCoverImage(Drawable drawable) {
        imageView.setBackground(drawable);
    }

    /**
     * Changes the cover's existing layout params in place and reapplies them. It relies on
     * inflation having already given the cover params from its parent.
     */
    public void setCoverImageDimensions(int w, int h) {
        ViewGroup.LayoutParams lp = imageView.getLayoutParams();
        lp.width = w;
        lp.height = h;
        imageView.setLayoutParams(lp);
    }

    public void setEditionTag(String edition) {
        editionTagView.setText(edition);
        // TextUtils.isEmpty treats null and "" the same way, so either one hides the edition tag.
        editionTagView.setVisibility(TextUtils.isEmpty(edition) ? View.GONE : View.VISIBLE);
    }

    public void setMovieTag(boolean isMovie) {
        movieTagView.setVisibility(isMovie ? View.VISIBLE : View.GONE);
    }

    public void setPopularText(String text) { popularView.setText(text);}

    public void setSeriesTag(boolean isSeries) {
        seriesTagView.setVisibility(isSeries ? View.VISIBLE : View.GONE);
    }

    public void setTitleText(String text) { titleView.setText(text);}

    /**
     * Only whether the string is empty matters here; its text is never shown.
     */
    public void setVipOnlyTag(String edition) {
        vipOnlyTagView.setVisibility(TextUtils.isEmpty(edition) ? View.GONE : View.VISIBLE);
    }
}
