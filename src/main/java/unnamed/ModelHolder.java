/*
 * Mutable holder for a ModelState reference, which starts out null.
 */
package unnamed;

public class ModelHolder {
  public ModelState model;

  public ModelHolder() {
  }
}
