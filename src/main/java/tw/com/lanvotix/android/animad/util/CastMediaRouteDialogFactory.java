/*
 * Makes the media router use CastMediaRouteControllerDialogFragment, and through it the custom
 * controller dialog.
 */
package tw.com.lanvotix.android.animad.util;

import androidx.mediarouter.app.MediaRouteDialogFactory;

public class CastMediaRouteDialogFactory
		extends MediaRouteDialogFactory
{
	@Override
	public CastMediaRouteControllerDialogFragment onCreateControllerDialogFragment()
	{
		return new CastMediaRouteControllerDialogFragment();
	}
}
