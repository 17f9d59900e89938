/*
 * Declares a non-suspending operator that opens the web content described by a WebViewModel from a
 * given Context.
 */
package tw.com.lanvotix.android.animad.domain.usecase.other

import android.content.Context

import tw.com.lanvotix.android.animad.model.ui.other.WebViewModel

interface LaunchWebViewUseCase {
    operator fun invoke(context: Context, model: WebViewModel)
}
