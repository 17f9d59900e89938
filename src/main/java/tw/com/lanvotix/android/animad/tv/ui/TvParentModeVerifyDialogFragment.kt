/*
 * Hosts a Compose parent-mode dialog in a dialog fragment and routes its verify, reset, disable,
 * setup and cancel callbacks to suspend calls on an activity-scoped member view model. Each action
 * runs in lifecycleScope. On success it posts a verified event over EventBus and dismisses. On
 * error it writes the message into a Compose state that the dialog reads, so the dialog recomposes
 * to show it. Both view models are fetched in onCreate, so they are ready before the view is
 * composed.
 */
package tw.com.lanvotix.android.animad.tv.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.ViewCompositionStrategy
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import tw.com.lanvotix.android.animad.tv.compose.component.dialog.ParentModeVerifyDialog
import tw.com.lanvotix.android.animad.tv.compose.theme.TvAppTheme
import tw.com.lanvotix.android.animad.tv.event.ParentModeDisabled
import tw.com.lanvotix.android.animad.tv.state.modelstate.RequestState
import tw.com.lanvotix.android.animad.tv.viewmodel.TvMemberViewModel
import tw.com.lanvotix.android.animad.viewModel.VideoViewModel

class TvParentModeVerifyDialogFragment : DialogFragment() {
    /**
     * Reads and writes go through errorMessageState, so an assignment from a coroutine callback
     * triggers recomposition of parentModeContent.
     */
    private var errorMessage: String
        get() = errorMessageState.value
        set(value) {
            errorMessageState.value = value
        }

    /**
     * Starts empty and is only ever replaced by the message of the latest failed request.
     */
    private val errorMessageState = mutableStateOf("")

    private lateinit var memberViewModel: TvMemberViewModel
    private lateinit var videoViewModel: VideoViewModel

    companion object {
        @JvmStatic
        fun newInstance(): TvParentModeVerifyDialogFragment = TvParentModeVerifyDialogFragment()

        const val TAG = "TvParentModeVerifyDialogFragment"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setStyle(STYLE_NO_TITLE, 0)
        // The back key and outside touches do not close the dialog; only onCancelled or a
        // successful request calls dismiss.
        isCancelable = false

        // Both view models are scoped to the activity, so their state is shared with other
        // fragments of the same activity; the member view model is built through its own Factory.
        memberViewModel = ViewModelProvider(requireActivity(), TvMemberViewModel.Factory)
            .get(TvMemberViewModel::class.java)
        videoViewModel = ViewModelProvider(requireActivity()).get(VideoViewModel::class.java)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return ComposeView(requireContext()).apply {
            // The composition is released when the fragment's view lifecycle is destroyed, not
            // when the ComposeView detaches.
            setViewCompositionStrategy(ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed)
            setContent { themeContent() }
        }
    }

    @Composable
    private fun themeContent() {
        TvAppTheme {
            parentModeContent()
        }
    }

    @Composable
    private fun parentModeContent() {
        // 0 while parent mode is enabled, -1 otherwise
        val mode = if (memberViewModel.isParentModeEnabled) {
            0
        } else {
            -1
        }

        // Reading the state here, inside composition, subscribes this function to later error
        // updates.
        val errorMessage = errorMessage
        val onVerify = ::onVerify
        val onReset = ::onReset

        ParentModeVerifyDialog(
            errorMessage,
            onVerify,
            onReset,
            ::onDisable,
            ::onSetup,
            ::onCancelled,
            mode,
            true
        )
    }

    private fun onCancelled() {
        // This cancel event is also posted from onVerify when there is no video data.
        EventBus.getDefault().post(TVParentModeVerifyFragment.Event("animad.event.PARENT_MODE_VERIFY_CANCELED"))
        dismiss()
    }

    private fun onDisable(pincode: String) {
        lifecycleScope.launch {
            // A Loading result is ignored; only Success and Error act.
            when (val state = memberViewModel.disableParentMode(pincode)) {
                is RequestState.Loading -> {}
                is RequestState.Success -> {
                    postVerified()
                    // Only the disable path posts ParentModeDisabled, and it does so after the
                    // generic verified event.
                    EventBus.getDefault().post(ParentModeDisabled)

                    dismiss()
                }
                is RequestState.Error -> {
                    errorMessage = state.error.message
                }
            }
        }
    }

    private fun onReset(password: String, newPincode: String) {
        lifecycleScope.launch {
            when (val state = memberViewModel.resetParentModePincode(password, newPincode)) {
                is RequestState.Loading -> {}
                is RequestState.Success -> {
                    postVerified()

                    dismiss()
                }
                is RequestState.Error -> {
                    errorMessage = state.error.message
                }
            }
        }
    }

    private fun onSetup(pincode: String) {
        lifecycleScope.launch {
            when (val state = memberViewModel.enableParentMode(pincode)) {
                is RequestState.Loading -> {}
                is RequestState.Success -> {
                    postVerified()

                    dismiss()
                }
                is RequestState.Error -> {
                    errorMessage = state.error.message
                }
            }
        }
    }

    private fun onVerify(pincode: String) {
        // Verification needs the current video's sn. If videoData is null, the dialog closes
        // through the cancel path instead of sending a request.
        videoViewModel.videoData?.let {
            val sn = it.sn
            lifecycleScope.launch {
                when (val state = memberViewModel.verifyParentModePincode(sn, pincode)) {
                    is RequestState.Loading -> {}
                    is RequestState.Success -> {
                        postVerified()

                        dismiss()
                    }
                    is RequestState.Error -> {
                        errorMessage = state.error.message
                    }
                }
            }
        } ?: run {
            onCancelled()
        }
    }

    /**
     * This is the shared success signal for verify, reset, disable and setup; listeners cannot
     * tell from it which action succeeded.
     */
    private fun postVerified() {
        EventBus.getDefault().post(TVParentModeVerifyFragment.Event("animad.event.PARENT_MODE_PINCODE_VERIFIED"))
    }
}
