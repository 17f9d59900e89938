package unnamed;

/**
 * A key that carries the time at which it expires; equality and hashing use the wrapped value only.
 */
public final class ExpiringKey {

    public final long expiresAt;
    public final Object value;

    public ExpiringKey(Object obj, long j) {
        value = obj;
        // expiresAt is wall-clock milliseconds, fixed at construction. A null value makes equals
        // and hashCode throw.
        expiresAt = System.currentTimeMillis() + j;
    }

    @Override
    public final boolean equals(Object obj) {
        if (!(obj instanceof ExpiringKey)) {
            return false;
        }
        return value.equals(((ExpiringKey) obj).value);
    }

    @Override
    public final int hashCode() {
        return value.hashCode();
    }
}
