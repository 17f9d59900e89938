/*
 * Zero-argument function whose result is chosen by the index fixed at construction. Each index
 * from 0 through 28 maps to exactly one call, and every other index falls through to
 * TopAppBarDefaults.b(). The calls include library helpers, the TV activity's view-model
 * factories, no-op callbacks, a zero Dp, a false flag, a new serializer and a new ComposeHandler.
 * The switch runs on every invoke, so one instance always returns the same kind of value, though
 * cases 4 and 9 build a new object each time.
 */
package unnamed;

import androidx.compose.foundation.text.TextLinkScope;
import androidx.compose.foundation.text.contextmenu.provider.TextContextMenuProviderKt;
import androidx.compose.foundation.text.input.internal.selection.TextFieldSelectionStateKt;
import androidx.compose.foundation.text.selection.SelectionContainerKt;
import androidx.compose.foundation.text.selection.SelectionRegistrarKt;
import androidx.compose.foundation.text.selection.TextSelectionColorsKt;
import androidx.compose.material3.SearchBarDefaults;
import androidx.compose.material3.ShapesKt;
import androidx.compose.material3.ShortNavigationBarKt;
import androidx.compose.material3.SnackbarHostKt;
import androidx.compose.material3.SurfaceKt;
import androidx.compose.material3.TextKt;
import androidx.compose.material3.TopAppBarDefaults;
import androidx.compose.ui.text.SpanStyleKt;
import androidx.compose.ui.unit.Dp;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.IntSerializer;

import tw.com.lanvotix.android.animad.party.embed.ui.compose.widget.button.ScaleButtonKt;
import tw.com.lanvotix.android.animad.tv.compose.component.widget.TagKt;
import tw.com.lanvotix.android.animad.tv.ui.TVAnimadComposeActivity;
import tw.com.lanvotix.android.animad.ui.compose.component.button.SubscribeButtonKt;

public final class IndexedFactoryFunction implements Function0 {
    /**
     * Selects the branch taken in invoke; it is set once in the constructor.
     */
    public final int index;

    public IndexedFactoryFunction(final int n) {
        this.index = n;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return ScaleButtonKt.scaleButtonEmptyClick();
            case 24:
                return TextLinkScope.g();
            case 14:
                return SurfaceKt.a();
            case 5:
                return ShapesKt.a();
            case 8:
                return SpanStyleKt.a();
            case 25:
                return TextSelectionColorsKt.a();
            case 16:
                return TVAnimadComposeActivity.getSettingViewModelFactory();
            case 15:
                return TVAnimadComposeActivity.getMemberViewModelFactory();
            case 22:
                return EmptyCallback.INSTANCE;
            case 3:
                return SelectionRegistrarKt.a();
            case 23:
                return TextLinkScope.f();
            case 13:
                // Boxes a zero Dp so that it can be returned as an Object.
                return Dp.box_impl(Dp.constructor_impl(0.0f));
            case 7:
                return SnackbarHostKt.b();
            case 6:
                return ShortNavigationBarKt.a();
            case 17:
                return TagKt.noOpTagChipAction();
            case 1:
                return SearchBarDefaults.i();
            case 10:
                return SubscribeButtonKt.emptySubscribedButtonPreview();
            case 11:
                return SubscribeButtonKt.emptyUnsubscribedButtonPreview();
            case 2:
                return SelectionContainerKt.e();
            case 12:
                // Autoboxed to Boolean.FALSE.
                return false;
            case 9:
                // Builds a new list serializer with Int elements on every call.
                return new ArrayListSerializer<>(IntSerializer.INSTANCE);
            case 21:
                return TextKt.c();
            case 19:
                return TextContextMenuProviderKt.b();
            case 18:
                return TextContextMenuProviderKt.a();
            case 26:
                return TopAppBarDefaults.d();
            case 27:
                return TopAppBarDefaults.a();
            case 20:
                return TextFieldSelectionStateKt.b();
            case 4:
                // Also a new instance on each call, unlike shared singletons such as
                // EmptyCallback.INSTANCE.
                return new ComposeHandler(0);
            case 28:
                return TopAppBarDefaults.c();
            default:
                // Reached by any index outside 0 to 28, negatives included, so an out-of-range
                // index returns this value instead of failing.
                return TopAppBarDefaults.b();
        }
    }
}
