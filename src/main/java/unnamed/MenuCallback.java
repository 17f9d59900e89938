package unnamed;

/**
 * Callbacks for a MenuBuilder closing and for a submenu opening.
 */
public interface MenuCallback {
    void onCloseMenu(androidx.appcompat.view.menu.MenuBuilder menu, boolean z);

    boolean onOpenSubMenu(androidx.appcompat.view.menu.MenuBuilder menu);
}
