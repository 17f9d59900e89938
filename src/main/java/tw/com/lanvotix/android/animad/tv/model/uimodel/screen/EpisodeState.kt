/*
 * Marks an episode as default, current or last watched.
 */
package tw.com.lanvotix.android.animad.tv.model.uimodel.screen

sealed class EpisodeState {
    data object Default : EpisodeState()
    data object Current : EpisodeState()
    data object LastWatched : EpisodeState()
    companion object {
        /**
         * Maps 1 to Current and 2 to LastWatched; any other integer, such as 0 or 3, falls back to
         * Default.
         */
        fun fromInt(value: Int) = when (value) {
            1 -> Current
            2 -> LastWatched
            else -> Default
        }
    }
}
