/*
 * Media route dialog factory whose controller dialog is the
 * CastMediaRouteControllerDialogFragment; the chooser dialog is inherited unchanged.
 */
package tw.com.lanvotix.android.util;

import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteDialogFactory;

public class CastMediaRouteDialogFactory extends MediaRouteDialogFactory {

    @NonNull
    @Override
    public CastMediaRouteControllerDialogFragment onCreateControllerDialogFragment() {
        return new CastMediaRouteControllerDialogFragment();
    }
}
