/*
 * Holds a caller-supplied passphrase array behind a lock and hands out fresh copies while valid is
 * true; once valid is false, reads throw IllegalStateException.
 */
package unnamed;

public final class Passphrase {

	public final Object lock = new Object();

	public final char[] passphrase;

	public boolean valid = true;

	public Passphrase(char[] passphrase) {
		this.passphrase = passphrase;
	}

	public final char[] getPassphrase() {
		synchronized (lock) {
			if (!valid) {
				throw new IllegalStateException("Passphrase has been cleared.");
			}
			if (passphrase != null) {
				// Callers receive a copy, so wiping it leaves the stored array intact.
				char[] copy = new char[passphrase.length];
				System.arraycopy(passphrase, 0, copy, 0, passphrase.length);
				return copy;
			}
			return null;
		}
	}
}
