/*
 * Encodes four int fields as an ASN.1 sequence of two items. The first item is the first field.
 * The second is the second field alone, or a nested sequence of second, third and fourth.
 */
package unnamed;

public final class ExpressionBuilder extends AsnEncodable {
   public int first;
   public int second;
   public int third;
   public int fourth;

   @Override
   public final Asn1Primitive build() {
      int second = this.second;
      Asn1Sequence vector = new Asn1Sequence(2);
      vector.add(new Asn1Integer(this.first));
      Asn1Primitive element;
      // A third value of 0 selects the short form, and fourth is then ignored.
      if(this.third == 0) {
         element = new Asn1Integer(second);
      } else {
         Asn1Sequence parameters = new Asn1Sequence(3);
         parameters.add(new Asn1Integer(second));
         parameters.add(new Asn1Integer(this.third));
         parameters.add(new Asn1Integer(this.fourth));
         element = new CompoundExpression(parameters);
      }

      vector.add(element);
      return new CompoundExpression(vector);
   }
}
