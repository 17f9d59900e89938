package tw.com.lanvotix.android.animad.player;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A control layer of the player (init, rating, ad, anime): it fills the group it is attached to,
 * and leaves it on detach.
 */
public class BaseController extends FrameLayout {

    protected Context context;

    public BaseController(Context context) {
        super(context);
        this.context = context;
    }

    public void attachTo(ViewGroup group) {
        group.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void detach() {
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    public boolean isAttached() {
        return getParent() != null;
    }
}
