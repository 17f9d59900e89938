/*
 * Shows a dialog with sliding tabs over a ViewPager of episode groups for the current video. It
 * waits for VideoViewModel's request status to reach PREPARED. Then it either dismisses itself
 * when there is no anime data or video type, or builds a PagingSheetAdapter and wires the tabs to
 * the pager. While its view exists it listens on the default EventBus for a dismiss string, and a
 * page-change listener loads a page's data the first time it is selected.
 */
package tw.com.lanvotix.android.animad;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager.widget.ViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.databinding.PagingSheetLayoutBinding;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.util.BaseDialogFragment;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel;


public class PagingSheetDialog extends BaseDialogFragment {
    public final static String TAG = PagingSheetDialog.class.getSimpleName();
    /**
     * Posting this string on the default EventBus closes an instance whose view is live.
     */
    public final static String EVENT_DISMISS = "animad.event.PAGING_SHEET_DISMISS";
    
    private PagingSheetLayoutBinding viewBinding;
    
    public static PagingSheetDialog newInstance(Bundle arguments) {
        var pagingSheetDialog = new PagingSheetDialog();
        pagingSheetDialog.setArguments(arguments);
        return pagingSheetDialog;
    }
    
    @Override
    public int getTheme() {
        return R.style.AppTheme_PagingDialog;
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Drops the title bar and applies the theme returned by getTheme.
        setStyle(DialogFragment.STYLE_NO_TITLE, getTheme());
    }
    
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Paired with the unregister in onDestroyView. EventBus rejects a subscriber registered
        // twice, so the pair keeps one registration per view.
        EventBus.getDefault().register(this);
        viewBinding = PagingSheetLayoutBinding.inflate(inflater);
        return viewBinding.getRoot();
    }
    
    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String event) {
        if(EVENT_DISMISS.equals(event)) {
            dismiss();
        }
    }
    
    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        applyEdgeToEdgePadding();
        observeStatus();
    }
    
    @Override
    public void applyEdgeToEdgePre35() {
        setSystemNavigationColor();
    }
    
    private void applyEdgeToEdgePadding() {
        EdgeToEdge.applyTopMargin(viewBinding.slidingTabs);
    }
    
    private void observeStatus() {
        // The view model comes from the activity scope, so the dialog sees the same data as the
        // screen that opened it. The observer is bound to the view lifecycle and stops with the
        // view.
        var videoViewModel = new ViewModelProvider(getActivity()).get(VideoViewModel.class);
        videoViewModel.getRequestStatusLiveData().observe(getViewLifecycleOwner(), requestStatus -> {
            onRequestStatusChanged(videoViewModel, requestStatus);
        });
    }
    
    private void onRequestStatusChanged(VideoViewModel videoViewModel, RequestStatus requestStatus) {
        // Every other status is ignored, so loading or error states leave the dialog as it is.
        if (RequestStatus.PREPARED != requestStatus) {
            return;
        }
        // With nothing to page through, the dialog closes rather than show an empty pager.
        if (videoViewModel.getAnimeData() == null || videoViewModel.getVideoTypeList().isEmpty()) {
            dismiss();
            return;
        }
        setAdapter();
    }
    
    private void setAdapter() {
        var videoViewModel = new ViewModelProvider(getActivity()).get(VideoViewModel.class);
        // Uses the child fragment manager because the pages are fragments nested inside this
        // dialog.
        var pagingSheetAdapter = new PagingSheetAdapter(getActivity(), getChildFragmentManager(), videoViewModel);
        viewBinding.viewPager.setAdapter(pagingSheetAdapter);
        // Keeps two pages on each side of the current one alive; with three tabs, all of them stay
        // created.
        viewBinding.viewPager.setOffscreenPageLimit(2);
        // ViewPager clamps a start position of -1 to the first page.
        viewBinding.viewPager.setCurrentItem(pagingSheetAdapter.getStartPosition());
        viewBinding.slidingTabs.setOnPageChangeListener(new PageChangeListener());
        viewBinding.slidingTabs.setCustomTabView(R.layout.episode_tab_item, R.id.episode_tab_text_view);
        viewBinding.slidingTabs.setSelectedIndicatorColors(ContextCompat.getColor(getContext(), R.color.tab_indicator_color));
        // The tab layout and indicator colour are set before the pager is attached to the tabs.
        viewBinding.slidingTabs.setViewPager(viewBinding.viewPager);
    }
    
    private void setSystemNavigationColor() {
        var dialog = getDialog();
        if (dialog != null) {
            var window = dialog.getWindow();
            if (window != null) {
                // Both bars take the default background colour. Nothing is done while the dialog
                // or its window is null.
                window.setStatusBarColor(ContextCompat.getColor(getContext(), R.color.default_background_color));
                window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.default_background_color));
            }
        }
    }

    // ================================================
    // Page Change Listener inner class.
    // ================================================
    public class PageChangeListener extends ViewPager.SimpleOnPageChangeListener {
        public PageChangeListener() {
            super();
        }
        
        @Override
        public void onPageSelected(int position) {
            // Fetches only for a page that is not yet initialized, so going back to a loaded tab
            // does not reload it.
            BaseFragment fragment = Static.getFragment(viewBinding.viewPager, position);
            if(null != fragment && !fragment.isInitialized()) {
                fragment.fetchData();
            }
        }
    }
}
