/*
 * Adapts an action-view expand listener so the delegate sees wrapped items. Each expand or
 * collapse event passes its MenuItem through the holder's wrapMenuItem first, and the delegate's
 * boolean is returned unchanged.
 */
package unnamed;

import android.view.MenuItem;

public final class MenuItemExpandListenerWrapper implements MenuItem.OnActionExpandListener {

    public final MenuItem.OnActionExpandListener delegate;
    public final MenuItemDelegateHolder wrapper;

    public MenuItemExpandListenerWrapper(MenuItemDelegateHolder wrapper, MenuItem.OnActionExpandListener delegate) {
        this.wrapper = wrapper;
        this.delegate = delegate;
    }

    @Override
    public final boolean onMenuItemActionCollapse(MenuItem item) {
        MenuItemDelegateHolder wrapper = this.wrapper;
        // The delegate receives the wrapped item, never the raw item passed in by the framework.
        item = wrapper.wrapMenuItem(item);
        return delegate.onMenuItemActionCollapse(item);
    }

    @Override
    public final boolean onMenuItemActionExpand(MenuItem item) {
        MenuItemDelegateHolder wrapper = this.wrapper;
        item = wrapper.wrapMenuItem(item);
        return delegate.onMenuItemActionExpand(item);
    }
}
