/*
 * Holds one playback-sync event built by parsePartyData, including three simulated NTP timestamps.
 */
package tw.com.lanvotix.android.animad.party.model

data class PartyMessageData(
    val videoSn: Int,
    val event: String,
    val sendTime: Long,

    val durationTime: Float,

    val playbackRate: Float,

    val activeDelay: Long,

    val isFromAutoSync: Boolean,

    val ntpSimulateT1: Long,
    val ntpSimulateT2: Long,
    val ntpSimulateT3: Long
)
