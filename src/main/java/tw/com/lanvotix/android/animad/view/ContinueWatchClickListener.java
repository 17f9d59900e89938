/*
 * Routes a click on a continue-watch item to one of two static handlers on
 * HorizontalAdapter.ContinueWatchHolder, passing the holder and the clicked view.
 */
package tw.com.lanvotix.android.animad.view;

import android.view.View;

import androidx.annotation.NonNull;

public final class ContinueWatchClickListener implements View.OnClickListener {

    public final HorizontalAdapter.ContinueWatchHolder holder;
    public final int type;

    public ContinueWatchClickListener(@NonNull HorizontalAdapter.ContinueWatchHolder holder, int type) {
        this.type = type;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {
        switch (type) {
            // Type 0 calls onNextEpisodeClick; every other value, such as 1 or -1, calls
            // onDeleteClick.
            case 0 -> HorizontalAdapter.ContinueWatchHolder.onNextEpisodeClick(holder, v);
            default -> HorizontalAdapter.ContinueWatchHolder.onDeleteClick(holder, v);
        }
    }
}
