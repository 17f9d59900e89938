/*
 * Value type holding a key identifier and two byte arrays, with equality, hashing and display all
 * based on array contents rather than array identity.
 */
package unnamed;

import java.util.Objects;

import java.util.Arrays;

import kotlin.text.StringsKt;

public final class EncryptedTopic {
    public final byte[] mEncapsulatedKey;
    public final byte[] mEncryptedTopic;
    public final String mKeyIdentifier;

    public EncryptedTopic(String keyIdentifier, byte[] encryptedTopic, byte[] encapsulatedKey) {
        // The getClass calls throw NullPointerException on any null argument before a field is
        // set. The arrays are kept as passed, so later changes by the caller show through.
        encryptedTopic.getClass();
        keyIdentifier.getClass();
        encapsulatedKey.getClass();
        this.mEncryptedTopic = encryptedTopic;
        this.mKeyIdentifier = keyIdentifier;
        this.mEncapsulatedKey = encapsulatedKey;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof EncryptedTopic)) {
            return false;
        }
        EncryptedTopic encryptedTopic = (EncryptedTopic) other;
        // Arrays are compared element by element and the identifier by characters, so two
        // instances built from separate but equal arrays are equal.
        return Arrays.equals(this.mEncryptedTopic, encryptedTopic.mEncryptedTopic) && this.mKeyIdentifier.contentEquals(encryptedTopic.mKeyIdentifier) && Arrays.equals(this.mEncapsulatedKey, encryptedTopic.mEncapsulatedKey);
    }

    @Override
    public final int hashCode() {
        // Hashes array contents with Arrays.hashCode, keeping hashCode consistent with the
        // content-based equals.
        return Objects.hash(Integer.valueOf(Arrays.hashCode(this.mEncryptedTopic)), this.mKeyIdentifier, Integer.valueOf(Arrays.hashCode(this.mEncapsulatedKey)));
    }

    @Override
    public final String toString() {
        // Both arrays are decoded as UTF-8 text; bytes that are not valid UTF-8 appear as
        // replacement characters.
        return "EncryptedTopic { EncryptedTopic=" + StringsKt.decodeToString(this.mEncryptedTopic) + ", KeyIdentifier=" + this.mKeyIdentifier + ", EncapsulatedKey=" + StringsKt.decodeToString(this.mEncapsulatedKey) + " }";
    }
}
