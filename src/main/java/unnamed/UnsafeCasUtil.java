/*
 * Compare-and-set of an object field through Unsafe. It retries while the field still holds the
 * expected reference and returns false once any other value is read.
 */
package unnamed;

import sun.misc.Unsafe;

public abstract class UnsafeCasUtil
{
    public static boolean compareAndSetField(final Unsafe unsafe, final UnsafeTarget unsafeTarget, final long offset, final ObjectSlot expectedObject, final ObjectSlot updateObject)
    {
        Object object = null;
        do
        {
            boolean compareAndSwapObject = unsafe.compareAndSwapObject(unsafeTarget, offset, expectedObject, updateObject);
            if (compareAndSwapObject)
                return true;

            // The reread is compared by identity. A failed swap while the field is still expected
            // loops again, and anything else ends with false.
            object = unsafe.getObject(unsafeTarget, offset);
        }
        while (object == expectedObject);
        return false;
    }

}
