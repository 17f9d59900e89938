/*
 * Draws a divider line in a DrawScope by forwarding a stored thickness and color to one of two
 * DividerKt routines, chosen by a type code.
 */
package unnamed;

import androidx.compose.material3.DividerKt;
import androidx.compose.ui.graphics.drawscope.DrawScope;

import kotlin.jvm.functions.Function1;

public final class DividerDrawLambda implements Function1 {
    // Selects which divider drawing routine is used
    public final int type;
    public final float thickness;
    public final long color;

    /**
     * The constructor takes the color before the thickness, but invoke passes the thickness first.
     */
    public DividerDrawLambda(int i, long j, float f) {
        this.type = i;
        this.thickness = f;
        this.color = j;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.type;
        long j = this.color;
        float f = this.thickness;
        DrawScope drawScope = (DrawScope) obj;
        // Type 0 uses DividerKt.c; any other value uses DividerKt.d.
        switch (i) {
            case 0:
                return DividerKt.c(f, j, drawScope);
            default:
                return DividerKt.d(f, j, drawScope);
        }
    }
}
