/*
 * Shows the danmaku tool pages as tabs in a bottom sheet whose maximum height comes from the
 * arguments. onViewCreated first runs setDialog, which styles the window, forwards outside touches
 * to the activity and stores the sheet behavior. It then runs setViewPager, which fills a
 * ViewPager2 from DanmakuListPagerAdapter, ties the pager to the tab strip and sizes it from that
 * stored behavior, and finally setListeners. Selecting a page logs an analytics event for its
 * fragment type, and the close button dismisses the sheet.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import tw.com.lanvotix.android.animad.DanmakuFilterFragment;
import tw.com.lanvotix.android.animad.DanmakuReportFragment;
import tw.com.lanvotix.android.animad.DanmakuSettingFragment;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.databinding.FragmentDanmakuFrameLayoutBinding;
import tw.com.lanvotix.android.animad.util.BaseBottomSheetDialogFragment;

public class DanmakuListBottomSheet extends BaseBottomSheetDialogFragment implements View.OnClickListener {

    public static final String TAG = DanmakuListBottomSheet.class.getSimpleName();

    /**
     * Sheet height cap in pixels; when it is absent (read as -1) or negative, setDialog skips all
     * window and sheet setup and behavior stays null.
     */
    public static final String BUNDLE_KEY_MAX_HEIGHT = "max_height";

    /**
     * Set by setDialog and read by setViewPager to size the pager, so it is null whenever
     * setDialog skipped the sheet setup.
     */
    private BottomSheetBehavior<View> behavior;
    /**
     * Stays null when setViewPager returns early; the page callback checks for that.
     */
    private DanmakuListPagerAdapter pagerAdapter;
    private FragmentDanmakuFrameLayoutBinding viewBinding;

    // Forwards touches outside the sheet to the activity underneath
    private boolean dispatchDialogTouch(View view, MotionEvent event) {
        event.setLocation(event.getRawX() - view.getX(), event.getRawY() - view.getY());

        getActivity().dispatchTouchEvent(event);

        // Returning false leaves the touch unconsumed, so the outside view can still process it
        // after the activity has.
        return false;
    }

    private void dispatchDialogShow(View touchView, DialogInterface dialogInterface) {
        touchView.setOnClickListener(null);

        touchView.setOnTouchListener(this::dispatchDialogTouch);
    }

    /**
     * TabLayoutMediator calls this for each page; the title index matches the adapter's page
     * position.
     */
    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setCustomView(R.layout.player_sliding_tab_item);
        tab.setText(pagerAdapter.getTitles().get(position));
    }

    public static DanmakuListBottomSheet newInstance(Bundle args) {
        DanmakuListBottomSheet fragment = new DanmakuListBottomSheet();

        fragment.setArguments(args);

        return fragment;
    }

    private void setDialog() {
        Dialog dialog = getDialog();

        if (dialog != null) {
            // Arguments must be set, as newInstance does with a non-null Bundle, because
            // getArguments() is used here without a null check.
            int maxHeight = getArguments().getInt(BUNDLE_KEY_MAX_HEIGHT, -1);

            if (maxHeight >= 0) {
                View bottomSheet = dialog.findViewById(R.id.design_bottom_sheet);

                if (bottomSheet != null && bottomSheet.getParent() instanceof CoordinatorLayout) {
                    Window window = dialog.getWindow();

                    WindowManager.LayoutParams layoutParams = window.getAttributes();

                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    // ADJUST_PAN pans the window rather than resizing it when the keyboard opens.
                    layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
                    layoutParams.dimAmount = 0.0f;

                    window.setAttributes(layoutParams);
                    window.setBackgroundDrawableResource(R.color.transparent);
                    window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.player_danmaku_edit_background_color));

                    View touchView = dialog.findViewById(R.id.touch_outside);

                    if (touchView != null) {
                        // Set only when the outside view exists; a dialog keeps one show listener,
                        // so this replaces any set before it.
                        dialog.setOnShowListener(dialogInterface -> dispatchDialogShow(touchView, dialogInterface));
                    }

                    behavior = BottomSheetBehavior.from(bottomSheet);
                    // Caps the sheet at the argument height and opens it fully expanded.
                    behavior.setMaxHeight(maxHeight);
                    behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        }
    }

    private void setListeners() {
        // The filter button also gets this listener, but onClick acts only on the close button.
        viewBinding.filterButton.setOnClickListener(this);
        viewBinding.closeButton.setOnClickListener(this);
    }

    private void setViewPager() {
        // Without a base activity context, the adapter, tabs and pager height are never set up,
        // and pagerAdapter stays null.
        if (Static.getBaseActivityContext(getContext()) == null) {
            return;
        }

        pagerAdapter = new DanmakuListPagerAdapter(this);

        viewBinding.viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count of three, so the pager keeps all three pages
        // rather than dropping distant ones.
        viewBinding.viewPager.setOffscreenPageLimit(pagerAdapter.getTitles().size());
        viewBinding.viewPager.registerOnPageChangeCallback(new OnPageChangeCallback());

        new TabLayoutMediator(viewBinding.slidingTabs, viewBinding.viewPager, this::configureTab).attach();

        ViewGroup.LayoutParams layoutParams = viewBinding.viewPager.getLayoutParams();

        // The pager gets the sheet height minus the tab strip. For example, behavior.getMaxHeight() of 900 px
        // and a 120 px tab strip leave 780 px. The height is set only when setDialog has
        // assigned behavior.
        if (behavior != null) {
            layoutParams.height = behavior.getMaxHeight() - getResources().getDimensionPixelSize(R.dimen.view_pager_sliding_tabs_height);
        }

        viewBinding.viewPager.setLayoutParams(layoutParams);
    }

    @Override
    public void onClick(View view) {
        // Any other view id, including the filter button's, is ignored.
        if (R.id.close_button == view.getId()) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        viewBinding = FragmentDanmakuFrameLayoutBinding.inflate(layoutInflater, viewGroup, false);

        viewBinding.getRoot().setBackgroundResource(R.color.player_danmaku_edit_background_color);

        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        // The order matters: setDialog assigns behavior, which setViewPager reads to size the
        // pager, and both need the binding inflated in onCreateView.
        setDialog();
        setViewPager();
        setListeners();
    }

    public class OnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            if (pagerAdapter != null) {
                // The adapter's map holds only the fragments it has created, so a position not
                // created yet returns null and nothing is logged.
                Fragment fragment = pagerAdapter.getFragments().get(position);

                if (fragment instanceof DanmakuReportFragment) {
                    Analytics.logEvent("點選彈幕檢舉", "播放頁");
                } else if (fragment instanceof DanmakuFilterFragment) {
                    Analytics.logEvent("點選彈幕過濾設定", "播放頁");
                } else if (fragment instanceof DanmakuSettingFragment) {
                    Analytics.logEvent("點選彈幕顯示設定", "播放頁");
                }
            }
        }
    }

}
