/*
 * Carries one public mutable int field that every new instance starts at the same constant.
 */
package unnamed;

public class ConstantsHolder {
    public int code = 11994318;
}
