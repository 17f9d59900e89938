/*
 * A single Navigation Compose destination body that picks one of nine `TvAppKt` screens by `kind`.
 * It unpacks the four untyped Kotlin `Function4` arguments into the animated scope, the back stack
 * entry, the composer and the change flags, then forwards them with the stored `content` lambda.
 */
package unnamed;

import androidx.compose.animation.AnimatedContentScope;
import androidx.compose.runtime.Composer;
import androidx.navigation.NavBackStackEntry;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;

import tw.com.lanvotix.android.animad.tv.compose.TvAppKt;

public final class ComposeRouteLambda implements Function4 {
    public final int kind;
    public final Function2 content;

    public ComposeRouteLambda(int i, Function2 function2) {
        this.kind = i;
        this.content = function2;
    }

    @Override
    public final Object invoke(Object scopeObj, Object entryObj, Object composerObj, Object changedObj) {
        AnimatedContentScope animatedContentScope = (AnimatedContentScope) scopeObj;
        NavBackStackEntry navBackStackEntry = (NavBackStackEntry) entryObj;
        Composer composer = (Composer) composerObj;
        int changed = ((Integer) changedObj).intValue();
        // Kinds 0 through 7 map to the first through eighth destinations. Any other value,
        // including 8, a negative number or anything larger, falls to the ninth.
        switch (this.kind) {
            case 0:
                return TvAppKt.firstDestination(this.content, animatedContentScope, navBackStackEntry, composer, changed);
            case 1:
                return TvAppKt.secondDestination(this.content, animatedContentScope, navBackStackEntry, composer, changed);
            case 2:
                return TvAppKt.thirdDestination(this.content, animatedContentScope, navBackStackEntry, composer, changed);
            case 3:
                return TvAppKt.fourthDestination(this.content, animatedContentScope, navBackStackEntry, composer, changed);
            case 4:
                return TvAppKt.fifthDestination(this.content, animatedContentScope, navBackStackEntry, composer, changed);
            case 5:
                return TvAppKt.sixthDestination(this.content, animatedContentScope, navBackStackEntry, composer, changed);
            case 6:
                return TvAppKt.seventhDestination(this.content, animatedContentScope, navBackStackEntry, composer, changed);
            case 7:
                return TvAppKt.eighthDestination(this.content, animatedContentScope, navBackStackEntry, composer, changed);
            default:
                return TvAppKt.ninthDestination(this.content, animatedContentScope, navBackStackEntry, composer, changed);
        }
    }
}
