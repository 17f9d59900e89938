/*
 * Holds a record's values as mutable fields of a RequestRecord.Builder subclass, each null until
 * assigned.
 */
package unnamed;

import java.util.ArrayList;

public final class MetadataRecord extends RequestRecord.Builder {
    public Long createdAt;
    public RecordMetadata metadata;
    public Integer count;
    public Long updatedAt;
    public String label;
    public ArrayList items;
    public RecordExtra extra;
}
