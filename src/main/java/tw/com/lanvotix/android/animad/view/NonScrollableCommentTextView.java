/*
 * Turns a comment string into clickable text: time-code and mention ranges become tappable spans
 * that call back to the supplied listeners. The text is then trimmed of edge spaces and laid out
 * off the main thread through a precomputed-text future. The view inherits the no-scroll behaviour
 * and the text metrics setup of its parent class.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;

import java.util.List;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.MentionData;
import tw.com.lanvotix.android.animad.data.TimeCode;

import androidx.core.widget.TextViewCompat;
import androidx.core.text.PrecomputedTextCompat;

public class NonScrollableCommentTextView extends NonScrollableTextView {

    public interface OnTimeCodeClickListener {
        void onTimeCodeClick(@NonNull TimeCode timeCode);
    }

    public interface OnMentionItemClickListener {
        void onMentionItemClick(@NonNull MentionData mentionData);
    }

    public NonScrollableCommentTextView(Context context) {
        super(context);
    }

    public NonScrollableCommentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NonScrollableCommentTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Strips only space characters (not tabs or newlines) from both ends in place and returns the
     * same builder. The tail is deleted first so the leading index stays valid: for "  ab " st is
     * 2 and end is 4, so [4,5) and then [0,2) are deleted, leaving "ab". For an all-space string
     * st reaches len, nothing is cut from the end, and everything is deleted from the front.
     */
    @NonNull
    private SpannableStringBuilder trim(@NonNull SpannableStringBuilder ssb) {
        int len = ssb.length();
        int st = 0;
        int end = len;
        while ((st < len) && (ssb.charAt(st) == ' ')) {
            st++;
        }
        while ((st < end) && (ssb.charAt(end - 1) == ' ')) {
            end--;
        }

        if (end < len) {
            ssb.delete(end, len);
        }

        if (st > 0) {
            ssb.delete(0, st);
        }

        return ssb;
    }

    /**
     * Offsets in timeCodes and mentionItems refer to the untrimmed source and must lie inside it,
     * or setSpan throws. Trimming afterwards moves the spans with the text, because
     * SpannableStringBuilder shifts span positions on delete. Each listener must be non-null
     * whenever its list has entries, since the click handlers call it directly.
     */
    public void setPrecomputedCommentText(String source, List<TimeCode> timeCodes, List<MentionData> mentionItems, OnTimeCodeClickListener timeCodeListener, OnMentionItemClickListener mentionListener) {
        SpannableStringBuilder spans = new SpannableStringBuilder(source);

        for (TimeCode timeCode : timeCodes) {
            spans.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    timeCodeListener.onTimeCodeClick(timeCode);
                    NonScrollableCommentTextView.this.clearFocus();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // Not calling super skips ClickableSpan's default link styling, so the range
                    // is recoloured with the accent colour but not underlined.
                    ds.setColor(getResources().getColor(R.color.colorAccent));
                }
            }, timeCode.start, timeCode.end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        for (MentionData mentionItem : mentionItems) {
            spans.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    mentionListener.onMentionItemClick(mentionItem);
                    NonScrollableCommentTextView.this.clearFocus();
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    ds.setColor(getResources().getColor(R.color.colorAccent));
                }
            }, mentionItem.startPos, mentionItem.endPos, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // LinkMovementMethod routes taps to the spans' onClick handlers; without it the spans are
        // drawn but never react.
        setMovementMethod(LinkMovementMethod.getInstance());
        // The metrics params are read from this view now, and they must still match when the view
        // consumes the future at measure time.
        setTextFuture(PrecomputedTextCompat.getTextFuture(trim(spans), TextViewCompat.getTextMetricsParams(this), null));
    }
}
