/*
 * Makes the media router's controller fragment build a CastMediaRouteControllerDialog instead of
 * the default controller dialog.
 */
package tw.com.lanvotix.android.animad.util;

import android.content.Context;
import android.os.Bundle;

import androidx.mediarouter.app.MediaRouteControllerDialogFragment;

public class CastMediaRouteControllerDialogFragment
		extends MediaRouteControllerDialogFragment
{
	@Override
	public CastMediaRouteControllerDialog onCreateControllerDialog(Context context, Bundle savedInstanceState)
	{
		return new CastMediaRouteControllerDialog(context);
	}
}
