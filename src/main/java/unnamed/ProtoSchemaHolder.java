/*
 * Builds a protobuf registry that holds two message-info factories. The generated
 * `ProtoFactory.INSTANCE` comes first, followed by the datastore descriptor-based factory when it
 * can be found by reflection, or the static `defaultFactory` otherwise.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.nio.charset.Charset;

public final class ProtoSchemaHolder {
    public static final ProtoFactory defaultFactory = new ProtoFactory(1);
    public final ProtoRegistry factoryRegistry;

    public ProtoSchemaHolder() throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ProtoDefaults protoDefaults = ProtoDefaults.INSTANCE;
        MessageInfoFactory2 secondaryFactory;
        try {
            // Use the descriptor-based factory when it is available, else the default one.
            Class<?> cls = Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory");
            // Calls the static no-argument `getInstance` method, so both the receiver and the
            // argument list are `null`.
            secondaryFactory = (MessageInfoFactory2) cls.getDeclaredMethod("getInstance", null).invoke(null, null);
        } catch (Exception unused) {
            secondaryFactory = defaultFactory;
        }
        MessageInfoFactory2 generatedFactory = ProtoFactory.INSTANCE;
        // The registry receives the generated factory first and the secondary one second.
        MessageInfoFactory2[] factories = {generatedFactory, secondaryFactory};
        ProtoRegistry protoRegistry = new ProtoRegistry();
        protoRegistry.factories = factories;
        Charset charset = ProtoConstants.CHARSET;
        this.factoryRegistry = protoRegistry;
    }
}
