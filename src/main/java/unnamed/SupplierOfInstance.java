/*
 * Supplies one fixed object, returned as-is by every get call. Equality, hash and text are all
 * based on that object.
 */
package unnamed;

import java.io.Serializable;
import java.util.Arrays;

public final class SupplierOfInstance implements ObjectSupplier, Serializable {
    private static final long serialVersionUID = 0;
    final Object instance;

    public SupplierOfInstance(Object t) {
        this.instance = t;
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj instanceof SupplierOfInstance) {
            SupplierOfInstance supplierOfInstance = (SupplierOfInstance) obj;
            // Suppliers of equal instances are equal, as judged by ObjectUtils.equal.
            return ObjectUtils.equal(this.instance, supplierOfInstance.instance);
        }
        return false;
    }

    @Override // unnamed.ObjectSupplier
    public final Object get() {
        return this.instance;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // Hashing a one-element array gives 31 plus the instance's hash, or 31 when the instance
        // is null.
        return Arrays.hashCode(new Object[]{this.instance});
    }

    @Override // java.lang.Object
    public final String toString() {
        return "Suppliers.ofInstance(" + this.instance + ")";
    }
}
