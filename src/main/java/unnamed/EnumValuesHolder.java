/*
 * Caches the array returned by EntryType.values() in a static field.
 */
package unnamed;

public abstract class EnumValuesHolder {
  public static final EntryType[] values = EntryType.values();
}
