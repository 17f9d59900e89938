/*
 * Builds avatar URLs from JID strings, converts strings to entity bare JIDs, and makes random UUID
 * stanza ids.
 */
package tw.com.lanvotix.android.animad.party.xmpp

import java.util.UUID
import org.jxmpp.jid.EntityBareJid
import org.jxmpp.jid.impl.JidCreate

fun buildAvatarUrl(jid: String): String =
    if (jid.isEmpty()) {
        ""
    } else {
        // For example, "room@host/bob" gives "bob", which builds "…/b/o/bob/bob_s.png". A
        // one-character name throws on username[1].
        val username = jid.substringAfterLast('/')
        String.format(
            "https://avatar2.example/avataruserpic/%s/%s/%s/%s_s.png",
            username[0],
            username[1],
            username,
            username
        )
    }

/**
 * The cast throws when the parsed JID is not an entity bare JID, such as one that includes a
 * resource.
 */
fun createJid(id: String): EntityBareJid = JidCreate.from(id) as EntityBareJid

fun getNewStanzaId(): String = UUID.randomUUID().toString()
