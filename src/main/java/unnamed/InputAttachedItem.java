/*
 * Concrete AttachedItemBase that passes its DataInput2 to the superclass.
 */
package unnamed;

public final class InputAttachedItem extends AttachedItemBase {
  public InputAttachedItem(DataInput2 dataInput2) {
    super(dataInput2);
  }
}
