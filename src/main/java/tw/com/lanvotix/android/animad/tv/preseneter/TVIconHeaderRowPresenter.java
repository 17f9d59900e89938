/*
 * Draws Leanback browse headers as an inflated layout with an icon and a label, choosing the icon
 * from a fixed table by the header item's id. onBindViewHolder stores that id as the view's tag.
 * onSelectLevelChanged later reads the tag and compares it with the row id given through
 * setCurrentRowId to decide whether to restyle the label. The label turns bold at select level 0.5
 * or above, and the header's alpha follows the select level only when isSelectAlphaEnabled is
 * true.
 */
package tw.com.lanvotix.android.animad.tv.preseneter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import tw.com.lanvotix.android.animad.R;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;

/**
 * 客製化 RowHeader, 有圖示和文字標籤.
 */

public final class TVIconHeaderRowPresenter extends RowHeaderPresenter {

    /**
     * Indexed directly by the header item's id, so ids must lie between 0 and 11 or bind throws
     * ArrayIndexOutOfBoundsException.
     */
    private static final int[] HeaderIconResources = {
             R.drawable.tv_ic_navigation_home,
             R.drawable.tv_ic_navigation_home,
             R.drawable.tv_ic_navigation_bangumi_schedule,
             R.drawable.tv_ic_navigation_bangumi_schedule,
             R.drawable.tv_ic_navigation_anime_list,
             R.drawable.tv_ic_navigation_anime_list,
             R.drawable.tv_ic_navigation_history,
             R.drawable.tv_ic_navigation_history,
             R.drawable.tv_ic_navigation_subscribe,
             R.drawable.tv_ic_navigation_subscribe,
             R.drawable.tv_ic_navigation_setting,
             R.drawable.tv_ic_navigation_setting,
    };

    /**
     * Alpha at select level 0, read as a fraction from the Leanback unselect-alpha resource.
     */
    private float unSelectedAlpha;

    /**
     * Row id whose header onSelectLevelChanged restyles only at full selection; set through
     * setCurrentRowId.
     */
    private int currentRowId;
    /**
     * While false, onSelectLevelChanged changes only the label typeface and leaves the alpha
     * alone.
     */
    private boolean isSelectAlphaEnabled = false;

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        Row headerRow = (Row) item;
        HeaderItem headerItem = headerRow.getHeaderItem();
        View rootView = viewHolder.view;

        // The id is cast to int, stored as the tag for onSelectLevelChanged and used as the icon
        // index.
        int position = (int) headerItem.getId();
        rootView.setTag(position);
        ((ImageView) rootView.findViewById(R.id.header_icon)).setImageResource(HeaderIconResources[position]);
        ((TextView) rootView.findViewById(R.id.header_label)).setText(headerItem.getName());
    }

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // A base and pbase of 1 return the fraction unscaled.
        unSelectedAlpha = parent.getResources().getFraction(R.fraction.lb_browse_header_unselect_alpha, 1, 1);
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The parent's layout params are set to full width and wrap-content height each time a
        // header is created.
        ViewGroup.LayoutParams lp = parent.getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        parent.setLayoutParams(lp);
        // Inflated with a null root, so the layout root's own layout parameters are not applied
        // here.
        View view = inflater.inflate(R.layout.tv_icon_header_row_item_layout, null);
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setSelected(false);

	    return new RowHeaderPresenter.ViewHolder(view);
    }

    @Override
    public void onUnbindViewHolder(Presenter.ViewHolder viewHolder) {
        View headerView = viewHolder.view;
        ImageView iv = (ImageView) headerView.findViewById(R.id.header_icon);
        iv.setImageResource(0);
    }

    @Override
    public void onSelectLevelChanged(RowHeaderPresenter.ViewHolder viewHolder) {
        float selectLevel = viewHolder.getSelectLevel();
        View headerView = viewHolder.view;
        // Needs the tag set by bind. Other headers restyle at every level, while the current row's
        // header restyles only at level 1; e.g. at level 0.3 the current header keeps its style
        // and the others turn normal weight.
        if(selectLevel == 1.f || (int) headerView.getTag() != currentRowId) {
            TextView tv = (TextView) headerView.findViewById(R.id.header_label);
            tv.setTypeface(null, viewHolder.getSelectLevel() < 0.5f ? Typeface.NORMAL : Typeface.BOLD);
            if(isSelectAlphaEnabled) {
                // Linear blend: with unSelectedAlpha 0.5 and level 0.4 the alpha is 0.5 + 0.4 ×
                // 0.5 = 0.7.
                headerView.setAlpha(unSelectedAlpha + viewHolder.getSelectLevel() * (1f - unSelectedAlpha));
            }
        }
    }

    public void setCurrentRowId(int id) {
        currentRowId = id;
    }
}
