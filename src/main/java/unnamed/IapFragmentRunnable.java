/*
 * Runs one queued TVIapFragment step chosen by action: 0 calls runQueuedInit, 1 calls
 * runQueuedRefresh, 2 calls runQueuedUpdate, and any other value, negative ones included, calls
 * runQueuedDismiss. Each branch passes the captured fragment to the static method.
 */
package unnamed;

import androidx.annotation.NonNull;

import tw.com.lanvotix.android.animad.tv.ui.TVIapFragment;

public final class IapFragmentRunnable implements Runnable {
	public final int action;
	@NonNull
	public final TVIapFragment fragment;
	
	//--------------------------------------------------------------------------------------------//
	
	public IapFragmentRunnable(@NonNull TVIapFragment fragment, int action) {
		super();
		this.action = action;
		this.fragment = fragment;
	}
	
	//--------------------------------------------------------------------------------------------//
	
	@Override
	public final void run() {
		switch (action) {
			case 0:
				TVIapFragment.runQueuedInit(fragment);
				break;
			case 1:
				TVIapFragment.runQueuedRefresh(fragment);
				break;
			case 2:
				TVIapFragment.runQueuedUpdate(fragment);
				break;
			default:
				TVIapFragment.runQueuedDismiss(fragment);
				break;
		}
	}
}
