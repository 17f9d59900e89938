/*
 * Wraps one of two Compose callbacks as a single-argument function whose target is fixed by the
 * constructor used. The SheetState constructor sets kind 0, and invoke passes the sheet state, the
 * three floats and the DraggableAnchorsConfig argument to BottomSheetScaffoldKt.h. The Placeable
 * constructor sets kind 1, and invoke passes the floats, the placeable and the PlacementScope
 * argument to HorizontalCenterOpticallyKt.c.
 */
package unnamed;

import androidx.compose.material3.BottomSheetScaffoldKt;
import androidx.compose.material3.HorizontalCenterOpticallyKt;
import androidx.compose.material3.SheetState;
import androidx.compose.material3.internal.DraggableAnchorsConfig;
import androidx.compose.ui.layout.Placeable;

import kotlin.jvm.functions.Function1;

public final class BottomSheetLambda implements Function1 {
    public final int kind;
    public final float firstFloat;
    /**
     * Holds a SheetState for kind 0 or a Placeable for kind 1, and invoke casts it to match.
     */
    public final Object payload;
    public final float secondFloat;
    public final float thirdFloat;

    public BottomSheetLambda(SheetState sheetState, float firstFloat, float secondFloat, float thirdFloat) {
        this.kind = 0;
        this.payload = sheetState;
        this.firstFloat = firstFloat;
        this.secondFloat = secondFloat;
        this.thirdFloat = thirdFloat;
    }

    @Override
    public final Object invoke(Object obj) {
        // Only the constructors set kind, to 0 or 1, so the default branch serves kind 1.
        switch (kind) {
            case 0:
                return BottomSheetScaffoldKt.h((SheetState) this.payload, this.firstFloat, this.secondFloat, this.thirdFloat, (DraggableAnchorsConfig) obj);
            default:
                return HorizontalCenterOpticallyKt.c(this.firstFloat, this.secondFloat, this.thirdFloat, (Placeable) this.payload, (Placeable.PlacementScope) obj);
        }
    }

    public BottomSheetLambda(float firstFloat, float secondFloat, float thirdFloat, Placeable placeable) {
        kind = 1;
        this.firstFloat = firstFloat;
        this.secondFloat = secondFloat;
        this.thirdFloat = thirdFloat;
        this.payload = placeable;
    }
}
