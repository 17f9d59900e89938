/*
 * Holds a MessageDigest created for the algorithm name passed to the constructor.
 */
package unnamed;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class MessageDigestHolder {
    public final MessageDigest digest;

    public MessageDigestHolder(String str) throws NoSuchAlgorithmException {
        // An unknown algorithm name throws NoSuchAlgorithmException here, so no holder is built.
        this.digest = MessageDigest.getInstance(str);
    }
}
