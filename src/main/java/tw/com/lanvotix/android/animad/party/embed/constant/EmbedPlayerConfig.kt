/*
 * Addresses used by the embedded players: the page base URL, its origin, and the blank page that
 * stop loads.
 */
package tw.com.lanvotix.android.animad.party.embed.constant

object EmbedPlayerConfig {
    const val BaseUrl = "https://player.embed.example"
    const val Origin = "player.embed.example"
    const val BlankUrl = "about:blank"
}
