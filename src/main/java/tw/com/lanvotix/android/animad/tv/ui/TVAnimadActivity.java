/*
 * On creation this activity immediately starts TVAnimadComposeActivity as the root of a fresh task
 * and finishes itself. The rest of the class drives a leanback-style TV screen: a navigation
 * drawer fragment (headersFragment) sits beside a content fragment (rowsFragment) inside a custom
 * frame layout, and focus moving between them opens or closes the drawer by animating both
 * containers' left margins. resolveNextFocus routes D-pad moves among the drawer, the content grid
 * and the search, login and payment buttons on top. EventBus events keep the login button,
 * analytics and favorites in step with the login state, and app-create events can raise a
 * forced-update dialog. onPostCreate also clears expired history, acts on push-notification
 * extras, and shows a remote-configured announcement that the user can opt out of per announcement
 * version.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.Transformation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.leanback.app.HeadersSupportFragment;
import androidx.leanback.app.RowsSupportFragment;
import androidx.leanback.app.VerticalGridSupportFragment;
import androidx.leanback.widget.VerticalGridView;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.LinkedHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.Static;
import tw.com.lanvotix.android.animad.account.BahamutResponseHandler;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.data.ProfileData;
import tw.com.lanvotix.android.animad.fcm.Fcm;
import tw.com.lanvotix.android.animad.sql.HistoryTable;
import tw.com.lanvotix.android.animad.sql.SqliteHelper;
import tw.com.lanvotix.android.animad.tv.util.TVAlertDialog;
import tw.com.lanvotix.android.animad.util.DeviceHelper;
import tw.com.lanvotix.android.animad.util.Event;
import tw.com.lanvotix.android.animad.util.QuitAppHandler;
import tw.com.lanvotix.android.animad.util.RemoteConfigManager;
import tw.com.lanvotix.android.animad.viewModel.ConstantViewModel;
import tw.com.lanvotix.android.animad.viewModel.MemberViewModel;
import tw.com.lanvotix.android.api.RequestParams;
import tw.com.lanvotix.android.event.BahaEvent;

import androidx.preference.PreferenceManager;
import unnamed.ComposeHelpers;

/**
 * TV home activity whose left side holds a navigation drawer and whose right side holds the
 * selected content fragment; the activity is itself the click and focus listener for the search,
 * login and payment buttons.
 */
@Deprecated
public class TVAnimadActivity extends TVBaseActivity implements View.OnClickListener, View.OnFocusChangeListener {

    private static final String TAG = "TVAnimadActivity";

    /**
     * Milliseconds shared by the drawer margin animation and the logo and payment-text animations,
     * so all of them move together.
     */
    private static final int DRAWER_ANIMATION_DURATION = 200;
    /**
     * Milliseconds for the scale-up or scale-down played when a top button gains or loses focus.
     */
    private static final int HEADER_SELECTED_ANIMATION_DURATION = 100;
    private static final float DEFAULT_HEADER_ALPHA = 1.0f;
    /**
     * Applied after every select effect whether the view gains or loses focus; at 1.0 the buttons
     * always end fully opaque.
     */
    private static final float SELECTED_HEADER_ALPHA = 1.0f;
    /**
     * Fraction of the drawer container's width by which the content container moves left when the
     * drawer closes; with a 300 px container the content shifts 246 px.
     */
    private static final float NAVIGATION_DRAWER_SCALE_FACTOR = 0.82f;

    /**
     * Keys into the fragments map: even keys hold the classic fragments and odd keys their Compose
     * counterparts. POSITION_FAVORITE is also passed to the drawer as a selected position.
     */
    private static final int POSITION_HOME = 0;
    private static final int POSITION_HOME_COMPOSE = 1;
    private static final int POSITION_SCHEDULE = 2;
    private static final int POSITION_SCHEDULE_COMPOSE = 3;
    private static final int POSITION_ALL = 4;
    private static final int POSITION_ALL_COMPOSE = 5;
    private static final int POSITION_HISTORY = 6;
    private static final int POSITION_HISTORY_COMPOSE = 7;
    private static final int POSITION_FAVORITE = 8;
    private static final int POSITION_FAVORITE_COMPOSE = 9;
    private static final int POSITION_SETTING = 10;
    private static final int POSITION_SETTING_COMPOSE = 11;

    /**
     * Root of the content view, taken as its first child in setNavigationDrawer; it forwards
     * focus-search and child-focus callbacks to this activity.
     */
    private TVCustomBrowseFrameLayout customBrowseFrameLayout;

