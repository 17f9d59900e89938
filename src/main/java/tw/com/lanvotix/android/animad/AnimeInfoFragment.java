/*
 * Shows the details of the anime held by the activity-scoped VideoViewModel in a bottom sheet
 * dialog. onCreateView inflates the binding. onViewCreated then reads the anime data from the
 * shared view model and fills the image, text fields, HTML summary and tag views; if no data is
 * set, it dismisses the sheet at once and never wires the close button. onStart dims the window
 * behind the sheet, which needs the dialog window to exist. The binding field is assigned in
 * onCreateView and must be set before init and setListeners run.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.text.HtmlCompat;
import androidx.lifecycle.ViewModelProvider;

import com.bumptech.glide.Glide;

import tw.com.lanvotix.android.animad.data.AnimeData;
import tw.com.lanvotix.android.animad.databinding.FragmentAnimeInfoBinding;
import tw.com.lanvotix.android.animad.util.BaseBottomSheetDialogFragment;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;

public class AnimeInfoFragment extends BaseBottomSheetDialogFragment {

    public static final String TAG = AnimeInfoFragment.class.getSimpleName();

    private FragmentAnimeInfoBinding viewBinding;

    public AnimeInfoFragment() {
    }

    private void onCloseClick(View view) {
        dismiss();
    }

    public static AnimeInfoFragment newInstance() {
        return new AnimeInfoFragment();
    }

    private void init() {
        // The provider is scoped to the activity, so this sheet reads the same VideoViewModel
        // instance that the hosting activity fills; a provider scoped to the fragment would give a
        // separate, empty model.
        VideoViewModel viewModel = new ViewModelProvider(getActivity()).get(VideoViewModel.class);
        AnimeData animeData = viewModel.getAnimeData();
        // With no anime there is nothing to show, so the sheet closes itself; the return keeps
        // setData from dereferencing null.
        if (null == animeData) {
            dismiss();
            return;
        }

        setData(animeData);
    }

    private void setBackgroundDim() {
        // getDialog only returns the dialog once it has been created, which is why this runs from
        // onStart rather than onCreateView.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams windowParams = window.getAttributes();
        // dimAmount runs from 0 (no dim) to 1 (fully black), so 0.2 is a light shade; it only
        // takes effect together with FLAG_DIM_BEHIND.
        windowParams.dimAmount = 0.2f;
        windowParams.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        window.setAttributes(windowParams);
    }

    private void setData(@NonNull AnimeData animeData) {
        Glide.with(this).load(animeData.imageUrl).into(viewBinding.imageView);
        viewBinding.seasonStartView.setText(animeData.seasonStart);
        viewBinding.directorView.setText(animeData.director);
        viewBinding.publisherView.setText(animeData.publisher);
        viewBinding.makerView.setText(animeData.maker);
        // The summary carries HTML markup; legacy mode separates block elements with blank lines.
        viewBinding.summaryView.setText(HtmlCompat.fromHtml(animeData.summary, HtmlCompat.FROM_HTML_MODE_LEGACY));

        // Existing tags are cleared first so a second call to setData replaces the tags instead of
        // appending to them.
        viewBinding.tagView.removeAllViews();
        for (String tag: animeData.tags) {
            viewBinding.tagView.addTag(tag);
        }
    }

    private void setListeners() {
        viewBinding.closeButton.setOnClickListener(this::onCloseClick);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        viewBinding = FragmentAnimeInfoBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        setBackgroundDim();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
        setListeners();
    }
}
