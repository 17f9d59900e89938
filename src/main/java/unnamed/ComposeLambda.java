/*
 * Captures the arguments of one of three Compose composables so they can be replayed later as a
 * Function2 taking a Composer and an int. Each of the three constructors fixes the type code and
 * stores its arguments in shared fields. Several of those fields are Object slots whose real type
 * depends on the code. invoke unboxes the Composer and int, casts each slot back to the type its
 * constructor stored, and calls ListItemKt.c, NavigationDrawerItemKt.bindRowItem or SearchBarKt.s.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.WindowInsets;
import androidx.compose.material3.ListItemColors;
import androidx.compose.material3.ListItemKt;
import androidx.compose.material3.SearchBarColors;
import androidx.compose.material3.SearchBarKt;
import androidx.compose.material3.SearchBarScrollBehavior;
import androidx.compose.material3.SearchBarState;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.navigation.NavigationDrawerItemKt;

public final class ComposeLambda implements Function2 {
    // 0: list item, 1: navigation drawer item, 2: search bar
    public final int type;
    /**
     * Holds a SearchBarState for type 2 but a Function2 for types 0 and 1; invoke casts it
     * according to type.
     */
    public final Object secondaryContent;
    public final Function2 content;
    public final Modifier modifier;
    /**
     * Together with secondSlot, thirdSlot and fourthSlot this is untyped storage: type 0 keeps
     * three Function2 values and ListItemColors here, type 1 keeps three Function0 values and
     * PaddingValues, and type 2 keeps Shape, SearchBarColors, WindowInsets and
     * SearchBarScrollBehavior.
     */
    public final Object firstSlot;
    public final Object secondSlot;
    /**
     * For type 1 the two floats hold the fourth and sixth constructor arguments rather than
     * elevations; they are passed back in those same positions.
     */
    public final float tonalElevation;
    public final float shadowElevation;
    public final Object thirdSlot;
    public final Object fourthSlot;
    /**
     * changed and defaultFlags are stored from the constructor and passed through unchanged,
     * alongside the int that invoke receives.
     */
    public final int changed;
    public final int defaultFlags;

    /**
     * Search bar form: arguments keep the order SearchBarKt.s expects, so invoke can pass them
     * straight back.
     */
    public ComposeLambda(SearchBarState searchBarState, Function2 function2, Modifier modifier, Shape shape, SearchBarColors searchBarColors, float f, float f2, WindowInsets windowInsets, SearchBarScrollBehavior searchBarScrollBehavior, int i, int i2) {
        this.type = 2;
        this.secondaryContent = searchBarState;
        this.content = function2;
        this.modifier = modifier;
        this.firstSlot = shape;
        this.secondSlot = searchBarColors;
        this.tonalElevation = f;
        this.shadowElevation = f2;
        this.thirdSlot = windowInsets;
        this.fourthSlot = searchBarScrollBehavior;
        this.changed = i;
        this.defaultFlags = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Any type other than 0 or 1 takes the search-bar branch, which is what type 2 relies on.
        switch (this.type) {
            case 0: {
                Function2 function2 = (Function2) this.secondaryContent;
                Function2 function22 = (Function2) this.firstSlot;
                Function2 function23 = (Function2) this.secondSlot;
                Function2 function24 = (Function2) this.thirdSlot;
                ListItemColors listItemColors = (ListItemColors) this.fourthSlot;
                Composer composer = (Composer) obj;
                // Unboxing obj2 throws NullPointerException if Compose ever passes null.
                int intValue = (Integer) obj2;
                // The argument order must match the list item constructor's parameter order, with
                // the composer and its int appended last.
                return ListItemKt.c(this.content, this.modifier, function2, function22, function23, function24, listItemColors, this.tonalElevation, this.shadowElevation, this.changed, this.defaultFlags, composer, intValue);
            }
            case 1: {
                Function0 function0 = (Function0) this.firstSlot;
                Function0 function02 = (Function0) this.secondSlot;
                Function0 function03 = (Function0) this.thirdSlot;
                PaddingValues paddingValues = (PaddingValues) this.fourthSlot;
                Function2 function2 = (Function2) this.secondaryContent;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // The floats sit between the Function0 values and around PaddingValues here,
                // mirroring the parameter order of the type 1 constructor exactly.
                return NavigationDrawerItemKt.bindRowItem(function0, function02, function03, this.tonalElevation, paddingValues, this.shadowElevation, this.content, function2, this.modifier, this.changed, this.defaultFlags, composer, intValue);
            }
            default: {
                SearchBarState searchBarState = (SearchBarState) this.secondaryContent;
                Shape shape = (Shape) this.firstSlot;
                SearchBarColors searchBarColors = (SearchBarColors) this.secondSlot;
                WindowInsets windowInsets = (WindowInsets) this.thirdSlot;
                SearchBarScrollBehavior searchBarScrollBehavior = (SearchBarScrollBehavior) this.fourthSlot;
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                return SearchBarKt.s(searchBarState, this.content, this.modifier, shape, searchBarColors, this.tonalElevation, this.shadowElevation, windowInsets, searchBarScrollBehavior, this.changed, this.defaultFlags, composer, intValue);
            }
        }
    }

    /**
     * Navigation drawer form: the first Function2 becomes content and the second becomes
     * secondaryContent.
     */
    public ComposeLambda(Function0 function0, Function0 function02, Function0 function03, float f, PaddingValues paddingValues, float f2, Function2 function2, Function2 function22, Modifier modifier, int i, int i2) {
        this.type = 1;
        this.firstSlot = function0;
        this.secondSlot = function02;
        this.thirdSlot = function03;
        this.tonalElevation = f;
        this.fourthSlot = paddingValues;
        this.shadowElevation = f2;
        this.content = function2;
        this.secondaryContent = function22;
        this.modifier = modifier;
        this.changed = i;
        this.defaultFlags = i2;
    }

    /**
     * List item form: the first Function2 is content, the next four go to secondaryContent and the
     * first three slots, and ListItemColors goes to fourthSlot.
     */
    public ComposeLambda(Function2 function2, Modifier modifier, Function2 function22, Function2 function23, Function2 function24, Function2 function25, ListItemColors listItemColors, float f, float f2, int i, int i2) {
        this.type = 0;
        this.content = function2;
        this.modifier = modifier;
        this.secondaryContent = function22;
        this.firstSlot = function23;
        this.secondSlot = function24;
        this.thirdSlot = function25;
        this.fourthSlot = listItemColors;
        this.tonalElevation = f;
        this.shadowElevation = f2;
        this.changed = i;
        this.defaultFlags = i2;
    }
}
