/*
 * Packs up to four captured objects, a changed-flags int and a kind tag into one Function2 that a
 * Composer can invoke. invoke switches on kind and casts the captured objects to the types the
 * chosen target expects. It forwards them with the stored flags, the Composer from p0 and the
 * unboxed int from p1. Every field is final and set once by a constructor, so each instance always
 * calls the same target.
 */
package unnamed;

import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.contextmenu.provider.BasicTextContextMenuProviderKt;
import androidx.compose.material3.pulltorefresh.PullToRefreshState;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.internal.ComposableLambdaImpl;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function5;

import tw.com.lanvotix.android.animad.event.handler.UiEventHandler;
import tw.com.lanvotix.android.animad.state.ui.screen.HomeUiState;
import tw.com.lanvotix.android.animad.tv.compose.component.widget.BubbleToastKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvPlaybackDetailScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvProfileScreenKt;
import tw.com.lanvotix.android.animad.tv.compose.screen.TvSearchScreenKt;
import tw.com.lanvotix.android.animad.tv.state.modelstate.LoginState;
import tw.com.lanvotix.android.animad.tv.state.uistate.MemberUiState;
import tw.com.lanvotix.android.animad.tv.state.uistate.ProfileUiState;
import tw.com.lanvotix.android.animad.ui.compose.screen.HomePageKt;

public final class ComposeContentLambda implements Function2 {
    /**
     * Selects the target in invoke: 0 through 6 each pick a named case, and any other value falls
     * to the default branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    /**
     * Stored flags forwarded to the target; only kind 4 alters them first.
     */
    public final int changed;

    @Override
    public final Object invoke(Object p0, Object p1) {
        switch (this.kind) {
            default: {
                // Default branch, reached for any kind outside 0 to 6; p1 must be a boxed Integer
                // or the cast fails.
                return TvSearchScreenKt.M((MutableState)this.first, (FocusRequester)this.second, (Function1)this.third, (Function0)this.fourth, this.changed, (Composer)p0, ((Integer)p1).intValue());
            }
            case 1: {
                // The Function2 is read from fourth, not second, which matches how the
                // five-argument constructor stores it.
                return BubbleToastKt.a((String)this.first, (Function2)this.fourth, (Shape)this.second, (PaddingValues)this.third, this.changed, (Composer)p0, ((Integer)p1).intValue());
            }
            case 2: {
                return ComposableLambdaImpl.j((ComposableLambdaImpl)this.first, this.second, this.third, this.fourth, this.changed, (Composer)p0, ((Integer)p1).intValue());
            }
            case 3: {
                return HomePageKt.D((HomeUiState)this.first, (UiEventHandler)this.second, (PullToRefreshState)this.third, (Function0)this.fourth, this.changed, (Composer)p0, ((Integer)p1).intValue());
            }
            case 4: {
                // Unlike the other cases, this one ignores p1 and ORs the lowest bit into the
                // stored flags before passing them through updateChangedFlags. It also returns
                // Unit itself rather than the target's result.
                AppTheme.provide((AppColors)this.first, (AppShapes)this.second, (AppTypography)this.third, (Function2)this.fourth, (Composer)p0, RecomposeScopeImplKt.updateChangedFlags(this.changed | 1));
                return Unit.INSTANCE;
            }
            case 5: {
                return TvPlaybackDetailScreenKt.y((String)this.first, (String)this.second, (String)this.third, (String)this.fourth, this.changed, (Composer)p0, ((Integer)p1).intValue());
            }
            case 6: {
                return TvProfileScreenKt.a((ProfileUiState)this.first, (MemberUiState)this.second, (LoginState)this.third, (Function0)this.fourth, this.changed, (Composer)p0, ((Integer)p1).intValue());
            }
            case 0: {
                return BasicTextContextMenuProviderKt.a((Modifier)this.first, (ProvidableCompositionLocal)this.second, (Function5)this.third, (Function2)this.fourth, this.changed, (Composer)p0, ((Integer)p1).intValue());
            }
        }
    }

    /**
     * Always builds kind 1. The content lambda goes into fourth, and shape and padding into second
     * and third, the slots case 1 reads.
     */
    public ComposeContentLambda(String string, Function2 function2, Shape shape, PaddingValues paddingValues, int n) {
        this.kind = 1;
        this.first = string;
        this.fourth = function2;
        this.second = shape;
        this.third = paddingValues;
        this.changed = n;
    }

    /**
     * The last int is the kind and the one before it the flags, so arguments (a, b, c, d, 0x10, 3)
     * call the case 3 target with flags 0x10.
     */
    public ComposeContentLambda(Object object, Object object2, Object object3, Object object4, int n, int n2) {
        this.kind = n2;
        this.first = object;
        this.second = object2;
        this.third = object3;
        this.fourth = object4;
        this.changed = n;
    }
}
