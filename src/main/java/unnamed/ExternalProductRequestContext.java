/*
 * Request context that holds an optional product id and treats any ProductRequestContext with the
 * same id as equal.
 */
package unnamed;

public final class ExternalProductRequestContext extends ProductRequestContext {
  public final Integer originAssociatedProductId;

  public ExternalProductRequestContext(Integer num) {
    this.originAssociatedProductId = num;
  }

  @Override
  public final Integer getOriginAssociatedProductId() {
    return this.originAssociatedProductId;
  }

  @Override
  public final boolean equals(Object other) {
    if (other == this) {
      return true;
    } else {
      // Equality compares only the id, read through the getter, so other ProductRequestContext
      // subclasses can be equal too; two null ids are equal.
      if (other instanceof ProductRequestContext) {
        ProductRequestContext that = (ProductRequestContext) other;
        Integer num = this.originAssociatedProductId;
        if (num != null) {
          return num.equals(that.getOriginAssociatedProductId());
        } else {
          return that.getOriginAssociatedProductId() == null;
        }
      } else {
        return false;
      }
    }
  }

  @Override
  public final int hashCode() {
    Integer num = this.originAssociatedProductId;
    // A null id hashes as 0, which gives 1000003; id 5 gives 5 ^ 1000003 = 1000006.
    return (num == null ? 0 : num.hashCode()) ^ 1000003;
  }

  @Override
  public final String toString() {
    return "ExternalPRequestContext{originAssociatedProductId=" + this.originAssociatedProductId + "}";
  }
}
