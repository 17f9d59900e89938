/*
 * Hosts a category filter result list and a bottom selector bar that reopens the filter dialog.
 * onCreate inflates the binding, sets up the action bar, adds or re-shows the result fragment by
 * its tag, and hooks toolbar clicks. A toolbar tap finds the result fragment by tag and scrolls
 * its list to the top. A selector tap shows a CategorySearchFragment dialog, which is created on
 * first use and reused after that.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.databinding.ActivityCategorySearchBinding;
import tw.com.lanvotix.android.animad.util.BaseActivity;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;

import androidx.core.content.ContextCompat;
import unnamed.ComposeHelpers;

public class CategorySearchResultActivity extends BaseActivity
        implements View.OnClickListener {
    /**
     * Inflated in onCreate; the edge-to-edge hook and onPostCreate both read its selector view.
     */
    private ActivityCategorySearchBinding viewBinding;

    /**
     * Null until the first showCategorySearchFragment call, then kept so every later show reuses
     * the same instance and its arguments.
     */
    private CategorySearchFragment searchFragment;

    @Override
    public void applyEdgeToEdge() {
        super.applyEdgeToEdge();

        // "selectorView" resides at the bottom, so apply a bottom margin.
        EdgeToEdge.applyBottomMargin(viewBinding.selectorView.getRoot());
    }

    @Override
    public void applyEdgeToEdgePre35() {
        // On this path the bar colors are set directly rather than adjusting view insets.
        setSystemNavigationColor();
    }

    public void hideCategorySearchFragment() {
        // Does nothing if the dialog was never created.
        if (null != searchFragment) {
            searchFragment.dismiss();
        }
    }

    private void onSelectorClick(View view) {
        showCategorySearchFragment();
    }

    @Override
    public void onClick(View view) {
        // Only the toolbar id reacts; any other view using this listener is ignored.
        if (R.id.toolbar == view.getId()) {
            scrollPageToTop();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setListeners looks up the toolbar by id, and before
        // onPostCreate reads the selector view.
        viewBinding = ActivityCategorySearchBinding.inflate(getLayoutInflater());
        setContentView(viewBinding.getRoot());

        setupSecondaryActionBar();
        setupFragment();
        setListeners();
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // The selector's badge is hidden here, and a tap on the selector opens the filter dialog.
        viewBinding.selectorView.badgeIcon.setVisibility(View.GONE);
        viewBinding.selectorView.getRoot()
                .setOnClickListener(view -> onSelectorClick(view));
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every onStart, so the screen view is logged each time the activity becomes
        // visible again, not only once.
        Analytics.logScreen("分類篩選結果");
    }

    private void scrollPageToTop() {
        FragmentManager fm = getSupportFragmentManager();
        // The fragment is looked up by tag instead of being kept in a field, so an instance that
        // the FragmentManager restored after recreation is still found.
        CategorySearchResultFragment fragment
                = (CategorySearchResultFragment) fm.findFragmentByTag(
                CategorySearchResultFragment.TAG);
        // The lookup can be null right after onCreate because the add transaction is committed
        // asynchronously.
        if (null != fragment && fragment.isVisible()) {
            fragment.scrollToTop();
        }
    }

    public void showCategorySearchFragment() {
        if (null == searchFragment) {
            searchFragment = new CategorySearchFragment();

            // Arguments are attached only when the instance is first made, before it is ever
            // added.
            Bundle args = new Bundle();
            args.putInt("fromScreen", 2);
            searchFragment.setArguments(args);
        }

        // Showing an instance that is already added would fail, so repeated selector taps while
        // the dialog is open do nothing.
        if (!searchFragment.isAdded()) {
            searchFragment.show(getSupportFragmentManager(),
                    CategorySearchFragment.TAG);
        }
    }

    private void setListeners() {
        View toolbar = findViewById(R.id.toolbar);
        // The layout may have no toolbar view, in which case no click handling is set up.
        if (null != toolbar) {
            toolbar.setOnClickListener(this);
        }
    }

    private void setSystemNavigationColor() {
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.top_navigation_secondary_background_color));
        window.setNavigationBarColor(ContextCompat.getColor(this, R.color.list_background_color));
    }

    private void setupFragment() {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = ComposeHelpers.beginFragmentTransaction(
                fm, fm);

        String tag = CategorySearchResultFragment.TAG;
        CategorySearchResultFragment fragment
                = (CategorySearchResultFragment) fm.findFragmentByTag(tag);
        // After recreation the FragmentManager restores the fragment under the same tag, so it is
        // only shown and not added a second time. The intent extras become its arguments, and it
        // reads the filter lists and the "fetchOnCreate" flag from them.
        if (null == fragment) {
            ft.add(R.id.content, CategorySearchResultFragment.newInstance(getIntent().getExtras()), tag);
        } else {
            ft.show(fragment);
        }

        ft.commit();
    }
}
