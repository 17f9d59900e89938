/*
 * Defines an error composable whose body is empty, so it emits no UI.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import androidx.compose.runtime.Composable
import tw.com.lanvotix.android.animad.tv.state.modelstate.ErrorObject

private val emptyError = ErrorObject(0, "")
@Composable
fun ShowError(
    error: ErrorObject = emptyError,
) {
}
