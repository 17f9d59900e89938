/*
 * Wraps a text view helper so that each call first checks `CompatLoader.isConfigured()`. Before
 * configuration, the wrapper hands back the given transformation method or filter array unchanged
 * and drops all-caps changes. After configuration, each call goes to the inner helper.
 */
package unnamed;

import android.text.InputFilter;
import android.text.method.TransformationMethod;
import android.widget.TextView;

public final class GuardedTextViewHelper extends PropertyBase {
    public final TextViewHelperImpl helper;

    public GuardedTextViewHelper(TextView textView) {
        this.helper = new TextViewHelperImpl(textView);
    }

    /**
     * Reads the flag directly, so the value stored by `setEnabled` before configuration is still
     * reported.
     */
    @Override
    public final boolean isEnabled() {
        return this.helper.enabled;
    }

    @Override
    public final void setAllCaps(boolean z) {
        if (!CompatLoader.isConfigured()) {
            return;
        }
        this.helper.setAllCaps(z);
    }

    @Override
    public final void setEnabled(boolean z) {
        // Until the loader is configured only the flag is remembered.
        if (!CompatLoader.isConfigured()) {
            this.helper.enabled = z;
        } else {
            this.helper.setEnabled(z);
        }
    }

    @Override
    public final TransformationMethod wrapTransformationMethod(TransformationMethod transformationMethod) {
        if (!CompatLoader.isConfigured()) {
            return transformationMethod;
        }
        return this.helper.wrapTransformationMethod(transformationMethod);
    }

    @Override
    public final InputFilter[] getFilters(InputFilter[] inputFilterArr) {
        if (!CompatLoader.isConfigured()) {
            return inputFilterArr;
        }
        return this.helper.getFilters(inputFilterArr);
    }
}
