/*
 * Wraps one of two static content functions of a parent mode verify dialog fragment as a
 * two-argument function. The class-id field selects parentModeContent for 0 and themeContent for
 * any other value. The held fragment, the Composer and the int are passed through unchanged.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.ui.TvParentModeVerifyDialogFragment;

public final /* synthetic */ class ParentModeVerifyContent implements Function2 {
    public final /* synthetic */ int $r8$classId;
    public final /* synthetic */ TvParentModeVerifyDialogFragment f$0;

    public /* synthetic */ ParentModeVerifyContent(TvParentModeVerifyDialogFragment tvParentModeVerifyDialogFragment, int i) {
        this.$r8$classId = i;
        this.f$0 = tvParentModeVerifyDialogFragment;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Composer composer = (Composer) obj;
        // The second argument must be an Integer. Null throws NullPointerException when unboxed.
        int intValue = ((Integer) obj2).intValue();
        switch (this.$r8$classId) {
            case 0:
                return TvParentModeVerifyDialogFragment.parentModeContent(this.f$0, composer, intValue);
            default:
                return TvParentModeVerifyDialogFragment.themeContent(this.f$0, composer, intValue);
        }
    }
}
