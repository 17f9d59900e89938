/*
 * Request lifecycle states, with a separate failure state for geo authorization.
 */
package tw.com.lanvotix.android.animad.status;

public enum RequestStatus {

    NOT_PREPARED, PREPARING, PREPARED, FAILED, FAILED_GEO_AUTH,

}
