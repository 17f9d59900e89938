/*
 * Declares a byte digest: feed bytes with update, write the result with doFinal, and call reset to
 * reuse it.
 */
package unnamed;

public interface ByteDigest{
    public abstract void update(byte in);

    public abstract String getAlgorithm();

    public abstract void update(int pos, int len, byte[] in);

    public abstract int getDigestLength();

    public abstract int doFinal(int pos, byte[] out);

    public abstract void reset();
}
