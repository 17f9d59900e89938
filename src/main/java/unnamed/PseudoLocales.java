package unnamed;

import java.util.Locale;

public abstract class PseudoLocales {
    public static final int baseFlag;

    static {
        // baseFlag is always 0.
        baseFlag = 0;
        // Android pseudo-locales: accented English and right-to-left Arabic
        new Locale("en", "XA");
        new Locale("ar", "XB");
    }
}
