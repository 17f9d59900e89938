/*
 * Adapts a Gson InstanceCreator and a reflected Type to the ObjectConstructor interface, so
 * construct() can pick one of two static ConstructorConstructor helpers by kind.
 */
package unnamed;

import com.google.gson.InstanceCreator;
import com.google.gson.internal.ConstructorConstructor;
import com.google.gson.internal.ObjectConstructor;

import java.lang.reflect.Type;

public final class ConstructorAdapter implements ObjectConstructor {
    public final int kind;

    public final InstanceCreator creator;
    public final Type type;

    public ConstructorAdapter(InstanceCreator creator, Type type, int kind) {
        this.kind = kind;

        this.creator = creator;
        this.type = type;
    }

    @Override
    public final Object construct() {
        int kind = this.kind;
        Type type = this.type;
        InstanceCreator creator = this.creator;

        // Only 0 selects the first helper; every other value, including negatives, selects the
        // second.
        switch (kind) {
            case 0:
                return ConstructorConstructor.g(creator, type);
            default:
                return ConstructorConstructor.i(creator, type);
        }
    }
}
