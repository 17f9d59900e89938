/*
 * Callback for a Leanback item click, receiving the item's presenter holder and item plus the
 * row's holder and row.
 */
package unnamed;

public interface ItemClickListener {
    void onItemClicked(androidx.leanback.widget.Presenter.ViewHolder recyclerViewHolder, Object obj, androidx.leanback.widget.RowPresenter.ViewHolder rowViewHolder, Object obj2);
}
