/*
 * Reads four big integers from a data input in a fixed order and keeps three values derived from
 * them. `writeContent` writes only the four read values, in the same order, so the derived fields
 * are recomputed whenever the data is read back.
 */
package unnamed;

import java.io.IOException;
import java.math.BigInteger;

public final class ModularKeyParams extends ByteEncodable implements EncodableSource {
    public BigIntegerValue primeP;
    public BigIntegerValue primeQ;
    public BigIntegerValue generatorG;
    public BigIntegerValue cofactorH;
    public BigInteger modP1;
    public BigInteger modP2;
    public BigInteger inverseY;

    public ModularKeyParams(DataInput2 input) {
        this.primeP = new BigIntegerValue(input);
        this.primeQ = new BigIntegerValue(input);
        this.generatorG = new BigIntegerValue(input);
        this.cofactorH = new BigIntegerValue(input);
        // Precomputed remainders and modular inverse derived from the read values.
        BigInteger bigInteger = BigInteger.valueOf(1L);
        this.modP1 = this.primeP.value.remainder(this.primeQ.value.subtract(bigInteger));
        BigInteger bigInteger2 = BigInteger.valueOf(1L);
        this.modP2 = this.primeP.value.remainder(this.generatorG.value.subtract(bigInteger2));
        this.inverseY = this.generatorG.value.modInverse(this.primeQ.value);
    }

    @Override
    public final void writeContent(EncodingOutput output) throws IOException {
        this.primeP.writeTo(output);
        this.primeQ.writeTo(output);
        this.generatorG.writeTo(output);
        this.cofactorH.writeTo(output);
    }

    @Override
    public final byte[] getEncoded() {
        // An I/O failure during encoding is reported as `null` instead of an exception, so callers
        // must check for it.
        try {
            return super.getEncoded();
        } catch (IOException unused) {
            return null;
        }
    }

    public ModularKeyParams() {}
}
