/*
 * Leanback card for a watch-history entry with a cover, the title, content text, a progress bar
 * and a progress label. Both progress setters hide their view when the position is 0. They treat
 * -1, or a position within 120 of the duration, as finished.
 */
package tw.com.lanvotix.android.animad.tv.cardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;

public class TVHistoryCardView extends BaseCardView {

    private ImageView imageView;
    private TextView titleView;
    private TextView contentView;
    private TextView progressTextView;
    private ProgressBar progressBar;
    private ViewGroup infoView;

    public TVHistoryCardView(Context context) {
        super(context, null, R.style.Widget_Leanback_BaseCardViewStyle);
        LayoutInflater.from(context).inflate(R.layout.tv_history_card_layout, this);
        imageView = findViewById(R.id.cover_image);
        titleView = findViewById(R.id.title_text);
        contentView = findViewById(R.id.content_text);
        progressTextView = findViewById(R.id.progress_text_view);
        progressBar = findViewById(R.id.progress_bar);
        infoView = findViewById(R.id.info_field);
    }

    public ImageView getCoverImageView() { return imageView; }

    public ViewGroup getInfoView() { return infoView; }

    public void setContentText(String text) { contentView.setText(text);}

    public void setCoverImage(Drawable drawable) {
        imageView.setBackground(drawable);
    }

    /**
     * Duration 1440 and position 5 give max(5, 14) = 14, so the bar shows at least 1%. Duration
     * 1440 and position 1330 is within 120, so the bar is full.
     */
    public void setProgress(int duration, int playbackPosition) {
        if (playbackPosition == 0) {
            progressBar.setVisibility(View.GONE);
        } else {
            // 已讀完
            boolean ended = playbackPosition == -1 || playbackPosition >= duration - 120L;

            progressBar.setMax(duration);
            // 不顯示看到 0%
            progressBar.setProgress(ended ? duration : Math.max(playbackPosition, (int) (duration * 0.01)));
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    public void setProgressText(int duration, int playbackPosition) {
        if (playbackPosition == 0) {
            progressTextView.setVisibility(View.GONE);
        } else {
            // 已讀完
            boolean end = playbackPosition == -1 || playbackPosition >= duration - 120L;

            // A zero duration is never reported as finished, so the raw position is shown instead.
            String progressText = end && duration != 0 ? getContext().getString(R.string.info_history_end) :
                Static.getTimeString(getContext(), playbackPosition);
            progressTextView.setText(progressText);
            progressTextView.setVisibility(View.VISIBLE);
        }
    }

    public void setTitleText(String text) { titleView.setText(text);}
}
