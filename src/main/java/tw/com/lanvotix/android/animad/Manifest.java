/*
 * Holds the app's custom C2D_MESSAGE permission name as a string constant.
 */
package tw.com.lanvotix.android.animad;

public final class Manifest {

    public final static class permission {
        public static final String C2D_MESSAGE = "tw.com.lanvotix.android.animad.permission.C2D_MESSAGE";
    }

}
