/*
 * Binds the expanded history list item layout: bind looks up its LinearLayout root's two text
 * views once by id, and the layout is reached either directly through bind or through inflate.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class HistoryExpandedListItemBinding implements ViewBinding {

    private final LinearLayout rootView;

    @NonNull public final LinearLayout expandedHistoryListItem;

    @NonNull public final TextView infoView;

    @NonNull public final TextView titleView;

    private HistoryExpandedListItemBinding(
            @NonNull LinearLayout rootView,
            @NonNull LinearLayout expandedHistoryListItem,
            @NonNull TextView infoView,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.expandedHistoryListItem = expandedHistoryListItem;
        this.infoView = infoView;
        this.titleView = titleView;
    }

    /**
     * The root is cast first, so a root of another type fails with ClassCastException before any
     * lookup. Then the info view and the title view are found in that order, and the first one
     * missing is named in the exception.
     */
    @NonNull public static HistoryExpandedListItemBinding bind(@NonNull View rootView_) {
        LinearLayout rootView = (LinearLayout) rootView_;
        int id = R.id.info_view;
        TextView infoView = (TextView) ViewBindings.findChildViewById(rootView_, id);
        if (infoView != null) {
            id = R.id.title_view;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView_, id);
            if (titleView != null) {
                // The root is passed twice, as the private root that getRoot returns and as the
                // public expandedHistoryListItem field, so both refer to one LinearLayout.
                return new HistoryExpandedListItemBinding(
                        rootView,
                        rootView,
                        infoView,
                        titleView);
            }
        }
        String missingId = rootView_.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missingId);
    }

    @NonNull public static HistoryExpandedListItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static HistoryExpandedListItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent) {
        // false stops the inflater from attaching, so bind receives the root itself; a non-null
        // parent only lends layout parameters. attachToParent true needs a non-null parent for
        // addView.
        View rootView = inflater.inflate(R.layout.history_expanded_list_item, parent, false);
        if (attachToParent) {
            parent.addView(rootView);
        }
        return bind(rootView);
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootView;
    }
}
