/*
 * Handles a click in the dropdown of a MaterialAutoCompleteTextView. It passes the chosen item to
 * the view's static a, forwards the click to the view's own item listener when one is set, and
 * then dismisses the ListPopupWindow held in the view's field c.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.appcompat.widget.ListPopupWindow;

import com.google.android.material.textfield.MaterialAutoCompleteTextView;

/**
 * 下拉菜单点击监听工具类。
 *
 * @see MaterialAutoCompleteTextView
 */
public final class DropdownItemClickListener implements AdapterView.OnItemClickListener {

    public final MaterialAutoCompleteTextView view;

    public DropdownItemClickListener(final MaterialAutoCompleteTextView view) {
        this.view = view;
    }

    @Override
    public void onItemClick(final AdapterView adapterView, View view, int position, long id) {
        MaterialAutoCompleteTextView autoCompleteTextView = this.view;
        ListPopupWindow listPopupWindow = autoCompleteTextView.c;
        // A negative position means no adapter row was given, so the popup's currently selected
        // item is used instead of an adapter lookup.
        MaterialAutoCompleteTextView.a(autoCompleteTextView, position < 0 ? listPopupWindow.getSelectedItem() : autoCompleteTextView.getAdapter().getItem(position));
        AdapterView.OnItemClickListener onItemClickListener = autoCompleteTextView.getOnItemClickListener();
        if (onItemClickListener != null) {
            // With no view or a negative position the listener still gets matching view, position
            // and id values, all taken from the popup's current selection.
            if (view == null || position < 0) {
                view = listPopupWindow.getSelectedView();
                position = listPopupWindow.getSelectedItemPosition();
                id = listPopupWindow.getSelectedItemId();
            }
            onItemClickListener.onItemClick(listPopupWindow.getListView(), view, position, id);
        }
        // The popup is dismissed whether or not a listener exists.
        listPopupWindow.dismiss();
    }
}
