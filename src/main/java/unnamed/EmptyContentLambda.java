/*
 * Compose restart lambda that redraws empty-content UI: when invoked with a Composer and changed
 * flags, it passes the four stored resource ints and the modifier to
 * EmptyContentKt.restartEmptyContent.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.ui.compose.component.widget.EmptyContentKt;

public final class EmptyContentLambda implements Function2 {
    public final int iconRes;
    public final int titleRes;
    public final Modifier modifier;

    public final int textRes;
    public final int extraRes;

    public EmptyContentLambda(int iconRes, int titleRes, int textRes, int extraRes, Modifier modifier) {
        this.iconRes = iconRes;
        this.titleRes = titleRes;
        this.modifier = modifier;
        this.textRes = textRes;
        this.extraRes = extraRes;
    
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer)obj;
        // The second argument is unboxed from Integer, so a null throws NullPointerException and
        // any other type throws ClassCastException.
        int changed = (Integer)obj2;
        // The argument order differs from the constructor: the modifier goes third, between
        // titleRes and textRes.
        return EmptyContentKt.restartEmptyContent(this.iconRes, this.titleRes, this.modifier, this.textRes, this.extraRes, composer, changed);
    }
}
