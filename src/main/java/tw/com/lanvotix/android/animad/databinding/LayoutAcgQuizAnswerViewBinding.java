/*
 * Binds the quiz answer view layout, a FrameLayout with two text views, to typed fields. Inflation
 * always goes through bind, which resolves answer_id and answer_text in that order. It throws a
 * NullPointerException naming the first one it cannot find.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;

public final class LayoutAcgQuizAnswerViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Holds the TextView found under answer_id, not a numeric id value.
     */
    @NonNull
    public final TextView answerId;

    @NonNull
    public final TextView answerText;

    private LayoutAcgQuizAnswerViewBinding(@NonNull FrameLayout rootView,
            @NonNull TextView answerId, @NonNull TextView answerText) {
        this.rootView = rootView;
        this.answerId = answerId;
        this.answerText = answerText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAcgQuizAnswerViewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so no layout params are derived from a container and nothing is
        // attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAcgQuizAnswerViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.layout_acg_quiz_answer_view, parent, false);
        // The view is attached only after being inflated detached, and parent must be non-null on
        // this path.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAcgQuizAnswerViewBinding bind(@NonNull View rootView) {
        // Breaks out of the block with the id of the first missing view.
        int id;
        // If answer_id is missing, answer_text is never looked up.
        missingId: {
            id = R.id.answer_id;
            TextView answerId = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (answerId == null) {
                break missingId;
            }

            id = R.id.answer_text;
            TextView answerText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (answerText == null) {
                break missingId;
            }

            // The cast fails with a ClassCastException if the root element is not a FrameLayout.
            return new LayoutAcgQuizAnswerViewBinding((FrameLayout) rootView, answerId, answerText);
        }
        // id holds whichever lookup failed, and its resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
