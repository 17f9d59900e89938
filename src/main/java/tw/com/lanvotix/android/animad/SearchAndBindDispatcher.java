/*
 * One object that serves two roles: as a search listener it sends the query to AnimadActivity or
 * SearchActivity, picked by kind, and as a sticky header wrapper it reports the bound header to
 * SeasonInfoFragment.
 */
package tw.com.lanvotix.android.animad;

import tw.com.lanvotix.android.animad.util.recyclerview.StickyHeaderViewWrapper;

public final class SearchAndBindDispatcher implements SearchOverlayFragment.OnSearchListener, StickyHeaderViewWrapper  {
    public final Object target;
    public final int kind;

    public SearchAndBindDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    public void onSearch(String query) {
        switch (kind) {
            case 0:
                AnimadActivity.callShowSearchOverlayQuery((AnimadActivity) target, query);
                break;
            default:
                SearchActivity.hideOverlayAndSetQuery((SearchActivity) target, query);
        }
    }

    /**
     * This path ignores kind, so target must be a SeasonInfoFragment and view a
     * SeasonInfoAdapter.HeaderItem, or a cast throws.
     */
    public void bindView(Object view) {
        SeasonInfoFragment.onDateHeaderChanged((SeasonInfoFragment) target, (SeasonInfoAdapter.HeaderItem) view);
    }
}
