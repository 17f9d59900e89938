/*
 * Mutable pair of a ScalarSplitter and a SecondaryCertificate, initially both null.
 */
package unnamed;

public class KeyedHolder implements Keyed {
    public ScalarSplitter primary;
    public SecondaryCertificate secondary;
}
