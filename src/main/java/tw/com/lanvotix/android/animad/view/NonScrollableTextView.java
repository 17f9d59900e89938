/*
 * Text view base that ignores scrollTo requests and feeds its text through precomputed-text
 * futures. At construction it adopts the params that a precomputed result reports, so later
 * futures built from getTextMetricsParams match what the view expects.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import androidx.core.widget.TextViewCompat;
import androidx.core.text.PrecomputedTextCompat;

public class NonScrollableTextView extends AppCompatTextView {

    public NonScrollableTextView(Context context) {
        super(context);
        init();
    }

    public NonScrollableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NonScrollableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        syncTextMetricsParams();
    }

    /**
     * Precomputes an empty string and blocks on the future to read back its params. If the future
     * fails or the thread is interrupted, the view keeps its current params.
     */
    private void syncTextMetricsParams() {
        try {
            Future<?> future = PrecomputedTextCompat.getTextFuture("", TextViewCompat.getTextMetricsParams(this), null);
            setTextMetricsParamsCompat(((PrecomputedTextCompat) future.get()).getParams());
        } catch (ExecutionException | InterruptedException e) {
        }
    }

    // Disable scrolling.
    @Override
    public void scrollTo(int x, int y) {
    }

    /**
     * String.trim removes every leading and trailing character up to the space code point, so tabs
     * and newlines go too, unlike the comment subclass's own trim. A null text throws.
     */
    public void setPrecomputedText(String text) {
        setTextFuture(PrecomputedTextCompat.getTextFuture(text.trim(), TextViewCompat.getTextMetricsParams(this), null));
    }
}
