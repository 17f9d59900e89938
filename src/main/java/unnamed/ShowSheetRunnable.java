/*
 * Task that, when run, asks the captured EpisodeBottomSheet to refresh its data.
 */
package unnamed;

import tw.com.lanvotix.android.animad.player.portrait.EpisodeBottomSheet;

public final class ShowSheetRunnable implements Runnable {
    public final int kind;
    public final EpisodeBottomSheet sheet;

    public ShowSheetRunnable(EpisodeBottomSheet sheet, int kind) {
        this.kind = kind;
        this.sheet = sheet;
    }

    @Override
    public void run() {
        sheet.refreshData();
    }
}
