/*
 * Abstract RecyclerView ViewHolder base that only passes its item view up.
 */
package unnamed;

import android.view.View;

public abstract class BaseViewHolder extends androidx.recyclerview.widget.RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
