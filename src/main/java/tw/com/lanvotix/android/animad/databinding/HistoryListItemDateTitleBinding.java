/*
 * Binds the date title row of the history list, a layout whose root is its only view: a TextView,
 * so no child lookups are needed.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import tw.com.lanvotix.android.animad.R;

public final class HistoryListItemDateTitleBinding implements ViewBinding {

    private final TextView rootView;

    @NonNull public final TextView historyListTitle;

    private HistoryListItemDateTitleBinding(
            @NonNull TextView rootView,
            @NonNull TextView historyListTitle) {
        this.rootView = rootView;
        this.historyListTitle = historyListTitle;
    }

    /**
     * A null root is rejected here with a NullPointerException whose message is "rootView". The
     * cast alone would accept null and produce a binding whose fields were null.
     */
    @NonNull public static HistoryListItemDateTitleBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        TextView historyListTitle = (TextView) rootView;
        // The same TextView serves both as the root that getRoot returns and as the public
        // historyListTitle field.
        return new HistoryListItemDateTitleBinding(
                historyListTitle,
                historyListTitle);
    }

    @NonNull public static HistoryListItemDateTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HistoryListItemDateTitleBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        View rootView = inflater.inflate(R.layout.history_list_item_date_title, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    @Override
    public TextView getRoot() {
        return rootView;
    }
}
