/*
 * Final DelimitedTextBase that passes a StringBuilder, a char and a CharSequence to its
 * superclass.
 */
package unnamed;

public final class DelimitedStringBuilder extends DelimitedTextBase {
  private static final long serialVersionUID = 1;

  public DelimitedStringBuilder(StringBuilder stringBuilder, char c, CharSequence charSequence) {
    super(stringBuilder, c, charSequence);
  }
}
