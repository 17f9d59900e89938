/*
 * Class initialization sets DEFAULT_VALUE to 0 and constructs an IntValue(0).
 */
package unnamed;

public abstract class Defaults2 {
  public static final int DEFAULT_VALUE;

  static {
    DEFAULT_VALUE = 0;
    new IntValue(0);
  }
}
