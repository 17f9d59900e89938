package tw.com.lanvotix.android.animad.util;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.mediarouter.app.MediaRouteControllerDialog;

/**
 * Controller dialog whose media control area is replaced by a bare text view.
 */
public class CastMediaRouteControllerDialog extends MediaRouteControllerDialog {

    public CastMediaRouteControllerDialog(Context context) {
        super(context);
    }

    /**
     * Called when it needs to create media controller.
     * Subclass can override this method to have another media controller.
     *
     * @return A view to be added in the dialog.
     */
    @Override
    public View onCreateMediaControlView(Bundle savedInstanceState) {
        // Returning this in place of the default media control view leaves the dialog without
        // playback controls.
        TextView textView = new TextView(getContext());
        textView.setText(" ");
        return textView;
    }
}
