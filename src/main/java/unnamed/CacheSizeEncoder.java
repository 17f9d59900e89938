/*
 * Encodes cache size metrics for Firebase encoders as two fields: the current and the maximum
 * cache size in bytes. The shared INSTANCE keeps no state, and the field descriptors are built
 * once as static fields.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class CacheSizeEncoder implements ObjectEncoder {
    public static final CacheSizeEncoder INSTANCE = new CacheSizeEncoder();
    /**
     * Tags 1 and 2 are attached through FieldDescriptorHelper.withTag. Encoded output that relies
     * on these tags changes if they change.
     */
    public static final FieldDescriptor currentCacheSizeBytesDescriptor = FieldDescriptorHelper.withTag(1, FieldDescriptor.builder("currentCacheSizeBytes"));
    public static final FieldDescriptor maxCacheSizeBytesDescriptor = FieldDescriptorHelper.withTag(2, FieldDescriptor.builder("maxCacheSizeBytes"));

    @Override // com.google.firebase.encoders.ObjectEncoder
    public final void encode(Object obj, Object obj2) throws IOException {
        // Passing anything other than CacheSizeMetrics and ObjectEncoderContext throws
        // ClassCastException.
        CacheSizeMetrics cacheSizeMetrics = (CacheSizeMetrics) obj;
        ObjectEncoderContext objectEncoderContext = (ObjectEncoderContext) obj2;
        objectEncoderContext.add(currentCacheSizeBytesDescriptor, cacheSizeMetrics.currentCacheSizeBytes);
        objectEncoderContext.add(maxCacheSizeBytesDescriptor, cacheSizeMetrics.maxCacheSizeBytes);
    }
}
