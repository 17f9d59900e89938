/*
 * Leanback card for a profile, showing a profile image, a title and content text. Only the image
 * view is cached; the title and content views are looked up on each setter call.
 */
package tw.com.lanvotix.android.animad.tv.cardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import tw.com.lanvotix.android.animad.R;

public class TVProfileCardView extends BaseCardView {

    private ImageView iconView;

    public TVProfileCardView(Context context) {
        super(context, null, R.style.Widget_Leanback_BaseCardViewStyle);
        LayoutInflater.from(context).inflate(R.layout.tv_profile_card_layout, this);
        iconView = findViewById(R.id.profile_image);
    }

    public ImageView getProfileIconView() { return iconView; }

    public void setContentText(String text) {
        TextView contentView = findViewById(R.id.content_text);
        contentView.setText(text);
    }
    public void setImage(Drawable drawable) { iconView.setImageDrawable(drawable); }

    public void setTitleText(String text) {
        TextView titleView = findViewById(R.id.title_text);
        titleView.setText(text);
    }
}
