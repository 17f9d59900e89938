/*
 * Pairs an Intent with a separate extras Bundle in one holder whose fields are set once.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;

public final class IntentBundle {

	public final Intent intent;
	public final Bundle extras;

	public IntentBundle(Intent intent, Bundle bundle) {
		this.intent = intent;
		this.extras = bundle;
	}

}
