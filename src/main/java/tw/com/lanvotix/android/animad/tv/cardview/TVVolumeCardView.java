/*
 * Leanback card for one volume. It exposes its info area and sets the volume text and the
 * visibility of a last-watched label. Both views are looked up on each call instead of being
 * cached.
 */
package tw.com.lanvotix.android.animad.tv.cardview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import tw.com.lanvotix.android.animad.R;

public class TVVolumeCardView extends BaseCardView {
    private ViewGroup infoView;

    public TVVolumeCardView(Context context) {
        super(context, null, R.style.Widget_Leanback_BaseCardViewStyle);
        LayoutInflater.from(context).inflate(R.layout.tv_volume_card_layout, this);
        infoView = findViewById(R.id.info_field);
    }

    public ViewGroup getInfoView() { return infoView; }

    public void setShowLastWatchedLabel(boolean isShow) {
        // GONE rather than INVISIBLE, so a hidden label frees its space.
        findViewById(R.id.last_watched_text).setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    public void setVolumeText(String text) {
        TextView volumeView = findViewById(R.id.volume_text);
        volumeView.setText(text);
    }
}
