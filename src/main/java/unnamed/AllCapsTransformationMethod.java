/*
 * Shows text upper-cased in a chosen locale, after the single-line transformation from
 * SingleLineTransformationMethod has been applied.
 */
package unnamed;

import android.text.method.SingleLineTransformationMethod;
import android.view.View;

import java.util.Locale;

public final class AllCapsTransformationMethod extends SingleLineTransformationMethod {
    /**
     * Must be set before text is transformed, because toUpperCase(null) throws
     * NullPointerException.
     */
    public Locale locale;

    @Override // android.text.method.ReplacementTransformationMethod
    public final CharSequence getTransformation(CharSequence charSequence, View view) {
        charSequence = super.getTransformation(charSequence, view);
        return charSequence != null ? charSequence.toString().toUpperCase(this.locale) : null;
    }
}
