/*
 * Runs the main screen: a bottom navigation with four tabs, a toolbar menu, a search overlay, a
 * category search sheet and several floating buttons. Each tab's fragment is added once under its
 * tag into R.id.content; after that, switching tabs only hides and shows fragments. onCreate wires
 * the view models, observers and listeners, and onPostCreate picks the starting tab from a deep
 * link, intent extras or saved state. onStart runs the review prompt, back-key registration and
 * purchase confirmation checks. Other screens reach this activity through EventBus subscriptions,
 * and shared preferences keep one-time notices and badges across launches.
 */
package tw.com.lanvotix.android.animad;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ActionProvider;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.mediarouter.app.MediaRouteActionProvider;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigation;
import com.aurelhubert.ahbottomnavigation.AHBottomNavigationItem;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.badge.BadgeUtils;
import com.google.android.gms.cast.framework.CastButtonFactory;
import com.google.firebase.installations.FirebaseInstallations;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kotlin.Unit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.account.DialogHelper;
import tw.com.lanvotix.android.account.ProgressDialogFragment;
import tw.com.lanvotix.android.animad.account.AnimadAccount;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.data.CategoryData;
import tw.com.lanvotix.android.animad.data.Member;
import tw.com.lanvotix.android.animad.databinding.ActivityAnimadBinding;
import tw.com.lanvotix.android.animad.databinding.ActivityCommonBinding;
import tw.com.lanvotix.android.animad.fcm.AnimadFirebaseMessagingService;
import tw.com.lanvotix.android.animad.fcm.Fcm;
import tw.com.lanvotix.android.animad.iap.IapEventListener;
import tw.com.lanvotix.android.animad.iap.IapManager;
import tw.com.lanvotix.android.animad.iap.ui.IapActivity;
import tw.com.lanvotix.android.animad.repository.AcgQuizRepository;
import tw.com.lanvotix.android.animad.sql.HistoryTable;
import tw.com.lanvotix.android.animad.sql.SqliteHelper;
import tw.com.lanvotix.android.animad.status.AcgQuizStatus;
import tw.com.lanvotix.android.animad.status.AdStatus;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.CastCenter;
import tw.com.lanvotix.android.animad.util.CastMediaRouteDialogFactory;
import tw.com.lanvotix.android.animad.util.CastStateListener;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.QuitAppHandler;
import tw.com.lanvotix.android.animad.view.AnimadBadgeDrawable;
import tw.com.lanvotix.android.animad.view.PopupMenu;
import tw.com.lanvotix.android.animad.viewModel.AcgQuizViewModel;
import tw.com.lanvotix.android.animad.viewModel.AdViewModel;
import tw.com.lanvotix.android.animad.viewModel.ConstantViewModel;
import tw.com.lanvotix.android.animad.viewModel.IndexViewModel;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.animad.viewModel.NotificationViewModel;
import tw.com.lanvotix.android.animad.viewModel.ProfileViewModel;
import tw.com.lanvotix.android.animad.viewModel.SearchViewModel;
import tw.com.lanvotix.android.api.RequestParams;
import tw.com.lanvotix.android.event.BahaEvent;

import unnamed.ComposeHelpers;
import androidx.core.content.ContextCompat;

/**
 * Receives bottom-tab selections, clicks on its own views (VIP fab, selector view, toolbar, quiz
 * fab and season info fab) and cast state callbacks, and handles them all in this activity.
 */
