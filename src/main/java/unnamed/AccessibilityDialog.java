/*
 * Builds accessibility content descriptions for a picker from shared PickerSettings, with type
 * choosing both the theme passed to the superclass and which description is written. Type 0
 * describes the display value, choosing one of two string resources by format; every other type,
 * including 1, describes the minute field.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;

public final class AccessibilityDialog extends ThemedDialog {
    public final int type;
    public final PickerSettings settings;

    public AccessibilityDialog(Context context, PickerSettings pickerSettings, int type) {
        // Type 1 gets one theme resource and any other type gets the other; the choice sits inside
        // the super call because Java requires that call to come first.
        super(context, type == 1 ? 2132017963 : 2132017961);
        this.type = type;
        this.settings = pickerSettings;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoHelper info) {
        int type = this.type;
        PickerSettings settings = this.settings;
        switch (type) {
            case 0:
                super.onInitializeAccessibilityNodeInfo(view, info);
                Resources resources = view.getResources();
                Object[] args = new Object[1];
                int format = settings.format;
                args[0] = settings.getDisplayValue();
                int stringId = 2132017960;
                // Format 1 keeps the first string resource and any other format value switches to
                // the second; both take the display value as their one format argument.
                if (format != 1) {
                    stringId = 2132017962;
                }
                info.setContentDescription(resources.getString(stringId, String.valueOf(args[0])));
                return;
            default:
                super.onInitializeAccessibilityNodeInfo(view, info);
                info.setContentDescription(view.getResources().getString(2132017964, String.valueOf(settings.minute)));
                return;
        }
    }
}
