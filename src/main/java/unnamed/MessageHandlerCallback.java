package unnamed;

import android.os.Handler;
import android.os.Message;

/**
 * Handles messages whose what is 0 by dismissing the carried SessionRecord, but only while it is
 * still the owner's current or next session.
 */
public final class MessageHandlerCallback implements Handler.Callback {

	public final CustomTabsConnection owner;

	public MessageHandlerCallback(CustomTabsConnection customTabsConnection) {
		this.owner = customTabsConnection;
	}

	@Override
	public final boolean handleMessage(Message message) {
		// Other codes return false, so the Handler runs its own handleMessage. The identity check
		// is made under owner.lock, and dismissal uses code 2.
		if (message.what != 0) {
			return false;
		}
		CustomTabsConnection owner = this.owner;
		SessionRecord session = (SessionRecord) message.obj;
		synchronized (owner.lock) {
			SessionRecord session2 = (SessionRecord) owner.current;
			if (session2 == session || owner.next == session) {
				owner.dismiss(session, 2);
			}
		}
		return true;
	}

}
