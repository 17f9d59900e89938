package unnamed;

public interface ItemClickListener {
    /**
     * Arguments come in pairs: the item holder and item, then the row holder and row object.
     */
    void onItemClicked(RecyclerViewHolder recyclerViewHolder, Object obj, RowViewHolder rowViewHolder, Object obj2);
}
