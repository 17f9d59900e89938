/*
 * Lists key usage flags as single bits, which can be ORed into one int mask and tested.
 */
package unnamed;

public enum KeyUsageFlag {
    CERTIFY_OTHER(1),
    SIGN_DATA(2),
    ENCRYPT_COMMS(4),
    ENCRYPT_STORAGE(8),
    SPLIT(16),
    AUTHENTICATION(32),
    SHARED(128);

    private final int flag;

    KeyUsageFlag(int i) {
        this.flag = i;
    }

    /**
     * True only when bit 1 is set. For example, 3 passes and 2 fails.
     */
    public static boolean hasCertifyOtherFlag(int i) {
        int i2 = CERTIFY_OTHER.flag;
        return (i & i2) == i2;
    }

    public static int combineFlags(KeyUsageFlag... flags) {
        int i = 0;
        // No flags give 0, and repeated flags leave the mask unchanged.
        for (KeyUsageFlag keyUsageFlag : flags) {
            i |= keyUsageFlag.flag;
        }
        return i;
    }
}
