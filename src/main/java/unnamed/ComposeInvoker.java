/*
 * Wraps one of four composable calls as a two-argument function, with the class-id field choosing
 * the target each time invoke runs. The second and third constructors fix the id at 2 and 3, and
 * the first takes it as its last argument. Every target gets the same arguments in the same order:
 * modifier, flag, callback, the two ints, then the composer and the int passed to invoke.
 */
package unnamed;

import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.party.embed.ui.compose.player.EmbedPlayerMaskKt;
import tw.com.lanvotix.android.animad.tv.compose.component.widget.LoadingKt;
import tw.com.lanvotix.android.animad.ui.compose.component.button.SubscribeButtonKt;

public final /* synthetic */ class ComposeInvoker implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ boolean f$1;
    public final /* synthetic */ Modifier f$2;
    public final /* synthetic */ Function0 f$3;
    public final /* synthetic */ int f$4;
    public final /* synthetic */ int f$5;

    /**
     * The id is taken from i3, the last parameter. Values 0 and 1 pick the embed player mask
     * calls, and any value above 2 falls to the subscribe button.
     */
    public /* synthetic */ ComposeInvoker(boolean z, Modifier modifier, Function0 function0, int i, int i2, int i3) {
        this.$r8$classId = i3;
        this.f$1 = z;
        this.f$2 = modifier;
        this.f$3 = function0;
        this.f$4 = i;
        this.f$5 = i2;
    }

    public /* synthetic */ ComposeInvoker(Modifier modifier, boolean z, Function0 function0, int i, int i2) {
        this.$r8$classId = 2;
        this.f$2 = modifier;
        this.f$1 = z;
        this.f$3 = function0;
        this.f$4 = i;
        this.f$5 = i2;
    }

    public /* synthetic */ ComposeInvoker(boolean z, Function0 function0, Modifier modifier, int i, int i2) {
        this.$r8$classId = 3;
        this.f$1 = z;
        this.f$3 = function0;
        this.f$2 = modifier;
        this.f$4 = i;
        this.f$5 = i2;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        // The casts assume a Composer and an Integer. Other types throw ClassCastException, and a
        // null second argument throws NullPointerException when it is unboxed.
        Composer composer = (Composer) obj;
        int intValue = ((Integer) obj2).intValue();
        switch (this.$r8$classId) {
            case 0:
                return EmbedPlayerMaskKt.restartEmbedPlayerMask(this.f$2, this.f$1, this.f$3, this.f$4, this.f$5, composer, intValue);
            case 1:
                return EmbedPlayerMaskKt.updateEmbedPlayerMask(this.f$2, this.f$1, this.f$3, this.f$4, this.f$5, composer, intValue);
            case 2:
                return LoadingKt.showLoadingRestart(this.f$2, this.f$1, this.f$3, this.f$4, this.f$5, composer, intValue);
            // Reached for id 3 and for every id outside 0 to 2.
            default:
                return SubscribeButtonKt.recomposeSubscribeButton(this.f$2, this.f$1, this.f$3, this.f$4, this.f$5, composer, intValue);
        }
    }
}
