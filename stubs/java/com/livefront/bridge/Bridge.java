// A stand-in for com.livefront:bridge, which isn't served: state goes straight to the Bundle through Icepick.
package com.livefront.bridge;

import android.os.Bundle;

import icepick.Icepick;

public final class Bridge {

    private Bridge() {}

    public static void saveInstanceState(Object target, Bundle state) {
        Icepick.saveInstanceState(target, state);
    }

    public static void restoreInstanceState(Object target, Bundle state) {
        if (state != null) {
            Icepick.restoreInstanceState(target, state);
        }
    }
}
