/*
 * Immutable record of two Long identifiers, three display strings, and integer duration and
 * breakpoint values.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.anime

/**
 * Every parameter has a default, so the class can be built with no arguments.
 */
data class ContinueWatchDataModel(val videoSn: Long = 0,
                                  val nextSn: Long = 0,
                                  val title: String = "",
                                  val cover: String = "",
                                  val episode: String = "",
                                  val duration: Int = 0,
                                  val breakpoint: Int = 0)
