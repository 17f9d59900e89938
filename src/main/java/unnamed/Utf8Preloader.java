/*
 * Looks up the UTF-8 charset once, when the class is first initialized, and discards the result.
 */
package unnamed;

import java.nio.charset.Charset;

public class Utf8Preloader {

    static {
        Charset.forName("UTF-8");
    }
}