    /**
     * Insertion-ordered map from the POSITION_ keys to fragment instances, exposed through
     * getFragments.
     */
    private LinkedHashMap<Integer, Fragment> fragments;
    /**
     * Drawer fragment; the focus and drawer code dereferences it without a null check, so it must
     * be set before any focus event arrives.
     */
    private TVNavigationDrawerFragment headersFragment;
    /**
     * Fragment currently shown in the content container; set to the home fragment in
     * setupFragments and replaced through updateCurrentRowsFragment.
     */
    private Fragment rowsFragment;

    private TextView loginTextView;
    private TextView paymentTextView;
    private TextView searchTextView;
    private FrameLayout loginView;
    private FrameLayout paymentView;
    private FrameLayout searchView;
    private ImageView logoView;

    /**
     * Pixel sizes read from dimension resources in initVariables; they stay 0 until that call
     * runs.
     */
    private int navigationDrawerWidth;
    private int logoViewWidth;
    /**
     * View id of the direct child of the frame layout that last took focus (drawer container or
     * content container); onBackPressed branches on it.
     */
    private int currentFocus;

    private QuitAppHandler quitAppHandler;

    /**
     * Set when a drawer animation starts rather than when it ends, and read by focus resolution
     * and by the toggle guard.
     */
    private volatile boolean isNavigationDrawerOpen;

    /**
     * Error text from the profile request that means the session is gone; fetchProfile logs the
     * account out when the message equals it exactly.
     */
    private static final String ERROR_NO_LOGIN = "尚未登入！";

    /**
     * False until onStart runs; togglePaymentView does nothing while it is false.
     */
    private boolean toggleEnabled = false;

