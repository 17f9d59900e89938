/*
 * Gives each thread its own DateFormat, created lazily the first time that thread calls get. The
 * variant picks one of four date-time patterns, and every variant other than 0 and 1 also turns
 * off lenient parsing.
 */
package unnamed;

import java.text.DateFormat;

public final class DateFormatHolder extends ThreadLocal {
   public final int variant;

   public DateFormatHolder(int variant) {
      this.variant = variant;
   }

   @Override
   public final Object initialValue() {
      Object value;
      DateFormat format;
      switch (this.variant) {
         case 0:
            value = DateFormats.create("yyyyMMdd'T'HH:mm:ss");
            break;
         case 1:
            value = DateFormats.create("yyyyMd'T'HH:mm:ss");
            break;
         case 2:
            format = DateFormats.create("yyyyMdd'T'HH:mm:ss");
            format.setLenient(false);
            value = format;
            break;
         // Any variant other than 0, 1 or 2, negative values included, uses this pattern.
         default:
            format = DateFormats.create("yyyyMMd'T'HH:mm:ss");
            format.setLenient(false);
            value = format;
      }

      return value;
   }
}
