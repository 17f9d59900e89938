/*
 * Holds ready-made composable lambdas that show ParentModeVerifyDialog in several states, each
 * drawn over a full-screen BlackRust box aligned to the top start, plus one lambda for a 24 dp
 * pincode icon. The variants pass no-op callbacks and differ only in their first string argument
 * and attempt-related arguments, so each one shows a fixed state.
 */
package tw.com.lanvotix.android.animad.tv.compose.component.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import tw.com.lanvotix.android.animad.R
import tw.com.lanvotix.android.animad.tv.constant.Color
import androidx.tv.material3.Icon as PainterIcon

@Suppress("ktlint:standard:property-naming", "ktlint:standard:function-naming")
object ComposableSingletonsParentModeVerifyDialogKt {
  internal val lambda199420829: @Composable () -> Unit =  {
      Box(
          contentAlignment = Alignment.TopStart,
          modifier = Modifier
              .fillMaxSize()
              .background(Color.BlackRust)
      ) {
        ParentModeVerifyDialog("", { }, { _, _ -> }, { }, onForgetPincode = { })
      }
  }

  internal val lambda37694497: @Composable () -> Unit =  {
      Box(
          contentAlignment = Alignment.TopStart,
          modifier = Modifier
              .fillMaxSize()
              .background(Color.BlackRust)
      ) {
        // The only variant given a non-empty first string, so the dialog is shown with that text.
        ParentModeVerifyDialog("\u5bc6\u78bc\u932f\u8aa4\uff0c\u8acb\u91cd\u65b0\u8f38\u5165", { }, { _, _ -> }, { }, onForgetPincode = { })
      }
  }

  internal val lambda534697505: @Composable () -> Unit =  {
      Box(
          contentAlignment = Alignment.TopStart,
          modifier = Modifier
              .fillMaxSize()
              .background(Color.BlackRust)
      ) {
        // Passes all seven arguments by position, with -1 as the last one.
        ParentModeVerifyDialog("", { }, { _, _ -> }, { }, { }, { }, -1)
      }
  }

  /**
   * A null contentDescription makes accessibility services treat the icon as decorative.
   */
  internal val lambda558155559: @Composable () -> Unit =  {
      PainterIcon(painter = painterResource(id = R.drawable.ic_pincode_24), contentDescription = null, modifier = Modifier.size(24.dp), tint = Color.Noble)
  }

  internal val lambda838378191: @Composable () -> Unit =  {
      Box(
          contentAlignment = Alignment.TopStart,
          modifier = Modifier
              .fillMaxSize()
              .background(Color.BlackRust)
      ) {
        // Named arguments let remainAttempts be set to 1 while the parameters in between keep
        // their defaults.
        ParentModeVerifyDialog("", { }, { _, _ -> }, { }, onForgetPincode = { }, remainAttempts = 1)
      }
  }
}
