/*
 * Builds a press-twice-to-quit window. showQuitHint shows a toast and starts the inherited
 * countdown of VALID_QUIT_DURATION, and isQuitting is true while that countdown runs.
 */
package tw.com.lanvotix.android.animad.util;

import android.content.Context;
import android.widget.Toast;

import tw.com.lanvotix.android.animad.R;

public class QuitAppHandler extends CountDownHandler {

    private static final long VALID_QUIT_DURATION = 2000;
    private Context context;
    private Toast toast;

    public QuitAppHandler(Context context) {
        super(VALID_QUIT_DURATION);
        this.context = context;
    }

    public void destroy() {
        hideQuitHint();
        this.context = null;
    }

    public void hideQuitHint() {
        if (toast != null) {
            toast.cancel();
        }
        super.stopCountDown();
    }

    public boolean isQuitting() {
        return super.isCountingDown();
    }

    public void showQuitHint() {
        // The toast is made once, the first time it is needed, and reused after that. This is the
        // only place that reads context.
        if (toast == null) {
            toast = ToastCompat.makeText(context, R.string.dialog_message_quit_app_hint, Toast.LENGTH_SHORT);
        }
        toast.show();
        super.startCountDown();
    }
}
