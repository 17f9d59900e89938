/*
 * Set of long values stored with open addressing: slots holds the values, and control holds one
 * byte per slot, packed eight to a long. containsKey hashes a key to a 7-bit tag and a start slot,
 * compares the tag against eight control bytes at once, and checks slots only for matching bytes.
 * equals, hashCode and toString share one scan that walks control word by word and visits each
 * slot whose byte is below 0x80. capacity is applied as a bit mask to every slot index.
 */
package unnamed;

// Control bytes below 0x80 mark occupied slots; each control word covers eight slots.
public abstract class LongOpenHashSet 
{
    public long[] control;
    public long[] slots;
    public int capacity;
    public int size;

    // Probes the control words one group of eight slots at a time.
    public final boolean containsKey(long key) 
    {
        // Folds the 64-bit key to 32 bits and mixes it; the low 7 bits become the tag and the bits
        // above them the start index.
        int hash = (int) (key ^ key >>> 32) * -862048943;
        int spread = hash ^ hash << 16;
        int tag = spread & 0x7f;
        int capacity = this.capacity;
        int hashIndex = spread >>> 7 & capacity;
        int seq = 0;
        while (true) {
            long[] control = this.control;
            int word = hashIndex >> 3;
            int shift = (hashIndex & 7) << 3;
            long low = control[word] >>> shift;
            // Reads the eight bytes from slot hashIndex even across a word boundary, e.g.
            // hashIndex 10 gives word 1, shift 16: bytes 2 to 7 of control[1] and bytes 0 to 1 of
            // control[2]. The mask is zero when shift is 0, since a long shift by 64 acts as a
            // shift by 0 and would OR in the whole next word.
            long group = control[word + 1] << 64 - shift & -(long) shift >> 63 | low;
            long diff = tag * 72340172838076673L ^ group;
            // Broadcasts the tag into all eight bytes, and XOR zeroes the bytes equal to it; the
            // zero-byte test then sets bit 7 of those bytes. Each flagged slot is still confirmed
            // against slots.
            long match = ~diff & diff - 72340172838076673L & 0x8080808080808080L;
            while (true) {
                int idx;
                if (match != 0L) {
                    // Trailing zeros divided by 8 give the byte offset, e.g. bit 23 means offset
                    // 2, so slot hashIndex + 2 masked by capacity.
                    idx = (Long.numberOfTrailingZeros(match) >> 3) + hashIndex & capacity;
                    if (this.slots[idx] != key) {
                        match &= match - 1L;
                        continue;
                    }
                } else {
                    // Stops with a miss once the group has a byte with bit 7 set and bit 1 clear;
                    // the loop ends only when some probed group has such a byte.
                    if ((group & ~group << 6 & 0x8080808080808080L) == 0L) {
                        seq += 8;
                        // seq grows by 8 each round, so a start of 5 visits 13, 29, 53 and so on,
                        // each masked by capacity.
                        hashIndex = hashIndex + seq & capacity;
                        break;
                    }
                    idx = -1;
                }
                return idx >= 0;
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof LongOpenHashSet)) {
            return false;
        }
        LongOpenHashSet that = (LongOpenHashSet) obj;
        // Equal sizes plus every occupied slot here being found in the other set suffice, so
        // layouts may differ.
        if (that.size != this.size) {
            return false;
        }
        long[] slots = this.slots;
        long[] flags = this.control;
        int last = flags.length - 2;
        if (last >= 0) {
            int j = 0;
            while (true) {
                long newCtrl = flags[j];
                // Skips a word in which every byte has bit 7 set and bit 0 clear, since none of
                // its slots is below 0x80.
                if ((~newCtrl << 7 & newCtrl & 0x8080808080808080L) != -9187201950435737472L) {
                    // Gives 8 for each word before last and 7 for last; e.g. with three control
                    // words last is 1, so words 0 and 1 cover 8 and 7 slots.
                    int count = 8 - (~(j - last) >>> 31);
                    for (int i = 0; i < count; i++) {
                        if ((0xffL & newCtrl) < 128L && !that.containsKey(slots[(j << 3) + i])) {
                            return false;
                        }
                        newCtrl >>= 8;
                    }
                    if (count != 8) {
                        return true;
                    }
                }
                if (j == last) {
                    return true;
                }
                j++;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        long[] slots = this.slots;
        long[] flags = this.control;
        int last = flags.length - 2;
        if (last >= 0) {
            int j = 0;
            int res = 0;
            while (true) {
                long newCtrl = flags[j];
                if ((~newCtrl << 7 & newCtrl & 0x8080808080808080L) != -9187201950435737472L) {
                    int count = 8 - (~(j - last) >>> 31);
                    for (int i = 0; i < count; i++) {
                        if ((0xffL & newCtrl) < 128L) {
                            long value = slots[(j << 3) + i];
                            // Sums the same fold as Long.hashCode, so the result is independent of
                            // slot order; overflow wraps.
                            res += (int) (value ^ value >>> 32);
                        }
                        newCtrl >>= 8;
                    }
                    if (count != 8) {
                        return res;
                    }
                }
                if (j == last) {
                    return res;
                }
                j++;
            }
        }
        // Fewer than two control words means nothing is scanned: 0 here, "[]" from toString, and
        // true from equals once sizes match.
        return 0;
    }

    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("[");
        long[] slots = this.slots;
        long[] flags = this.control;
        int last = flags.length - 2;
        if (last >= 0) {
            int j = 0;
            int written = 0;
            while (true) {
                long newCtrl = flags[j];
                if ((~newCtrl << 7 & newCtrl & 0x8080808080808080L) != -9187201950435737472L) {
                    int count = 8 - (~(j - last) >>> 31);
                    for (int i = 0; i < count; i++) {
                        if ((0xffL & newCtrl) < 128L) {
                            long elt = slots[(j << 3) + i];
                            if (written == -1) {
                                sb.append("...");
                                return sb.toString();
                            }
                            if (written != 0) {
                                sb.append(", ");
                            }
                            sb.append(elt);
                            written++;
                        }
                        newCtrl >>= 8;
                    }
                    if (count != 8) {
                        break;
                    }
                }
                if (j == last) {
                    break;
                }
                j++;
            }
        }
        sb.append("]");
        return sb.toString();
    }

}
