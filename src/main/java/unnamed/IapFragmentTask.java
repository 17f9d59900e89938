/*
 * Runnable that calls one of two static IapFragment methods on the captured fragment, chosen by
 * the action code: 0 hides the local price, and any other value updates the local price text.
 */
package unnamed;

import tw.com.lanvotix.android.animad.iap.ui.IapFragment;

public final class IapFragmentTask implements Runnable {
    public final int action;
    public final IapFragment fragment;

    public IapFragmentTask(IapFragment iapFragment, int i) {
        this.action = i;
        this.fragment = iapFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.action;
        IapFragment iapFragment = this.fragment;
        switch (i) {
            case 0:
                IapFragment.hideIapLocalPrice(iapFragment);
                break;
            default:
                IapFragment.updateLocalPriceText(iapFragment);
                break;
        }
    }
}
