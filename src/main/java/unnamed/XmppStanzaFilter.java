/*
 * Smack StanzaFilter that accepts a stanza exactly when XmppClient.isRelevantStanza does, and test
 * delegates to accept. asPredicate wraps this filter and the requested class in a
 * PasswordResetCallback with mode 1.
 */
package unnamed;

import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.util.Predicate;

import tw.com.lanvotix.android.animad.party.xmpp.XmppClient;

public final class XmppStanzaFilter implements StanzaFilter {
    @Override
    public boolean accept(final Stanza stanza) {
        return XmppClient.isRelevantStanza(stanza);
    }

    @Override
    public Predicate asPredicate(final Class clazz) {
        return new PasswordResetCallback(this, clazz, 1);
    }

    @Override
    public boolean test(final Stanza stanza) {
        return this.accept(stanza);
    }
}
