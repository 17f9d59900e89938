/*
 * A vertical LinearLayout that inflates the party anime info layout into itself and shows the
 * anime title and an age-rating icon taken from the activity's VideoViewModel. The ViewModel is
 * obtained in onFinishInflate, so refresh only works for views inflated from XML inside a
 * FragmentActivity. refresh changes nothing until both anime and video data are present.
 */
package tw.com.lanvotix.android.animad.party.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.data.VideoData;
import tw.com.lanvotix.android.animad.databinding.MergePartyAnimeInfoViewBinding;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

public class PartyAnimeInfoView extends LinearLayout
{
	private MergePartyAnimeInfoViewBinding viewBinding;
	private VideoViewModel videoViewModel;

	public PartyAnimeInfoView(Context context)
	{
		super(context);
		init();
	}

	public PartyAnimeInfoView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		init();
	}

	public PartyAnimeInfoView(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		init();
	}

	private void init()
	{
		// Passing this as the parent attaches the merge layout's children directly to this
		// LinearLayout.
		viewBinding = MergePartyAnimeInfoViewBinding.inflate(LayoutInflater.from(getContext()), this);
		setBackgroundResource(R.color.default_background_color);
		setOrientation(LinearLayout.VERTICAL);
	}

	/**
	 * Ratings 1 to 4 each get their own icon, and 5 and 6 share one. Any other value leaves the
	 * previous icon in place.
	 */
	private void setRatingView(int rating)
	{
		switch (rating)
		{
			case 1:
			{
				viewBinding.ratingView.setImageResource(R.drawable.ic_r0_s);
				break;
			}
			case 2:
			{
				viewBinding.ratingView.setImageResource(R.drawable.ic_r6_s);
				break;
			}
			case 3:
			{
				viewBinding.ratingView.setImageResource(R.drawable.ic_r12_s);
				break;
			}
			case 4:
			{
				viewBinding.ratingView.setImageResource(R.drawable.ic_r15_s);
				break;
			}
			case 5:
			case 6:
			{
				viewBinding.ratingView.setImageResource(R.drawable.ic_r18_s);
				break;
			}
		}
		return;
	}

	@Override
	public void onFinishInflate()
	{
		super.onFinishInflate();
		// The cast requires a FragmentActivity context. The ViewModel is scoped to the activity,
		// so it is shared with the activity's other consumers.
		videoViewModel = new ViewModelProvider((FragmentActivity) getContext()).get(VideoViewModel.class);
	}

	public void refresh()
	{
		AnimeData animeData = videoViewModel.getAnimeData();
		VideoData videoData = videoViewModel.getVideoData();
		if (animeData != null && videoData != null)
		{
			setRatingView(videoData.rating);
			viewBinding.titleView.setText(animeData.title);
		}
	}
}
