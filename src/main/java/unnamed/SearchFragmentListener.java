/*
 * Routes focus and query events from a search screen back to its SearchFragment. Focus search
 * moves between the results fragment k and the search bar v. Keyboard dismissal and query
 * submission both OR 2 into y and focus the results content view when one exists, while query
 * changes do nothing.
 */
package unnamed;

import android.app.Fragment;
import android.view.View;

import androidx.leanback.app.SearchFragment;

public final class SearchFragmentListener implements FocusSearchListener, SearchQueryListener {

    public final SearchFragment searchFragment;

    public SearchFragmentListener(SearchFragment searchFragment) {
        this.searchFragment = searchFragment;
    }

    @Override
    public final View onFocusSearch(View view, int direction) {
        SearchFragment searchFragment = this.searchFragment;
        Fragment fragment = searchFragment.k;
        // When the results view has focus, direction 33 goes to the speech orb if H is set, else
        // to the bar, and other directions return null.
        if (fragment != null && fragment.getView() != null && searchFragment.k.getView().hasFocus()) {
            if (direction == 33) {
                if (searchFragment.H) {
                    return searchFragment.v.findViewById(R.id.lb_search_bar_speech_orb);
                }
                return searchFragment.v;
            }
        } else if (searchFragment.v.hasFocus() && direction == 130) {
            return fragment != null ? fragment.getView() : null;
        }
        return null;
    }

    @Override
    public final void onKeyboardDismiss(String query) {
        SearchFragment searchFragment = this.searchFragment;
        searchFragment.y |= 2;
        SearchSupportState searchSupportState = searchFragment.k;
        if (searchSupportState != null && searchSupportState.contentView != null) {
            searchSupportState.contentView.requestFocus();
        }
    }

    @Override
    public final void onSearchQueryChange(String query) {
    }

    @Override
    public final void onSearchQuerySubmit(String query) {
        SearchFragment searchFragment = this.searchFragment;
        searchFragment.y |= 2;
        SearchSupportState searchSupportState = searchFragment.k;
        if (searchSupportState != null && searchSupportState.contentView != null) {
            searchSupportState.contentView.requestFocus();
        }
    }

}
