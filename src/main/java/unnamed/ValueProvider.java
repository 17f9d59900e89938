/*
 * Declares one method, provide, returning a ProvidedValue, on top of ConfigBase.
 */
package unnamed;

public interface ValueProvider extends ConfigBase {
    ProvidedValue provide();
}
