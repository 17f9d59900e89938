/*
 * Serializes a ClientMetricsData through the Firebase encoders API. Each of the four fields is
 * paired with a FieldDescriptor that carries its name and a number from 1 to 4 set by
 * buildWithTag. The encoder keeps no state, so the single INSTANCE can be shared.
 */
package unnamed;

import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.ObjectEncoder;
import com.google.firebase.encoders.ObjectEncoderContext;

import java.io.IOException;

public final class ClientMetricsEncoder implements ObjectEncoder<ClientMetricsData> {
  public static final ClientMetricsEncoder INSTANCE = new ClientMetricsEncoder();
  public static final FieldDescriptor windowDescriptor = StringBuilderUtils.buildWithTag(1, FieldDescriptor.builder("window"));
  public static final FieldDescriptor logSourceMetricsDescriptor = StringBuilderUtils.buildWithTag(2, FieldDescriptor.builder("logSourceMetrics"));
  public static final FieldDescriptor globalMetricsDescriptor = StringBuilderUtils.buildWithTag(3, FieldDescriptor.builder("globalMetrics"));
  public static final FieldDescriptor appNamespaceDescriptor = StringBuilderUtils.buildWithTag(4, FieldDescriptor.builder("appNamespace"));

  @Override
  public final void encode(ClientMetricsData clientMetrics, ObjectEncoderContext objectEncoderContext) throws IOException {
    // Fields are added in ascending number order, 1 to 4, and each call may throw IOException,
    // which aborts the rest of the encoding.
    objectEncoderContext.add(windowDescriptor, clientMetrics.window);
    objectEncoderContext.add(logSourceMetricsDescriptor, clientMetrics.logSourceMetrics);
    objectEncoderContext.add(globalMetricsDescriptor, clientMetrics.globalMetrics);
    objectEncoderContext.add(appNamespaceDescriptor, clientMetrics.appNamespace);
  }
}
