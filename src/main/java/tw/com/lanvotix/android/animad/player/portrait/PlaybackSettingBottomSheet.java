/*
 * Shows the playback settings as a bottom sheet with a tabbed ViewPager2. When the arguments carry
 * a non-negative max_height, the sheet is capped to that height and expanded. The window is
 * undimmed, and touches outside the sheet are re-sent to the activity so the screen behind still
 * responds. The pager then takes the capped height minus the tab strip. Without the argument the
 * dialog keeps its default layout and the pager its layout height.
 */
package tw.com.lanvotix.android.animad.player.portrait;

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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import tw.com.lanvotix.android.animad.PlaybackSettingFragment;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.databinding.LayoutPlayerSettingBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;


public class PlaybackSettingBottomSheet extends BottomSheetDialogFragment implements View.OnClickListener {

    public static final String TAG = PlaybackSettingBottomSheet.class.getSimpleName();
    /**
     * Arguments key for the sheet height in pixels. When the key is absent, -1 is used, and
     * setDialog leaves the dialog unchanged.
     */
    public static final String BUNDLE_KEY_MAX_HEIGHT = "max_height";

    private LayoutPlayerSettingBinding viewBinding;
    private BottomSheetBehavior<View> behavior;
    private PlaybackSettingPagerAdapter pagerAdapter;

    private boolean onDialogTouch(final View touchOutside, final MotionEvent event) {

        // Moves the event from screen coordinates by the outside area's offset before the activity
        // receives it. For example, a rawY of 900 with getY() of 100 becomes 800.
        event.setLocation(event.getRawX() - touchOutside.getX(), event.getRawY() - touchOutside.getY());
        getActivity().dispatchTouchEvent(event);

        // Returning false does not consume the event, so the outside view still gets it after the
        // activity.
        return false;
    }

    private void onDialogShow(final View touchOutside, final DialogInterface dialogInterface) {

        // Drops the outside area's click handler once the dialog is shown and forwards its touches
        // instead.
        touchOutside.setOnClickListener(null);
        touchOutside.setOnTouchListener(this::onDialogTouch);
    }

    private void onTabConfigure(final TabLayout.Tab tab, final int position) {

        tab.setCustomView(R.layout.player_sliding_tab_item);
        // Reads pagerAdapter, which setViewPager assigns before attaching the mediator that calls
        // this.
        tab.setText(pagerAdapter.getTitles().get(position));
    }

    public static PlaybackSettingBottomSheet newInstance(final Bundle args) {

        final PlaybackSettingBottomSheet instance = new PlaybackSettingBottomSheet();
        instance.setArguments(args);
        return instance;
    }

    private void setDialog() {

        final Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }

        final int max = getArguments().getInt(BUNDLE_KEY_MAX_HEIGHT, -1);
        if (max < 0) {
            // Leaving here also leaves behavior null, which makes setViewPager skip the height
            // adjustment.
            return;
        }

        final View layout = dialog.findViewById(R.id.design_bottom_sheet);
        if (null == layout || !(layout.getParent() instanceof CoordinatorLayout)) {
            // BottomSheetBehavior.from needs a CoordinatorLayout parent, so a missing or
            // differently parented sheet stops the setup.
            return;
        }

        layout.setBackgroundResource(R.color.player_danmaku_edit_background_color);

        final Window window = dialog.getWindow();

        final WindowManager.LayoutParams params = window.getAttributes();
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.player_danmaku_edit_background_color));
        window.setBackgroundDrawableResource(R.color.transparent);

        final View touchOutside = dialog.findViewById(R.id.touch_outside);
        // Touch forwarding is wired only when the dialog has a touch_outside view.
        if (null != touchOutside)
            dialog.setOnShowListener(dialogInterface -> onDialogShow(touchOutside, dialogInterface));

        behavior = BottomSheetBehavior.from(layout);
        // setViewPager reads behavior.getMaxHeight() back, so setDialog must run before it in onViewCreated.
        behavior.setMaxHeight(max);
        behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    private void setListeners() {

        viewBinding.closeButton.setOnClickListener(this);
    }

    private void setViewPager() {

        final BaseActivity activity = Static.getBaseActivityContext(getContext());
        // Without a BaseActivity no adapter is made, so pagerAdapter stays null and the page
        // callback's null check covers that.
        if (null == activity) {
            return;
        }

        pagerAdapter = new PlaybackSettingPagerAdapter(this);
        viewBinding.viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page is kept alive off screen.
        viewBinding.viewPager.setOffscreenPageLimit(pagerAdapter.getTitles().size());
        viewBinding.viewPager.registerOnPageChangeCallback(new OnPageChangeCallback());

        new TabLayoutMediator(viewBinding.slidingTabs, viewBinding.viewPager, this::onTabConfigure).attach();

        // behavior is null when setDialog returned early. In that case the pager keeps its layout
        // height.
        if (null == behavior) {
            return;
        }

        final ViewGroup.LayoutParams params = viewBinding.viewPager.getLayoutParams();
        // The pager gets what is left of behavior.getMaxHeight() after the tab strip. For example, 1200 px
        // minus a 48 px strip leaves 1152 px.
        params.height = behavior.getMaxHeight() - getResources().getDimensionPixelSize(R.dimen.view_pager_sliding_tabs_height);
        viewBinding.viewPager.setLayoutParams(params);
    }

    @Override
    public void onClick(final View view) {

        // Only the close button dismisses the sheet; other ids are ignored.
        switch (view.getId()) {

            case R.id.close_button:
                dismiss();
        }
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.AppTheme_NonFloatingBottomSheetDialog);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        viewBinding = LayoutPlayerSettingBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        setDialog();
        setViewPager();
        setListeners();
    }

    public class OnPageChangeCallback extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageSelected(final int position) {

            // SparseArray.get returns null for a position with no created fragment, so the
            // instanceof test fails and nothing is logged.
            if (null != pagerAdapter &&
                pagerAdapter.getFragments().get(position) instanceof PlaybackSettingFragment) {
                Analytics.logEvent("點選播放設定", "播放頁");
            }
        }

    }

}
