/*
 * Abstract subclass that passes a boolean to BaseBuffer and implements ASN1Marker.
 */
package unnamed;

public abstract class BooleanBaseDelegate extends BaseBuffer implements ASN1Marker {

  public BooleanBaseDelegate(boolean value) {
    super(value);
  }
}
