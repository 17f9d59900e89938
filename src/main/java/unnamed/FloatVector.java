/*
 * Read-only view over a float array in which only the first size elements count. Element access,
 * equality, hashing and text form all use that prefix only.
 */
package unnamed;

import kotlin.ranges.IntProgression;
import kotlin.ranges.RangesKt;

public abstract class FloatVector {
   public float[] values;
   public int size;

   /**
    * Indexes outside 0 to size-1 go to the helper instead of reading the array, even when the
    * array is longer than size.
    */
   public final float get(int index) {
      if (0 <= index) {
         int size = this.size;
         if (index < size) {
            return this.values[index];
         }
      }

      androidx.collection.internal.RuntimeHelpersKt.throwIndexOutOfBoundsException("Index must be between 0 and size");
      return 0.0F;
   }

   @Override
   public final boolean equals(Object other) {
      // Vectors are equal when their sizes match and each of the first size values compares equal
      // with ==. Array capacity beyond size is ignored.
      if (other instanceof FloatVector) {
         FloatVector vector = (FloatVector) other;
         int otherSize = vector.size;
         int size = this.size;
         if (otherSize == size) {
            float[] values = this.values;
            float[] otherValues = vector.values;
            // until(0, size) covers 0 to size-1. For size 0, first exceeds last, so two empty
            // vectors are equal.
            IntProgression progression = RangesKt.until(0, size);
            int first = progression.getFirst();
            int last = progression.getLast();
            if (first <= last) {
               // The loop continues while values match and returns true on reaching last. The
               // first mismatch exits to false. Because == is used, NaN never matches and 0.0
               // matches -0.0.
               for (; values[first] == otherValues[first]; first++) {
                  if (first == last) {
                     return true;
                  }
               }
               return false;
            }
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      float[] values = this.values;
      int size = this.size;
      int hash = 0;

      for (int i = 0; i < size; i++) {
         // Adds each element's bits times 31 with int wraparound. The sum does not depend on
         // element order.
         hash += Float.floatToIntBits(values[i]) * 31;
      }

      return hash;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("[");
      float[] values = this.values;
      int size = this.size;
      // Prints only the first size values, for example [1.0, 2.5].
      for (int i = 0; i < size; i++) {
         if (i != 0) {
            builder.append(", ");
         }
         builder.append(values[i]);
      }
      builder.append("]");
      return builder.toString();
   }
}
