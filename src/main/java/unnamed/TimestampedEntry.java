/*
 * Immutable record of a long timestamp, a ValueState payload and its owning EncodableSource.
 */
package unnamed;

public class TimestampedEntry {

	public final long timestamp;

	public final ValueState payload;

	public final EncodableSource owner;

	public TimestampedEntry(long timestamp,
	                        ValueState payload,
	                        EncodableSource owner) {
		this.timestamp = timestamp;
		this.payload = payload;
		this.owner = owner;
	}
}
