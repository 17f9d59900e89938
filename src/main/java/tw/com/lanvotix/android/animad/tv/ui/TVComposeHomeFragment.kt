/*
 * Gives fragment navigation a view for TvHomeScreen. `onCreateView` creates a ComposeView, sets
 * TvHomeScreen inside TvAppTheme as its content, and hands the view back for the fragment manager
 * to attach.
 */
package tw.com.lanvotix.android.animad.tv.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.Fragment
import tw.com.lanvotix.android.animad.tv.compose.screen.TvHomeScreen
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme

class TVComposeHomeFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        ComposeView(requireContext()).apply {
            setContent {
                TvAppTheme {
                    TvHomeScreen()
                }
            }
        }
}
