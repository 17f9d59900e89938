/*
 * Displays the current anime's rating icon, title, upload time, popularity and an optional leaving
 * date. The activity-scoped VideoViewModel is fetched in onFinishInflate and read on every refresh
 * call. refresh therefore depends on the view having been inflated from XML inside a
 * FragmentActivity. It does nothing until the view model holds both anime and video data.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.MergeAnimeInfoViewBinding;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

public class AnimeInfoView extends LinearLayout {

    private MergeAnimeInfoViewBinding viewBinding;
    private VideoViewModel videoViewModel;

    public AnimeInfoView(Context context) {
        super(context);
        init();
    }

    public AnimeInfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimeInfoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        viewBinding = MergeAnimeInfoViewBinding.inflate(LayoutInflater.from(getContext()), this);

        setBackgroundResource(R.color.default_background_color);
        setOrientation(LinearLayout.VERTICAL);
    }

    /**
     * Maps the video's rating code to one of the rating drawables, with codes 5 and 6 sharing one
     * icon. Any other value leaves the previous image in place.
     */
    private void setRatingView(int rating) {
        switch (rating) {
            case 1:
                viewBinding.ratingView.setImageResource(R.drawable.ic_r0_s);
                break;
            case 2:
                viewBinding.ratingView.setImageResource(R.drawable.ic_r6_s);
                break;
            case 3:
                viewBinding.ratingView.setImageResource(R.drawable.ic_r12_s);
                break;
            case 4:
                viewBinding.ratingView.setImageResource(R.drawable.ic_r15_s);
                break;
            case 5:
            case 6:
                viewBinding.ratingView.setImageResource(R.drawable.ic_r18_s);
                break;
        }
    }

    /**
     * The cast assumes the view's context is a FragmentActivity. The view model obtained here is
     * the same instance that anything else in that activity gets for VideoViewModel.
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        //  透過 VideoViewModel 來跟把資料跟 UI 做連結
        videoViewModel = new ViewModelProvider((FragmentActivity) getContext()).get(VideoViewModel.class);
    }

    public void refresh() {
        AnimeData animeData = videoViewModel.getAnimeData();
        VideoData videoData = videoViewModel.getVideoData();
        // If either piece of data is missing, every field keeps its current content.
        if (animeData == null || videoData == null) return;

        //  設定分級圖示
        setRatingView(videoData.rating);

        //  動畫名稱
        viewBinding.titleView.setText(animeData.title);

        //  上架時間
        viewBinding.infoView.setText(getContext().getString(R.string.info_upload_time_format, videoData.arriveDate));

        //  點閱人氣
        viewBinding.popularView.setText(Static.getPopularString(getContext(), animeData.popular));
        viewBinding.popularView.setVisibility(VISIBLE);

        //  影片下架日期
        if (!TextUtils.isEmpty(videoData.leavingDate)) {
            // The leaving date appears only when its string is non-empty and is hidden otherwise,
            // so refreshing with a new video clears a date left over from the previous one.
            viewBinding.videoLeavingDate.setText(getContext().getString(R.string.info_leaving_time_format, videoData.leavingDate));
            viewBinding.videoLeavingDate.setVisibility(VISIBLE);
        } else {
            viewBinding.videoLeavingDate.setVisibility(GONE);
        }
    }
}
