/*
 * Holds one shared map-entry descriptor pairing string keys with MapValueMessage values.
 */
package unnamed;

public abstract class ProtoDescriptors {
    public static final MapEntryDefaults descriptor = new MapEntryDefaults(WireFieldType.STRING, WireFieldType.MESSAGE, MapValueMessage.getDefaultInstance());
}
