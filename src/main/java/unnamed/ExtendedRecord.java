/*
 * BaseRecord subtype adding one publicly assignable RecordHolder reference.
 */
package unnamed;

public final class ExtendedRecord extends BaseRecord {

    public RecordHolder holder;
}
