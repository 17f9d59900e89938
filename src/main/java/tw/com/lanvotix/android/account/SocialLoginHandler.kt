package tw.com.lanvotix.android.account

/**
 * One request code per provider, so each sign-in result can be matched to its platform. The codes
 * must stay distinct.
 */
const val REQUEST_CODE_GOOGLE = 8888
const val REQUEST_CODE_LINE = 8889
const val REQUEST_CODE_MICROSOFT = 8890
const val REQUEST_CODE_APPLE = 8891
