package tw.com.lanvotix.android.animad.tv.cardview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.leanback.widget.BaseCardView;

import tw.com.lanvotix.android.animad.R;

/**
 * Leanback card for continuing playback: a cover with a separate background layer, the title, the
 * episode, a progress bar and a remaining-time label. setProgress and setProgressText take the
 * same (duration, position) pair. A position of -1 means finished and fills the bar, and a
 * position of 0 leaves the label empty.
 */
public class TVContinueWatchCardView extends BaseCardView {

    private ImageView imageView;
    private ImageView imageBackgroundView;
    private TextView titleView;
    private TextView progressTextView;
    private ProgressBar progressBar;
    private TextView episodeView;
    private ViewGroup infoView;

    public TVContinueWatchCardView(Context context) {
        super(context, null, R.style.Widget_Leanback_BaseCardViewStyle);
        LayoutInflater.from(context).inflate(R.layout.tv_continue_watch_card_layout, this);
        imageView = findViewById(R.id.cover_image);
        imageBackgroundView = findViewById(R.id.cover_image_background);
        titleView = findViewById(R.id.title_text);
        progressTextView = findViewById(R.id.progress_text);
        progressBar = findViewById(R.id.progress_bar);
        episodeView = findViewById(R.id.episode_text);
        infoView = findViewById(R.id.info_field);
    }

    /**
     * The result depends on the position. For -1, or when no time remains, it is the finished
     * text; for 0 it is empty. Otherwise it is the remaining time in whole minutes, so duration
     * 1440 and position 600 leave 840 and show 14.
     */
    private String buildRemainTimeString(Context context, int duration, int playbackPosition) {
        if (-1 == playbackPosition) {
            return context.getString(R.string.info_history_end);
        } else if (playbackPosition == 0) {
            return "";
        }

        int restOfTime = duration - playbackPosition;

        if (restOfTime <= 0) {
            return context.getString(R.string.info_history_end);
        }

        // Integer division drops partial minutes, so 59 remaining seconds show as 0.
        return context.getString(R.string.continue_watch_remaining_time, restOfTime / 60);
    }

    public ImageView getCoverImageBackgroundView() { return imageBackgroundView; }

    public ImageView getCoverImageView() { return imageView; }

    public ViewGroup getInfoView() { return infoView; }

    public void setCoverImage(Drawable drawable) {
        imageView.setBackground(drawable);
    }

    public void setCoverImageBackground(Drawable drawable) {
        imageBackgroundView.setBackground(drawable);
    }

    public void setEpisodeText(String text) { episodeView.setText(text); }

    public void setProgress(int duration, int playbackPosition) {
        progressBar.setMax(duration);
        // A position of -1 sets the bar to its max so a finished item reads as full.
        progressBar.setProgress(playbackPosition != -1 ? playbackPosition : duration);
    }

    public void setProgressText(int duration, int playbackPosition) {
        progressTextView.setText(buildRemainTimeString(getContext(), duration, playbackPosition));
    }

    public void setTitleText(String text) { titleView.setText(text); }
}
