/*
 * One Function1 class that covers four Compose callbacks, each taking one float and chosen by the
 * selector. invoke casts its argument to the type that selector expects: a content draw scope, a
 * graphics layer scope, inspector info or a draggable anchors config. It then passes the argument
 * and the stored float to the matching helper and returns that helper's result.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.material3.NavigationItemKt;
import androidx.compose.material3.WideNavigationRailKt;
import androidx.compose.material3.internal.DraggableAnchorsConfig;
import androidx.compose.ui.graphics.GraphicsLayerScope;
import androidx.compose.ui.graphics.drawscope.ContentDrawScope;
import androidx.compose.ui.platform.InspectorInfo;

import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.tv.compose.card.HistoryCardKt;

public final class ComposeLambda3 implements Function1
{
    public final int selector;
    public final float paramFloat;

    public ComposeLambda3(float paramFloat, int selector)
    {
        this.selector = selector;
        this.paramFloat = paramFloat;
    }

    @Override
    public final Object invoke(Object arg1)
    {
        int selector = this.selector;
        float paramFloat = this.paramFloat;

        // Selector 0 draws the long-press border through HistoryCardKt. Selectors 1 and 2 go to
        // NavigationItemKt.a and PaddingKt.d, and any other value goes to WideNavigationRailKt.d.
        switch (selector)
        {
            case 0:
            {
                ContentDrawScope paramContentDrawScope = (ContentDrawScope) arg1;

                return HistoryCardKt.drawLongPressBorder(paramFloat, paramContentDrawScope);
            }
            case 1:
            {
                GraphicsLayerScope paramGraphicsLayerScope = (GraphicsLayerScope) arg1;

                return NavigationItemKt.a(paramFloat, paramGraphicsLayerScope);
            }
            case 2:
            {
                InspectorInfo paramInspectorInfo = (InspectorInfo) arg1;

                return PaddingKt.d(paramFloat, paramInspectorInfo);
            }
            // Every unmatched selector, negative values included, expects a
            // DraggableAnchorsConfig; any other argument type throws ClassCastException.
            default:
            {
                DraggableAnchorsConfig paramDraggableAnchorsConfig = (DraggableAnchorsConfig) arg1;

                return WideNavigationRailKt.d(paramFloat, paramDraggableAnchorsConfig);
            }
        }
    }
}
