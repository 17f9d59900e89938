/*
 * Bridges a RowsSupportFragment, kept in the base class field fragment, to the BaseFragmentBridge
 * interface. Each override casts that field and forwards the call with the same arguments, so a
 * field holding any other fragment type makes these calls fail with ClassCastException.
 * isScrolling returns the fragment's answer unchanged.
 */
package unnamed;

import androidx.leanback.app.RowsSupportFragment;

public final class RowsFragmentAdapter extends BaseFragmentBridge {
    public RowsFragmentAdapter(RowsSupportFragment rowssupportfragment) {
        super(rowssupportfragment);
    }

    @Override
    public final boolean isScrolling() {
        return ((RowsSupportFragment) fragment).isScrolling();
    }

    @Override
    public final void onTransitionEnd() {
        ((RowsSupportFragment) fragment).onTransitionEnd();
    }

    @Override
    public final void onTransitionPrepare() {
        ((RowsSupportFragment) fragment).onTransitionPrepare();
    }

    @Override
    public final void onTransitionStart() {
        ((RowsSupportFragment) fragment).onTransitionStart();
    }

    @Override
    public final void setAlignment(int i) {
        ((RowsSupportFragment) fragment).setAlignment(i);
    }

    @Override
    public final void setEntranceTransitionState(boolean flag) {
        ((RowsSupportFragment) fragment).setEntranceTransitionState(flag);
    }

    @Override
    public final void setExpand(boolean flag) {
        ((RowsSupportFragment) fragment).setExpand(flag);
    }
}
