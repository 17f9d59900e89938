/*
 * Shows the same tabbed playback settings pager as a full-height, undimmed dialog. When max_width
 * is given, the dialog is pinned to the right edge at that width and uses a slide animation.
 * onViewCreated sets up the window, then the pager and tabs, then the close button. Every
 * dismissal posts a close Event on the default EventBus, so other components can react to the
 * sheet closing.
 */
package tw.com.lanvotix.android.animad.player.portrait;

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
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;

import org.greenrobot.eventbus.EventBus;

import tw.com.lanvotix.android.animad.PlaybackSettingFragment;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.databinding.LayoutPlayerSettingBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;

public class PlaybackSettingSlidingSheet extends DialogFragment implements View.OnClickListener {

    public static final String TAG = PlaybackSettingSlidingSheet.class.getSimpleName();
    /**
     * Arguments key for the sheet width in pixels. When the key is absent, -1 is used, and
     * setDialog leaves the window layout unchanged.
     */
    public static final String BUNDLE_KEY_MAX_WIDTH = "max_width";

    private LayoutPlayerSettingBinding viewBinding;
    private PlaybackSettingPagerAdapter pagerAdapter;

    private void onTabConfigure(final TabLayout.Tab tab, final int position) {

        tab.setCustomView(R.layout.player_sliding_tab_item);
        tab.setText(pagerAdapter.getTitles().get(position));
    }

    public static PlaybackSettingSlidingSheet newInstance(final Bundle args) {

        final PlaybackSettingSlidingSheet instance = new PlaybackSettingSlidingSheet();
        instance.setArguments(args);
        return instance;
    }

    private void setDialog() {

        final Dialog dialog = getDialog();
        if (null == dialog) {
            return;
        }

        final int max = getArguments().getInt(BUNDLE_KEY_MAX_WIDTH, -1);
        if (max < 0) {
            return;
        }

        final Window window = dialog.getWindow();

        final WindowManager.LayoutParams params = window.getAttributes();
        params.width = max;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Anchors the window to the right edge, with full height from MATCH_PARENT.
        params.gravity = Gravity.RIGHT | Gravity.END;
        // Applies the slide-in and slide-out animation style to this window.
        params.windowAnimations = R.style.AppTheme_SlideSheetAnimation;
        params.dimAmount = 0.0f;
        window.setAttributes(params);
        window.setNavigationBarColor(ContextCompat.getColor(getContext(), R.color.player_sliding_view_background_color));
        window.setBackgroundDrawableResource(R.color.player_sliding_view_background_color);
    }

    private void setListeners() {

        viewBinding.closeButton.setOnClickListener(this);
    }

    private void setViewPager() {

        final BaseActivity activity = Static.getBaseActivityContext(getContext());
        // Without a BaseActivity no adapter is made, and pagerAdapter stays null.
        if (null == activity) {
            return;
        }

        pagerAdapter = new PlaybackSettingPagerAdapter(this);
        viewBinding.viewPager.setAdapter(pagerAdapter);
        // The limit equals the page count, so every page stays alive off screen.
        viewBinding.viewPager.setOffscreenPageLimit(pagerAdapter.getTitles().size());
        viewBinding.viewPager.registerOnPageChangeCallback(new OnPageChangeCallback());

        new TabLayoutMediator(viewBinding.slidingTabs, viewBinding.viewPager, this::onTabConfigure).attach();
    }

    @Override
    public void onClick(final View view) {

        if (R.id.close_button == view.getId()) {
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
        // Pads the right side by 40 dp, converted to pixels for the current screen density.
        viewBinding.getRoot().setPadding(0, 0, Static.dp2px(getContext(), 40.0f), 0);

        return viewBinding.getRoot();
    }

    @Override
    public void onDismiss(final DialogInterface dialogInterface) {

        // Posted on every dismissal, including the close button, and before the base class
        // finishes dismissing.
        EventBus.getDefault().post(new Event(Event.EVENT_PLAYBACK_SETTING_SLIDING_SHEET_CLOSE));
        super.onDismiss(dialogInterface);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        setDialog();
        setViewPager();
        setListeners();
    }

    /**
     * EventBus payload; subscribers tell events apart by the id string.
     */
    public static final class Event {

        public static final String EVENT_PLAYBACK_SETTING_SLIDING_SHEET_CLOSE = "animad.event.PLAYBACK_SETTING_SLIDING_SHEET_CLOSE";

        public String id;

        public Event(final String id) {

            this.id = id;
        }
    }

    public class OnPageChangeCallback extends ViewPager2.OnPageChangeCallback {

        @Override
        public void onPageSelected(final int position) {

            // Logs the analytics event only when the selected page's fragment is a
            // PlaybackSettingFragment. A position with no created fragment yields null and logs
            // nothing.
            if (null != pagerAdapter &&
                pagerAdapter.getFragments().get(position) instanceof PlaybackSettingFragment) {
                Analytics.logEvent("點選播放設定", "播放頁");
            }
        }

    }

}
