/*
 * Routes an API result to one of three static handlers on TVParentModeVerifyFragment, chosen by
 * the kind set at construction. Kind 0 is for disabling parent mode, 1 for enabling it, and any
 * other value for PIN code verification. Each handler receives the captured fragment plus the
 * success flag and result object unchanged.
 */
package unnamed;

import tw.com.lanvotix.android.animad.tv.ui.TVParentModeVerifyFragment;
import tw.com.lanvotix.android.animad.util.SimpleApiCallback;

public final class ParentModeCallback implements SimpleApiCallback {
    public final TVParentModeVerifyFragment fragment;
    public final int kind;

    public ParentModeCallback(TVParentModeVerifyFragment tVParentModeVerifyFragment, int i) {
        this.kind = i;
        this.fragment = tVParentModeVerifyFragment;
    }

    @Override // tw.com.lanvotix.android.animad.util.SimpleApiCallback
    public final void onResult(boolean z, Object obj) {
        switch (this.kind) {
            case 0:
                TVParentModeVerifyFragment.onDisableParentModeResult(this.fragment, z, obj);
                return;
            case 1:
                TVParentModeVerifyFragment.onEnableParentModeResult(this.fragment, z, obj);
                return;
            default:
                TVParentModeVerifyFragment.onVerifyPincodeResult(this.fragment, z, obj);
                return;
        }
    }
}
