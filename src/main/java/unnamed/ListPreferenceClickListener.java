/*
 * Handles a click in the owner's list dialog by writing the clicked index into the fragment's
 * field A, setting its field z to -1, and then dismissing the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import androidx.annotation.NonNull;
import androidx.preference.ListPreferenceDialogFragmentCompat;

public final class ListPreferenceClickListener implements DialogInterface.OnClickListener {
	@NonNull
	public final ListPreferenceDialogFragmentCompat owner;
	
	//--------------------------------------------------------------------------------------------//
	
	public ListPreferenceClickListener(@NonNull ListPreferenceDialogFragmentCompat owner) {
		super();
		this.owner = owner;
	}
	
	//--------------------------------------------------------------------------------------------//
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		ListPreferenceDialogFragmentCompat owner = this.owner;
		owner.A = which;
		owner.z = -1;
		// Both fields are written before dismiss, so they already hold the click when any dismiss
		// handling runs.
		dialog.dismiss();
	}
}
