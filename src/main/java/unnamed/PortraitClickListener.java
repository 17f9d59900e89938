/*
 * Routes a dialog button click to one of two static PortraitAnimeController handlers, chosen by an
 * action code. Each handler receives the stored controller, the dialog and the clicked button
 * index.
 */
package unnamed;

import android.content.DialogInterface;

import tw.com.lanvotix.android.animad.player.portrait.PortraitAnimeController;

public final class PortraitClickListener implements DialogInterface.OnClickListener {
    // Selects which controller handler the click is routed to
    public final int action;
    public final PortraitAnimeController controller;

    /**
     * The controller is stored at construction, so every click on this listener targets the same
     * controller.
     */
    public PortraitClickListener(PortraitAnimeController portraitAnimeController, int i) {
        this.action = i;
        this.controller = portraitAnimeController;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        int i2 = this.action;
        PortraitAnimeController portraitAnimeController = this.controller;
        // Action 0 goes to the resolution dialog handler and any other value to the mute danmaku
        // confirm handler.
        switch (i2) {
            case 0:
                PortraitAnimeController.onResolutionDialogButtonClick(portraitAnimeController, dialogInterface, i);
                break;
            default:
                PortraitAnimeController.onMuteDanmakuConfirmClick(portraitAnimeController, dialogInterface, i);
                break;
        }
    }
}
