/*
 * Hands the media router a CastMediaRouteControllerDialog, whose media control area is a blank
 * TextView, whenever the route controller dialog opens.
 */
package tw.com.lanvotix.android.util;

import android.content.Context;
import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteControllerDialogFragment;

import tw.com.lanvotix.android.animad.util.CastMediaRouteControllerDialog;

public class CastMediaRouteControllerDialogFragment extends MediaRouteControllerDialogFragment {

    @Override
    public CastMediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState) {
        return new CastMediaRouteControllerDialog(context);
    }
}
