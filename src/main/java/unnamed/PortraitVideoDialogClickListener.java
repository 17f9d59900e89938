/*
 * Dialog click listener that routes a button press to one of three PortraitVideoActivity handlers
 * chosen by index, passing along the activity, dialog and button.
 */
package unnamed;

import android.content.DialogInterface;

import tw.com.lanvotix.android.animad.PortraitVideoActivity;

public final class PortraitVideoDialogClickListener implements DialogInterface.OnClickListener {
  public final int index;
  public final PortraitVideoActivity activity;

  public PortraitVideoDialogClickListener(PortraitVideoActivity activity, int index) {
    this.index = index;
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Index 0 and 1 have their own handlers; any other value goes to the favourite dialog handler.
    switch (this.index) {
      case 0:
        PortraitVideoActivity.onDeleteCommentConfirmed(this.activity, dialog, which);
        return;
      case 1:
        PortraitVideoActivity.onCastTutorialDialogResult(this.activity, dialog, which);
        return;
      default:
        PortraitVideoActivity.onFavouriteDialogResult(this.activity, dialog, which);
    }
  }
}
