/*
 * Keeps the search screen's keyword, title, hot tags, results and recent-search list in
 * SearchRepository, and edits the recent list in place. Each edit is reported to one optional
 * OnRecentSearchItemChangeListener so a list view can update a single row. Adding puts an item at
 * the front and caps the list at ten. Moving and removing report the index the item had before the
 * change. Clearing and fetching the history run in the repository and call back through
 * dispatchClearItems and dispatchSetItems, which do nothing once the listener is gone.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import java.util.List;

import tw.com.lanvotix.android.animad.data.ScoreAnimeListData;
import tw.com.lanvotix.android.animad.data.SearchTagListData;
import tw.com.lanvotix.android.animad.repository.SearchRepository;

import unnamed.PathBuilderHelpers;

public class SearchViewModel extends AndroidViewModel {
    private static final int MAXIMUM_TAG_NUM = 10;

    private SearchRepository repository;
    /**
     * Holds a single listener: setting another replaces it, and onCleared sets it back to null.
     */
    private OnRecentSearchItemChangeListener listener;

    public SearchViewModel(Application app) {
        super(app);
        repository = SearchRepository.getInstance(app);
    }

    /**
     * These static helpers are what the repository callbacks from clearRecentSearchHistory and
     * fetchRecentSearchHistory run. Because the notify methods check for null, a callback that
     * arrives after onCleared does nothing.
     */
    public static void dispatchClearItems(SearchViewModel viewModel) {
        viewModel.notifyClearItems();
    }

    public static void dispatchSetItems(SearchViewModel viewModel) {
        viewModel.notifySetItems();
    }

    private void notifyClearItems() {
        if (this.listener != null) {
            this.listener.onClearItems();
        }
    }

    private void notifySetItems() {
        if (this.listener != null) {
            this.listener.onSetItems();
        }
    }

    /**
     * 把項目加入到列表開頭。若列表中已有相同項目則將其移到開頭，否則在列表達到上限時先移除最後的項目。
     *
     * @param item 要加入的項目
     *
     * */
    public void addRecentSearchItem(SearchTagListData item) {
        List<SearchTagListData> recentList = repository.getRecentList();
        if (recentList != null) {
            // indexOf matches by equals, so an item already in the list is moved rather than added
            // a second time.
            int removedIndex = recentList.indexOf(item);

            if (removedIndex != -1) {
                recentList.remove(removedIndex);
                // The stored element is replaced by the passed item at the front. The listener
                // gets the old index, and the new position is always 0.
                recentList.add(0, item);

                if (this.listener != null) {
                    this.listener.onMoveItem(removedIndex, item);
                }
            } else {
                // Trims until there is room for one more item. With 10 items, one is removed
                // before the insert, so the list stays at 10. A list of 12 set through
                // setRecentSearchItems loses 3 and ends at 10 after the insert.
                while (recentList.size() >= MAXIMUM_TAG_NUM) {
                    SearchTagListData removedItem = (SearchTagListData) PathBuilderHelpers.getFromEnd(1, recentList);
                    recentList.remove(removedItem);
                }

                recentList.add(0, item);

                if (this.listener != null) {
                    this.listener.onAddItem(0, item);
                }
            }
        }
    }

    public void clearRecentSearchHistory() {
        repository.clearRecentList(() -> dispatchClearItems(this));
    }

    public void fetchRecentSearchHistory() {
        repository.fetchRecentSearchData(() -> dispatchSetItems(this));
    }

    public long generateId() {
        return repository.generateId();
    }

    public List<SearchTagListData> getHotSearchList() {
        return repository.getHotList();
    }

    public List<SearchTagListData> getRecentSearchHistory() {
        return repository.getRecentList();
    }

    public String getSearchKeyword() {
        return repository.getSearchKeyword();
    }

    public List<ScoreAnimeListData> getSearchResultList() {
        return repository.getSearchResultList();
    }

    public String getTitle() {
        return repository.getTitle();
    }

    /**
     * 移除監聽器。
     *
     * */
    @Override
    public void onCleared() {
        this.listener = null;
        super.onCleared();
    }

    /**
     * @param item 要移除的項目
     *
     * */
    public void removeRecentSearchItem(SearchTagListData item) {
        List<SearchTagListData> recentList = repository.getRecentList();

        // A null or empty list, or an item that is not found, leaves everything unchanged and
        // sends no listener call.
        if (recentList != null && !recentList.isEmpty()) {
            int removedIndex = recentList.indexOf(item);

            if (removedIndex >= 0) {
                recentList.remove(removedIndex);

                if (this.listener != null) {
                    this.listener.onRemoveItem(removedIndex, item);
                }
            }
        }
    }

    public void setHotSearchItems(List<SearchTagListData> items) {
        repository.setHotList(items);
    }

    public void setOnRecentSearchItemChangeListener(OnRecentSearchItemChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the whole list and reports only onSetItems, so the listener learns that the set
     * changed but not which rows changed.
     */
    public void setRecentSearchItems(List<SearchTagListData> items) {
        repository.setRecentList(items);

        if (this.listener != null) {
            this.listener.onSetItems();
        }
    }

    public void setSearchKeyword(String keyword) {
        repository.setSearchKeyword(keyword);
    }

    public void setSearchResultList(List<ScoreAnimeListData> searchResultList) {
        repository.setSearchResultList(searchResultList);
    }

    public void setSearchTitle(String title) {
        repository.setTitle(title);
    }

    /**
     * Indices are positions in the recent list. onAddItem always gets 0, while onMoveItem and
     * onRemoveItem get the position the item held before the change.
     */
    public interface OnRecentSearchItemChangeListener {
        void onAddItem(int index, SearchTagListData item);

        void onClearItems();

        void onMoveItem(int removedIndex, SearchTagListData item);

        void onRemoveItem(int removedIndex, SearchTagListData item);

        void onSetItems();
    }
}
