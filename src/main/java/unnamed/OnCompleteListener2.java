/*
 * Callback given a playlist media id and a success flag.
 */
package unnamed;

public interface OnCompleteListener2 {
    void onComplete(String playlistMediaId, boolean success);
}
