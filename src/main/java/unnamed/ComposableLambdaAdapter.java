/*
 * Packs the arguments of a list-rendering composable into a Function2 so Compose can call it later
 * with a Composer and an Integer of changed flags. The kind field, fixed at construction, picks
 * the target content function. Kind 0 goes to the anime tag list, kind 1 to the recent-hot
 * section, and any other value to the new-arrival section. Each target receives the same stored
 * items, click and long-click callbacks, modifier and bit masks.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.component.list.AnimeTagListKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.HomePageKt;

public final class ComposableLambdaAdapter implements Function2 {
    // 表示当前实例的类型
    public final int kind;
    // 表示传入的参数
    public final List items;
    public final Function1 onItemClick;
    public final Function1 onItemLongClick;
    public final Modifier modifier;
    /**
     * changedBits and defaultBits are passed through untouched, next to the per-call changed value
     * that Compose supplies.
     */
    public final int changedBits;
    public final int defaultBits;

    public ComposableLambdaAdapter(List items, Function1 onItemClick,
                                   Function1 onItemLongClick, Modifier modifier, int changedBits, int defaultBits, int kind) {
        this.kind = kind;
        this.items = items;
        this.onItemClick = onItemClick;
        this.onItemLongClick = onItemLongClick;
        this.modifier = modifier;
        this.changedBits = changedBits;
        this.defaultBits = defaultBits;
    }

    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (this.kind) {
            case 0: {
                Composer composerInstance = (Composer) composer;
                int changedValue = (Integer) changed;
                return AnimeTagListKt.invokeListContent(this.items, this.onItemClick, this.onItemLongClick,
                        this.modifier, this.changedBits, this.defaultBits, composerInstance, changedValue);
            }
            case 1: {
                Composer composerInstance = (Composer) composer;
                int changedValue = (Integer) changed;
                return HomePageKt.recentHotSectionContent(this.items, this.onItemClick, this.onItemLongClick,
                        this.modifier, this.changedBits, this.defaultBits, composerInstance, changedValue);
            }
            // Any kind other than 0 or 1, negatives included, lands here.
            default: {
                Composer composerInstance = (Composer) composer;
                int changedValue = (Integer) changed;
                return HomePageKt.newArrivalSectionContent(this.items, this.onItemClick, this.onItemLongClick,
                        this.modifier, this.changedBits, this.defaultBits, composerInstance, changedValue);
            }
        }
    }
}
