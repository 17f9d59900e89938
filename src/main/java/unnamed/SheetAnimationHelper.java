/*
 * Serves three roles chosen by constructor and recorded in mode: 0 for a bottom sheet, 2 for a
 * side sheet, and 1 for the no-argument form used as a RandomKeyFactory. The behavior field holds
 * the sheet behavior in modes 0 and 2 and a lazily created SecureRandom in mode 1. lastState is
 * both the latest requested sheet state and the value getAlgorithm reports.
 */
package unnamed;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.sidesheet.SideSheetBehavior;

import java.lang.ref.Reference;
import java.security.SecureRandom;
import java.util.WeakHashMap;

public final class SheetAnimationHelper implements RandomKeyFactory {
    public final int mode;
    public Object behavior;
    public Object runnable;
    public boolean settling;
    public int lastState;

    public SheetAnimationHelper() {
        this.mode = 1;
    }

    public SheetAnimationHelper(BottomSheetBehavior bottomSheetBehavior) {
        this.mode = 0;
        this.behavior = bottomSheetBehavior;
        this.runnable = new SheetRunnable(this, 3);
    }

    public SheetAnimationHelper(SideSheetBehavior sideSheetBehavior) {
        this.mode = 2;
        this.behavior = sideSheetBehavior;
        this.runnable = new SettleRunnable(this, 4);
    }

    @Override  // unnamed.RandomKeyFactory
    public final KeyMaterial createKeyMaterial(byte[] bArr) throws InvalidKeyException2 {
        return new KeyMaterial(this, bArr);
    }

    @Override  // unnamed.RandomKeyFactory
    public final int getAlgorithm() {
        // Returns lastState unchanged, which stays 0 in any instance where scheduleUpdate never
        // stored a state.
        return this.lastState;
    }

    @Override  // unnamed.RandomKeyFactory
    public final SecureRandom getSecureRandom() {
        // The cast expects behavior to be null or a SecureRandom, as in the no-argument instance;
        // the first call creates and stores one, and later calls reuse it.
        if (((SecureRandom) this.behavior) == null) {
            this.behavior = new SecureRandom();
        }
        return (SecureRandom) this.behavior;
    }

    public void scheduleUpdate(int state) {
        switch (this.mode) {
            case 0:
                BottomSheetBehavior bottomSheetBehavior = (BottomSheetBehavior) this.behavior;
                Reference reference = bottomSheetBehavior.I0;
                // Nothing is recorded or posted while the sheet's view reference is unset or
                // cleared.
                if (reference != null && reference.get() != null) {
                    this.lastState = state;
                    // Only the first call posts the runnable; later calls while settling is true
                    // just overwrite lastState, so calls with 3 and then 4 before it runs leave
                    // one post and lastState 4.
                    if (!this.settling) {
                        View view = (View) ((BottomSheetBehavior) this.behavior).I0.get();
                        SheetRunnable sheetRunnable = (SheetRunnable) this.runnable;
                        WeakHashMap weakHashMap = ViewCompat.viewMap;
                        view.postOnAnimation(sheetRunnable);
                        this.settling = true;
                        return;
                    }
                    return;
                }
                return;
            default:
                // Every mode other than 0 takes this side sheet branch, which needs behavior to be
                // a SideSheetBehavior.
                SideSheetBehavior sideSheetBehavior = (SideSheetBehavior) this.behavior;
                Reference reference2 = sideSheetBehavior.X;
                if (reference2 != null && reference2.get() != null) {
                    this.lastState = state;
                    if (!this.settling) {
                        View view2 = (View) ((SideSheetBehavior) this.behavior).X.get();
                        SettleRunnable settleRunnable = (SettleRunnable) this.runnable;
                        WeakHashMap weakHashMap2 = ViewCompat.viewMap;
                        view2.postOnAnimation(settleRunnable);
                        this.settling = true;
                        return;
                    }
                    return;
                }
                return;
        }
    }
}
