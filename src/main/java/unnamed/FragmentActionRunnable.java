/*
 * Defers a call of controller.c with a captured target until the task runs. The kind 0 branch and
 * the default branch run the same steps, so the kind value does not change behaviour.
 */
package unnamed;

import java.util.Objects;

public final class FragmentActionRunnable implements Runnable {
    public final androidx.fragment.app.f0 activity;
    public final int kind;
    public final androidx.fragment.app.g fragment;

    public FragmentActionRunnable(androidx.fragment.app.f0 controller, androidx.fragment.app.g fragment, int i) {
        this.kind = i;
        this.activity = controller;
        this.fragment = fragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int i = this.kind;
        androidx.fragment.app.g target = this.fragment;
        androidx.fragment.app.f0 controller = this.activity;
        switch (i) {
            case 0:
                // The check with level 2 guards only the Objects.toString call. controller.c runs
                // whether or not the check passes.
                if (androidx.fragment.app.w.L(2)) {
                    Objects.toString(controller);
                }
                controller.c(target);
                return;
            default:
                if (androidx.fragment.app.w.L(2)) {
                    Objects.toString(controller);
                }
                controller.c(target);
                return;
        }
    }
}
