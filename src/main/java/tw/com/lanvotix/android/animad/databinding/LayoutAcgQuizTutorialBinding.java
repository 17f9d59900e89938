/*
 * Binds a LinearLayout-rooted layout with a close text view, a content text view and a title to
 * typed fields. Both inflate overloads lead to bind, which resolves close_button, content and
 * title_view in order. It throws a NullPointerException naming the first one that is absent.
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

public final class LayoutAcgQuizTutorialBinding implements ViewBinding {
    /**
     * Returned by getRoot typed as LinearLayout, and bind's cast requires that root type.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView closeButton;

    /**
     * Holds the TextView with id content.
     */
    @NonNull
    public final TextView content;

    @NonNull
    public final TextView titleView;

    /**
     * Private, so bind is the only way to build one.
     */
    private LayoutAcgQuizTutorialBinding(@NonNull LinearLayout rootView,
            @NonNull TextView closeButton, @NonNull TextView content, @NonNull TextView titleView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.content = content;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAcgQuizTutorialBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attach off.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAcgQuizTutorialBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params only. A requested attach is done by addView and needs
        // parent to be non-null.
        View root = inflater.inflate(R.layout.layout_acg_quiz_tutorial, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAcgQuizTutorialBinding bind(@NonNull View rootView) {
        // Breaks out of the block with the id of the first missing view.
        int id;
        // If close_button is missing, content and title_view are never looked up.
        missingId: {
            id = R.id.close_button;
            TextView closeButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.content;
            TextView content = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Reached once all three lookups have returned views.
            return new LayoutAcgQuizTutorialBinding((LinearLayout) rootView, closeButton, content,
                    titleView);
        }
        // Looks up the name of the id that failed, for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
