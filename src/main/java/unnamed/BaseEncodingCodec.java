/*
 * Encodes bytes with a 64-character alphabet three at a time and decodes text back into a
 * caller-supplied byte array. Each 3-byte group becomes a 24-bit block split into four 6-bit
 * alphabet indices. Decoding rebuilds the block from up to four characters and writes one byte per
 * character after the first.
 */
package unnamed;

import java.io.IOException;

public final class BaseEncodingCodec extends BaseEncodingCodecBase {
    public BaseEncodingCodec(String name, String alphabetChars) {
        this(new EncodingAlphabet(name, alphabetChars.toCharArray()), '=');
    }

    @Override
    public final ByteEncoding newInstance(EncodingAlphabet alphabet, Character padding) {
        return new BaseEncodingCodec(alphabet, padding);
    }

    public BaseEncodingCodec(EncodingAlphabet alphabet, Character padding) {
        super(alphabet, padding);
        // An alphabet that is not exactly 64 characters long is rejected, including one passed
        // through newInstance.
        Preconditions.checkArgument(alphabet.chars.length == 64);
    }

    @Override
    public final void encode(StringBuilder builder, byte[] data, int maxSize) throws IOException {
        Preconditions.checkPositionIndexes(0, maxSize, data.length);
        int index = 0;

        // Worked example: bytes 0x4D 0x61 0x6E form block 5071214, giving indices 19, 22, 5 and
        // 46. With maxSize 5, one group is written here and the last 2 bytes go to encodeChunkTo.
        for (int remaining = maxSize; remaining >= 3; remaining -= 3) {
            int block = (data[index] & 255) << 16 | (data[index + 1] & 255) << 8 | data[index + 2] & 255;
            EncodingAlphabet alphabet = this.alphabet;
            char[] chars = alphabet.chars;
            char[] alphabetChars = alphabet.chars;
            builder.append(chars[block >>> 18]);
            builder.append(alphabetChars[block >>> 12 & 63]);
            builder.append(alphabetChars[block >>> 6 & 63]);
            builder.append(alphabetChars[block & 63]);
            index += 3;
        }

        if (index < maxSize) {
            this.encodeChunkTo(builder, data, index, maxSize - index);
        }

    }

    @Override
    public final int decode(byte[] out, CharSequence input) throws DecodingException {
        CharSequence stripped = this.trimTrailingPadding(input);
        int strippedLength = stripped.length();
        EncodingAlphabet alphabet = this.alphabet;
        // Each loop pass reads two characters without a bounds check, so a length accepted here
        // must never leave one character over.
        if (!alphabet.validPadding[strippedLength % alphabet.charsPerChunk]) {
            throw new DecodingException("Invalid input length " + stripped.length());
        } else {
            int inputIdx = 0;
            int outIndex = 0;

            while (inputIdx < stripped.length()) {
                int block = alphabet.decode(stripped.charAt(inputIdx)) << 18 | alphabet.decode(stripped.charAt(inputIdx + 1)) << 12;
                out[outIndex++] = (byte) (block >>> 16);
                inputIdx += 2;
                if (inputIdx < stripped.length()) {
                    block |= alphabet.decode(stripped.charAt(inputIdx)) << 6;
                    out[outIndex++] = (byte) (block >>> 8 & 255);
                    ++inputIdx;
                    if (inputIdx < stripped.length()) {
                        block |= alphabet.decode(stripped.charAt(inputIdx));
                        out[outIndex++] = (byte) (block & 255);
                        ++inputIdx;
                    }
                }
            }

            // Returns the count of bytes written: 2, 3 or 4 characters yield 1, 2 or 3 bytes, so
            // out needs room for three bytes per four characters.
            return outIndex;
        }
    }
}
