/*
 * Two-state flag marking whether data is ready yet.
 */
package tw.com.lanvotix.android.animad.status;

public enum DataStatus {

    NOT_READY, READY,

}
