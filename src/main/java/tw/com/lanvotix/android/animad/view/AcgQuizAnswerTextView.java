/*
 * A text view that acts as a checkable answer choice. Each click flips checked, and the value is
 * copied into the selected state so that selected-state drawables show it. The answer id is kept
 * in the view tag.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Checkable;

import androidx.appcompat.widget.AppCompatTextView;

public class AcgQuizAnswerTextView extends AppCompatTextView implements Checkable {

    private boolean checked;

    public AcgQuizAnswerTextView(Context context) {
        super(context);
    }

    public AcgQuizAnswerTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AcgQuizAnswerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnswerId(String answerId) {
        setTag(answerId);
    }

    public void setAnswerText(String answerText) {
        setText(answerText);
    }

    @Override
    public boolean performClick() {
        // toggle runs before super.performClick, so any click listener already sees the new
        // checked value.
        toggle();
        return super.performClick();
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        setSelected(checked);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }
}
