/*
 * Function2 that stores an icon's painter, content description, modifier, color and two int flags,
 * so Compose can call it later with a Composer. Selector 0 calls TvIconKt.PainterIcon and returns
 * Unit, and any other selector calls IconKt.b and returns its result.
 */
package unnamed;

import androidx.compose.material3.IconKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.painter.Painter;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class IconLambda implements Function2
{
    public final int selector;

    public final Painter painter;
    public final String contentDescription;
    public final Modifier modifier;
    public final long color;
    public final int changed;
    public final int flags;

    public IconLambda(Painter paramPainter, String paramString, Modifier paramModifier, long paramLong, int paramInt1, int paramInt2, int selector)
    {
        this.selector = selector;
        this.painter = paramPainter;
        this.contentDescription = paramString;
        this.modifier = paramModifier;
        this.color = paramLong;
        this.changed = paramInt1;
        this.flags = paramInt2;
    }

    @Override
    public final Object invoke(Object arg1, Object arg2)
    {
        switch (selector)
        {
            case 0:
            {
                Composer paramComposer = (Composer) arg1;
                int paramInt = (Integer) arg2;

                // Sets bit 0 of the stored changed flags before passing them to
                // updateChangedFlags, so 6 becomes 7. The incoming int is not used in this branch.
                int changed = RecomposeScopeImplKt.updateChangedFlags(this.changed | 1);

                TvIconKt.PainterIcon(painter, contentDescription, modifier, color, paramComposer, changed, flags);

                return Unit.INSTANCE;
            }
            default:
            {
                Composer paramComposer = (Composer) arg1;
                int paramInt = (Integer) arg2;

                // This branch passes the stored changed value as is, along with the incoming int,
                // in a different argument order from case 0.
                return IconKt.b(painter, contentDescription, modifier, color, changed, flags, paramComposer, paramInt);
            }
        }
    }
}
