/*
 * Relays spinner selections into a DropDownPreference, ignoring negative positions and doing
 * nothing when the selection is cleared.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import androidx.preference.DropDownPreference;
import androidx.preference.ListPreference;

public final class DropDownSelectionListener implements AdapterView.OnItemSelectedListener {
    public final DropDownPreference preference;

    public DropDownSelectionListener(final DropDownPreference preference) {
        this.preference = preference;
    }

    public final void onItemSelected(final AdapterView<?> adapterView, final View view, final int n, final long n2) {
        // A negative position, such as AdapterView.INVALID_POSITION, is skipped.
        if (n >= 0) {
            final ListPreference listPreference = preference;
            // Reads the string at position n of the preference's Q array and calls q only when it
            // differs from X, so an equal string triggers no call.
            final String string = listPreference.Q[n].toString();
            if (!string.equals(listPreference.X)) {
                listPreference.q(string);
            }
        }
    }

    public final void onNothingSelected(final AdapterView<?> adapterView) {
    }
}
