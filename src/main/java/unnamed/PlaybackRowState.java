/*
 * Holds three mutable references for one playback row, each null until assigned.
 */
package unnamed;

public final class PlaybackRowState {

    public androidx.leanback.widget.p presenter;

    public androidx.leanback.widget.v viewHolder;

    public Presenter rowItem;
}
