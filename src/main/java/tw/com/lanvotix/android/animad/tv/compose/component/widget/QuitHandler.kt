/*
 * Intercepts the system back press on screens that use it. When isTopLevel reports false, it calls
 * onNavigateBack. When it reports true, the first press shows a quit hint toast and arms a flag,
 * and a second press while the flag is still armed finishes the hosting Activity. The flag is
 * remembered Compose state that the back handler sets and that a background coroutine clears after
 * the hint window.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import android.app.Activity
import android.content.Context
import android.widget.Toast

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import kotlin.time.Duration.Companion.milliseconds

import tw.com.lanvotix.android.animad.R

import androidx.activity.compose.BackHandler

private const val QuitHintDuration = 2_000L

@Composable
fun QuitAppHandler(
    isTopLevel: () -> Boolean,
    onNavigateBack: () -> Unit,
) {
    // Remembered so the armed flag survives recomposition between two presses.
    val quittingApp = remember { mutableStateOf(false) }
    val context = LocalContext.current
    BackHandler {
        onQuitAppClick(isTopLevel, onNavigateBack, context, quittingApp)
    }
}

private fun isQuittingApp(
    state: MutableState<Boolean>,
): Boolean {
    return state.value
}

private fun setQuittingApp(
    state: MutableState<Boolean>,
    newValue: Boolean,
) {
    state.value = newValue
}

private fun onQuitAppClick(
    isTopLevel: () -> Boolean,
    onNavigateBack: () -> Unit,
    context: Context,
    quittingApp: MutableState<Boolean>,
) {
    when {
        // Checked again on every press, so the result follows the current navigation state.
        isTopLevel() -> when (isQuittingApp(quittingApp)) {
            false -> {
                setQuittingApp(quittingApp, true)
                Toast.makeText(context, R.string.dialog_message_quit_app_hint, Toast.LENGTH_SHORT).show()
                // Clears the flag after 2000 ms, so a second press at 2500 ms shows the hint again
                // instead of quitting.
                CoroutineScope(Dispatchers.IO).launch {
                    QuitHintDuration.milliseconds.let { duration ->
                        delay(duration)
                    }
                    setQuittingApp(quittingApp, false)
                }
            }
            true -> {
                // The flag is reset before finishing, and the finish only happens when the context
                // is an Activity.
                setQuittingApp(quittingApp, false)
                (context as? Activity)?.finish()
            }
        }
        else -> onNavigateBack()
    }
}
