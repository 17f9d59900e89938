/*
 * Leanback card that shows a single announcement string, inflated once and updated through
 * setAnnounce.
 */
package tw.com.lanvotix.android.animad.tv.cardview;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import tw.com.lanvotix.android.animad.R;

public class TVAnnounceCardView extends BaseCardView {

    private TextView announceView;

    public TVAnnounceCardView(Context context) {
        super(context, null, R.style.Widget_Leanback_BaseCardViewStyle);
        LayoutInflater.from(context).inflate(R.layout.tv_announce_card_layout, this);
        announceView = findViewById(R.id.announce_text);
    }

    public void setAnnounce(String text) {
        announceView.setText(text);
    }
}
