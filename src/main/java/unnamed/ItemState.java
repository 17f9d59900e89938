/*
 * Mutable holder for three flags: enabled, visible and selected.
 */
package unnamed;

public final class ItemState implements Keyed
{
   public boolean enabled;
   public boolean visible;
   public boolean selected;
}
