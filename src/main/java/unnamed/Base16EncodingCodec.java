/*
 * Encodes each byte as two characters from a 16-character alphabet and decodes character pairs
 * back into bytes. The constructor builds a 512-entry lookup table once, so encoding a byte is two
 * array reads. Decoding looks up each character's index in the alphabet instead of using the
 * table.
 */
package unnamed;

import java.io.IOException;

public final class Base16EncodingCodec extends BaseEncodingCodecBase {
    public final char[] encodeTable;

    public Base16EncodingCodec(EncodingAlphabet encodingAlphabet) {
        super(encodingAlphabet, null);
        char[] chars = encodingAlphabet.chars;
        ArgChecks.checkArgument(chars.length == 16);
        char[] table = new char[512];
        this.encodeTable = table;
        // low half holds the high nibble's digit, high half the low nibble's digit
        for (int i = 0; i < 256; i++) {
            // For byte 0xA7 (167), table[167] holds chars[10] and table[423] holds chars[7], so
            // encodeTo appends the high digit first.
            table[i] = chars[i >>> 4];
            table[i | 256] = chars[i & 15];
        }
    }

    @Override
    public void encodeTo(StringBuilder target, byte[] bytes, int len) throws IOException {
        ArgChecks.checkPositionIndexes(0, len, bytes.length);
        for (int i = 0; i < len; i++) {
            int b = bytes[i] & 255;
            char[] table = this.encodeTable;
            target.append(table[b]);
            target.append(table[b | 256]);
        }
    }

    @Override
    public int decode(byte[] target, CharSequence chars) throws InvalidEncodingException {
        // Each byte needs exactly two characters, so odd lengths are rejected, while empty input
        // decodes to 0 bytes.
        if (chars.length() % 2 == 1) {
            throw new InvalidEncodingException("Invalid input length " + chars.length());
        }
        int decodedBytes = 0;
        for (int i = 0; i < chars.length(); i += 2) {
            // The first character of each pair becomes the high nibble, and target must hold at
            // least chars.length() / 2 bytes.
            target[decodedBytes] = (byte) ((this.alphabet.indexOf(chars.charAt(i)) << 4) | this.alphabet.indexOf(chars.charAt(i + 1)));
            decodedBytes++;
        }
        return decodedBytes;
    }

    @Override
    public TextEncoding withAlphabet(EncodingAlphabet alphabet, Character paddingChar) {
        // The padding character is ignored because this encoding never pads.
        return new Base16EncodingCodec(alphabet);
    }
}
