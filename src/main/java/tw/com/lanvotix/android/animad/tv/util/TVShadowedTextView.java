/*
 * TextView that casts an elevation shadow shaped by ShadowOutLineProvider; each constructor calls
 * init() after super, so the outline, clipping and elevation apply however the view is inflated or
 * built in code.
 */
package tw.com.lanvotix.android.animad.tv.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.util.ShadowOutLineProvider;

public class TVShadowedTextView extends TextView
{
    private void init()
    {
        setOutlineProvider(new ShadowOutLineProvider());
        // Clipping to the outline makes the drawn content follow the same shape that the shadow
        // uses.
        setClipToOutline(true);
        setElevation(getContext().getResources().getDimensionPixelSize(R.dimen.shadowed_text_view_elevation));
    }

    public TVShadowedTextView(Context context)
    {
        super(context);
        init();
    }

    public TVShadowedTextView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init();
    }

    public TVShadowedTextView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init();
    }
}
