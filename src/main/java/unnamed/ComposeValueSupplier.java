/*
 * Zero-argument function whose invoke runs one of thirty providers picked by index. Most cases
 * return the provider's object directly, while cases 1 and 14 and the default yield a primitive
 * boolean that is boxed at the end. Case 26 returns nothing and always throws. Nothing is cached,
 * so each invoke calls its provider again.
 */
package unnamed;

import androidx.compose.foundation.IndicationKt;
import androidx.compose.foundation.gestures.DragGestureDetectorKt;
import androidx.compose.foundation.lazy.layout.LazyLayoutItemAnimation;
import androidx.compose.material3.InteractiveComponentSizeKt;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.retain.LocalRetainedValuesStoreKt;
import androidx.compose.runtime.retain.ManagedRetainedValuesStoreKt;
import androidx.compose.runtime.tooling.InspectionTablesKt;
import androidx.lifecycle.compose.LocalLifecycleOwnerKt;
import androidx.lifecycle.viewmodel.compose.LocalViewModelStoreOwner;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.json.JsonElementSerializer;

import tw.com.lanvotix.android.animad.iap.IapClient;
import tw.com.lanvotix.android.animad.party.embed.ui.compose.player.EmbedPlayerFabKt;
import tw.com.lanvotix.android.animad.party.embed.ui.compose.player.EmbedPlayerKt;
import tw.com.lanvotix.android.animad.party.embed.ui.compose.player.EmbedPlayerMaskKt;
import tw.com.lanvotix.android.animad.tv.compose.card.HistoryCardKt;
import tw.com.lanvotix.android.animad.tv.compose.card.IconCardKt;
import tw.com.lanvotix.android.animad.tv.compose.component.widget.LoadingKt;
import tw.com.lanvotix.android.animad.ui.compose.component.button.ExpandButtonKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.HistoryPageKt;
import tw.com.lanvotix.android.animad.ui.compose.screen.HomePageKt;

public final class ComposeValueSupplier implements Function0 {

    /**
     * Fixed per instance; 0 to 28 select explicit cases and any other value, negative ones
     * included, falls to the default.
     */
    public final int index;

    public ComposeValueSupplier(int index) {
        this.index = index;
    }

    @Override
    public final Object invoke() {

        // Set only on the three boolean paths; every other case returns or throws before the final
        // return.
        boolean result;
        switch (this.index) {
            case 0:
                return DragGestureDetectorKt.h();
            case 1:
                // Breaks instead of returning, so this boolean is boxed at the end.
                result = DragGestureDetectorKt.a();
                break;

            case 2:
                return EmbedPlayerFabKt.emptyContentAction();

            case 3:
                return EmbedPlayerFabKt.emptyUnitAction();

            case 4:
                return EmbedPlayerKt.doNothing();

            case 5:
                return EmbedPlayerMaskKt.emptyUnitAction();

            case 6:
                return ExpandButtonKt.expandButtonPreviewNoOp();

            case 7:
                return HistoryCardKt.doNothing();

            case 8:
                return HistoryPageKt.getMissingWatchProgressProvider();

            case 9:
                return HomePageKt.noopAction();

            case 10:
                return IapClient.createMainHandler();

            case 11:
                return IconCardKt.invokeIconCardPreviewNoop();

            case 12:
                return IndicationKt.a();

            case 13:
                return InspectionTablesKt.a();

            case 14:
                result = InteractiveComponentSizeKt.b();
                break;

            case 15:
                return InteractiveComponentSizeKt.a();

            case 16:
                return JsonElementSerializer.b();

            case 17:
                return JsonElementSerializer.c();

            case 18:
                return JsonElementSerializer.d();

            case 19:
                return JsonElementSerializer.e();

            case 20:
                return JsonElementSerializer.f();

            case 21:
                return LazyLayoutItemAnimation.a();

            case 22:
                return LoadingKt.emptyCallback();

            case 23:
                return LoadingKt.emptyDismissCallback();

            case 24:
                return LocalLifecycleOwnerKt.a();

            case 25:
                return LocalRetainedValuesStoreKt.b();

            case 26:
                // Index 26 never produces a value; each invoke throws an IllegalStateException
                // with this message.
                throw new IllegalStateException("CompositionLocal LocalSavedStateRegistryOwner not present");

            case 27:
                return LocalViewModelStoreOwner.a();

            case 28:
                return ManagedRetainedValuesStoreKt.a();

            // Covers index 29 and every value outside 0 to 28.
            default:
                result = MaterialThemeKt.e();

                break;
        }
        // Boxes the boolean from case 1, case 14 or the default into a Boolean.
        return Boolean.valueOf(result);
    }
}
