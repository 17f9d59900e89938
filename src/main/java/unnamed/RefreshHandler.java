/*
 * Declares a refresh-permission check over a PtrFrameLayout and two views, plus a refresh-start
 * callback.
 */
package unnamed;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public interface RefreshHandler {
	boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View view2);

	void onRefreshBegin(PtrFrameLayout ptrFrameLayout);
}
