/*
 * Dialog click listener that routes a button press to the logout, announcement or update handler
 * of TVAnimadActivity. The handler is chosen by index, and the activity, dialog and button are
 * passed through.
 */
package unnamed;

import android.content.DialogInterface;

import tw.com.lanvotix.android.animad.tv.ui.TVAnimadActivity;

public final class TVAnimadDialogClickListener implements DialogInterface.OnClickListener {
  public final int index;
  public final TVAnimadActivity activity;

  public TVAnimadDialogClickListener(TVAnimadActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Only 0 and 1 are matched explicitly, so every other index, including a negative one, is
    // treated as the update dialog.
    switch (this.index) {
      case 0:
        TVAnimadActivity.onLogoutDialogClick(this.activity, dialog, which);
        return;
      case 1:
        TVAnimadActivity.onAnnounceDialogClick(this.activity, dialog, which);
        return;
      default:
        TVAnimadActivity.onUpdateDialogClick(this.activity, dialog, which);
    }
  }
}
