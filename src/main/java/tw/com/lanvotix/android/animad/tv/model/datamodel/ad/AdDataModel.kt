/*
 * Immutable record of sn, adUrl and clickUrl, each with a default value.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.ad

data class AdDataModel(val sn: Long = 0, val adUrl: String = "", val clickUrl: String = "")
