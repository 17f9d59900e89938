/*
 * Static helpers that keep protocol buffer fields a GeneratedMessage does not recognise.
 * getMutableUnknownFields replaces the static EMPTY set with a fresh mutable one before returning
 * it. mergeFieldFrom reads one field for the reader's current tag into a given set, recursing for
 * groups. setUnknownFields stores a set on a message directly.
 */
package unnamed;

import java.io.IOException;

public final class UnknownFieldUtil {
    public static UnknownFieldSet getMutableUnknownFields(Object message) {
        UnknownFieldSet unknownFieldSet = ((GeneratedMessage) message).unknownFields;
        // Identity comparison: only the EMPTY instance is replaced, so a set that is already
        // mutable is returned and reused as it is.
        if (unknownFieldSet == UnknownFieldSet.EMPTY) {
            // The new set starts with room for 8 entries.
            UnknownFieldSet newSet = new UnknownFieldSet(0, new int[8], new Object[8], true);
            GeneratedMessage generatedMessage = (GeneratedMessage) message;
            generatedMessage.unknownFields = newSet;
            return newSet;
        }
        return unknownFieldSet;
    }

    /**
     * fieldNumber is used here as the nesting depth: each group level adds one, and reaching depth
     * 100 is rejected.
     */
    public static boolean mergeFieldFrom(int fieldNumber, Reader reader, Object unknownFields) throws IOException {
        int tag = reader.tag;
        CodedInput codedInputStream = (CodedInput) reader.input;
        // A tag holds the field number above its low 3 bits, which give the wire type; tag 26 is
        // field 3, type 2.
        int tagFieldNumber = tag >>> 3;
        switch (tag & 7) {
            // Each entry is stored under a rebuilt tag, the field number shifted left 3 and ORed
            // with the wire type.
            case 0: {
                reader.setWireType(0);
                ((UnknownFieldSet) unknownFields).addField(tagFieldNumber << 3, codedInputStream.readVarint64());
                return true;
            }
            case 1: {
                reader.setWireType(1);
                ((UnknownFieldSet) unknownFields).addField((tagFieldNumber << 3) | 1, codedInputStream.readFixed64());
                return true;
            }
            case 2: {
                ((UnknownFieldSet) unknownFields).addField((tagFieldNumber << 3) | 2, reader.readBytes());
                return true;
            }
            // Start-group: nested fields are read into a separate set until a type 4 tag makes the
            // recursive call return false, or nextTag returns Integer.MAX_VALUE.
            case 3: {
                UnknownFieldSet mergeWith = new UnknownFieldSet(0, new int[8], new Object[8], true);
                int endGroup = tagFieldNumber << 3;
                int localEndGroupTag = endGroup | 4;
                int newDepth = fieldNumber + 1;
                if (newDepth >= 100) {
                    throw new InvalidProtocolBufferException("Protocol message had too many levels of nesting.  May be malicious.  Use setRecursionLimit() to increase the recursion depth limit.");
                }
                while (reader.nextTag() != Integer.MAX_VALUE) {
                    if (!mergeFieldFrom(newDepth, reader, mergeWith)) {
                        break;
                    }
                }
                // The stopping tag must be the end-group tag of this same field, so field 3 opened
                // by tag 27 must close with tag 28; any other tag is rejected.
                if (localEndGroupTag == reader.tag) {
                    // The nested set is frozen before it is stored in the outer set.
                    if (mergeWith.mutable) {
                        mergeWith.mutable = false;
                    }
                    ((UnknownFieldSet) unknownFields).addField(endGroup | 3, mergeWith);
                    return true;
                } else {
                    throw new InvalidProtocolBufferException("Protocol message end-group tag did not match expected tag.");
                }
            }
            // End-group tag: returning false tells the enclosing group loop to stop.
            case 4: {
                return false;
            }
            case 5: {
                reader.setWireType(5);
                ((UnknownFieldSet) unknownFields).addField(5 | (tagFieldNumber << 3), codedInputStream.readFixed32());
                return true;
            }
            // Wire types 6 and 7 are rejected.
            default: {
                throw InvalidProtocolBufferException.invalidWireType();
            }
        }
    }

    /**
     * The argument must be an UnknownFieldSet, or the cast throws.
     */
    public static void setUnknownFields(Object message, Object unknownFields) {
        ((GeneratedMessage) message).unknownFields = (UnknownFieldSet) unknownFields;
    }
}
