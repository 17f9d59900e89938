/*
 * Abstract base for one bound of an ordered range; it wraps a Comparable endpoint. Cuts compare
 * through their endpoints, except that the BelowAll and AboveAll singletons sit below and above
 * every cut. equals is defined through that comparison, and subclasses supply hashing, bound
 * descriptions and the isLessThan test.
 */
package unnamed;

import java.io.Serializable;

public abstract class Cut implements Comparable, Serializable {
   private static final long serialVersionUID = 0L;
   final Comparable endpoint;

   public Cut(Comparable endpoint) {
      this.endpoint = endpoint;
   }

   public abstract void describeAsLowerBound(StringBuilder builder);

   public abstract void describeAsUpperBound(StringBuilder builder);

   public int compareToCut(Cut cut) {
      int result;
      // Only the argument is checked against the two singletons; this cut's own endpoint is always
      // compared otherwise.
      if(cut == BelowAll.INSTANCE) {
         result = 1;
      } else if(cut == AboveAll.INSTANCE) {
         result = -1;
      } else {
         NaturalOrdering ordering = NaturalOrdering.INSTANCE;
         int compareTo = this.endpoint.compareTo(cut.endpoint);
         if(compareTo != 0) {
            result = compareTo;
         } else {
            // Equal endpoints give 0, since Boolean.compare(false, false) is 0.
            result = Boolean.compare(false, false);
         }
      }

      return result;
   }

   public int compareTo(Object object) {
      return this.compareToCut((Cut)object);
   }

   public Comparable getEndpoint() {
      return this.endpoint;
   }

   public abstract int hashCode();

   public final boolean equals(Object obj) {
      boolean result;
      if(obj instanceof Cut) {
         Cut that = (Cut)obj;

         boolean matches;
         try {
            if(this.compareToCut(that) == 0) {
               matches = true;
            } else {
               matches = false;
            }
         } catch (ClassCastException e) {
            result = false;
            return result;
         }

         result = matches;
      } else {
         result = false;
      }

      return result;
   }

   public abstract boolean isLessThan(Comparable value);
}
