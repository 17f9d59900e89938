/*
 * Packs one of three Compose callbacks into a two-argument function. A flag, an int and a target
 * are captured, and invoke passes them, together with its own two arguments, to the static helper
 * the kind selects. Kind 0 computes a lazy grid item span from a list. Kinds 1 and 2 hand a
 * TextFieldSelectionManager or an ExposedDropdownMenuDefaults target to static helpers.
 */
package unnamed;

import androidx.compose.foundation.lazy.grid.LazyGridItemSpanScope;
import androidx.compose.foundation.text.CoreTextFieldKt;
import androidx.compose.foundation.text.selection.TextFieldSelectionManager;
import androidx.compose.material3.ExposedDropdownMenuDefaults;
import androidx.compose.runtime.Composer;

import java.util.List;

import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.ui.compose.component.list.anime.BangumiListKt;

public final class ComposeLambda4 implements Function2 {
    public final int kind;
    public final Object target;
    public final boolean flag;
    public final int index;

    /**
     * Always sets kind 0, so the captured list is what BangumiListKt.itemSpan receives.
     */
    public ComposeLambda4(int i, List list, boolean z) {
        this.kind = 0;
        this.flag = z;
        this.target = list;
        this.index = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        int i2 = this.index;
        boolean z = this.flag;
        Object obj3 = this.target;
        // The target's runtime type must match its kind, or the cast throws ClassCastException.
        // Any kind above 1 takes the default branch.
        switch (i) {
            case 0:
                return BangumiListKt.itemSpan(z, (List) obj3, i2, (LazyGridItemSpanScope) obj, (Integer) obj2);
            case 1:
                return CoreTextFieldKt.s((TextFieldSelectionManager) obj3, z, i2, (Composer) obj, (Integer) obj2);
            default:
                return ExposedDropdownMenuDefaults.a((ExposedDropdownMenuDefaults) obj3, z, i2, (Composer) obj, (Integer) obj2);
        }
    }

    /**
     * The first int becomes index and the third int becomes kind.
     */
    public ComposeLambda4(int i, boolean z, int i2, Object obj) {
        this.kind = i2;
        this.target = obj;
        this.flag = z;
        this.index = i;
    }
}
