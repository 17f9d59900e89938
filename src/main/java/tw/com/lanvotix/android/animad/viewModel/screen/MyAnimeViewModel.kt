package tw.com.lanvotix.android.animad.viewModel.screen

/**
 * First page; the default state and every refresh start from page 1.
 */
private const val InitPage = 1
