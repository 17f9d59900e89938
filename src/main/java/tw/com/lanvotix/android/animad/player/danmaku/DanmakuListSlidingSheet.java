/*
 * Shows the same tabbed danmaku tool pages as the bottom sheet, but in a full-height dialog
 * anchored to the end edge, with its width taken from the arguments. onViewCreated runs setDialog
 * to size, place and color the window. It then runs setViewPager to attach DanmakuListPagerAdapter
 * to the pager and tab strip, and finally setListeners. Selecting a page logs an analytics event
 * for its fragment type, the close button dismisses the dialog, and every dismissal posts a close
 * Event on the default EventBus.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import androidx.core.content.ContextCompat;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.DanmakuFilterFragment;
import tw.com.lanvotix.android.animad.DanmakuReportFragment;
import tw.com.lanvotix.android.animad.DanmakuSettingFragment;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.databinding.FragmentDanmakuFrameLayoutBinding;

public class DanmakuListSlidingSheet extends DialogFragment implements View.OnClickListener {

    public static final String TAG = DanmakuListSlidingSheet.class.getSimpleName();

    /**
     * Window width in pixels; when it is absent (read as -1) or negative, setDialog leaves the
     * window's size, position and colors as the theme sets them.
     */
    public static final String BUNDLE_KEY_MAX_WIDTH = "max_width";

    private FragmentDanmakuFrameLayoutBinding viewBinding;

    private DanmakuListPagerAdapter pagerAdapter;

    private void configureTab(TabLayout.Tab tab, int position) {
        tab.setCustomView(R.layout.player_sliding_tab_item);
        tab.setText(pagerAdapter.getTitles().get(position));
    }

    public static DanmakuListSlidingSheet newInstance(Bundle args) {
        DanmakuListSlidingSheet fragment = new DanmakuListSlidingSheet();

        fragment.setArguments(args);

        return fragment;
    }

    private void setDialog() {
        Dialog dialog = getDialog();

        if (dialog != null) {
            // Arguments must be non-null, as newInstance sets them, because they are read here
            // without a check.
            int maxWidth = getArguments().getInt(BUNDLE_KEY_MAX_WIDTH, -1);

            if (maxWidth >= 0) {
                Window window = dialog.getWindow();

                WindowManager.LayoutParams layoutParams = window.getAttributes();

                // Sizes the window to the argument width at full height and anchors it to the end
                // edge; with a width of 400 px, in a left-to-right layout, the dialog is a 400 px
                // column down the right side.
                layoutParams.width = maxWidth;
                layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
                layoutParams.gravity = Gravity.END;
                // Enter and exit use the slide animation style, and a dimAmount of 0 leaves the
                // content behind undimmed.
                layoutParams.windowAnimations = R.style.AppTheme_SlideSheetAnimation;
                layoutParams.softInputMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN;
                layoutParams.dimAmount = 0.0f;

                window.setAttributes(layoutParams);
                window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.player_sliding_view_background_color));
                window.setBackgroundDrawableResource(R.color.player_sliding_view_background_color);
            }
        }
    }

    private void setListeners() {
        // The filter button also gets this listener, but onClick acts only on the close button.
        viewBinding.filterButton.setOnClickListener(this);
        viewBinding.closeButton.setOnClickListener(this);
    }

    private void setViewPager() {
        // Without a base activity context, neither adapter nor tabs are set up, and pagerAdapter
        // stays null.
        if (Static.getBaseActivityContext(getContext()) == null) {
            return;
        }

        pagerAdapter = new DanmakuListPagerAdapter(this);

        viewBinding.viewPager.setAdapter(pagerAdapter);
        // The offscreen limit equals the page count of three, so the pager keeps all three pages.
        viewBinding.viewPager.setOffscreenPageLimit(pagerAdapter.getTitles().size());
        viewBinding.viewPager.registerOnPageChangeCallback(new OnPageChangeCallback());

        // Unlike the bottom sheet, no pager height is computed here; the pager keeps its layout
        // height inside the full-height window.
        new TabLayoutMediator(viewBinding.slidingTabs, viewBinding.viewPager, this::configureTab).attach();
    }

    @Override
    public void onClick(View view) {
        if (R.id.close_button == view.getId()) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setStyle(STYLE_NO_TITLE, R.style.AppTheme_NonFloatingBottomSheetDialog);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        viewBinding = FragmentDanmakuFrameLayoutBinding.inflate(layoutInflater, viewGroup, false);

        // Adds 40 dp of right padding, converted by Static.dp2px, with no padding on the other
        // sides.
        viewBinding.getRoot().setPadding(0, 0, Static.dp2px(getContext(), 40.0f), 0);

        return viewBinding.getRoot();
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // The close event is posted before super.onDismiss, so subscribers hear of the close
        // whether it came from the close button or any other dismissal.
        EventBus.getDefault().post(new DanmakuListSlidingSheet.Event(DanmakuListSlidingSheet.Event.EVENT_DANMAKU_LIST_SLIDING_SHEET_CLOSE));

        super.onDismiss(dialogInterface);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);

        setDialog();
        setViewPager();
        setListeners();
    }

    /**
     * Message posted on the default EventBus; id names what happened, and this class posts only
     * EVENT_DANMAKU_LIST_SLIDING_SHEET_CLOSE.
     */
    public static final class Event {

        public static final String EVENT_DANMAKU_LIST_SLIDING_SHEET_CLOSE = "animad.event.DANMAKU_LIST_SLIDING_SHEET_CLOSE";

        public String id;

        public Event(String id) {
            this.id = id;
        }

    }

    public class OnPageChangeCallback extends ViewPager2.OnPageChangeCallback {
        @Override
        public void onPageSelected(int position) {
            if (pagerAdapter != null) {
                // A position whose fragment the adapter has not created yet returns null here, so
                // nothing is logged.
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
