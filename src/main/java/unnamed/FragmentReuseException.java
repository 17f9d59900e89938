/*
 * Strict-mode violation reporting a fragment reused under an earlier ID, with both in its message.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.strictmode.Violation;

public final class FragmentReuseException extends Violation {

    private final String previousFragmentId;

    public FragmentReuseException(Fragment fragment, String previousFragmentId) {
        super(fragment, "Attempting to reuse fragment " + fragment + " with previous ID " + previousFragmentId);
        // getClass rejects null arguments with NullPointerException.
        fragment.getClass();
        previousFragmentId.getClass();
        this.previousFragmentId = previousFragmentId;
    }

}
