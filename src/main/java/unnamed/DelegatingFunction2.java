/*
 * Forwards a composable call with captured arguments to one of four list functions, chosen by
 * which when the object is built. invoke receives a Composer and an Integer from its caller,
 * unboxes the Integer, and passes both after the stored items, item callback, action callback,
 * modifier and the two stored ints, returning whatever the target returns.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.component.dialog.MoreEpisodesDialogKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.HomePageKt;

public final class DelegatingFunction2 implements Function2 {

    public final List items;
    public final Function1 onItem;
    public final Function0 onAction;
    public final Modifier modifier;
    /**
     * changed and defaults go to the target on every call exactly as stored; nothing here alters
     * them.
     */
    public final int changed;
    public final int defaults;
    public final int which;

    public DelegatingFunction2(List list, Function1 function1, Function0 function0, Modifier modifier, int i, int i2, int i3) {
        this.which = i3;
        this.items = list;
        this.onItem = function1;
        this.onAction = function0;
        this.modifier = modifier;
        this.changed = i;
        this.defaults = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object p1, Object p2) {
        // Selector 3 or any value outside 0 to 2 takes the default branch; p1 must be a Composer
        // and p2 a non-null Integer, or the cast or unboxing throws.
        switch (this.which) {
            case 0:
                return HomePageKt.restartItemList(this.items, this.onItem, this.onAction, this.modifier, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
            case 1:
                return HomePageKt.restartItemListSection(this.items, this.onItem, this.onAction, this.modifier, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
            case 2:
                return MoreEpisodesDialogKt.restartEpisodeList(this.items, this.onItem, this.onAction, this.modifier, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
            default:
                return MoreEpisodesDialogKt.restartEpisodeCategoryList(this.items, this.onItem, this.onAction, this.modifier, this.changed, this.defaults, (Composer) p1, ((Integer) p2).intValue());
        }
    }
}
