/*
 * A text view whose elevation shadow follows the shape of its background, or its bounds when it
 * has none, drawn fully opaque through ShadowOutLineProvider.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import tw.com.lanvotix.android.animad.util.ShadowOutLineProvider;

public class ShadowedTextView extends AppCompatTextView {

    public ShadowedTextView(Context context) {
        this(context, null);
    }

    public ShadowedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new ShadowOutLineProvider());
    }
}
