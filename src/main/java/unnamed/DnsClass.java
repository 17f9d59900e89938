/*
 * Lists DNS classes with their numeric codes and builds a static map from each code to its
 * constant when the class loads.
 */
package unnamed;

import java.util.HashMap;

public enum DnsClass {
    IN(1),
    CH(3),
    HS(4),
    NONE(254),
    ANY(255);

    /**
     * Keys are boxed ints, so get(Integer.valueOf(255)) returns ANY, and a code such as 2 returns
     * null.
     */
    public static final HashMap byValue = new HashMap();
    private final int value;

    static {
        for (DnsClass dnsClass : values()) {
            byValue.put(Integer.valueOf(dnsClass.value), dnsClass);
        }
    }

    DnsClass(int value) {
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
