/*
 * Leanback card with no content setters; it only inflates its spacer layout.
 */
package tw.com.lanvotix.android.animad.tv.cardview;

import android.content.Context;
import android.view.LayoutInflater;

import androidx.leanback.widget.BaseCardView;

import tw.com.lanvotix.android.animad.R;

public class TVSpaceCardView extends BaseCardView {

    public TVSpaceCardView(Context context) {
        super(context, null, R.style.Widget_Leanback_BaseCardViewStyle);
        LayoutInflater.from(context).inflate(R.layout.tv_space_card_layout, this);
    }
}
