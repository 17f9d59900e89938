package unnamed;

/**
 * Callbacks for a MenuModel closing and for a submenu opening.
 */
public interface MenuCallback {
    void onCloseMenu(MenuModel menu, boolean z);

    boolean onOpenSubMenu(MenuModel menu);
}
