/*
 * Stores the arguments of a tab row call and replays them into one of three TabRowKt functions
 * when invoked with a Composer and Integer flags. Unlike the other constructors, this one takes
 * kind as its last parameter, and no range is checked.
 */
package unnamed;

import androidx.compose.material3.TabRowKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TabRowLambda implements Function2{
    public final int kind;
    public final int first;
    public final Modifier second;
    public final long third;
    public final long fourth;
    public final Function3 fifth;
    public final Function2 sixth;
    public final Function2 seventh;
    public final int changed;
    public final int changedDefault;

    public TabRowLambda(int first, Modifier second, long third, long fourth, Function3 fifth, Function2 sixth, Function2 seventh, int changed, int changedDefault, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.changed = changed;
        this.changedDefault = changedDefault;
    }

    @Override
    public Object invoke(Object composer, Object changedFlags) {
        // Kind 1 calls j and kind 0 calls c. Any other value leaves the switch and calls a, and
        // changedFlags must be a non-null Integer for the unboxing.
        switch (kind) {
            case 1:
                return TabRowKt.j(this.first, this.second, this.third, this.fourth, this.fifth, this.sixth, this.seventh, this.changed, this.changedDefault, (Composer) composer, ((Integer) changedFlags).intValue());
            case 0:
                return TabRowKt.c(this.first, this.second, this.third, this.fourth, this.fifth, this.sixth, this.seventh, this.changed, this.changedDefault, (Composer) composer, ((Integer) changedFlags).intValue());
        }
        return TabRowKt.a(this.first, this.second, this.third, this.fourth, this.fifth, this.sixth, this.seventh, this.changed, this.changedDefault, (Composer) composer, ((Integer) changedFlags).intValue());
    }
}