    //**********************************************************************************************
    // Override
    //**********************************************************************************************
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The superclass must run first; only after that is it valid to start and finish
        // activities.
        super.onCreate(savedInstanceState);
        // Hand over to the Compose-based activity and close this one
        Intent intent = new Intent(this, TVAnimadComposeActivity.class);
        // NEW_TASK together with CLEAR_TASK makes the Compose activity the root of a new task and
        // removes every activity already in that task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void onDestroy() {
        // Stops EventBus from delivering events to this instance once it is destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // With the drawer focused, the first back press shows the quit hint and a second press
        // while the hint is showing runs the default back behaviour; with the content focused,
        // back moves focus to the drawer. With focus anywhere else, such as a top button, back
        // does nothing.
        if (currentFocus == R.id.headers_container) {
            if (!isShowingQuitHint()) showQuitHint();
            else super.onBackPressed();
        } else if (currentFocus == R.id.rows_container) showNavigationDrawer();
    }

    @Override
    public void onClick(View view) {
        // The search and payment buttons open their own activities; the login button either logs
        // in or asks to log out, depending on the current account state.
        int id = view.getId();

        if (id == R.id.search_view) {
            Intent intent = new Intent(getApplicationContext(), TVSearchActivity.class);
            startActivity(intent);
        } else if (id == R.id.login_view) {
            handleLogin();
        } else if (id == R.id.payment_view) {
            Intent intent = new Intent(getApplicationContext(), TVPaymentActivity.class);
            startActivity(intent);
        }
    }

    /**
     * Runs on the main thread. On login it records the user id and properties for analytics,
     * checks the push token when the services are available (with error UI off), and then reloads
     * favorites and the profile. On logout it clears the analytics user and broadcasts a
     * favorites-clear event before resetting the login button.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BahaEvent.LoginState loginState) {
        if(loginState.isLogin){
            Analytics.setUserId(getBahamut().getUserId());

            Bundle properties = tw.com.lanvotix.android.animad.account.AnimadAccount
                    .Companion
                    .createUserPropertyBundle(loginState.propertiesObj);

            Analytics.setUserProperties(properties);
            Analytics.logEvent("登入成功", "登入頁");

            if(Static.isPlayServicesAvailable(this, false))
                Fcm.validatePushToken(this);

            updateFavorite();
            fetchProfile();
        }else{
            Analytics.removeUserId();

            org.greenrobot.eventbus.EventBus.getDefault().post(new tw.com.lanvotix.android.animad.util.Event("animad.event.FAVORITE_CLEAR"));

            setDefaultLoginButtonProfile();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Event.AppCreate event) {
        // The update dialog appears only when the event bundle carries require_update set to true;
        // a missing key counts as false.
        if (event.data.getBoolean("require_update", false)) {
            showUpdateDialog(event.data);
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // The search and login buttons scale only their labels from the left edge; the payment
        // button scales both its container and its label around their centres.
        int id = view.getId();

        if (id == R.id.search_view) {
            setSelectEffect(searchTextView, hasFocus);
        } else if (id == R.id.login_view) {
            setSelectEffect(loginTextView, hasFocus);
        } else if (id == R.id.payment_view) {
            setSelectEffect(paymentView  , hasFocus, true);
            setSelectEffect(paymentTextView  , hasFocus, true);
        }
    }

    @Override
    public void onPause() {
        // Hides a visible quit hint so it does not remain on screen after the activity leaves the
        // foreground.
        if (isShowingQuitHint()) hideQuitHint();
        super.onPause();
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Order matters: handleFCMIntent uses headersFragment to select the favorites entry, and
        // fetchProfile runs only for a logged-in account.
        setBahaOnAppCreate();
        clearExpiredData();

        handleFCMIntent();
        showAppAnnounce();

        fetchProfile();
    }

    @Override
    public void onStart() {
        super.onStart();
        // From this point on, drawer toggles also move the payment label.
        toggleEnabled = true;
    }
    //endregion Override

    public LinkedHashMap<Integer, Fragment> getFragments() { return fragments; }

    /**
     * Only swaps the reference used by the drawer animation and focus routing; placing the
     * fragment in the container is the caller's job.
     */
    public void updateCurrentRowsFragment(Fragment newFragment) {
        rowsFragment = newFragment;
    }

    //**********************************************************************************************
    // Private
    //**********************************************************************************************

    private void setSelectEffect(View view, boolean isSelected) {
        setSelectEffect(view, isSelected, false);
    }
    /**
     * Plays a 100 ms scale animation: 1.0 to 1.1 when selected and 1.1 to 1.0 when deselected.
     * fillAfter keeps the end scale; without it the view would snap back to 1.0. pivotX is 0 (left
     * edge) for labels and 0.5 (centre) for icon views, and pivotY is always the vertical centre.
     * When the animation ends, a TextView turns bold or normal to match.
     */
    private void setSelectEffect(View view, boolean isSelected, boolean isIconView) {
        Animation.AnimationListener listener = new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation) {
                // Views that are not TextViews, such as the payment FrameLayout, only get the
                // scale and keep no typeface change.
                if (!(view instanceof TextView)) return;
                ((TextView) view).setTypeface(null, isSelected ? Typeface.BOLD : Typeface.NORMAL);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
            }
        };

        float fromScale = isSelected ? 1.0f : 1.1f;
        float toScale = isSelected ? 1.1f : 1.0f;
        float pivotX = isIconView ? 0.5f : 0f;
        Animation animation = new ScaleAnimation(fromScale, toScale, fromScale, toScale, Animation.RELATIVE_TO_SELF, pivotX, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(HEADER_SELECTED_ANIMATION_DURATION);
        animation.setAnimationListener(listener);
        view.startAnimation(animation);
        view.setAlpha(SELECTED_HEADER_ALPHA);
    }

    /**
     * Looks up the top bar views and registers this activity as their click and focus listener.
     * The logo gets a negative end margin equal to tv_logo_view_width, the same dimension
     * toggleLogoVisibility later uses as the translation distance.
     */
    private void setUIElements() {
        logoView = findViewById(R.id.logo_view);

        searchView = findViewById(R.id.search_view);
        searchTextView = findViewById(R.id.search_text_view);

        paymentView = findViewById(R.id.payment_view);
        paymentTextView = findViewById(R.id.payment_text_view);

        loginView = findViewById(R.id.login_view);
        loginTextView  = findViewById(R.id.login_text_view);

        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) logoView.getLayoutParams();
        layoutParams.setMarginEnd(- getResources().getDimensionPixelSize(R.dimen.tv_logo_view_width));

        searchView.setOnClickListener(this);
        searchView.setOnFocusChangeListener(this);

        paymentView.setOnClickListener(this);
        paymentView.setOnFocusChangeListener(this);

        loginView.setOnClickListener(this);
        loginView.setOnFocusChangeListener(this);
    }

    /**
     * Routes focus searches through resolveNextFocus. Each time focus enters a direct child,
     * currentFocus is recorded and the drawer opens for the drawer container or closes for the
     * content container.
     */
    private void setupCustomFrameLayout() {
        customBrowseFrameLayout.setOnFocusSearchListener(this::resolveNextFocus);
        customBrowseFrameLayout.setOnChildFocusListener(new TVCustomBrowseFrameLayout.OnChildFocusListener() {
            @Override
            public void onRequestChildFocus(View child, View focused) {
                currentFocus = child.getId();
                if (currentFocus == R.id.headers_container) {
                    toggleHeadersFragment(true);
                } else if (currentFocus == R.id.rows_container) {
                    toggleHeadersFragment(false);
                }
            }

            @Override
            public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
                // The drawer is tried first, and the content fragment gets focus only when the
                // drawer has no view or refuses the request.
                return (headersFragment.getView() != null && headersFragment.getView().requestFocus(direction, previouslyFocusedRect))
                        || (rowsFragment.getView() != null && rowsFragment.getView().requestFocus(direction, previouslyFocusedRect));
            }
        });
    }

    private void showNavigationDrawer() {
        if (headersFragment.getView() != null) {
            headersFragment.getView().requestFocus();
        }
    }

    /**
     * Animates the drawer open or closed by interpolating both containers' left margins from their
     * current values to the targets. With a 300 px drawer container and navigationDrawerWidth 320,
     * opening targets 0 and 320, while closing targets -27 (9% of 300) and 74 (320 - 246). Because
     * offsets are measured from the current margins, a toggle that arrives mid-animation continues
     * from wherever the containers are.
     */
    private void toggleHeadersFragment(final boolean doOpenDrawer) {
        synchronized (this) {
            if (isFinishing() || isDestroyed()) return;
            // A request matching the current state is ignored; as the flag flips when an animation
            // starts, repeated focus events during an animation do not restart it.
            if (doOpenDrawer == isNavigationDrawerOpen) return;
            // Both fragments need views attached before their parent containers can be measured
            // and moved.
            if (headersFragment.getView() == null || rowsFragment.getView() == null) return;

            final View headersContainer = (View) headersFragment.getView().getParent();
            final View rowsContainer = (View) rowsFragment.getView().getParent();
            if (headersContainer == null || rowsContainer == null) return;

            final float drawerDeductionWidth = NAVIGATION_DRAWER_SCALE_FACTOR * headersContainer.getWidth();

            final int currentHeadersContainerMargin = ((ViewGroup.MarginLayoutParams) headersContainer.getLayoutParams()).leftMargin;
            final int currentRowsContainerMargin = ((ViewGroup.MarginLayoutParams) rowsContainer.getLayoutParams()).leftMargin;

            int headersContainerMargin = (doOpenDrawer ? 0 : - (int) (headersContainer.getWidth() * 0.09f));
            int rowsContainerMargin = (doOpenDrawer ? navigationDrawerWidth : (int) (navigationDrawerWidth - drawerDeductionWidth));

            final int headersContainerOffset = headersContainerMargin - currentHeadersContainerMargin;
            final int rowsContainerOffset = rowsContainerMargin - currentRowsContainerMargin;

            // The animation draws nothing itself; it only serves as a per-frame callback that
            // rewrites both containers' margins, which forces a layout pass on each frame.
            Animation animation = new Animation() {
                @Override
                public void applyTransformation(float interpolatedTime, Transformation transformation) {
                    ViewGroup.MarginLayoutParams headersContainerParams = (ViewGroup.MarginLayoutParams) headersContainer.getLayoutParams();
                    headersContainerParams.leftMargin = (int) (currentHeadersContainerMargin + (headersContainerOffset * interpolatedTime));
                    headersContainer.setLayoutParams(headersContainerParams);

                    ViewGroup.MarginLayoutParams rowsContainerParams = (ViewGroup.MarginLayoutParams) rowsContainer.getLayoutParams();
                    rowsContainerParams.leftMargin = (int) (currentRowsContainerMargin + (rowsContainerOffset * interpolatedTime));
                    rowsContainer.setLayoutParams(rowsContainerParams);
                }
            };
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // Setting the flag here, not at the end, makes focus routing treat the drawer
                    // as already open or closed during the 200 ms move.
                    isNavigationDrawerOpen = doOpenDrawer;

                    if (isNavigationDrawerOpen) {
                        searchView.setBackgroundResource(R.color.tv_search_view_background_color);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Once the drawer has closed over the home fragment, its view gets padding of
                    // -24, 128 and 48 dp on the left, top and right; this relies on the fragment
                    // view still existing at that point.
                    if (!doOpenDrawer && rowsFragment instanceof TVHomeFragment){
                        rowsFragment.getView().setPadding(
                            Static.dp2px(TVAnimadActivity.this,-24),
                            Static.dp2px(TVAnimadActivity.this, 128),
                            Static.dp2px(TVAnimadActivity.this, 48),
                            0
                        );
                    }

                    if(!doOpenDrawer){
                        searchView.setBackgroundResource(R.color.transparent);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation.setDuration(DRAWER_ANIMATION_DURATION);

            ((View) rowsContainer.getParent()).startAnimation(animation);

            // The payment label and logo animations start at the same moment and share the same
            // duration as the margin animation.
            togglePaymentView(doOpenDrawer);
            toggleLogoVisibility(doOpenDrawer);
        }
    }

    /**
     * Opening slides the logo left by logoViewWidth and fades it in, making it visible as it
     * starts. Closing slides it right by the same distance and fades it out, removing it from
     * layout (GONE) once it ends.
     */
    private void toggleLogoVisibility(boolean isNavigationDrawerOpen) {
        if (isNavigationDrawerOpen) {
            logoView.animate()
                    .translationX(- logoViewWidth)
                    .alpha(1.0f)
                    .setDuration(DRAWER_ANIMATION_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);

                            logoView.setVisibility(View.VISIBLE);
                        }
                    });
        } else {
            logoView.animate()
                    .translationX(+ logoViewWidth)
                    .alpha(0.0f)
                    .setDuration(DRAWER_ANIMATION_DURATION)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            super.onAnimationEnd(animation);

                            logoView.setVisibility(View.GONE);
                        }
                    });
        }
    }

    /**
     * Opening returns the payment label to its normal x position; closing shifts it 62 raw pixels
     * left, not dp. Alpha is 1.0 in both cases, so only the position changes.
     */
    private void togglePaymentView(boolean isNavigationDrawerOpen) {
        if (!toggleEnabled) return;

        if (isNavigationDrawerOpen) {
            paymentTextView.animate()
                    .translationX(0)
                    .alpha(1.0f)
                    .setDuration(DRAWER_ANIMATION_DURATION);
        } else {
            paymentTextView.animate()
                    .translationX(-62)
                    .alpha(1.0f)
                    .setDuration(DRAWER_ANIMATION_DURATION);
        }
    }

    /**
     * Builds all twelve content fragments eagerly, but only the drawer and the home fragment are
     * committed into their containers. The home fragment is added under TVHomeFragment.TAG so it
     * can be found by that tag later.
     */
    private void setupFragments() {
        fragments = new LinkedHashMap<>();
        fragments.put(POSITION_HOME , new TVHomeFragment());
        fragments.put(POSITION_HOME_COMPOSE , new TVComposeHomeFragment());
        fragments.put(POSITION_SCHEDULE , new TVBangumiScheduleFragment());
        fragments.put(POSITION_SCHEDULE_COMPOSE, new TVComposeBangumiScheduleFragment());
        fragments.put(POSITION_ALL, new TVAnimeListFragment());
        fragments.put(POSITION_ALL_COMPOSE, new TVComposeAnimeListFragment());
        fragments.put(POSITION_HISTORY , new TVHistoryFragment());
        fragments.put(POSITION_HISTORY_COMPOSE , new TVComposeHistoryFragment());
        fragments.put(POSITION_FAVORITE , new TVFavouriteFragment());
        fragments.put(POSITION_FAVORITE_COMPOSE , new TVComposeFavouriteFragment());
        fragments.put(POSITION_SETTING , new TVSettingFragment());
        fragments.put(POSITION_SETTING_COMPOSE , new TVComposeSettingFragment());

        headersFragment = new TVNavigationDrawerFragment();
        rowsFragment = fragments.get(POSITION_HOME);

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = ComposeHelpers.beginFragmentTransaction(fragmentManager, fragmentManager);

        transaction.replace(R.id.headers_container, headersFragment, TVNavigationDrawerFragment.TAG);
        transaction.replace(R.id.rows_container, rowsFragment, TVHomeFragment.TAG);
        transaction.commit();
        // Requesting MemberViewModel here creates it in this activity's scope so fragments can
        // share it; the returned instance is discarded.
        new ViewModelProvider(this).get(MemberViewModel.class);
    }

    /**
     * False until a QuitAppHandler has been created, meaning before the first back press on the
     * drawer.
     */
    private boolean isShowingQuitHint() {
        return quitAppHandler != null && quitAppHandler.isQuitting();
    }

    private void showQuitHint() {
        // The handler is created lazily on the first back press and reused after that.
        if (quitAppHandler == null) quitAppHandler = new QuitAppHandler(this);
        quitAppHandler.showQuitHint();
    }

    private void hideQuitHint() {
        if (quitAppHandler != null) quitAppHandler.hideQuitHint();
    }

    /**
     * Reads drawer and logo sizes, resets the player-tutorial flag to false on every call, and
     * subscribes to EventBus. EventBus throws if the same subscriber registers twice, so this must
     * run once per instance, paired with the unregister in onDestroy. Constants are fetched only
     * when the shared view model has none yet.
     */
    private void initVariables() {
        navigationDrawerWidth = getResources().getDimensionPixelSize(R.dimen.tv_navigation_drawer_width);
        logoViewWidth = getResources().getDimensionPixelSize(R.dimen.tv_logo_view_width);

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        sharedPreferences.edit().putBoolean("show_player_tutorial_2", false).apply();

        EventBus.getDefault().register(this);

        ConstantViewModel model = new ViewModelProvider(this).get(ConstantViewModel.class);
        if(!model.isInitialized()) model.fetchConstant();
    }

    /**
     * The favorites extra takes priority over the anime extra. A missing anime serial defaults to
     * 0, and only values above 0 open playback, passed on as the "sn" extra.
     */
    private void handleFCMIntent(){
        if(getIntent() == null) return;

        boolean showFavorite = getIntent().getBooleanExtra("animad_to_favorite",false);
        long animeSn = getIntent().getLongExtra("animad_to_anime", 0);

        if(showFavorite){
            headersFragment.setSelectedPosition(POSITION_FAVORITE);
        }
        else if(animeSn > 0){
            Intent intent = new Intent(TVAnimadActivity.this,TVPlaybackActivity.class);
            intent.putExtra("sn",animeSn);

            startActivity(intent);
        }
    }

    /**
     * Takes the shared helper instance, removes expired history rows and then closes the helper.
     */
    private void clearExpiredData(){
        SqliteHelper helper = SqliteHelper.getInstance(this);
        HistoryTable.cleanExpiredData(helper);
        helper.close();
    }

    private void setBahaOnAppCreate(){
        RequestParams params = new RequestParams();
        // Each app-create request carries the current time in milliseconds under the "_" key.
        params.put("_", new Date().getTime());

        getBahamut().onApplicationCreate(
            "https://api.lanvotix.com.tw/mobile_app/anime/v1/app_create.php",
            params,
            null
        );
    }

    /**
     * Fetches the serials of the user's favorites as a JSON array and posts them as a long[]
     * through Static.postFavoriteEvent. An empty array posts an empty long[]. A non-numeric
     * element would make getAsLong throw.
     */
    private void updateFavorite(){
        getBahamut().get("https://api.lanvotix.com.tw/mobile_app/anime/v1/favorite_sn.php",
                new RequestParams(), new BahamutResponseHandler(true){
                    @Override
                    public void onSuccess(JsonArray response) {
                        // The response can arrive after the activity has closed; in that case the
                        // result is dropped.
                        if(isFinishing() || isDestroyed()) return;

                        long[] snArray = new long[response.size()];

                        for (int i = 0, len = response.size(); i < len; i++) {
                            snArray[i] = response.get(i).getAsLong();
                        }

                        Static.postFavoriteEvent(snArray, true);
                    }
        });
    }

    /**
     * Does nothing when no account is logged in. On success the login button shows the profile. On
     * failure the account is logged out only if the message equals ERROR_NO_LOGIN, and the button
     * is reset either way.
     */
    private void fetchProfile(){
        BahamutAccount bahamut = getBahamut();
        if(!bahamut.isLogged()) return;

        bahamut.get("https://api.lanvotix.com.tw/mobile_app/bahamut/v1/profile.php", new RequestParams(), new BahamutResponseHandler(){
            @Override
            public void onSuccess(JsonObject response) {
                if(isFinishing()) return;

                updateLoginButtonProfile(response);
            }

            @Override
            public void onError(int code, String message) {
                if(isFinishing()) return;

                if(ERROR_NO_LOGIN.equals(message)) bahamut.logout();

                setDefaultLoginButtonProfile();
            }
        });
    }

    /**
     * Restores the generic profile icon and shows the nickname when logged in, or the login title
     * otherwise.
     */
    private void setDefaultLoginButtonProfile(){
        loginTextView.setCompoundDrawablesWithIntrinsicBounds(
                getResources().getDrawable(R.drawable.tv_ic_navigation_profile, getTheme()), null, null, null);


        BahamutAccount bahamut = getBahamut();
        loginTextView.setText(
                bahamut.isLogged() ? bahamut.getNickname() : getString(R.string.tv_navigation_title_login));
    }

    /**
     * Shows the profile nickname, then loads the avatar through Glide, circle-cropped at 48 dp,
     * and sets it as the button's left compound drawable once it is ready.
     */
    private void updateLoginButtonProfile(JsonObject response){
        ProfileData profile = new ProfileData(response);
        loginTextView.setText(profile.nickname);

        Glide.with(this)
                .asDrawable()
                .load(profile.avatar)
                .override(Static.dp2px(this, 48))
                .circleCrop()
                .into(new CustomTarget<Drawable>(){
                    @Override
                    public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                        // Glide can finish after the activity starts finishing; the drawable is
                        // then not applied.
                        if(isFinishing()) return;

                        if(loginTextView != null){
                            loginTextView.setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null);
                        }
                    }

                    @Override
                    public void onLoadCleared(@Nullable Drawable placeholder) {

                    }
                });
    }

    /**
     * Shows the remote-configured announcement when it has text. It is skipped only when the user
     * opted out and the stored last-modified string equals the current one; for example, stored
     * "A" with current "B" shows it again even after an opt-out.
     */
    private void showAppAnnounce(){
        RemoteConfigManager config = RemoteConfigManager.getInstance();
        final String message = config.getAnnounceMessageTV();
        if(TextUtils.isEmpty(message)) return;

        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TVAnimadActivity.this);
        if(!sp.getBoolean("show_tv_app_announce",true)
                && sp.getString("tv_app_announce_last_modified_time","").compareTo(
                config.getAnnounceLastModifiedTimeTV()
        ) == 0
        ) return;

        // The positive button has no break: it saves the opt-out and then falls through to the
        // dismiss shared with the negative button.
        DialogInterface.OnClickListener listener = (dialog, which) -> {
            switch (which){
                case DialogInterface.BUTTON_POSITIVE:
                    saveNotShowAnnounceAgain();
                case DialogInterface.BUTTON_NEGATIVE:
                    dialog.dismiss();
                    break;
            }

        };

        AlertDialog.Builder builder = new TVAlertDialog.Builder(this)
                .setTitle(R.string.animad)
                .setMessage(message);

        // Each button is added only when its remote label is non-empty, so an announcement may
        // show with one button or none.
        String local = config.getAnnounceNegativeButtonMessageTV();
        if(!TextUtils.isEmpty(local)) builder.setNegativeButton(local,listener);

        local = config.getAnnouncePositiveButtonMessageTV();
        if(!TextUtils.isEmpty(local)) builder.setPositiveButton(local,listener);

        builder.show();
    }

    /**
     * Records the opt-out together with the announcement's current last-modified time, which
     * showAppAnnounce compares on later launches.
     */
    private void saveNotShowAnnounceAgain(){
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(TVAnimadActivity.this);
        RemoteConfigManager config = RemoteConfigManager.getInstance();

        sp.edit()
                .putBoolean("show_tv_app_announce",false)
                .putString(
                        "tv_app_announce_last_modified_time",
                        config.getAnnounceLastModifiedTimeTV()
                ).apply();
    }

    /**
     * Expects the layout's root view to be a TVCustomBrowseFrameLayout; any other root type makes
     * the cast throw.
     */
    private void setNavigationDrawer() {
        customBrowseFrameLayout = (TVCustomBrowseFrameLayout) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        setupCustomFrameLayout();
    }

    /**
     * LEFT goes to the drawer grid and RIGHT to the content grid, but focus stays put while either
     * grid is scrolling or when the drawer is already on that side. UP from login or search lands
     * on login, UP from payment gives null, and UP from anywhere else gives search. DOWN from
     * login gives search, DOWN from search gives the grid on the open side, DOWN from payment
     * gives null, and DOWN from anything else gives payment.
     */
    private View resolveNextFocus(View currentFocus, int direction) {
        if (direction == View.FOCUS_LEFT){
            return ((isVerticalScrolling() || isNavigationDrawerOpen) ? currentFocus : getVerticalGridView(headersFragment));
        }
        if (direction == View.FOCUS_RIGHT){
            return ((isVerticalScrolling() || !isNavigationDrawerOpen) ? currentFocus : getVerticalGridView(rowsFragment));
        }

        if (direction == View.FOCUS_UP && (currentFocus == loginView || currentFocus == searchView)){
            return loginView;
        }
        if (direction == View.FOCUS_UP){
            if (currentFocus != paymentView) return searchView;
        }
        if (direction == View.FOCUS_DOWN){
            if (currentFocus == loginView) return searchView;
        }
        if (direction == View.FOCUS_DOWN){
            if (!(currentFocus == paymentView || currentFocus == searchView)) return paymentView;
        }
        if (direction == View.FOCUS_DOWN && currentFocus == searchView){
            return (isNavigationDrawerOpen ? getVerticalGridView(headersFragment) : getVerticalGridView(rowsFragment));
        }

        return null;
    }

    /**
     * A VerticalGridSupportFragment's grid is the first child of its browse_grid_dock. Headers and
     * rows fragments expose their grid only through a non-public getter, which is invoked by
     * reflection. Reflection failures and all other fragment types return null.
     */
    private VerticalGridView getVerticalGridView(Fragment fragment) {
        try {
            if (fragment instanceof VerticalGridSupportFragment) {
                VerticalGridSupportFragment headersGridFragment = (VerticalGridSupportFragment) fragment;
                ViewGroup gridDock = (ViewGroup) headersGridFragment.getView().findViewById(R.id.browse_grid_dock);
                return (VerticalGridView) gridDock.getChildAt(0);
            } else if (fragment instanceof HeadersSupportFragment || fragment instanceof RowsSupportFragment) {
                // The grid view getter is not public, so it is reached through reflection
                ClassLoader classLoader = getClassLoader();
                Class<?> clazz = classLoader.loadClass("androidx/leanback/app/BaseRowSupportFragment");
                Method getVerticalGridViewMethod = clazz.getDeclaredMethod("getVerticalGridView");
                getVerticalGridViewMethod.setAccessible(true);
                return (VerticalGridView) getVerticalGridViewMethod.invoke(fragment);
            }
        } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
        }
        return null;
    }

    /**
     * Returns true while either grid is not idle. It returns false when the content grid cannot be
     * found or when any lookup throws, for example a null drawer grid.
     */
    private boolean isVerticalScrolling() {
        if (getVerticalGridView(rowsFragment) == null) return false;
        try {
            return (getVerticalGridView(headersFragment).getScrollState() != RecyclerView.SCROLL_STATE_IDLE || getVerticalGridView(rowsFragment).getScrollState() != RecyclerView.SCROLL_STATE_IDLE);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Logged-out users get the login dialog fragment; logged-in users get a logout confirmation.
     */
    private void handleLogin() {
        BahamutAccount bahamut = getBahamut();
        if(!bahamut.isLogged()) startLoginFragment();
        else showLogoutAlertDialog();
    }

    private void startLoginFragment() {
        TVLoginFragment loginFragment = new TVLoginFragment();
        // Shown as a dialog fragment under TVLoginFragment.TAG, so the drawer and content remain
        // underneath.
        loginFragment.show(getSupportFragmentManager(), TVLoginFragment.TAG);
    }

    private void showLogoutAlertDialog() {
        // Both buttons share one handler, which tells them apart by the button constant.
        DialogInterface.OnClickListener onClickListener = this::handleLogoutDialogClick;
        new TVAlertDialog.Builder(this)
                .setTitle(R.string.animad)
                .setMessage(R.string.dialog_message_logout)
                .setPositiveButton(R.string.dialog_button_logout, onClickListener)
                .setNegativeButton(R.string.dialog_button_cancel, onClickListener)
                .show();
    }

    /**
     * The services error UI is suppressed on WA-series devices. The push token is checked only
     * when the services are available and an account is logged in.
     */
    private void registerFcmToken(){
        boolean showError = !DeviceHelper.isWASeriesDevice();
        if(Static.isPlayServicesAvailable(this,showError)
                && getBahamut().isLogged()
        ) Fcm.validatePushToken(this);
    }

    /**
     * Not cancelable, so the user has to choose: update opens the store page, and leave closes
     * every activity in the task.
     */
    private void showUpdateDialog(Bundle data) {
        DialogInterface.OnClickListener onClickListener = this::handleUpdateDialogClick;
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setTitle(data.getString("title"))
                .setMessage(data.getString("content"))
                .setPositiveButton(R.string.dialog_button_update, onClickListener)
                .setNegativeButton(R.string.dialog_button_leave, onClickListener)
                .show();
    }

    private void handleLogoutDialogClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                // Only the positive button logs out; the negative case leaves the account
                // untouched.
                getBahamut().logout();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

    private void handleUpdateDialogClick(DialogInterface dialogInterface, int i) {
        switch (i) {
            case DialogInterface.BUTTON_POSITIVE:
                launchPlayStore();
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                // Leaving the forced update closes this activity and every activity below it in
                // the task with the same affinity.
                finishAffinity();
                break;
        }
    }

    private void launchPlayStore() {
        // A market: URI opens the app's store listing in whatever app handles that scheme.
        String url = "market://details?id=tw.com.lanvotix.android.animad";
        try {
            startPlayStoreActivity(url);
        } catch (ActivityNotFoundException anfe) {
            // When no app can open the URI, the task is closed anyway, so the out-of-date app does
            // not keep running.
            finishAffinity();
        }
    }

    private void startPlayStoreActivity(final String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // The task is finished before the intent is started; an ActivityNotFoundException from
        // startActivity reaches launchPlayStore's catch.
        finishAffinity();
        startActivity(intent);
    }

}
