package unnamed;

import android.view.View;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class PullRefreshChecker implements RefreshHandler {

    /*
        třída vrátí true, pokud je nejvyší view ve stavu, kdy snad je možno zahájit přetažení dolů
     */
    public static boolean checkContentCanBePulledDown(PtrFrameLayout frame, View content, View header) {
        // A pull may start only when content is already at its top. Frame and header are not
        // consulted.
        return !canChildScrollUp(content);
    }

    // A negative direction checks whether the view can still scroll toward its top
    public static boolean canChildScrollUp(View target) {
        return target.canScrollVertically(-1);
    }

    /**
     * Subclasses get this top-of-content rule unless they override it.
     */
    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        return checkContentCanBePulledDown(frame, content, header);
    }
}
