/*
 * Shows a list of KeywordData keywords in a RecyclerView, one row per entry, and passes taps on a
 * row's delete button to a registered Listener. The adapter does not delete anything itself: the
 * list changes only through add, remove or setData, each of which sends the matching change
 * notification. The list is held by reference, both the one given to the constructor and the one
 * returned by getData. Changes made to it from outside therefore skip those notifications. Holder
 * reads the enclosing adapter's data and listener fields directly, so a tap always sees the
 * current list.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.data.KeywordData;

public class DanmakuFilterAdapter
        extends RecyclerView.Adapter<DanmakuFilterAdapter.Holder>
{
    public interface Listener
    {
        public void onKeywordDelete(KeywordData keywordData);
    }

    public class Holder
            extends RecyclerView.ViewHolder
            implements View.OnClickListener
    {
        private TextView keywordText;

        public Holder(View view)
        {
            super(view);

            Context context = view.getContext();

            this.keywordText = (TextView) view.findViewById(R.id.keyword_text);

            // Inside VideoActivity or PortraitVideoActivity, the delete icon is tinted white and
            // the text takes the dark-background color; in any other context the layout's own
            // colors stay.
            if (context instanceof VideoActivity || context instanceof PortraitVideoActivity)
            {
                ((ImageView) view.findViewById(R.id.keyword_delete)).setColorFilter(
                        context.getResources().getColor(R.color.white)
                );
                this.keywordText.setTextColor(
                        context.getResources().getColor(
                                R.color.danmaku_filter_content_text_color_dark_background
                        )
                );
            }

            view.findViewById(R.id.keyword_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View view)
        {
            switch (view.getId())
            {
                case R.id.keyword_delete:
                    // Returns NO_POSITION while a removal is waiting for layout, so the check
                    // stops data.get(-1) from running on a tap that lands during that window.
                    int position = this.getAbsoluteAdapterPosition();
                    if (DanmakuFilterAdapter.this.listener != null && position != RecyclerView.NO_POSITION)
                    {
                        DanmakuFilterAdapter.this.listener.onKeywordDelete(
                                DanmakuFilterAdapter.this.data.get(position)
                        );
                    }
                    break;
            }
        }
    }

    /**
     * Can become null through setData(null); getItemCount then reports an empty list.
     */
    private List<KeywordData> data;

    private Listener listener;

    public DanmakuFilterAdapter()
    {
        this(new ArrayList<>());
    }

    public DanmakuFilterAdapter(List<KeywordData> data)
    {
        super();
        this.data = data;
    }

    public void add(KeywordData data)
    {
        // The size before insertion is the new item's position, because add appends at the end.
        int index = this.data.size();
        this.data.add(data);
        this.notifyItemInserted(index);
    }

    public List<KeywordData> getData()
    {
        return this.data;
    }

    @Override
    public int getItemCount()
    {
        if (this.data == null)
        {
            return 0;
        }
        else
        {
            return this.data.size();
        }
    }

    @Override
    public long getItemId(int position)
    {
        // Ids follow position, so an item's id changes when an earlier item is removed.
        return (long) position;
    }

    @Override
    public void onBindViewHolder(Holder holder, int position)
    {
        holder.keywordText.setText(this.data.get(position).keyword);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.setting_danmaku_filter_listitem, parent, false
        );
        return new Holder(view);
    }

    public void remove(KeywordData data)
    {
        // The index must be taken before removal, because afterwards indexOf can no longer find
        // the item.
        int index = this.data.indexOf(data);
        this.data.remove(data);
        this.notifyItemRemoved(index);
        // Rebinds every row from the removed index onward, because their positions shifted down by
        // one. For example, removing the second of five keywords notifies a removal at 1 and then
        // 4 changed items starting at 1.
        this.notifyItemRangeChanged(index, this.getItemCount());
    }

    public void setData(List<KeywordData> data)
    {
        this.data = data;
        // The whole list is replaced, so every row is rebound instead of reporting individual
        // changes.
        this.notifyDataSetChanged();
    }

    public void setListener(Listener listener)
    {
        this.listener = listener;
    }
}
