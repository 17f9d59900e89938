/*
 * Posted task that, on run, casts its target to VideoCommentDetailFragment and calls one of three
 * static fragment actions chosen by kind.
 */
package unnamed;

import tw.com.lanvotix.android.animad.VideoCommentDetailFragment;

public final class FragmentRunnable implements Runnable {
    public final int kind;
    public final Object target;

    public FragmentRunnable(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        // The cast runs before the switch, so a target of any other type throws ClassCastException
        // whatever the kind.
        VideoCommentDetailFragment fragment = (VideoCommentDetailFragment) target;
        // Kind 0 and 1 pick the first two actions, and every other value, such as 2, launches the
        // image picker.
        switch (kind) {
            case 0:
                VideoCommentDetailFragment.dispatchFocusCommentEditText(fragment);
                break;
            case 1:
                VideoCommentDetailFragment.dispatchCompressImage(fragment);
                break;
            default:
                VideoCommentDetailFragment.callLaunchImagePickerCompat(fragment);
        }
    }
}
