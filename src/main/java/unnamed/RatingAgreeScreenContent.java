/*
 * Captures every argument of the rating agreement TV screen so it can later be run as a
 * two-argument function taking a Composer and an int. On invoke, kind 0 forwards everything to
 * invokeScreenRestart and any other kind to invokeScreenUpdate, appending the Composer and the
 * unboxed int after the stored values.
 */
package unnamed;

import androidx.compose.runtime.Composer;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import tw.com.lanvotix.android.animad.tv.compose.screen.TvPlaybackRatingAgreeScreenKt;

public final class RatingAgreeScreenContent implements Function2 {
    /**
     * Chooses the target in invoke: 0 for the restart call, any other value for the update call;
     * the constructor takes it last.
     */
    public final int kind;
    public final String title;
    public final String description;
    public final String confirmText;
    public final String cancelText;
    public final int iconRes;
    public final String hint;
    public final boolean isChecked;
    public final Function0 onConfirm;
    public final Function0 onCancel;
    public final Function0 onBack;
    /**
     * changed and defaults are handed to the screen call unchanged, in that order, before the
     * Composer.
     */
    public final int changed;
    public final int defaults;

    public RatingAgreeScreenContent(String title, String description, String confirmText, String cancelText, int iconRes, String hint, boolean isChecked, Function0 onConfirm, Function0 onCancel, Function0 onBack, int changed, int defaults, int kind) {
        this.kind = kind;
        this.title = title;
        this.description = description;
        this.confirmText = confirmText;
        this.cancelText = cancelText;
        this.iconRes = iconRes;
        this.hint = hint;
        this.isChecked = isChecked;
        this.onConfirm = onConfirm;
        this.onCancel = onCancel;
        this.onBack = onBack;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                // obj must be a Composer and obj2 an Integer; a null obj2 throws
                // NullPointerException on unboxing.
                return TvPlaybackRatingAgreeScreenKt.invokeScreenRestart(this.title, this.description, this.confirmText, this.cancelText, this.iconRes, this.hint, this.isChecked, this.onConfirm, this.onCancel, this.onBack, this.changed, this.defaults, (Composer) obj, ((Integer) obj2).intValue());
            default:
                return TvPlaybackRatingAgreeScreenKt.invokeScreenUpdate(this.title, this.description, this.confirmText, this.cancelText, this.iconRes, this.hint, this.isChecked, this.onConfirm, this.onCancel, this.onBack, this.changed, this.defaults, (Composer) obj, ((Integer) obj2).intValue());
        }
    }
}
