/*
 * Wraps another FontCallback so that a retrieved typeface is also applied to a TextPaint. On
 * success the TextAppearanceSpec applies the typeface to the paint and the delegate is notified
 * after that. On failure only the delegate is told, and the paint is left unchanged.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

public final class TypefaceCallbackWrapper extends FontCallback {
    public final FontCallback delegate;
    public final Context context;
    public final TextPaint paint;
    public final TextAppearanceSpec loader;

    public TypefaceCallbackWrapper(TextAppearanceSpec textAppearanceSpec, Context context, TextPaint textPaint, FontCallback fontCallback) {
        this.loader = textAppearanceSpec;
        this.context = context;
        this.paint = textPaint;
        this.delegate = fontCallback;
    }

    @Override // unnamed.FontCallback
    public final void onFontRetrieved(Typeface typeface, boolean z) {
        // The paint is updated before the delegate runs, so the delegate already sees the new
        // typeface on it.
        this.loader.applyTypeface(this.context, this.paint, typeface);
        this.delegate.onFontRetrieved(typeface, z);
    }

    @Override // unnamed.FontCallback
    public final void onFontRetrievalFailed(int i) {
        this.delegate.onFontRetrievalFailed(i);
    }
}
