/*
 * Responds to view holder events from a leanback bridge adapter on behalf of a PlaybackFragment.
 * It sets row views' alpha and translation and hands the fragment's y0 value to holders that
 * accept a playback host.
 */
package unnamed;

import androidx.leanback.app.PlaybackFragment;

public final class PlaybackFragmentAnimationListener extends androidx.leanback.widget.l.a {
    public final PlaybackFragment fragment;

    public PlaybackFragmentAnimationListener(PlaybackFragment playbackFragment) {
        this.fragment = playbackFragment;
    }

    @Override // androidx.leanback.widget.l.a
    public final void b(BridgeViewHolder viewHolder) {
        // When the fragment's i0 flag is set, the view keeps its alpha. Otherwise it starts fully
        // transparent.
        if (this.fragment.i0) {
            return;
        }
        viewHolder.holder.view.setAlpha(0.0f);
    }

    @Override // androidx.leanback.widget.l.a
    public final void c(BridgeViewHolder viewHolder) {
    }

    @Override // androidx.leanback.widget.l.a
    public final void d(BridgeViewHolder viewHolder) {
        RecyclerViewHolder recyclerViewHolder = viewHolder.holder;
        // Only holders that implement PlaybackHostInterface receive the fragment's y0 value.
        if (recyclerViewHolder instanceof PlaybackHostInterface) {
            ((PlaybackHostInterface) recyclerViewHolder).setPlaybackHost(this.fragment.y0);
        }
    }

    @Override // androidx.leanback.widget.l.a
    public final void e(BridgeViewHolder viewHolder) {
        RecyclerViewHolder recyclerViewHolder = viewHolder.holder;
        // Restores full opacity and zero vertical offset, which undoes the 0 alpha that b may have
        // set.
        recyclerViewHolder.view.setAlpha(1.0f);
        RecyclerViewHolder recyclerViewHolder2 = viewHolder.holder;
        recyclerViewHolder2.view.setTranslationY(0.0f);
        recyclerViewHolder2.view.setAlpha(1.0f);
    }
}
