/*
 * Declares one operation that maps a Keyed value to another Keyed value.
 */
package unnamed;

public interface Converter {
    Keyed convert(Keyed keyed);
}
