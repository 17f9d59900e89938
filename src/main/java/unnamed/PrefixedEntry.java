/*
 * Record data made of a 16-bit tag followed by a name, written in that order and printed as the
 * tag, a space, the name and a dot.
 */
package unnamed;

import java.io.DataOutputStream;
import java.io.IOException;

public final class PrefixedEntry extends DnsRdata {
    
    public final int tag;
    public final SignerName body;  

    public PrefixedEntry(int tag, SignerName body) 
    {
        this.tag = tag;
        this.body = body;
    }

    @Override public final void writeTo(DataOutputStream dout) throws IOException 
    {
        // writeShort keeps only the low 16 bits, so a tag above 65535 is truncated.
        dout.writeShort(tag);
        body.writeTo(dout);
    }

    @Override public final String toString() 
    {
        return tag + " " + body + ".";
    }
}
