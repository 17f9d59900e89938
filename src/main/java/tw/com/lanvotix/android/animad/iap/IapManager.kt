package tw.com.lanvotix.android.animad.iap

private const val TAG = "IapManager"

/**
 * Text meaning the order number already exists. An exact comparison works only if it stays exactly
 * as written.
 */
private const val ERROR_MSG_ORDER_ALREADY_EXIST = "此訂單編號已存在"
