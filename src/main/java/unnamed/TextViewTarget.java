/*
 * Checks the TextView with Preconditions.checkNotNull, then stores it wrapped in an
 * AppCompatTextViewHelper as target.
 */
package unnamed;

import android.widget.TextView;

public final class TextViewTarget {
    public final PropertyBase target;

    public TextViewTarget(TextView textView) {
        Preconditions.checkNotNull(textView, "textView cannot be null");
        this.target = new AppCompatTextViewHelper(textView);
    }
}
