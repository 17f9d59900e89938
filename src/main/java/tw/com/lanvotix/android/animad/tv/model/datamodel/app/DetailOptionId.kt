/*
 * String ids for the on and off states of a setting detail option.
 */
package tw.com.lanvotix.android.animad.tv.model.datamodel.app

object DetailOptionId {

    const val ENABLED = "enabled"
    const val DISABLED = "disabled"

}
