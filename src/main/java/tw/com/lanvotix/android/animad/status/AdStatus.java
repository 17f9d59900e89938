/*
 * Lifecycle of an ad: not prepared, preparing, prepared, failed.
 */
package tw.com.lanvotix.android.animad.status;

public enum AdStatus {

    NOT_PREPARED, PREPARING, PREPARED, FAILED

}
