/*
 * Equality comparator for Smack roster entries. It adds field comparisons to an EqualsUtil builder
 * through one of two RosterEntry helpers, chosen by a selector fixed at construction.
 */
package unnamed;

import org.jivesoftware.smack.roster.RosterEntry;
import org.jivesoftware.smack.util.EqualsUtil;

public final class RosterEntryComparator implements EqualsUtil.EqualsComperator {
    public final RosterEntry entry;
    public final int selector;

    public RosterEntryComparator(RosterEntry rosterEntry, int selector) {
        this.selector = selector;
        this.entry = rosterEntry;
    }

    @Override
    public final void compare(EqualsUtil.Builder builder, Object obj) {
        int selector = this.selector;
        RosterEntry rosterEntry = this.entry;
        RosterEntry rosterEntry2 = (RosterEntry) obj;
        // Selector 0 uses RosterEntry.b and any other value uses RosterEntry.a; the cast throws if
        // obj is not a RosterEntry.
        switch (selector) {
            case 0:
                RosterEntry.b(rosterEntry, builder, rosterEntry2);
                return;
            default:
                RosterEntry.a(rosterEntry, builder, rosterEntry2);
                return;
        }
    }
}
