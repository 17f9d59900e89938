/*
 * Shows a subscribe toggle whose icon follows isSubscribed. Each tap must pass a cooldown and then
 * a login check before onClick runs. An accepted tap sets clicked, which starts a short scale-up.
 * A LaunchedEffect then clears clicked so the scale goes back to 1. The cooldown timestamp is a
 * top-level variable shared by every SubscribeButton.
 */
package tw.com.lanvotix.android.animad.ui.compose.component.button

import android.content.Context
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.tooling.preview.Preview
import kotlinx.coroutines.delay
import tw.com.lanvotix.android.account.BahamutAccount
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.ui.compose.component.widget.ActionButton

@Composable
fun SubscribeButton(
    isSubscribed: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val context = LocalContext.current
    val clicked = remember { mutableStateOf(false) }
    val animatedScale by animateFloatAsState(
        targetValue = if (clicked.value) 1.2F else 1F,
        animationSpec = tween(
            durationMillis = 200
        )
    )
    val subscribeIcon = when (isSubscribed) {
        true -> R.drawable.ic_favourite_subscribed_28
        false -> R.drawable.ic_favourite_unsubscribed_28
    }

    ActionButton(
        painter = painterResource(subscribeIcon),
        contentDescription = "subscribe_button",
        onClick = {
            if (isCooldown()) {
                return@ActionButton
            }

            if (requireLogin(context)) {
                return@ActionButton
            }

            clicked.value = !clicked.value
            onClick.invoke()
        },
        modifier = modifier
            .graphicsLayer {
                scaleX = animatedScale
                scaleY = animatedScale
            }
    )

    // This effect restarts each time clicked changes. A tap sets clicked to true and the scale
    // tweens toward 1.2. After 100 ms of the 200 ms tween, clicked is cleared and the scale heads
    // back to 1.
    LaunchedEffect(clicked.value) {
        if (clicked.value) {
            delay(100L)
            clicked.value = false
        }
    }
}

@Preview
@Composable
private fun SubscribedButtonPreview() {
    SubscribeButton(
        isSubscribed = true,
        onClick = {}
    )
}

@Preview
@Composable
private fun UnsubscribedButtonPreview() {
    SubscribeButton(
        isSubscribed = false,
        onClick = {}
    )
}

private var lastRequestTime = 0L
private const val REQUEST_INTERVAL_THRESHOLD = 1000L

/**
 * Example: a tap at t passes and stores t. A tap at t+800 is rejected and leaves the stored time
 * at t. A tap at t+1000 passes.
 */
private fun isCooldown(): Boolean {
    val currentTime = System.currentTimeMillis()

    if (currentTime - lastRequestTime < REQUEST_INTERVAL_THRESHOLD) {
        return true
    }

    lastRequestTime = currentTime
    return false
}

/**
 * Returns true after starting login for a user who is not logged in, so the caller drops that tap.
 */
private fun requireLogin(context: Context): Boolean {
    val account = BahamutAccount.getInstance(context)
    if (account.isLogged) {
        return false
    }

    account.login(context);
    return true
}
