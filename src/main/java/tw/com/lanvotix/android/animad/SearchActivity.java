/*
 * Hosts anime search. An ACTION_SEARCH intent saves the query as a recent suggestion, puts it in
 * the title, and either adds a SearchFragment under the tag "anime_search" or makes the existing
 * one search again. Tapping the SearchView's text field or the search menu item slides a
 * SearchOverlayFragment in from the top. A query picked in the overlay hides it and is submitted
 * through the SearchView, whose searchable configuration points back at this activity. Back closes
 * a visible overlay first, and a category event opens CategorySearchFragment as a dialog, but only
 * while the activity is started.
 */
package tw.com.lanvotix.android.animad;

import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.SearchRecentSuggestions;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.util.BaseActivity;

import androidx.core.content.ContextCompat;
import unnamed.ComposeHelpers;
import unnamed.StringFormatUtil;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private AppBarLayout appBarLayout;
    /**
     * Created on the first category event and then reused, so repeated events do not build a
     * second dialog.
     */
    private CategorySearchFragment fragment;
    /**
     * True between onStart and onStop; category events that arrive while stopped are ignored.
     */
    private boolean isActivityActive;

    private EditText searchEditText;
    private SearchView searchView;

    /**
     * Null until onCreateOptionsMenu runs, which is why it is null-checked before collapsing.
     */
    private MenuItem searchMenuItem;

    /**
     * Only ACTION_SEARCH intents are handled, so a plain launch leaves the content area empty.
     */
    private void handleSearchIntent(Intent intent) {
        String action = intent.getAction();
        if (Intent.ACTION_SEARCH.equals(action)) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this,
                    SuggestionsProvider.AUTHORITY, 1);
            suggestions.saveRecentQuery(query, null);

            setTitle(String.format(getString(R.string.animad_search_title), query));

            FragmentManager fragmentManager = getSupportFragmentManager();

            // Reusing the fragment found by tag means a second search refreshes the results in
            // place instead of stacking another fragment on R.id.content.
            SearchFragment searchFragment = (SearchFragment) fragmentManager.findFragmentByTag("anime_search");
            if (searchFragment == null) {
                Bundle args = StringFormatUtil.createStringBundle("search", query);
                // The title is read back after setTitle, so the fragment receives the text that
                // already includes the query.
                args.putSerializable("title", getTitle().toString());
                args.putBoolean("fetchOnCreate", true);

                searchFragment = SearchFragment.newInstance(args);
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.content, searchFragment, "anime_search");
                transaction.commit();
            } else {
                searchFragment.search(query);
            }

            // On the first intent, handled from onCreate, the menu does not exist yet, so this is
            // skipped.
            if (searchMenuItem != null) {
                searchMenuItem.collapseActionView();
            }

            appBarLayout.setExpanded(true, true);
        }
    }

    /**
     * Does nothing if the overlay is missing or already hidden. It is hidden rather than removed,
     * so showSearchOverlay later finds it and replaces it.
     */
    private void hideSearchOverlay(Boolean animation) {
        FragmentManager fragmentManager = getSupportFragmentManager();

        Fragment overlayFragment = fragmentManager.findFragmentByTag(SearchOverlayFragment.TAG);
        if (overlayFragment != null && overlayFragment.isVisible()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            if (animation) {
                transaction.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top);
            }
            transaction.hide(overlayFragment);
            transaction.commit();
        }
    }

    private boolean isSearchOverlayVisible() {
        Fragment overlayFragment = getSupportFragmentManager().findFragmentByTag(SearchOverlayFragment.TAG);
        return overlayFragment != null && overlayFragment.isVisible();
    }

    /**
     * Passing true makes the SearchView submit the query, so it follows the same route as typing a
     * query and pressing search.
     */
    private void hideOverlayAndSetQuery(String query) {
        hideSearchOverlay(true);

        if (searchView != null) {
            searchView.setQuery(query, true);
        }
    }

    /**
     * Reached by tapping the toolbar, and acts only when the results fragment exists and is
     * visible.
     */
    private void scrollPageToTop() {
        SearchFragment searchFragment = (SearchFragment) getSupportFragmentManager().findFragmentByTag("anime_search");
        if (searchFragment != null && searchFragment.isVisible()) {
            searchFragment.scrollToTop();
        }
    }

    private void setListeners() {
        View topNavBar = findViewById(R.id.toolbar);
        if (topNavBar != null) {
            topNavBar.setOnClickListener(this);
        }
    }

    private void setSystemNavigationColor() {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_navigation_secondary_background_color));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.list_background_color));
    }

    /**
     * Arguments are set only when the fragment is first built, so later calls keep the first
     * fromScreen value. The isAdded check stops the same dialog from being shown twice.
     */
    private void showCategorySearchFragment(int fromScreen) {
        if (fragment == null) {
            fragment = new CategorySearchFragment();

            Bundle args = new Bundle();
            args.putInt("fromScreen", fromScreen);
            fragment.setArguments(args);
        }

        if (!fragment.isAdded()) {
            fragment.show(getSupportFragmentManager(), CategorySearchFragment.TAG);
        }
    }

    /**
     * A visible overlay is left as it is. A hidden one is removed in its own committed
     * transaction, and a fresh transaction is started because a committed one cannot be reused. A
     * new overlay is then always created, with its search listener bound to this activity.
     */
    private void showSearchOverlay() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = ComposeHelpers.beginFragmentTransaction(fragmentManager, fragmentManager);

        SearchOverlayFragment overlayFragment;
        Fragment overlay = fragmentManager.findFragmentByTag(SearchOverlayFragment.TAG);
        if (overlay != null) {
            if (overlay.isVisible()) {
                return;
            } else {
                transaction.remove(overlay);
                transaction.commit();
                transaction = fragmentManager.beginTransaction();
            }
        }

        overlayFragment = SearchOverlayFragment.newInstance();
        overlayFragment.setOnSearchListener(query -> hideOverlayAndSetQuery(query));

        transaction.setCustomAnimations(R.anim.slide_in_top, R.anim.slide_out_top);
        // 允許重新排序
        transaction.setReorderingAllowed(true);
        transaction.add(R.id.content, overlayFragment, SearchOverlayFragment.TAG);
        transaction.show(overlayFragment);
        transaction.commit();
    }

    @Override
    public void applyEdgeToEdgePre35() {
        setSystemNavigationColor();
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open overlay, and falls through to normal back handling only when
        // no overlay is visible.
        if (isSearchOverlayVisible()) {
            hideSearchOverlay();

            return;
        }

        super.onBackPressed();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        if (id == R.id.toolbar) {
            scrollPageToTop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        setupSecondaryActionBar();
        // Paired with unregister in onDestroy, so events arrive for the whole lifetime of the
        // activity; onEvent checks isActivityActive itself.
        EventBus.getDefault().register(this);

        appBarLayout = findViewById(R.id.app_bar_layout);
        setListeners();

        // On recreation the fragment manager restores the existing fragments, so the original
        // intent is not handled again.
        if (savedInstanceState == null) {
            handleSearchIntent(getIntent());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        searchMenuItem = menu.findItem(R.id.action_search);
        // Any collapse of this item, whether from a search, a submit or a category event, also
        // hides the overlay through this listener.
        searchMenuItem.setOnActionExpandListener(new OnSearchMenuItemExpandListener());

        searchView = (SearchView) searchMenuItem.getActionView();
        // Points the SearchView at this activity's searchable configuration, so submitted queries
        // return here as ACTION_SEARCH intents.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(new ComponentName(this, SearchActivity.class)));
        searchView.setSuggestionsAdapter(null);
        searchView.setOnQueryTextListener(new OnSearchQueryTextListener());

        // search_src_text is the text field inside the androidx SearchView; tapping it opens the
        // overlay even when the view is already expanded.
        searchEditText = searchView.findViewById(R.id.search_src_text);
        searchEditText.setOnClickListener(view -> showSearchOverlay());
        return true;
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CategorySearchFragment.Event event) {
        // Only event id 0 is handled. Showing the dialog is posted, so it runs on a later pass of
        // the main looper, after the collapse and the overlay hide here have been issued.
        if (event.id == 0 && isActivityActive) {
            searchMenuItem.collapseActionView();
            hideSearchOverlay(true);
            new Handler().post(() -> showCategorySearchFragment(1));
            Analytics.logEvent("\u4ee5\u52d5\u756b\u985e\u578b\u9032\u884c\u641c\u5c0b", "\u9996\u9801");
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Repeat searches that reach an existing instance go through the same path as the first
        // one.
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the item as handled, so the superclass never sees it.
        if (R.id.action_search == item.getItemId()) {
            showSearchOverlay();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onStart() {
        super.onStart();
        isActivityActive = true;
    }

    @Override
    public void onStop() {
        super.onStop();
        isActivityActive = false;
    }

    private void hideSearchOverlay() {
        hideSearchOverlay(true);
    }




    /**
     * Both callbacks return false, which leaves the SearchView's default handling in place; for a
     * submit, that default starts the search intent. A non-empty submit collapses the action view
     * first, and the analytics event is logged even when the text is empty.
     */
    public class OnSearchQueryTextListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextChange(String s) {
            return false;
        }

        @Override
        public boolean onQueryTextSubmit(String s) {
            if (!TextUtils.isEmpty(s)) {
                if (searchMenuItem != null) {
                    searchMenuItem.collapseActionView();
                }
            }

            Analytics.logEvent("\u641c\u5c0b\u52d5\u756b\u6b21\u6578", "\u641c\u5c0b\u9801");
            return false;
        }
    }

    /**
     * Both callbacks return true so the expand or collapse goes ahead; collapsing also hides the
     * overlay.
     */
    public class OnSearchMenuItemExpandListener implements MenuItem.OnActionExpandListener {
        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            hideSearchOverlay();
            return true;
        }

        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            return true;
        }
    }
}
