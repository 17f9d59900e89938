/*
 * Leanback card showing an icon resource above a text label.
 */
package tw.com.lanvotix.android.animad.tv.cardview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import tw.com.lanvotix.android.animad.R;

public class TVIconCardView extends BaseCardView {

    ImageView iconView;
    TextView labelView;

    public TVIconCardView(Context context) {
        super(context, null, R.style.Widget_Leanback_BaseCardViewStyle);
        // With a root given, inflate attaches the layout and returns this card, so the lookups
        // search this card's own tree.
        View layoutView = LayoutInflater.from(context).inflate(R.layout.tv_icon_card_layout, this);
        iconView = layoutView.findViewById(R.id.icon_image);
        labelView = layoutView.findViewById(R.id.label_text);
    }

    public void setImage(int resId) { iconView.setImageResource(resId); }

    public void setLabelText(String text) { labelView.setText(text); }
}
