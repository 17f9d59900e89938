/*
 * Callback contract with one method per refresh stage of a PtrFrameLayout, each receiving that
 * layout; onUIPositionChange also gets a boolean flag, a status byte and the PtrIndicator.
 */
package unnamed;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public interface PtrUiHandler {

    void onUIPositionChange(PtrFrameLayout ptrFrameLayout, boolean flag, byte status, PtrIndicator ptrIndicator);

    void onUIRefreshBegin(PtrFrameLayout ptrFrameLayout);

    void onUIRefreshComplete(PtrFrameLayout ptrFrameLayout);

    void onUIRefreshPrepare(PtrFrameLayout ptrFrameLayout);

    void onUIReset(PtrFrameLayout ptrFrameLayout);

}
