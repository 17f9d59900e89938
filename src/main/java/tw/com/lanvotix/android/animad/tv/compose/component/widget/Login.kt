/*
 * Connects the TV login and logout flows to the login view model's UI events. Login shows a
 * fragment-based dialog through the hosting activity's FragmentManager and reports its dismissal
 * as OnDialogDismiss. Logout is drawn as a Compose alert dialog whose confirm and cancel send
 * OnLogoutConfirm and OnDialogDismiss.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.widget

import androidx.compose.foundation.layout.width
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.FragmentManager
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.compose.component.dialog.TvAlertDialog
import tw.com.lanvotix.android.animad.tv.compose.di.loginViewModel
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.event.uievent.LoginUiEvent
import tw.com.lanvotix.android.animad.tv.ui.TVLoginFragment
import tw.com.lanvotix.android.animad.tv.ui.TvComposeActivity
import tw.com.lanvotix.android.animad.tv.util.extension.findActivity
import tw.com.lanvotix.android.animad.tv.viewmodel.TvLoginViewModel

/**
 * @see [TVLoginFragment]
 */
@Composable
fun TvLoginScreen(
    model: TvLoginViewModel = loginViewModel(),
) {

    TvLoginScreenContent(
        onDismiss = { model.uiEventHandler.onEvent(LoginUiEvent.OnDialogDismiss) }
    )
}

@Composable
fun TvLoginScreenContent(
    onDismiss: () -> Unit,
) {

    val context = LocalContext.current

    // When the context does not resolve to a TvComposeActivity, nothing is shown and no dismiss
    // callback is ever wired.
    val activity = context.findActivity() as? TvComposeActivity ?: return

    // Keyed on Unit, so the fragment lookup and show run once per entry into composition rather
    // than on every recomposition.
    DisposableEffect(Unit) {

        val fm: FragmentManager = activity.supportFragmentManager

        val tag = TVLoginFragment.TAG

        // Reuse an already shown login fragment, otherwise show a new one right away
        var targetFragment: TVLoginFragment =
            fm.findFragmentByTag(tag) as? TVLoginFragment ?: TVLoginFragment().also { fragment ->
                fragment.show(fm, tag)
                // Commits the show at once, so the fragment is added before its callback is set
                // and a later lookup by tag finds it instead of adding a second one.
                fm.executePendingTransactions()
            }

        targetFragment.setOnDismissCallback {
            onDismiss()
        }

        onDispose {

            // Clears the callback when the composable leaves, so a still-showing fragment no
            // longer calls this composition's onDismiss.
            targetFragment.setOnDismissCallback(null)
        }
    }
}

@Preview
@Composable
fun TvLoginScreenPreview() {

    // The preview shows only the theme with no content.
    TvAppTheme {

    }
}

@Composable
fun TvLogoutScreen(
    model: TvLoginViewModel = loginViewModel(),
) {

    TvLogoutScreenContent(
        modifier = Modifier.width(480.dp),
        onConfirm = { model.uiEventHandler.onEvent(LoginUiEvent.OnLogoutConfirm) },
        onDismiss = { model.uiEventHandler.onEvent(LoginUiEvent.OnDialogDismiss) },
    )
}

@Composable
fun TvLogoutScreenContent(
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {

    // Cancel goes to onDismiss, so backing out and dismissing send the same event.
    TvAlertDialog(
        text = stringResource(R.string.dialog_message_logout),
        modifier = modifier,
        confirmText = stringResource(R.string.dialog_button_logout),
        cancelText = stringResource(R.string.dialog_button_cancel),
        onConfirm = onConfirm,
        onCancel = onDismiss,
    )
}

@Preview
@Composable
fun TvLogoutScreenPreview() {

    TvAppTheme {

    }
}
