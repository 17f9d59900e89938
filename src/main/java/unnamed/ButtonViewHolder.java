/*
 * Holds a leanback presenter view with its button child and the view type it was created for.
 */
package unnamed;

import android.view.View;
import android.widget.Button;

public final class ButtonViewHolder extends androidx.leanback.widget.Presenter.ViewHolder {

    public final Button button;

    public final int viewType;

    public ButtonViewHolder(View view, int viewType) {
        super(view);
        // findViewById returns null when the layout lacks this id, and so does the cast.
        Button button = (Button) view.findViewById(androidx.leanback.R.id.button);
        this.button = button;
        this.viewType = viewType;
    }

}
