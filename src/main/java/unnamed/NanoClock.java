/*
 * Clock whose reading is System.nanoTime, a monotonic count unrelated to wall-clock time.
 */
package unnamed;

public final class NanoClock extends ClockBase {

	@Override
	public final long read() {
		return System.nanoTime();
	}
}
