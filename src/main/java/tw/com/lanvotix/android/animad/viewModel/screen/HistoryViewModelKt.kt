/*
 * Holds the first history page, used at start and on refresh.
 */
package tw.com.lanvotix.android.animad.viewModel.screen

internal const val InitPage = 1
