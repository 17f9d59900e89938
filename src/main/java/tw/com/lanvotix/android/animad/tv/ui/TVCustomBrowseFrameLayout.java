/*
 * Subclasses the Leanback BrowseFrameLayout without adding behaviour. Its three constructors only
 * forward to the parent's, so it can be built in code or inflated from XML, with or without a
 * default style.
 */
package tw.com.lanvotix.android.animad.tv.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.leanback.widget.BrowseFrameLayout;

public class TVCustomBrowseFrameLayout extends BrowseFrameLayout {

    public TVCustomBrowseFrameLayout(Context context) {
        super(context);
    }

    public TVCustomBrowseFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TVCustomBrowseFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
