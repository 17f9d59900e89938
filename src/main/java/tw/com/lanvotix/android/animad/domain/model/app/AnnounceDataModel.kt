/*
 * Carries announcement content; its default allows construction with no arguments.
 */
package tw.com.lanvotix.android.animad.domain.model.app

data class AnnounceDataModel(val content: String = "")
