/*
 * Converts between bytes and hex text through one shared HexTranscoder, wrapping any failure in an
 * EncodingException or DecodingException that keeps the cause.
 */
package unnamed;

import java.io.ByteArrayOutputStream;

public class HexCodec {

    /**
     * Used by every call here; decodeRemaining takes no input, so its output depends only on what
     * decodeTo finds in this object.
     */
    public static final HexTranscoder encoder = new HexTranscoder();

    /**
     * Encodes only the first i bytes, two table symbols each, high nibble first; an i above
     * bytes.length throws inside the try and comes out as an EncodingException.
     */
    public static byte[] encode(int i, byte[] bytes) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            byte[] table = encoder.encodingTable;
            for (int index = 0; index < i; index++) {
                // Masking with 255 makes the byte unsigned: byte -85 becomes 171, giving table
                // indexes 10 and 11.
                int value = bytes[index] & 255;
                byteArrayOutputStream.write(table[value >>> 4]);
                byteArrayOutputStream.write(table[value & 15]);
            }
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            throw new EncodingException("exception encoding Hex string: " + e.getMessage(), e);
        }
    }

    public static byte[] decode(String str) {
        try {
            return encoder.decode(str.length(), str);
        } catch (Exception e) {
            throw new DecodingException("exception decoding Hex string: " + e.getMessage(), e);
        }
    }

    public static byte[] decodeRemaining() {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        try {
            encoder.decodeTo(byteArrayOutputStream);
            return byteArrayOutputStream.toByteArray();
        } catch (Exception e) {
            throw new DecodingException("exception decoding Hex string: " + e.getMessage(), e);
        }
    }
}
