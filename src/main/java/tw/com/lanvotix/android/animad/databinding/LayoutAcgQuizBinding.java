/*
 * Binds the quiz screen layout, rooted at a ScrollView, to ten typed fields: four answer views, a
 * Flow helper and several text views. Both inflate overloads produce the view tree and pass it to
 * bind. bind looks up each id under the root in field order and casts each view to its field type.
 * Any missing id aborts the build with a NullPointerException naming that id, so a returned
 * binding has every field set.
 */
package tw.com.lanvotix.android.animad.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.view.AcgQuizAnswerTextView;

public final class LayoutAcgQuizBinding implements ViewBinding {
    /**
     * getRoot returns this typed as ScrollView, so callers need no cast.
     */
    @NonNull
    private final ScrollView rootView;

    /**
     * The four answer fields use the app's AcgQuizAnswerTextView type. bind casts to it, so a
     * plain TextView under any of answer_1_button through answer_4_button would throw a
     * ClassCastException.
     */
    @NonNull
    public final AcgQuizAnswerTextView answer1Button;

    @NonNull
    public final AcgQuizAnswerTextView answer2Button;

    @NonNull
    public final AcgQuizAnswerTextView answer3Button;

    @NonNull
    public final AcgQuizAnswerTextView answer4Button;

    @NonNull
    public final TextView authorView;

    @NonNull
    public final TextView findAnswerButton;

    /**
     * Flow is a ConstraintLayout helper. bind finds it by id like any other child and requires it
     * to be present.
     */
    @NonNull
    public final Flow flow;

    @NonNull
    public final TextView relatedAcgView;

    @NonNull
    public final TextView submitAnswerButton;

    @NonNull
    public final TextView titleView;

    /**
     * Private, and bind is the only caller, passing the views in the same order as the fields.
     */
    private LayoutAcgQuizBinding(@NonNull ScrollView rootView,
            @NonNull AcgQuizAnswerTextView answer1Button,
            @NonNull AcgQuizAnswerTextView answer2Button,
            @NonNull AcgQuizAnswerTextView answer3Button,
            @NonNull AcgQuizAnswerTextView answer4Button, @NonNull TextView authorView,
            @NonNull TextView findAnswerButton, @NonNull Flow flow,
            @NonNull TextView relatedAcgView, @NonNull TextView submitAnswerButton,
            @NonNull TextView titleView) {
        this.rootView = rootView;
        this.answer1Button = answer1Button;
        this.answer2Button = answer2Button;
        this.answer3Button = answer3Button;
        this.answer4Button = answer4Button;
        this.authorView = authorView;
        this.findAnswerButton = findAnswerButton;
        this.flow = flow;
        this.relatedAcgView = relatedAcgView;
        this.submitAnswerButton = submitAnswerButton;
        this.titleView = titleView;
    }

    @Override
    @NonNull
    public ScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutAcgQuizBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attach off, so no container generates layout params for
        // the root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutAcgQuizBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, and the explicit addView below does the attaching. A
        // null parent with attachToParent true therefore throws at that call.
        View root = inflater.inflate(R.layout.layout_acg_quiz, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the attach, so a missing id throws while the root is already in parent.
        return bind(root);
    }

    @NonNull
    public static LayoutAcgQuizBinding bind(@NonNull View rootView) {
        // Breaks out of the block with the id of the first missing view.
        int id;
        // Ten lookups run in field order. For example, if flow and title_view are both missing,
        // the error names flow, because it is checked seventh and title_view tenth.
        missingId: {
            id = R.id.answer_1_button;
            AcgQuizAnswerTextView answer1Button = (AcgQuizAnswerTextView) ViewBindings.findChildViewById(rootView, id);
            if (answer1Button == null) {
                break missingId;
            }

            id = R.id.answer_2_button;
            AcgQuizAnswerTextView answer2Button = (AcgQuizAnswerTextView) ViewBindings.findChildViewById(rootView, id);
            if (answer2Button == null) {
                break missingId;
            }

            id = R.id.answer_3_button;
            AcgQuizAnswerTextView answer3Button = (AcgQuizAnswerTextView) ViewBindings.findChildViewById(rootView, id);
            if (answer3Button == null) {
                break missingId;
            }

            id = R.id.answer_4_button;
            AcgQuizAnswerTextView answer4Button = (AcgQuizAnswerTextView) ViewBindings.findChildViewById(rootView, id);
            if (answer4Button == null) {
                break missingId;
            }

            id = R.id.author_view;
            TextView authorView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (authorView == null) {
                break missingId;
            }

            id = R.id.find_answer_button;
            TextView findAnswerButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (findAnswerButton == null) {
                break missingId;
            }

            id = R.id.flow;
            // Requires the view with id flow to be a Flow.
            Flow flow = (Flow) ViewBindings.findChildViewById(rootView, id);
            if (flow == null) {
                break missingId;
            }

            id = R.id.related_acg_view;
            TextView relatedAcgView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (relatedAcgView == null) {
                break missingId;
            }

            id = R.id.submit_answer_button;
            TextView submitAnswerButton = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (submitAnswerButton == null) {
                break missingId;
            }

            id = R.id.title_view;
            TextView titleView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }

            // Reached only after all ten lookups succeed, and the root must be a ScrollView for
            // this cast.
            return new LayoutAcgQuizBinding((ScrollView) rootView, answer1Button, answer2Button,
                    answer3Button, answer4Button, authorView, findAnswerButton, flow,
                    relatedAcgView, submitAnswerButton, titleView);
        }
        // getResourceName turns the failing id into package:type/name form for the message text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
