/*
 * Integer codes the API returns on errors; the first five share numbers with HTTP statuses, the
 * rest are specific to this API.
 */
package tw.com.lanvotix.android.api.response

// API 錯誤回應代碼
const val CODE_INVALID_ARGUMENT = 400
const val CODE_NO_LOGIN = 401
const val CODE_FORBIDDEN = 403
const val CODE_NOT_FOUND = 404
const val CODE_BUSY = 500

const val CODE_SIGNED_IN = 8892
const val CODE_2SA_REQUIRED = 8890
const val CODE_2SA_WRONG = 8891
const val CODE_NO_LOGIN_OLD = 8889
const val CODE_BAHASLEEP = 8888

const val CODE_INVALID_LOGIN = 8893
