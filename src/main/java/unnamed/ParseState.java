/*
 * Mutable holder for protobuf parsing state: the current tag, message, depth and value, plus a
 * required extension registry.
 */
package unnamed;

import com.google.protobuf.ExtensionRegistryLite;

public final class ParseState {
    public int tag;
    public Object message;
    public int depth;
    public long value;

    public final ExtensionRegistryLite extensionRegistry;

    public ParseState(ExtensionRegistryLite extensionRegistry) {
        // A null registry throws NullPointerException at construction.
        if (extensionRegistry == null) { throw null; }

        this.extensionRegistry = extensionRegistry;
    }
}