public class AnimadActivity extends BaseActivity implements AHBottomNavigation.OnTabSelectedListener,
        View.OnClickListener,
        CastStateListener
{
    // 觀看五部動畫以上才出現評分提示
    private static final int APP_REVIEW_THRESHOLD = 5;

    /**
     * Intent extra key that carries the page address for both WebViewActivity and PaymentActivity.
     */
    private static final String KEY_URL = "url";
    // 底部Navigation的fragment TAG
    private static final String tags[] = {
            "index_fragment",
            "anime_list",
            "history_fragment",
            "favorite_fragment"
    };
    /**
     * These indexes select from tags, so tags must keep this order: position 0 is "index_fragment"
     * and position 3 is "favorite_fragment". The same tag strings are repeated as literals in the
     * switches in onStart and OnSortMenuItemClick, and all three places must agree.
     */
    private static final int POSITION_HOME = 0;
    private static final int POSITION_ALL = 1;
    private static final int POSITION_HISTORY = 2;
    private static final int POSITION_FAVORITE = 3;

    /**
     * Set true in onStart and false in onStop; onEvent(CategorySearchFragment.Event) ignores
     * events while it is false.
     */
    private boolean isActivityActive;

    private ActivityAnimadBinding viewBinding;
    private ActivityCommonBinding commonBinding;

    private Toolbar toolbar;

    private BahamutAccount bahamut;
    private SharedPreferences sharedPreferences;
    private ProgressDialogFragment loadingDialog;
    private QuitAppHandler quitAppHandler;
    private PopupMenu popupMenu;

    private MenuItem searchMenuItem;
    private SearchView searchView;

    private MenuItem notificationMenuItem;
    private MenuItem inboxMenuItem;
    private MenuItem settingMenuItem;
    private BadgeDrawable badgeDrawable;

    private ProfileViewModel profileViewModel;
    private SearchViewModel searchViewModel;
    private NotificationViewModel notificationViewModel;
    private MemberViewModel memberViewModel;
    private AcgQuizViewModel quizViewModel;

    private IapManager iapManager;

    /**
     * Newest arrival time taken from an index event or from saved state. handleNewAnimeArrival
     * compares it with the stored "lastAniUpTime" preference, and hideNewArrivalAnimeNotice writes
     * it back to that preference.
     */
    private long lastAniUpTime;

    /**
     * Read once in setSelectorView; it is not reset after the selector badge is dismissed.
     */
    private boolean isShowSelectorViewBadge;

    // Cast相關
    private CastCenter castCenter;
    /**
     * Copies of the "show_cast_notice" and "show_cast_tutorial" preferences. Either dialog's
     * listener sets its flag false for the rest of this activity's life, whichever button is
     * pressed.
     */
    private boolean isShowCastNotice;
    private boolean isShowCastTutorial;

    /**
     * In-memory copy of the "show_app_review" preference, kept in step with it by
     * setShowAppReview.
     */
    private boolean isShowAppReviewSuggest;

    /**
     * Bottom window inset in pixels, written by the applyEdgeToEdge callback and 0 until insets
     * arrive. Both fab margin methods add it to their offset.
     */
    private int bottomWindowsInset;

    /**
     * Created on first use and reused, so at most one category search sheet is attached at a time.
     */
    private CategorySearchFragment categorySearchFragment;

    /**
     * Simple EventBus message keyed by a string id. onEvent(Event) near the end of the class
     * compares against literal strings equal to these constants, so renaming a constant value
     * breaks the switch there. The same type also carries the sticky favorite-clear message posted
     * on logout.
     */
    public static class Event
    {
        // 通知首頁切換到新番週期表
        public static final String EVENT_TO_SCHEDULE_PAGE = "animad.event.SWITCH_TO_SCHEDULE_PAGE";
        // 通知首頁切換到首頁
        public static final String EVENT_TO_INDEX_PAGE = "animad.event.SWITCH_TO_INDEX_PAGE";
        // 通知首頁進行頁面更新
        public static final String EVENT_REFRESH_PAGE = "animad.event.REFRESH_PAGE";

        public String id;

        public Event(String id) {
            this.id = id;
        }
    }

    /**
     * The callback keeps the latest bottom inset in bottomWindowsInset, so the margin helpers can
     * place the quiz and season info fabs above the system bar.
     */
    @Override
    public void applyEdgeToEdge()
    {
        super.applyEdgeToEdge();
        EdgeToEdge.applyBottomPadding(viewBinding.bottomNavigation, insets -> {
            bottomWindowsInset = insets.bottom;
            return Unit.INSTANCE;
        });

        // The selector view and all three fabs get the bottom inset as extra margin instead of
        // padding; a null callback means nothing extra is recorded for them.
        ArrayList<View> views = new ArrayList<>();
        views.add(viewBinding.selectorView.getRoot());
        views.add(viewBinding.fab);
        views.add(viewBinding.acgQuizFab);
        views.add(viewBinding.seasonInfoFab);
        EdgeToEdge.applyBottomMargin(views, null);
    }

    @Override
    public void applyEdgeToEdgePre35() {
        setSystemNavigationColor();
    }

    /**
     * Badges each overflow entry independently, and adds the overflow icon badge when at least one
     * of the two is shown. It relies on notificationMenuItem and inboxMenuItem having been set in
     * onCreateOptionsMenu.
     */
    public void checkShouldShowNotificationBadge()
    {
        boolean show = false;

        if (notificationViewModel.shouldShowNotificationNotice()) {
            showNotificationNotice();
            show = true;
        }

        if (notificationViewModel.shouldShowInboxNotice()) {
            showInboxNotice();
            show = true;
        }

        if (show) {
            showOverflowMenuNotice();
        }
    }

    /**
     * With no stored value, the default true shows the setting badge. This method never sets the
     * key false; hideSettingNotice only restores the plain title.
     */
    public void checkShouldShowSettingBadge()
    {
        if (sharedPreferences.getBoolean("show_danmaku_filter_notice_badge", true)) {
            showSettingNotice();
        }
    }

    /**
     * D-pad input on the home tab offers TV mode. Only key-up events are inspected, so one
     * physical press triggers at most one dialog.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        Dpad dpad = new Dpad();
        if (Dpad.isDpadDevice(event)) {
            final int action = event.getAction();
            if (action == KeyEvent.ACTION_UP) {
                // The current tab index picks the fragment tag; the dialog is offered only when
                // that fragment is an IndexFragment.
                int pos = viewBinding.bottomNavigation.getCurrentItem();
                BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tags[pos]);
                if (fragment instanceof IndexFragment) {
                    // 方向鍵與中央鍵
                    switch (dpad.getDirectionPressed(event)) {
                        // Any of the values 0 through 4 returned by getDirectionPressed opens the
                        // dialog and consumes the event; other values fall through to the default
                        // dispatch.
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        {
                            showSwitchToTVModeDialog();
                            return true;
                        }
                    }
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public void finish()
    {
        super.finish();
    }

    /**
     * Returns 0 when the app bar view is absent; getHeight also gives 0 before the first layout
     * pass.
     */
    public int getAppBarHeight()
    {
        View view = findViewById(R.id.app_bar_layout);
        return view != null ? view.getHeight() : 0;
    }

    /**
     * Takes the top edge of the window's visible display frame as the status bar height, so the
     * value is only meaningful after the decor view is laid out.
     */
    public int getStatusBarHeight()
    {
        Rect rectangle = new Rect();
        Window window = getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectangle);
        return rectangle.top;
    }

    /**
     * Restores the plain inbox title. The overflow badge stays on while the view model still
     * reports another pending notice, such as an unread notification.
     */
    public void hideInboxNotice()
    {
        inboxMenuItem.setTitle(getString(R.string.action_inbox));
        if (!notificationViewModel.shouldShowOverflowMenuNotice()) {
            hideOverflowMenuNotice();
        }
    }

    public void hideLoading()
    {
        // Guards against touching a dialog or fragment manager that is going away. showLoading has
        // the same guard.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        // 延遲關閉讀取中Dialog
        viewBinding.getRoot().postDelayed(() -> DialogHelper.Companion.dismissProgressDialog(AnimadActivity
                .this, loadingDialog), 1000);
    }

    public void hideNotificationNotice()
    {
        notificationMenuItem.setTitle(getString(R.string.action_notification));
        if (!notificationViewModel.shouldShowOverflowMenuNotice()) {
            hideOverflowMenuNotice();
        }
    }

    /**
     * Requires setOverflowIcon to have run first: the cast assumes a LayerDrawable whose layer 1
     * is the AnimadBadgeDrawable.
     */
    public void hideOverflowMenuNotice()
    {
        Drawable drawable = toolbar.getOverflowIcon();
        if (drawable != null) {
            AnimadBadgeDrawable badgeDrawable = (AnimadBadgeDrawable) ((LayerDrawable) drawable).getDrawable(1);
            badgeDrawable.setShowBadge(false);
        }
    }

    public void hidePopupMenu()
    {
        // The dismissed menu stays referenced until the next showPopupMenu replaces it.
        if (popupMenu != null) {
            popupMenu.dismiss();
        }
    }

    @Override
    public void onBackPress()
    {
        // Back closes an open search overlay before anything else.
        if (isSearchOverlayVisible()) {
            hideSearchOverlay();
            return;
        }

        // First press: show the quit hint. On Android T and later the back callback is also
        // unregistered for 2000 ms, then re-registered only if the activity is still alive.
        if (!isShowingQuitHint()) {
            // Android T之後需要重新註冊OnBackPressedCallback，若兩秒內沒有離開APP就重新註冊
            if (DeviceHelper.isAtLeastTiramisu()) {
                unregisterBackPressHandler();

                // Main-looper handler for the delayed re-registration; the isFinishing and
                // isDestroyed checks keep it from registering on a dead activity.
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(() -> {
                    // 需要判斷是否已經被釋放
                    if (!isFinishing() && !isDestroyed()) {
                        registerBackPressHandler();
                    }
                }, 2000);
            }

            showQuitHint();
        } else {

            // Android T之前需要註銷返回鍵處理
            if (!DeviceHelper.isAtLeastTiramisu()) {
                unregisterBackPressHandlerPre33();
            }

            // Second press while the hint is still showing: before Android T the pre-33 handler is
            // removed first, then default back handling proceeds.
            super.onBackPressed();
        }
    }

    @Override
    public void onCastSessionChanged()
    {
        // 更新Toolbar上的CastButton樣式
        invalidateOptionsMenu();
    }

    @Override
    public void onCastSessionEnd()
    {
    }

    @Override
    public void onCastSessionResumed()
    {
    }

    /**
     * The tutorial is only shown while isShowCastTutorial is true, that is until the user has
     * answered it once in this activity or chosen never-show earlier.
     */
    @Override
    public void onCastSessionStart()
    {
        // 第一次投影時顯示教學Dialog
        if (isShowCastTutorial) {
            showCastTutorial();
        }

        // 尚未遠端播放時載入圖片
        if (castCenter != null && !castCenter.isRemotePlaying()) {
            castCenter.loadBahaImage();
        }
    }

    @Override
    public void onCastStateChanged()
    {
        invalidateOptionsMenu();
    }

    @Override
    public void onClick(View v)
    {
        // Dispatches by view id. The VIP fab acts only while the current tab holds an
        // IndexFragment, even though the fab stays clickable.
        int n = v.getId();
        if (n == R.id.fab) {
            int pos = viewBinding.bottomNavigation.getCurrentItem();
            BaseFragment fragment = (BaseFragment) getSupportFragmentManager().findFragmentByTag(tags[pos]);
            if (fragment instanceof IndexFragment) {
                startIapActivity();
            }
        } else if (n == R.id.selector_view) {
            // fromScreen 0 marks an opening from the selector view;
            // onEvent(CategorySearchFragment.Event) opens the same sheet with 1.
            showCategorySearchFragment(0);
            if (isShowSelectorViewBadge) {
                // The badge disappears one second after the tap, and the preference write keeps it
                // hidden on later launches.
                viewBinding.selectorView.badgeIcon.postDelayed(() -> viewBinding.selectorView.badgeIcon.setVisibility(View.GONE), 1000);
                ComposeHelpers.putBooleanPreference(sharedPreferences, "prefs_show_selector_badge", false);
            }
        } else if (n == R.id.toolbar) {
            scrollPageToTop();
        } else if (n == R.id.acg_quiz_fab) {
            launchAcgQuizPage();
        } else if (n == R.id.season_info_fab) {
            launchSeasonInfoPage();
        }
    }

    /**
     * Sets the theme before super.onCreate so the views are inflated with it. Most of the work
     * happens only on non-TV devices.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // 動態轉換Theme
        setTheme(R.style.AppTheme_NoActionBar);

        super.onCreate(savedInstanceState);

        // TV devices restart into the TV flow and finish before any binding is inflated, so no
        // later field is initialized on that path.
        if (DeviceHelper.isTVDevice(this)) {
            Static.restartApplication(this);
            finish();
            return;
        }

        // commonBinding binds the same root as viewBinding, giving access to the shared toolbar
        // and sub-toolbar parts of this layout.
        viewBinding = ActivityAnimadBinding.inflate(getLayoutInflater());
        commonBinding = ActivityCommonBinding.bind(viewBinding.getRoot());
        setContentView(viewBinding.getRoot());

        viewBinding.fab.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

        bahamut = BahamutAccount.getInstance(this);
        castCenter = getCastCenter();

        // 第一次建立Activity時檢查Play Service是否存在
        if (savedInstanceState == null && Static.isPlayServicesAvailable(this, !DeviceHelper.isWASeriesDevice())) {

            // 則向Server註冊FCM token
            if (bahamut.isLogged()) {
                // The push token is validated only for a logged-in user. The installation id below
                // is fetched regardless of login, and both run only on a fresh start with Play
                // Services present.
                Fcm.validatePushToken(this);
            }

            // 以Firebase Installation ID作為cid
            validateFid();
        }

        // 實體化ViewModel
        ViewModelProvider provider = new ViewModelProvider(this);
        // ViewModelProvider scopes these view models to the activity, so fragments asking for the
        // same class with the same owner share the instances.
        profileViewModel = provider.get(ProfileViewModel.class);
        searchViewModel = provider.get(SearchViewModel.class);
        notificationViewModel = provider.get(NotificationViewModel.class);

        // 尚未初始化才取得資料
        ConstantViewModel constantViewModel = provider.get(ConstantViewModel.class);
        // Constants are fetched only once per view model instance, so recreating the activity
        // after a rotation does not fetch them again.
        if (!constantViewModel.isInitialized()) {
            constantViewModel.fetchConstant();
        }
        // A null hot-search value is skipped, which leaves any earlier search items in place.
        constantViewModel.getSearchRanking().observe(this, hotData -> {
            if (hotData != null) {
                searchViewModel.setHotSearchItems(hotData);
            }
        });

        // 更新個人頁資料
        if (bahamut.isLogged()) {
            profileViewModel.fetchProfile();
            searchViewModel.fetchRecentSearchHistory();
        }

        // Every member update re-runs the ad preparation check and the VIP fab refresh. prepareAd
        // itself skips work unless ads are still NOT_PREPARED.
        memberViewModel = provider.get(MemberViewModel.class);
        // 監聽會員資訊變更
        memberViewModel.getMember().observe(this, data -> {
            // 非VIP版本廣告初始化
            if (!memberViewModel.isMemberVIP() && !DeviceHelper.isLollipopMR1()) {
                prepareAd();
            }
            updateVipFab(data);
        });

        // 監聽動漫通狀態
        quizViewModel = provider.get(AcgQuizViewModel.class);
        // Only the DONE status hides the quiz button; other statuses leave it as
        // updateAcgQuizButton last set it.
        quizViewModel.getQuizStatusLiveData().observe(this, data -> {
            if (AcgQuizStatus.DONE == data) {
                hideAcgQuizButton();
            }
        });

        // sharedPreferences is assigned only here, after the observers above; those observers fire
        // once the activity starts, by which point this field is set.
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        isShowCastNotice = sharedPreferences.getBoolean("show_cast_notice", true);
        isShowCastTutorial = sharedPreferences.getBoolean("show_cast_tutorial", true);

        isShowAppReviewSuggest = sharedPreferences.getBoolean("show_app_review", true);

        // setupActionBar must run before getToolbar, because toolbar is read from the action bar
        // that setup installs.
        setupActionBar();

        toolbar = getToolbar();
        setSelectorView();

        // 點擊toolbar返回上面
        toolbar.setOnClickListener(this);
        // VIP付費入口
        viewBinding.fab.setOnClickListener(this);

        // EventBus註冊
        EventBus.getDefault().register(this);

        // Android T之前註冊返回鍵處理
        if (!DeviceHelper.isAtLeastTiramisu()) {
            // Pre-T devices register the back handler once here. On T and later it is registered
            // in onStart and toggled in onBackPress.
            registerBackPressHandlerPre33();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Runs again after each invalidateOptionsMenu call, for example on cast state changes, so
        // every menu item field below is refreshed each time.
        getMenuInflater().inflate(R.menu.animad, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        searchMenuItem = menu.findItem(R.id.action_search);

        searchMenuItem.setOnActionExpandListener(new OnSearchMenuItemExpandListener());

        // The SearchView sends submitted queries to SearchActivity through the searchable info; a
        // null suggestions adapter turns off the framework suggestion list.
        searchView = (SearchView) searchMenuItem.getActionView();
        searchView.setQueryHint(getString(R.string.animad_search_label));
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchActivity.class)));
        searchView.setSuggestionsAdapter(null);
        searchView.setOnQueryTextListener(new OnSearchQueryTextListener());

        // Tapping the search text field opens this activity's own overlay, which supplies hot and
        // recent searches instead of suggestions.
        EditText editText = searchView.findViewById(androidx.appcompat.R.id.search_src_text);
        editText.setOnClickListener(v -> showSearchOverlay());

        // Cast
        MenuItem mediaRouteMenuItem = menu.findItem(R.id.media_route_menu_item);

        notificationMenuItem = menu.findItem(R.id.action_notification);
        inboxMenuItem = menu.findItem(R.id.action_inbox);
        settingMenuItem = menu.findItem(R.id.action_setting);

        // The overflow icon must be wrapped with its badge layer before the badge checks below
        // cast it.
        setOverflowIcon();
        checkShouldShowNotificationBadge();
        checkShouldShowSettingBadge();

        // Cast：觸發點擊事件
        if (castCenter.getCastContext() != null) {
            // Cast menu wiring runs only when a cast context exists; otherwise the route item
            // keeps its default behaviour.
            ActionProvider actionProvider = MenuItemCompat.getActionProvider(mediaRouteMenuItem);
            ((MediaRouteActionProvider) actionProvider).setDialogFactory(new CastMediaRouteDialogFactory());

            MenuItem mediaRouteButton = CastButtonFactory.setUpMediaRouteButton(
                    getApplicationContext(), menu, R.id.media_route_menu_item);
            View mediaRouteView = mediaRouteButton.getActionView();
            if (mediaRouteView != null) {
                // The notice is posted 100 ms after the route button click, so the dialog appears
                // after the click has been handled.
                mediaRouteView.setOnClickListener(v -> {
                    if (isShowCastNotice) {
                        Handler handler = new Handler(Looper.getMainLooper());
                        handler.postDelayed(this::showCastNotice, 100);
                    }
                });
            }
        }

        return true;
    }

    /**
     * Unregisters from EventBus before releasing the quit handler and calling super, so no event
     * arrives during teardown.
     */
    @Override
    public void onDestroy()
    {
        // 註銷EventBus
        EventBus.getDefault().unregister(this);

        releaseResources();
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BahaEvent.LoginState event)
    {
        // On login, analytics is tagged with the user, the push token is validated if Play
        // Services exist, and favorites, member info, profile and quiz button are refreshed from
        // the server.
        if (event.isLogin) {
            Analytics.setUserId(bahamut.getUserId());
            Analytics.setUserProperties(AnimadAccount.Companion.createUserPropertyBundle(event.propertiesObj));
            Analytics.logEvent("\u767b\u5165\u6210\u529f", "\u767b\u5165\u9801");

            // Play Services可用時向Server註冊FCM token
            if (Static.isPlayServicesAvailable(this, false)) {
                Fcm.validatePushToken(this);
            }

            // 取得遠端收藏紀錄
            updateFavorite();

            // 更新個人頁資料
            memberViewModel.updateMemberInfo();
            profileViewModel.fetchProfile();

            // 更新動漫通按鈕狀態
            updateAcgQuizButton();
        } else {
            // On logout a sticky favorite-clear event is posted, so a subscriber registered later
            // still receives it. The quiz preferences are reset to their defaults.
            Analytics.logEvent("\u767b\u51fa\u6210\u529f", "\u767b\u5165\u9801");
            Analytics.removeUserId();

            // 發佈收藏清空Event，目的是將本地收藏資料清空
            org.greenrobot.eventbus.EventBus
                    .getDefault()
                    .postSticky(new Event("animad.event.FAVORITE_CLEAR"));

            // 更新個人頁資料
            memberViewModel.updateMemberInfo();

            // 隱藏動漫通按鈕並清除紀錄
            hideAcgQuizButton();
            clearAcgQuizHistory();

            // Returns to the home tab, because the history and favorite tabs require a login.
            viewBinding.bottomNavigation.setCurrentItem(0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Each handled item returns true; unhandled ids go to the superclass.
        int id = item.getItemId();
        if (id == R.id.action_search) {
            showSearchOverlay();
        } else if (id == R.id.action_refresh) {
            refreshPage();
        } else if (id == R.id.action_setting) {
            startActivity(new Intent(this, SettingActivity.class));
            hideSettingNotice();
            Analytics.logEvent("\u9032\u8a2d\u5b9a\u9801", "\u9078\u55ae\u8207\u500b\u4eba");
        } else if (id == R.id.action_login) {
            // The same login menu item logs in when logged out and asks to confirm logout when
            // logged in.
            if (!getBahamut().isLogged()) {
                getBahamut().login(this);
            } else {
                showLogoutNotice();
            }
        } else if (id == R.id.action_notification) {
            // The checked time is updated before the notice is hidden, so hideNotificationNotice
            // checks the overflow badge against the new time; the inbox branch keeps the same
            // order.
            startNotificationActivity();
            notificationViewModel.updateNotificationLastCheckedTime();
            hideNotificationNotice();
            Analytics.logEvent("\u9ede\u9078\u901a\u77e5", "\u9078\u55ae\u8207\u500b\u4eba");
        } else if (id == R.id.action_inbox) {
            notificationViewModel.updateInboxLastCheckedTime();
            hideInboxNotice();
            startInBoxActivity();
            Analytics.logEvent("\u9ede\u9078\u7ad9\u5167\u4fe1", "\u9078\u55ae\u8207\u500b\u4eba");
        } else if (id == R.id.action_payment) {
            startIapActivity();
            Analytics.logEvent("\u9ede\u9078\u4ed8\u8cbb\u65b9\u6848", "\u9078\u55ae\u8207\u500b\u4eba");
        } else {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * A quit hint still showing when the screen loses focus is cancelled, so a later back press
     * starts over with a fresh hint.
     */
    @Override
    public void onPause()
    {
        // 若離開畫面時仍尚未離開APP則取消
        if (isShowingQuitHint()) {
            hideQuitHint();
        }

        super.onPause();
    }

    /**
     * Chooses the starting tab once the views exist. Only on a fresh start are app-create
     * reporting, history cleanup and the launch intent handled.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);
        int bottomCurrentItem = 0;

        if (savedInstanceState == null) {
            // 應用程式建立時，將訊息傳給server
            onAppCreate();

            // 清理過期的資料
            clearExpiredHistory();

            if (getIntent() != null) {
                Intent intent = getIntent();
                String action = intent.getAction();
                String dataString = intent.getDataString();

                // A view intent is treated as an app link: its "link" query parameter is opened
                // with Static.openUrl, and a missing parameter does nothing.
                if (Intent.ACTION_VIEW.equals(action) && !TextUtils.isEmpty(dataString)) {
                    // App連結
                    Uri uri = Uri.parse(dataString);
                    String url = uri.getQueryParameter("link");

                    if (!TextUtils.isEmpty(url)) {
                        Static.openUrl(this, url);
                    }
                } else {
                    // 依Intent Extra開啟指定頁面
                    boolean toFavorite = getIntent().getBooleanExtra("animad_to_favorite", false);
                    // Extras path: a positive "animad_to_anime" value opens VideoActivity with
                    // that sn, for example 123 gives sn 123, and the tab stays home. Without one,
                    // "animad_to_favorite" selects the favorite tab.
                    long sn = getIntent().getLongExtra("animad_to_anime", 0);

                    if (sn > 0) {
                        Intent intentToVideo = new Intent(this, VideoActivity.class);
                        intentToVideo.putExtra("sn", sn);
                        startActivity(intentToVideo);
                    } else if (toFavorite) {
                        bottomCurrentItem = POSITION_FAVORITE;
                    }
                }
            }
        } else {
            // A recreated activity restores the tab and arrival time saved in onSaveInstanceState,
            // so a rotation returns to the same tab.
            bottomCurrentItem = savedInstanceState.getInt("bottomCurrentItem", 0);
            lastAniUpTime = savedInstanceState.getLong("lastAniUpTime", 0);
        }

        // Calling onTabSelected with wasSelected false builds or shows the tab's fragment; passing
        // true would only scroll to the top.
        initialBottomNavigation(bottomCurrentItem);
        onTabSelected(bottomCurrentItem, false);

        // May show the new-arrival badge 1.5 s later if the restored or default time is newer than
        // the stored one.
        handleNewAnimeArrival(lastAniUpTime);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
        MenuItem mediaRouterItem = menu.findItem(R.id.media_route_menu_item);
        // The cast route item is visible only while castCenter reports an existing device.
        mediaRouterItem.setVisible(castCenter.hasExistedDevice());

        // Check個人選單的登入狀態
        MenuItem loginMenuItem = menu.findItem(R.id.action_login);
        if (getBahamut().isLogged()) {
            // When logged in, the item reads as logout, with the user id placed into the string.
            loginMenuItem.setTitle(getString(R.string.action_logout, getBahamut().getUserId()));
        } else {
            loginMenuItem.setTitle(R.string.action_login);
        }

        // Re-checked on every menu preparation, so badges track notice state changes made since
        // the menu was created.
        checkShouldShowNotificationBadge();

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // ActionBar Cast Icon動態切換
        castCenter.registerStateListener(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // These two keys are the ones onPostCreate reads back.
        outState.putInt("bottomCurrentItem", viewBinding.bottomNavigation.getCurrentItem());
        outState.putLong("lastAniUpTime", lastAniUpTime);
    }

    /**
     * onStart also repeats its work each time the screen returns from the background.
     */
    @Override
    public void onStart()
    {
        super.onStart();

        // 標記目前activity狀態為active
        isActivityActive = true;

        // App評分提示
        if (shouldSuggestAppReview()) {
            showAppReviewSuggest();
        }

        // Android T後要重新註冊OnBackPressedCallback
        if (DeviceHelper.isAtLeastTiramisu()) {
            registerBackPressHandler();
        }

        // 進行Iap狀態初始化檢查
        checkIapStatus();

        // Logs the screen of the first visible fragment in manager order and then stops. If that
        // fragment has some other tag, such as an overlay, nothing is logged.
        List<Fragment> fragmentList = getSupportFragmentManager().getFragments();
        for (Fragment item : fragmentList) {
            if (item == null || !item.isVisible()) {
                continue;
            }

            // A null tag is mapped to an empty string so the string switch does not throw.
            switch (item.getTag() != null ? item.getTag() : "") {
                case "index_fragment":
                    Analytics.logScreen("\u9996\u9801");
                    updateAcgQuizButton();
                    break;
                case "anime_list":
                    Analytics.logScreen("\u6240\u6709\u52d5\u756b");
                    break;
                case "history_fragment":
                    Analytics.logScreen("\u89c0\u770b\u8a18\u9304");
                    break;
                case "favorite_fragment":
                    Analytics.logScreen("\u6211\u7684\u52d5\u756b");
                    break;
            }

            break;
        }
    }

    /**
     * The activity counts as inactive here, so category search events are dropped until onStart
     * runs again.
     */
    @Override
    public void onStop()
    {
        super.onStop();

        // 標記目前activity狀態為inactive
        isActivityActive = false;

        // 關閉PopupMenu
        hidePopupMenu();

        // 取消Cast狀態監聽
        castCenter.unRegisterStateListener(this);
    }

    /**
     * Handles tab changes: a repeat tap scrolls to the top, history and favorite need a login, and
     * otherwise the chosen fragment is shown while fabs, selector, title and logo are set for that
     * page.
     */
    @Override
    public boolean onTabSelected(int position, boolean wasSelected)
    {
        // wasSelected是true代表重複選擇tab
        if (wasSelected) {
            // Re-selecting the current tab only scrolls its page to the top, for example tapping
            // home while already on home.
            scrollPageToTop();
            return false;
        }

        // 防護措施，若尚未登入時不允許進入特定頁面
        if (!getBahamut().isLogged() && (POSITION_HISTORY == position || POSITION_FAVORITE == position)) {
            // A logged-out tap on the history or favorite tab starts login and leaves the
            // fragments untouched.
            getBahamut().login(this);
            return false;
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        // One transaction hides the old fragments and adds or shows the new one, so they change in
        // a single commit.
        FragmentTransaction transaction = ComposeHelpers.beginFragmentTransaction(fragmentManager, fragmentManager);

        List<Fragment> fragmentList = fragmentManager.getFragments();

        Bundle bundle = new Bundle();
        // Every fragment created here gets "fetchOnCreate" true, while switchToIndexPage creates
        // its IndexFragment with null arguments.
        bundle.putBoolean("fetchOnCreate", true);

        // 隱藏所有的fragment (除了CategoryFragment和SeasonInfoFragment)
        for (Fragment item : fragmentList) {
            // Every other fragment is hidden, including the search overlay, schedule page and
            // dialog fragments; category and season info pages are kept as they are.
            if (item == null
                    || item instanceof CategoryFragment
                    || item instanceof SeasonInfoFragment) {
                continue;
            }
            transaction.hide(item);
        }

        // 檢查是否有建立過該Fragment
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tags[position]);

        // The fragment is looked up by tag before the add, so a newly created one stays out of the
        // fragment variable used further down.
        if (fragment == null) {
            switch (position) {
                case POSITION_HOME:
                    transaction.add(R.id.content, IndexFragment.newInstance(bundle), tags[position]);
                    break;
                case POSITION_ALL:
                    transaction.add(R.id.content, ListFragment.newInstance(bundle), tags[position]);
                    break;
                case POSITION_HISTORY:
                    transaction.add(R.id.content, HistoryFragment.newInstance(bundle), tags[position]);
                    break;
                case POSITION_FAVORITE:
                    transaction.add(R.id.content, FavoriteFragment.newInstance(bundle), tags[position]);
                    break;
            }
        } else {
            transaction.show(fragment);
        }

        // commit is asynchronous: a fragment added here is not attached until the transaction
        // runs.
        transaction.commit();

        // 先隱藏fab與新番情報入口，再依頁面處理
        viewBinding.fab.hide();
        // Both entries start hidden on every switch; only the home branch may show them again.
        hideSeasonInfoFab();

        switch (position) {
            case POSITION_HOME:
                Analytics.logScreen("\u9996\u9801");

                // 首頁fab需要獨自做判斷
                int memberType = memberViewModel.getMemberType();
                // Member types -1, 0 and 1 show the VIP fab; any other type leaves it hidden.
                // updateVipFab applies the same rule.
                if (-1 == memberType || 0 == memberType || 1 == memberType) {
                    viewBinding.fab.setImageResource(R.drawable.ic_vip_icon);
                    viewBinding.fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fab_vip_background_color)));
                    viewBinding.fab.show();
                }

                // 新番情報入口檢查
                if (shouldShowSeasonInfoFab()) {
                    showSeasonInfoFab();
                }

                hideSelectorView();
                updateAcgQuizButton();
                setTitle("");
                commonBinding.toolbar.logo.setVisibility(View.VISIBLE);
                commonBinding.subToolbar.root.setVisibility(View.GONE);

                // setComposeView is called only on an IndexFragment that already existed; a
                // freshly added one is still null here.
                if (fragment instanceof IndexFragment) {
                    ((IndexFragment) fragment).setComposeView();
                }

                break;
            case POSITION_ALL:
                Analytics.logScreen("\u6240\u6709\u52d5\u756b");

                // The selector view fades in only on the All tab, and opening that tab also clears
                // the new-arrival badge and saves the arrival time.
                viewBinding.fab.hide();
                showSelectorView();
                hideAcgQuizButton();
                hideNewArrivalAnimeNotice();
                setTitle(R.string.bottom_bar_all);
                commonBinding.toolbar.logo.setVisibility(View.GONE);
                commonBinding.subToolbar.root.setVisibility(View.GONE);

                break;
            case POSITION_HISTORY:
                Analytics.logScreen("\u89c0\u770b\u8a18\u9304");

                hideSelectorView();
                hideAcgQuizButton();
                setTitle(R.string.bottom_bar_history);
                commonBinding.toolbar.logo.setVisibility(View.GONE);
                commonBinding.subToolbar.root.setVisibility(View.GONE);

                break;
            case POSITION_FAVORITE:
                Analytics.logScreen("\u6211\u7684\u52d5\u756b");

                hideSelectorView();
                hideAcgQuizButton();
                setTitle(R.string.bottom_bar_favorite);
                commonBinding.toolbar.logo.setVisibility(View.GONE);
                commonBinding.subToolbar.root.setVisibility(View.GONE);

                break;
        }

        return true;
    }

    /**
     * Marks the inbox entry title with a badge and always turns on the overflow badge.
     */
    public void showInboxNotice()
    {
        inboxMenuItem.setTitle(Static.getBadgedString(this, getString(R.string.action_inbox)));
        showOverflowMenuNotice();
    }

    public void showLoading()
    {
        // loadingDialog keeps only the latest dialog, so two calls in a row leave the first one
        // unreachable by hideLoading.
        if (isFinishing() || isDestroyed()) {
            return;
        }

        loadingDialog = DialogHelper.Companion.showProgressDialog(this, getString(R.string.dialog_message_loading));
    }

    public void showNotificationNotice()
    {
        notificationMenuItem.setTitle(Static.getBadgedString(this, getString(R.string.action_notification)));
        showOverflowMenuNotice();
    }

    /**
     * Same precondition as hideOverflowMenuNotice: layer 1 of the overflow icon must be the badge
     * drawable.
     */
    public void showOverflowMenuNotice()
    {
        Drawable drawable = toolbar.getOverflowIcon();
        if (drawable != null) {
            AnimadBadgeDrawable badgeDrawable = (AnimadBadgeDrawable) ((LayerDrawable) drawable).getDrawable(1);
            badgeDrawable.setShowBadge(true);
        }
    }

    /**
     * A new PopupMenu replaces the previous one on each call. Choosing an item dismisses the menu
     * and forwards the item to whichever tab fragment is visible.
     */
    public void showPopupMenu(View anchorView,
                              List<PopupMenu.PopupMenuItem> popupMenuItems,
                              int defaultMenuItemId,
                              @SuppressWarnings("SameParameterValue")
                              int horizontalOffset,
                              int verticalOffset)
    {
        popupMenu = new PopupMenu(this);
        popupMenu.setOutsideTouchable(true);
        popupMenu.setMenuItems(popupMenuItems, defaultMenuItemId);
        popupMenu.setOnPopupMenuItemClickListener((popupMenuItem, position) -> {
            popupMenu.dismiss();
            OnSortMenuItemClick(popupMenuItem);
        });

        // The content is measured before showAtLocation, and update then resizes the window to
        // wrap its content.
        popupMenu.getContentView().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupMenu.showAtLocation(anchorView, Gravity.END | Gravity.TOP, horizontalOffset, verticalOffset);
        popupMenu.update(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Only stores the server timestamps in the view model; the badge check that uses them runs
     * separately.
     */
    public void updateLastNotificationTime(long lastNotificationTime, long lastInMailTime)
    {
        notificationViewModel.setNotificationLastUpdateTime(lastNotificationTime);
        notificationViewModel.setInboxLastUpdateTime(lastInMailTime);
    }

    /**
     * Pulses the quiz fab to 1.3x and back, then calls itself with state - 1 after 2 s. Starting
     * from 3 gives three pulses; 0 or below stops the chain.
     */
    private void AnimateAcgQuizButton(int state) {
        if (state > 0) {
            viewBinding.acgQuizFab.animate()
                    .scaleX(1.3f).scaleY(1.3f).setDuration(100)
                    .withEndAction(() -> {
                        viewBinding.acgQuizFab.animate()
                                .scaleX(1f).scaleY(1f).setDuration(100);
                        // The delayed recursion is not cancelled by hideAcgQuizButton, so pending
                        // pulses still run on a hidden button.
                        new Handler().postDelayed(() -> AnimateAcgQuizButton(state - 1), 2000);
                    });
        }
    }

    /**
     * Hands the chosen sort id to the first visible fragment if it is the list, favorite or index
     * page; history has no sort.
     */
    private void OnSortMenuItemClick(PopupMenu.PopupMenuItem item)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        for (Fragment item1 : (List<Fragment>) fragmentManager.getFragments()) {
            if (item1 == null || !item1.isVisible()) {
                continue;
            }

            switch (item1.getTag() != null ? item1.getTag() : "") {
                case "anime_list":
                    ((ListFragment) item1).setSort(item.id);
                    return;
                case "favorite_fragment":
                    ((FavoriteFragment) item1).setSort(item.id);
                    return;
                case "index_fragment":
                    ((IndexFragment) item1).setSort(item.id);
                    return;
            }

            // Only the first visible fragment is examined; any other visible fragment ends the
            // search without applying the sort.
            break;
        }
    }

    /**
     * The bottom margin is the stored system inset plus 72 dp for VIP members or 144 dp otherwise.
     * adjustSeasonInfoFabMargin uses the same formula.
     */
    private void adjustAcgQuizButtonMargin() {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewBinding.acgQuizFab.getLayoutParams();
        // 根據vip以及底部NavigationBar高度調整fab位置
        layoutParams.bottomMargin = bottomWindowsInset +
                Static.dp2px(this, memberViewModel.isMemberVIP() ? 72 : 144);
        viewBinding.acgQuizFab.setLayoutParams(layoutParams);
    }

    private void adjustSeasonInfoFabMargin()
    {
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) viewBinding
                .seasonInfoFab.getLayoutParams();
        // 根據vip以及底部NavigationBar高度調整fab位置
        layoutParams.bottomMargin = bottomWindowsInset +
                Static.dp2px(this, memberViewModel.isMemberVIP() ? 72 : 144);
        viewBinding.seasonInfoFab.setLayoutParams(layoutParams);
    }

    /**
     * Looks for subscription purchases that are not yet acknowledged. The first one found gets a
     * confirmation dialog; if none are found, the check is switched off and the billing manager
     * released.
     */
    private void checkIapConfirm()
    {
        if (iapManager == null) {
            return;
        }

        iapManager.queryPurchasedInventoryAsync("subs", (billingResult, purchaseList) -> {
            if (purchaseList.size() > 0) {
                for (Purchase purchase : (List<Purchase>) purchaseList) {
                    if (purchase.isAcknowledged()) {
                        continue;
                    }

                    // The billing callback may run off the main thread, so the dialog is posted to
                    // the UI thread and the loop ends after one purchase.
                    runOnUiThread(() -> showConfirmPurchaseDialog(purchase));
                    return null;
                }
            }

            // Reached only when every subscription is already acknowledged or the list is empty;
            // the stored flag keeps later onStart calls from checking again.
            saveShouldCheckIapConfirm(false);
            releaseIapManager();
            return null;
        });
    }

    /**
     * Runs on every onStart until the confirm flag is cleared or the member is VIP. The actual
     * query waits for the billing client to report setup finished.
     */
    private void checkIapStatus()
    {
        // 是否要進行iap payment confirm操作
        if (!shouldCheckIapConfirm()) {
            return;
        }

        iapManager = new IapManager(this, bahamut, new IapEventListener() {
            @Override
            public void onPurchasesUpdated(BillingResult billingResult, List list)
            {
            }

            @Override
            public void onPurchaseAcknowledged(BillingResult billingResult)
            {
            }

            @Override
            public void onBillingClientSetupFinished()
            {
                checkIapConfirm();
            }

            @Override
            public void onBillingClientSetupFailed(BillingResult result)
            {
            }
        });

        // The service connection is set up only when the manager is not already ready and
        // billing-capable.
        if (!iapManager.isServiceReady() || !iapManager.isBillingAvailable()) {
            iapManager.setupServiceConnection();
        }
    }

    /**
     * Resets the quiz preferences to not done and not qualified, with the repository's default
     * qualified date.
     */
    private void clearAcgQuizHistory()
    {
        sharedPreferences
                .edit()
                .putBoolean("acg_quiz_done", false)
                .putBoolean("acg_quiz_qualified", false)
                .putString("acg_quiz_qualified_date", AcgQuizRepository.DEFAULT_QUALIFIED_DATE)
                .apply();
    }

    /**
     * Resets the watch count after any review dialog answer, so at least APP_REVIEW_THRESHOLD more
     * views are needed before the next prompt.
     */
    private void clearAnimeWatchCount()
    {
        sharedPreferences.edit()
                .putInt("anime_watch_count", 0)
                .apply();
    }

    /**
     * The helper is closed right after the cleanup, so it is not held open for the activity's
     * lifetime.
     */
    private void clearExpiredHistory()
    {
        SqliteHelper instance = SqliteHelper.getInstance(this);
        HistoryTable.cleanExpiredData(instance);
        instance.close();
    }

    /**
     * Reconfirmation needs a logged-in account; otherwise it starts login and returns, leaving the
     * manager and the confirm flag as they are.
     */
    private void confirmPurchase(IapManager iapManager, Purchase purchase)
    {
        if (!bahamut.isLogged()) {
            bahamut.login(this);
            return;
        }

        // On success or an already-confirmed order the manager is released and the check switched
        // off. On error or failure only the manager is released, so the flag stays true and the
        // next onStart checks again.
        iapManager.reconfirmPurchase(purchase, new IapManager.VerifyPurchaseCallback() {
            @Override
            public void onOrderConfirmed() {
                memberViewModel.verifyVip();

                releaseIapManager();
                saveShouldCheckIapConfirm(false);

                showAlertDialog(R.string.alert_order_already_exist);
            }

            @Override
            public void onPurchaseStateError(int errCode, String errMessage) {
                // A purchase state error is only logged; the manager stays alive and no dialog is
                // shown.
                iapDebugLog("ReconfirmPurchaseStateError", errCode, errMessage);
            }

            @Override
            public void onSuccess() {
                memberViewModel.verifyVip();

                releaseIapManager();
                showAlertDialog(R.string.alert_order_confirm_succeed);
                saveShouldCheckIapConfirm(false);

                Analytics.logEvent("\u5b8c\u6210\u8cfc\u8cb7", "IAP");
            }

            @Override
            public void onError(int errCode, String errMessage) {
                iapDebugLog("ReconfirmPurchaseError", errCode, errMessage);

                showAlertDialog(R.string.alert_order_confirm_error);
                releaseIapManager();
            }

            @Override
            public void onFailure(Exception e) {
                iapDebugLog("ReconfirmPurchaseFailure", 0, String.valueOf(e.getMessage()));

                showAlertDialog(R.string.alert_order_confirm_failed);
                releaseIapManager();
            }
        });
    }

    /**
     * Shows the new-arrival badge 1.5 s later when the given time is newer than the stored one.
     * For example, stored 100 and event 200 show it; equal values do not.
     */
    private void handleNewAnimeArrival(long lastAniUpTime)
    {
        if (lastAniUpTime > sharedPreferences.getLong("lastAniUpTime", 0)) {
            Handler handler = new Handler();
            handler.postDelayed(this::showNewArrivalAnimeNotice, 1500);
        }
    }

    /**
     * Also removes the click listener, so a hidden quiz fab cannot open the quiz.
     */
    private void hideAcgQuizButton()
    {
        viewBinding.acgQuizFab.clearAnimation();
        viewBinding.acgQuizFab.setOnClickListener(null);
        viewBinding.acgQuizFab.setVisibility(View.GONE);
    }

    /**
     * Dismisses the shared sheet if it was ever created; it stays referenced for reuse.
     */
    private void hideCategorySearchFragment()
    {
        if (categorySearchFragment != null)
            categorySearchFragment.dismiss();
    }

    // 隱藏底部導航列新番上線Badge
    private void hideNewArrivalAnimeNotice()
    {
        // Index 1 is the All tab's item. Saving lastAniUpTime here makes later
        // handleNewAnimeArrival checks with the same time do nothing.
        setShowBottomNavigationItemBadge(1, false);
        sharedPreferences
                .edit()
                .putLong("lastAniUpTime", lastAniUpTime)
                .apply();
    }

    private void hideQuitHint()
    {
        if (quitAppHandler != null) {
            quitAppHandler.hideQuitHint();
        }
    }

    /**
     * Does nothing unless the overlay exists and is visible, so it is safe to call when it was
     * never opened.
     */
    private void hideSearchOverlay(boolean animation)
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        Fragment fragment = fragmentManager.findFragmentByTag(SearchOverlayFragment.TAG);
        if (fragment != null && fragment.isVisible()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (animation) {
                transaction.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top);
            }
            transaction.hide(fragment);
            transaction.commit();

            // showSearchOverlay hid the selector view, so it fades back in only when tab 1, the
            // All tab, is current.
            if (1 == viewBinding.bottomNavigation.getCurrentItem()) {
                showSelectorView();
            }
        }
    }

    private void hideSearchOverlay()
    {
        hideSearchOverlay(true);
    }

    private void hideSeasonInfoFab()
    {
        viewBinding.seasonInfoFab.setVisibility(View.GONE);
        viewBinding.seasonInfoFabBadge.setVisibility(View.GONE);
        viewBinding.seasonInfoFab.setOnClickListener(null);
    }

    /**
     * Fades the selector to transparent and sets it GONE only when the animation ends, so it stays
     * touchable during the fade.
     */
    private void hideSelectorView()
    {
        viewBinding.selectorView.getRoot()
                .animate()
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation)
                    {
                        viewBinding.selectorView.getRoot().setVisibility(View.GONE);
                    }
                })
                .alpha(0.0F);
    }

    private void hideSettingNotice()
    {
        settingMenuItem.setTitle(getString(R.string.action_settings));
    }

    /**
     * Logging failures are swallowed, so reporting an error cannot throw into the purchase
     * callbacks.
     */
    private void iapDebugLog(String tag, int errCode, String errMessage)
    {
        try {
            Analytics.debugLog(tag,
                    new AnalyticsParams()
                            .put("errorCode", String.valueOf(errCode))
                            .put("errorMessage", errMessage)
            );
        } catch (Exception e) {
            // ignore
        }
    }

    /**
     * The count only ever grows; showAppReviewDialog uses it to offer the not-now button on the
     * first prompt only.
     */
    private void incrementReviewSuggestCount()
    {
        int appReviewCount = sharedPreferences.getInt("app_review_suggest_count", 0);
        sharedPreferences.edit()
                .putInt("app_review_suggest_count", appReviewCount + 1)
                .apply();
    }

    /**
     * Builds the bottom navigation items from the menu resource, then selects the starting item
     * and attaches this activity as listener.
     */
    private void initialBottomNavigation(int bottomCurrentItem)
    {
        int menuRes = R.menu.bottom_navigation_menu;
        // A throwaway PopupMenu provides an empty Menu to inflate into; only the titles and icons
        // are read from it.
        Menu menu = new androidx.appcompat.widget.PopupMenu(this, null).getMenu();
        getMenuInflater().inflate(menuRes, menu);

        // 將menu項目轉成底部導航列的item
        AHBottomNavigation bottomNavigation = viewBinding.bottomNavigation;
        ArrayList<AHBottomNavigationItem> navigationItems = new ArrayList<>();
        if (menu != null) {
            for (int i = 0; i < menu.size(); i++) {
                MenuItem menuItem = menu.getItem(i);
                String title = String.valueOf(menuItem.getTitle());
                Drawable icon = menuItem.getIcon();
                AHBottomNavigationItem navigationItem = new AHBottomNavigationItem(title, icon, -7829368);
                navigationItems.add(navigationItem);
            }
            bottomNavigation.removeAllItems();
            bottomNavigation.addItems(navigationItems);
        }

        viewBinding.bottomNavigation.setDefaultBackgroundColor(ContextCompat.getColor(this, R.color.bottom_navigation_background_color));
        viewBinding.bottomNavigation.setTitleState(AHBottomNavigation.TitleState.ALWAYS_SHOW);
        viewBinding.bottomNavigation.setAccentColor(ContextCompat.getColor(this, R.color.navigation_icon_selected_color));
        viewBinding.bottomNavigation.setInactiveColor(ContextCompat.getColor(this, R.color.navigation_icon_unselected_color));

        // The listener is attached after setCurrentItem, so the initial selection does not call
        // onTabSelected here; onPostCreate calls it directly instead.
        viewBinding.bottomNavigation.setCurrentItem(bottomCurrentItem);
        viewBinding.bottomNavigation.setOnTabSelectedListener(this);
    }

    private boolean isSearchOverlayVisible()
    {
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(SearchOverlayFragment.TAG);
        return fragment != null && fragment.isVisible();
    }

    /**
     * The quit handler exists only after the first showQuitHint; before that no hint can be
     * showing.
     */
    private boolean isShowingQuitHint()
    {
        return quitAppHandler != null && quitAppHandler.isQuitting();
    }

    /**
     * Reuses the quiz dialog fragment under the tag "acg_quiz" when present; otherwise adds a new
     * one without a container.
     */
    private void launchAcgQuizPage()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = ComposeHelpers.beginFragmentTransaction(fragmentManager, fragmentManager);

        DialogFragment fragment = (DialogFragment) fragmentManager.findFragmentByTag("acg_quiz");
        if (fragment == null) {
            transaction.add(AcgQuizFragment.newInstance(), "acg_quiz");
        } else {
            transaction.show(fragment);
        }

        transaction.commit();

        Analytics.logEvent("\u9ede\u64ca\u52d5\u6f2b\u901a", "\u9996\u9801");
    }

    /**
     * Tries the store app link first and falls back to the store web page if no activity can
     * handle it. Both paths close the whole task.
     */
    private void launchPlayStore()
    {
        try {
            startPlayStoreActivity("market://details?id=tw.com.lanvotix.android.animad");
        } catch (ActivityNotFoundException ex) {
            startPlayStoreActivity("https://play.google.com/store/apps/details?id=tw.com.lanvotix.android.animad");
        }
    }

    /**
     * Creates the season info page with the current season code on first open, or shows the
     * existing one. Either way the fab badge is hidden and the last read time updated.
     */
    private void launchSeasonInfoPage()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = ComposeHelpers.beginFragmentTransaction(fragmentManager, fragmentManager);

        IndexViewModel indexViewModel = new ViewModelProvider(this).get(IndexViewModel.class);

        SeasonInfoFragment fragment = (SeasonInfoFragment) fragmentManager.findFragmentByTag(SeasonInfoFragment.TAG);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            // The season code is read at creation time only; an existing fragment keeps the code
            // it was created with.
            bundle.putString("seasonCode", indexViewModel.getSeasonInfoData().seasonCode);
            transaction.add(SeasonInfoFragment.newInstance(bundle), SeasonInfoFragment.TAG);
        } else {
            transaction.show(fragment);
        }

        transaction.commit();

        // 隱藏Badge並更新最後閱讀時間
        viewBinding.seasonInfoFabBadge.setVisibility(View.GONE);
        indexViewModel.updateSeasonInfoLastReadTime();

        Analytics.logEvent("\u9ede\u64ca\u65b0\u756a\u60c5\u5831\u5165\u53e3", "\u9996\u9801");
    }

    /**
     * Reports app start with the current epoch milliseconds under the "_" parameter, so each
     * request carries a distinct value; no response handler is passed.
     */
    private void onAppCreate()
    {
        RequestParams params = new RequestParams();
        params.put("_", new Date().getTime());
        getBahamut().onApplicationCreate("https://api.animesite.example/mobile_app/anime/v1/app_create.php", params, null);
    }

    /**
     * These flags open the store page in its own document task, kept out of history. The catch
     * falls back to the web page in a plain view intent.
     */
    private void openStoreForReview()
    {
        final Uri uri = Uri.parse("market://details?id=tw.com.lanvotix.android.animad");
        Intent goToPlayStore = new Intent(Intent.ACTION_VIEW, uri);

        goToPlayStore.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

        try {
            startActivity(goToPlayStore);
        } catch (ActivityNotFoundException e) {
            Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=tw.com.lanvotix.android.animad");
            startActivity(new Intent(Intent.ACTION_VIEW, webUri));
        }
    }

    private void prepareAd()
    {
        // Ads are prepared only from the NOT_PREPARED state, so repeated member updates do not
        // start preparation again.
        AdViewModel adViewModel = new ViewModelProvider(this).get(AdViewModel.class);
        AdStatus status = adViewModel.getAdStatus();
        if (status == AdStatus.NOT_PREPARED) {
            adViewModel.prepareAd();
        }
    }

    /**
     * Refreshes only the fragment behind the current tab; a tab that has not been created yet is
     * skipped.
     */
    private void refreshPage()
    {
        int position = viewBinding.bottomNavigation.getCurrentItem();

        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tags[position]);
        if (fragment != null) {
            fragment.onRefresh();
        }
    }

    /**
     * Clearing the field after release is what lets showConfirmPurchaseDialog and checkIapConfirm
     * detect a released manager.
     */
    private void releaseIapManager()
    {
        if (iapManager != null) {
            iapManager.release();
            iapManager = null;
        }
    }

    /**
     * Only the quit handler holds resources here; cast listeners and the popup are released in
     * onStop.
     */
    private void releaseResources()
    {
        if (quitAppHandler != null) {
            quitAppHandler.destroy();
        }
    }

    private void saveShouldCheckIapConfirm(boolean shouldCheckIapConfirm)
    {
        ComposeHelpers.putBooleanPreference(sharedPreferences, "iap_should_check_confirm", shouldCheckIapConfirm);
    }

    /**
     * A fragment that exists but is hidden is not scrolled.
     */
    private void scrollPageToTop()
    {
        int position = viewBinding.bottomNavigation.getCurrentItem();

        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tags[position]);
        if (fragment != null && fragment.isVisible()) {
            fragment.scrollToTop();
        }
    }

    /**
     * Builds the cast tutorial message with one clickable part that opens a help page in accent
     * colour without underline.
     */
    private SpannableString setCastDialogSpanString()
    {
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget)
            {
                String url = "https://support.google.com/chromecast/answer/6059461";
                Static.openUrl(AnimadActivity.this, url);
            }

            @Override
            public void updateDrawState(TextPaint ds)
            {
                ds.setColor(getResources().getColor(R.color.colorAccent));
                ds.setUnderlineText(false);
            }
        };

        String string = getString(R.string.dialog_message_cast_tutorial);
        String stringSpan = getString(R.string.dialog_message_cast_tutorial_span);
        // The span covers the first occurrence of the span text inside the message; for example,
        // "abc link def" with span "link" gives start 4 and end 8. The span text must appear in
        // the message.
        int start = string.indexOf(stringSpan);
        int end = stringSpan.length() + start;

        SpannableString stringFormat = new SpannableString(string);
        stringFormat.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return stringFormat;
    }

    /**
     * Wraps the toolbar's overflow icon with a badge layer at index 1. The LayerDrawable check
     * makes later calls from each menu creation return early instead of nesting layers.
     */
    private synchronized void setOverflowIcon()
    {
        if (toolbar.getOverflowIcon() instanceof LayerDrawable) {
            return;
        }

        Drawable[] layers = {
                toolbar.getOverflowIcon(),
                new AnimadBadgeDrawable(this)
        };

        toolbar.setOverflowIcon(new LayerDrawable(layers));
    }

    /**
     * Shows the selector badge according to the stored flag and sends selector clicks to onClick.
     */
    private void setSelectorView()
    {
        isShowSelectorViewBadge = sharedPreferences.getBoolean("prefs_show_selector_badge", true);
        viewBinding.selectorView.badgeIcon.setVisibility(isShowSelectorViewBadge ? View.VISIBLE : View.GONE);
        viewBinding.selectorView.getRoot().setOnClickListener(AnimadActivity.this);
    }

    /**
     * Keeps the field and the preference in step, so the prompt stays off across launches once set
     * false.
     */
    private void setShowAppReview(boolean isShow)
    {
        isShowAppReviewSuggest = isShow;
        ComposeHelpers.putBooleanPreference(sharedPreferences, "show_app_review", isShow);
    }

    // 設定底部導航列各個item提醒Badge
    private void setShowBottomNavigationItemBadge(int index, boolean isShow)
    {
        // The navigation library exposes no badge API here, so its private "views" list is read by
        // reflection; any reflection failure silently leaves the badge unchanged.
        Field fieldNavigation;
        ArrayList<View> navigationItems;

        try {
            // 透過反射取得底部導航列的item views
            fieldNavigation = AHBottomNavigation.class.getDeclaredField("views");
            fieldNavigation.setAccessible(true);
            navigationItems = (ArrayList<View>) fieldNavigation.get(viewBinding.bottomNavigation);

            // Returns early when items have not been created yet, such as before
            // initialBottomNavigation.
            if (navigationItems == null || navigationItems.isEmpty()) {
                return;
            }

            // One BadgeDrawable is shared. A MaterialComponents theme wrapper is used because
            // BadgeDrawable.create needs that theme.
            if (badgeDrawable == null) {
                Context context = new ContextThemeWrapper(this, R.style.AppTheme_MaterialComponents);

                badgeDrawable = BadgeDrawable.create(context);
                badgeDrawable.setBackgroundColor(ContextCompat.getColor(this, R.color.badge_color));
            }

            // Offsets of 20 dp and 18 dp are applied before attaching, so the badge sits at the
            // same spot on every attach.
            if (isShow) {
                badgeDrawable.setHorizontalOffset(Static.dp2px(this, 20));
                badgeDrawable.setVerticalOffset(Static.dp2px(this, 18));
                BadgeUtils.attachBadgeDrawable(badgeDrawable, navigationItems.get(index));
            } else {
                BadgeUtils.detachBadgeDrawable(badgeDrawable, navigationItems.get(index));
                // After detaching, the drawable is dropped, so the next show builds a new one.
                badgeDrawable = null;
            }

            fieldNavigation.setAccessible(false);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            // ignore
        }
    }

    /**
     * Before Android 15, the status and navigation bars are coloured to match the top and bottom
     * navigation backgrounds.
     */
    private void setSystemNavigationColor()
    {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_navigation_background_color));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.bottom_navigation_background_color));
    }

    /**
     * VIP members skip the purchase check; otherwise the stored flag decides, and it defaults to
     * true until some path saves false.
     */
    private boolean shouldCheckIapConfirm()
    {
        // 如果是VIP會員，代表已經進行過payment confirm處理
        if (memberViewModel.isMemberVIP()) {
            return false;
        }

        return sharedPreferences.getBoolean("iap_should_check_confirm", true);
    }

    /**
     * Returns false when logged out or when the quiz is done. Otherwise, after VIP verification,
     * the quiz feature flag and the quiz view model's qualification check decide.
     */
    private boolean shouldShowAcgQuizButton()
    {
        if (!bahamut.isLogged()) {
            return false;
        }

        if (quizViewModel.isQuizDone()) {
            return false;
        }

        if (!memberViewModel.isVerifyingVIP()) {
            if (memberViewModel.isAcgQuizEnabled()) {
                return quizViewModel.verifyAcgQuizQualification();
            }
        } else {
            // While VIP verification is running the answer is false for now, but a one-shot
            // observer calls updateAcgQuizButton again once verification ends and then removes
            // itself.
            LiveData<Member> memberLiveData = memberViewModel.getMember();
            memberLiveData.observe(this, new Observer<Member>() {
                @Override
                public void onChanged(Member data) {
                    if (!memberViewModel.isVerifyingVIP()) {
                        memberLiveData.removeObserver(this);
                        updateAcgQuizButton();
                    }
                }
            });
        }

        return false;
    }

    /**
     * The season info fab is shown only when the index view model holds a non-empty season code.
     */
    private boolean shouldShowSeasonInfoFab()
    {
        return !TextUtils.isEmpty(new ViewModelProvider(this).get(IndexViewModel.class)
                .getSeasonInfoData()
                .seasonCode);
    }

    private boolean shouldSuggestAppReview()
    {
        // 使用者已回應過評分提示則不再顯示
        if (!isShowAppReviewSuggest) {
            return false;
        }

        int watchCount = sharedPreferences.getInt("anime_watch_count", 0);
        return watchCount >= APP_REVIEW_THRESHOLD;
    }

    /**
     * The button is made visible and clickable and then placed above the inset before the pulse
     * animation starts.
     */
    private void showAcgQuizButton()
    {
        viewBinding.acgQuizFab.setVisibility(View.VISIBLE);
        viewBinding.acgQuizFab.setOnClickListener(this);
        adjustAcgQuizButtonMargin();

        // 顯示效果播放三次
        AnimateAcgQuizButton(AnimadActivity.ACG_QUIZ_BUTTON_ANIMATE_TIMES);
    }

    private void showAlertDialog(int stringRes)
    {
        showAlertDialog(getString(stringRes));
    }

    /**
     * Skips showing when the activity is finishing. runOnUiThread lets billing callbacks on other
     * threads call this method too.
     */
    private void showAlertDialog(String message)
    {
        if (isFinishing()) {
            return;
        }

        runOnUiThread(() -> new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setMessage(message)
                .setPositiveButton(R.string.dialog_button_confirm, null)
                .show());
    }

    /**
     * Second step after a positive answer: the willing button opens the store page, and either
     * button is logged.
     */
    private void showAppReviewConfirmDialog()
    {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    openStoreForReview();
                    Analytics.logEvent("\u9858\u610f", "App\u8a55\u5206\u63d0\u793a");
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    Analytics.logEvent("\u4e0d\u9858\u610f", "App\u8a55\u5206\u63d0\u793a");
                    break;
            }
        };

        new AlertDialog.Builder(this)
                .setTitle(R.string.animad)
                .setMessage(R.string.dialog_message_app_review_confirm)
                .setPositiveButton(R.string.dialog_button_willing, listener)
                .setNegativeButton(R.string.dialog_button_not_willing, listener)
                .show();
    }

    /**
     * The dialog cannot be cancelled, so one of its buttons always runs the listener. Like and
     * dislike turn the prompt off for good; not-now leaves it on.
     */
    private void showAppReviewDialog()
    {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    showAppReviewConfirmDialog();
                    setShowAppReview(false);
                    Analytics.logEvent("\u6eff\u610f", "App\u8a55\u5206\u63d0\u793a");
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    setShowAppReview(false);
                    Analytics.logEvent("\u4e0d\u6eff\u610f", "App\u8a55\u5206\u63d0\u793a");
                    break;
                case DialogInterface.BUTTON_NEUTRAL:
                    Analytics.logEvent("\u4e0b\u6b21\u518d\u8aaa", "App\u8a55\u5206\u63d0\u793a");
                    break;
            }

            // Every answer resets the watch count and adds one to the suggestion count.
            clearAnimeWatchCount();
            incrementReviewSuggestCount();
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setTitle(R.string.animad)
                .setMessage(R.string.dialog_message_app_review)
                .setPositiveButton(R.string.dialog_button_like, listener)
                .setNegativeButton(R.string.dialog_button_dislike, listener)
                .setCancelable(false);

        // 計數小於1才提供「現在不需要」選項
        int appReviewCount = sharedPreferences.getInt("app_review_suggest_count", 0);
        // Only the first prompt, with a count of 0, offers not-now. After one answer the count is
        // at least 1, so later prompts force a like or dislike.
        if (appReviewCount < 1) {
            dialogBuilder.setNeutralButton(R.string.dialog_button_not_now, listener);
        }

        dialogBuilder.show();
    }

    /**
     * Asks the server whether the review prompt is enabled before showing it; a false "isEnabled"
     * shows nothing and keeps the local counters unchanged.
     */
    private void showAppReviewSuggest()
    {
        getBahamut().get("https://api.animesite.example/mobile_app/anime/v1/app_review.php", new RequestParams(), new BahamutResponseHandler() {
            @Override
            public void onSuccess(JsonObject response)
            {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // Reading "isEnabled" assumes the response contains that key as a boolean.
                boolean isEnabled = response.get("isEnabled").getAsBoolean();
                if (isEnabled) {
                    showAppReviewDialog();
                }
            }
        });
    }

    /**
     * The never-show button also writes the preference, so the notice is skipped on later
     * launches; the other button suppresses it only for this activity.
     */
    private void showCastNotice()
    {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            if (DialogInterface.BUTTON_NEGATIVE == which) {
                // 不再顯示下次相同訊息
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                sharedPreferences.edit()
                        .putBoolean("show_cast_notice", false).apply();
            }

            isShowCastNotice = false;
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setTitle(R.string.animad)
                .setMessage(R.string.dialog_message_cast_notice)
                .setPositiveButton(R.string.dialog_button_i_know, listener)
                .setNegativeButton(R.string.dialog_button_never_show, listener);
        dialogBuilder.show();
    }

    /**
     * Same pattern as showCastNotice, for the tutorial flag. The message text contains the
     * clickable help span.
     */
    private void showCastTutorial()
    {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            // 不再顯示下次相同訊息
            if (which == DialogInterface.BUTTON_NEGATIVE) {
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
                sharedPreferences.edit()
                        .putBoolean("show_cast_tutorial", false).apply();
            }

            isShowCastTutorial = false;
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setTitle(R.string.animad)
                .setMessage(setCastDialogSpanString())
                .setPositiveButton(R.string.dialog_button_i_know, listener)
                .setNegativeButton(R.string.dialog_button_never_show, listener);

        AlertDialog dialog = dialogBuilder.create();
        dialog.show();

        // LinkMovementMethod must be set on the dialog's message view after show, or the span
        // would not react to taps.
        TextView dialogTextView = dialog.findViewById(android.R.id.message);
        dialogTextView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Arguments are replaced only while the sheet is not added, so a second call while it is open
     * is ignored.
     */
    private void showCategorySearchFragment(int fromScreen)
    {
        if (categorySearchFragment == null) {
            categorySearchFragment = new CategorySearchFragment();
        }

        if (!categorySearchFragment.isAdded()) {
            Bundle bundle = new Bundle();
            bundle.putInt("fromScreen", fromScreen);
            categorySearchFragment.setArguments(bundle);
            categorySearchFragment.show(getSupportFragmentManager(), CategorySearchFragment.TAG);
        }
    }

    /**
     * The positive button sends this purchase to confirmPurchase. Cancelling switches the check
     * off permanently and releases the manager, and the dialog cannot be dismissed any other way.
     */
    private void showConfirmPurchaseDialog(Purchase purchase)
    {
        // iapManager可能已被release
        if (iapManager == null) {
            return;
        }

        DialogInterface.OnClickListener negativeListener = (dialog, which) -> {
            saveShouldCheckIapConfirm(false);
            releaseIapManager();
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this, R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.alert_order_require_confirm)
                .setPositiveButton(R.string.dialog_button_subscribe_ack_confirm, (dialog, which) ->
                        confirmPurchase(iapManager, purchase))
                .setNegativeButton(R.string.dialog_button_subscribe_ack_cancel, negativeListener)
                .setCancelable(false);

        dialogBuilder.show();
    }

    /**
     * Asks to confirm before logging out; only the positive button acts.
     */
    private void showLogoutNotice()
    {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    // Without Play Services the account logs out directly; otherwise this calls
                    // Fcm.removePushToken and does not call logout here.
                    boolean playServicesAvailable = Static.isPlayServicesAvailable(this, false);
                    // 執行BahamutAccount登出邏輯
                    if (!playServicesAvailable) {
                        getBahamut().logout();
                    } else {
                        // 清除Firebase push token
                        Fcm.removePushToken(this, true);
                    }
                    break;
            }
        };

        // 提示是否要登出
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setTitle(R.string.animad)
                .setMessage(R.string.dialog_message_logout)
                .setPositiveButton(R.string.dialog_button_logout, listener)
                .setNegativeButton(R.string.dialog_button_cancel, listener);

        builder.show();
    }

    // 顯示底部導航列新番上線提醒Badge
    private void showNewArrivalAnimeNotice()
    {
        // Index 1 is the All tab, the tab whose selection hides this badge.
        setShowBottomNavigationItemBadge(1, true);
    }

    /**
     * The quit handler is created lazily and reused for later hints.
     */
    private void showQuitHint()
    {
        if (quitAppHandler == null) {
            quitAppHandler = new QuitAppHandler(AnimadActivity.this);
        }

        quitAppHandler.showQuitHint();
    }

    /**
     * Builds the search overlay with a fresh listener each time. A hidden overlay left from before
     * is removed and replaced; a visible one is left alone.
     */
    private void showSearchOverlay()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = ComposeHelpers.beginFragmentTransaction(fragmentManager, fragmentManager);

        Fragment fragment = fragmentManager.findFragmentByTag(SearchOverlayFragment.TAG);
        if (fragment != null) {
            if (fragment.isVisible()) {
                return;
            }

            // The removal is committed in its own transaction, and a new transaction is started
            // for adding the replacement.
            transaction.remove(fragment);
            transaction.commit();
            transaction = fragmentManager.beginTransaction();
        }

        fragment = SearchOverlayFragment.newInstance();
        ((SearchOverlayFragment) fragment).setOnSearchListener(keyword -> {
            // Choosing a keyword closes the overlay and submits the query through the SearchView,
            // which goes through OnSearchQueryTextListener.onQueryTextSubmit.
            hideSearchOverlay(true);
            if (searchView != null) {
                searchView.setQuery(keyword, true);
            }
        });

        transaction.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top);
        // Reordering is allowed so the add and show in this transaction can be optimized together
        // with the slide animation.
        transaction.setReorderingAllowed(true);
        transaction.add(R.id.content, fragment, SearchOverlayFragment.TAG);
        transaction.show(fragment);
        transaction.commit();

        // The selector view hides while the overlay is open; hideSearchOverlay restores it on the
        // All tab.
        hideSelectorView();
    }

    /**
     * Shows the season info fab, adds its badge only when the index view model asks for it, and
     * makes the fab clickable.
     */
    private void showSeasonInfoFab()
    {
        IndexViewModel indexViewModel = new ViewModelProvider(this).get(IndexViewModel.class);
        viewBinding.seasonInfoFab.setVisibility(View.VISIBLE);
        adjustSeasonInfoFabMargin();

        if (indexViewModel.shouldShowSeasonInfoNoticeBadge()) {
            viewBinding.seasonInfoFabBadge.setVisibility(View.VISIBLE);
        }

        viewBinding.seasonInfoFab.setOnClickListener(this);
    }

    /**
     * Sets the selector VISIBLE at the start of the fade-in, so it is shown from the first frame.
     */
    private void showSelectorView()
    {
        viewBinding.selectorView.getRoot()
                .animate()
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation)
                    {
                        viewBinding.selectorView.getRoot().setVisibility(View.VISIBLE);
                    }
                })
                .alpha(1.0F);
    }

    private void showSettingNotice()
    {
        settingMenuItem.setTitle(Static.getBadgedString(this, getString(R.string.action_settings)));
    }

    /**
     * The dialog has a single button; confirming marks the device as TV in memory and in
     * preferences and restarts the app, which onCreate then routes away.
     */
    private void showSwitchToTVModeDialog()
    {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            DeviceHelper.setIsTVDevice(true);
            DeviceHelper.saveDeviceTypeToPreference(this, true);
            Static.restartApplication(this);
        };

        new AlertDialog.Builder(this)
                .setTitle(R.string.animad)
                .setMessage(R.string.dialog_message_tv_mode_detected)
                .setPositiveButton(R.string.dialog_button_confirm, listener)
                .show();
    }

    /**
     * A non-cancelable update prompt: leave closes the whole task and update opens the store page.
     */
    private void showUpdateDialog(Bundle appCreate)
    {
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_NEGATIVE:
                    finishAffinity();
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    launchPlayStore();
                    break;
            }
        };

        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this)
                .setTitle(appCreate.getString("title"))
                .setMessage(appCreate.getString("content"))
                .setPositiveButton(R.string.dialog_button_update, listener)
                .setNegativeButton(R.string.dialog_button_leave, listener)
                .setCancelable(false);

        dialogBuilder.show();
    }

    /**
     * VIP members go to the payment web page instead of the in-app purchase screen.
     */
    private void startIapActivity()
    {
        if (memberViewModel.isMemberVIP()) {
            startPaymentActivity();
            return;
        }

        startActivity(new Intent(this, IapActivity.class));
    }

    /**
     * Opens the inbox as a web page with "enable_go_back" set to false.
     */
    private void startInBoxActivity()
    {
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra(KEY_URL, "https://mailbox.animesite.example");
        intent.putExtra("enable_go_back", false);
        startActivity(intent);
    }

    /**
     * Logged-out users are sent to login instead of the notification screen.
     */
    private void startNotificationActivity()
    {
        if (!bahamut.isLogged()) {
            bahamut.login(this);
        } else {
            startActivity(new Intent(this, NotificationActivity.class));
        }
    }

    private void startPaymentActivity()
    {
        Intent intent = new Intent(this, PaymentActivity.class);
        intent.putExtra(KEY_URL, "https://ani.animesite.example/animePayRouter.php");
        startActivity(intent);
    }

    /**
     * finishAffinity runs before startActivity, so an ActivityNotFoundException from the store
     * link reaches launchPlayStore after the task is already finishing.
     */
    private void startPlayStoreActivity(String url)
    {
        Intent playStoreMarketItem = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        finishAffinity();
        startActivity(playStoreMarketItem);
    }

    /**
     * Fades from the schedule page back to the home fragment, creating the home fragment with null
     * arguments if it is missing.
     */
    private void switchToIndexPage()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        Fragment scheduleFragment = fragmentManager.findFragmentByTag(BangumiScheduleFragment.TAG);
        if (scheduleFragment != null) {
            transaction.hide(scheduleFragment);
        }

        Fragment fragment = fragmentManager.findFragmentByTag(tags[POSITION_HOME]);
        if (fragment == null) {
            fragment = IndexFragment.newInstance(null);
            transaction.add(R.id.content, fragment, tags[POSITION_HOME]);
        } else {
            transaction.show(fragment);
        }
        transaction.commit();
    }

    /**
     * Fades from the home page to the schedule page; an existing schedule fragment is refreshed
     * each time it is shown again.
     */
    private void switchToSchedulePage()
    {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);

        Fragment indexFragment = fragmentManager.findFragmentByTag(tags[POSITION_HOME]);
        if (indexFragment != null) {
            transaction.hide(indexFragment);
        }

        BangumiScheduleFragment fragment = (BangumiScheduleFragment) fragmentManager
                .findFragmentByTag(BangumiScheduleFragment.TAG);
        if (fragment == null) {
            fragment = new BangumiScheduleFragment();
            transaction.add(R.id.content, fragment, BangumiScheduleFragment.TAG);
        } else {
            // 來回切換更新資料
            fragment.onRefresh();
            transaction.show(fragment);
        }

        transaction.commit();

        Analytics.logScreen("\u65b0\u756a\u9031\u671f\u8868");
    }

    /**
     * Shows or hides the quiz fab based on shouldShowAcgQuizButton; while VIP verification runs it
     * hides first and is called again later by the observer.
     */
    private void updateAcgQuizButton()
    {
        if (shouldShowAcgQuizButton()) {
            showAcgQuizButton();
        } else {
            hideAcgQuizButton();
        }
    }

    /**
     * Fetches the remote favorite serial numbers after login and publishes them through
     * Static.postFavoriteEvent.
     */
    private void updateFavorite()
    {
        getBahamut().get("https://api.animesite.example/mobile_app/anime/v1/favorite_sn.php", new RequestParams(), new BahamutResponseHandler(true) {
            @Override
            public void onSuccess(JsonArray favoriteSnArray)
            {
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                // The JSON array is copied into a long array of the same size; an empty array
                // gives an empty list.
                long[] favoriteSnList = new long[favoriteSnArray.size()];
                for (int i = 0, count = favoriteSnArray.size(); i < count; i++) {
                    favoriteSnList[i] = favoriteSnArray.get(i).getAsLong();
                }

                Static.postFavoriteEvent(favoriteSnList, true);
            }
        });
    }

    /**
     * The member observer can fire on any tab, so the fab is changed only while the home fragment
     * is current.
     */
    private void updateVipFab(Member data)
    {
        int position = viewBinding.bottomNavigation.getCurrentItem();
        FragmentManager fragmentManager = getSupportFragmentManager();
        BaseFragment fragment = (BaseFragment) fragmentManager.findFragmentByTag(tags[position]);
        if (!(fragment instanceof IndexFragment)) {
            return;
        }

        int type = data.getMemberType();
        if (-1 == type || 0 == type || 1 == type) {
            viewBinding.fab.setImageResource(R.drawable.ic_vip_icon);
            viewBinding.fab.setBackgroundTintList(ColorStateList.valueOf(getResources().getColor(R.color.fab_vip_background_color)));
            viewBinding.fab.show();
        } else {
            viewBinding.fab.hide();
        }
    }

    /**
     * Stores the installation id both as the "cid" cookie and as a preference; a failed lookup
     * changes neither.
     */
    private void validateFid()
    {
        FirebaseInstallations.getInstance().getId().addOnCompleteListener(task -> {
            if (!task.isSuccessful()) {
                return;
            }

            String fid = task.getResult();
            bahamut.getCookieStore().addCookie("cid", fid);
            sharedPreferences.edit().putString("cid", fid).apply();
        });
    }

    /**
     * Collapsing the search action view also closes the overlay. Both methods return true so the
     * expand and collapse go ahead.
     */
    public class OnSearchMenuItemExpandListener implements MenuItem.OnActionExpandListener
    {
        @Override
        public boolean onMenuItemActionCollapse(MenuItem item)
        {
            hideSearchOverlay();
            return true;
        }

        @Override
        public boolean onMenuItemActionExpand(MenuItem item)
        {
            return true;
        }
    }

    /**
     * Text changes are not handled here.
     */
    public class OnSearchQueryTextListener implements SearchView.OnQueryTextListener
    {
        @Override
        public boolean onQueryTextChange(String newText)
        {
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String query)
        {
            // A non-empty submit collapses the search item; the count is logged even for an empty
            // query.
            if (!TextUtils.isEmpty(query) && searchMenuItem != null) {
                searchMenuItem.collapseActionView();
            }

            Analytics.logEvent("\u641c\u5c0b\u52d5\u756b\u6b21\u6578", "\u9996\u9801");
            // Returning false leaves default submit handling to the SearchView, which sends the
            // query to the searchable activity set in onCreateOptionsMenu.
            return false;
        }
    }

    /**
     * The number of pulses showAcgQuizButton asks AnimateAcgQuizButton for.
     */
    private static final int ACG_QUIZ_BUTTON_ANIMATE_TIMES = 3;

    /**
     * A received in-mail push turns on the inbox badge and the overflow badge.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AnimadFirebaseMessagingService.Event event)
    {
        if ("animad.event.IN_MAIL_RECEIVED".equals(event.id)) {
            showInboxNotice();
        }
    }

    /**
     * A category change received while on the list page only collapses the search item; from other
     * pages it switches to tab 1 and re-sends the same event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(tw.com.lanvotix.android.animad.util.Event event)
    {
        if ("animad.event.CATEGORY_CHANGE".equals(event.action)) {
            int position = viewBinding.bottomNavigation.getCurrentItem();
            FragmentManager fragmentManager = getSupportFragmentManager();
            Fragment fragment = fragmentManager.findFragmentByTag(tags[position]);
            if (fragment instanceof ListFragment) {
                // 收起SearchView
                searchMenuItem.collapseActionView();
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                // The re-post is queued on the main looper, so it is delivered after this handler
                // returns and after the switch to tab 1 has been requested.
                handler.post(() -> EventBus.getDefault().post(event));
                // 切換到所有動畫頁
                viewBinding.bottomNavigation.setCurrentItem(1);

                // 更新標題
                CategoryData categoryData = event.extras.getParcelable("category");
                // The title is set from the event's "category" parcel only when that parcel is
                // present.
                if (categoryData != null) {
                    setTitle(categoryData.title);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(tw.com.lanvotix.android.animad.util.Event.AppCreate event)
    {
        // Shows the update dialog when the app-create data asks for it.
        if (event.data.getBoolean("require_update", false)) {
            showUpdateDialog(event.data);
        }

        // A TLS workaround flag refreshes the current page, independently of the update check.
        if (event.data.getBoolean("require_tls_workaround", false)) {
            refreshPage();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event event)
    {
        // Matches the literal ids of the Event constants; any other id, including the
        // favorite-clear one, is ignored here.
        switch (event.id) {
            case "animad.event.REFRESH_PAGE":
                refreshPage();
                break;
            case "animad.event.SWITCH_TO_INDEX_PAGE":
                switchToIndexPage();
                break;
            case "animad.event.SWITCH_TO_SCHEDULE_PAGE":
                switchToSchedulePage();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(IndexFragment.IndexEvent event)
    {
        switch (event.id) {
            case "animad.event.NEW_ANIME_ARRIVAL_NOTICE":
                // Saves the new arrival time first, so onSaveInstanceState and
                // hideNewArrivalAnimeNotice both use it.
                lastAniUpTime = event.bundle.getLong("lastAniUpTime", 0);
                handleNewAnimeArrival(lastAniUpTime);
                break;
            case "animad.event.SHOW_SEASON_INFO_ENTRANCE":
                showSeasonInfoFab();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CategorySearchFragment.Event event)
    {
        // Only id 0 is handled, and only while the activity is active.
        if (event.id == 0 && isActivityActive) {
            searchMenuItem.collapseActionView();
            hideSearchOverlay();
            // The sheet is opened on the next main-loop pass, after the collapse and overlay hide
            // have been processed, with fromScreen 1.
            new Handler().post(() -> showCategorySearchFragment(1));

            Analytics.logEvent("\u4ee5\u52d5\u756b\u985e\u578b\u9032\u884c\u641c\u5c0b", "\u9996\u9801");
        }
    }
}
