/*
 * Lists danmaku filter keywords in a RecyclerView, each row showing a keyword and a delete
 * control. The row layout depends on whether the hosting context is PortraitVideoActivity. A
 * delete click does not remove the row; it hands the keyword to the registered Listener. add and
 * remove change the list in place and send matching change notifications, while setData swaps the
 * whole list and refreshes everything.
 */
package tw.com.lanvotix.android.animad.player.portrait;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.PortraitVideoActivity;
import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.KeywordData;

public class PortraitDanmakuFilterAdapter extends RecyclerView.Adapter<PortraitDanmakuFilterAdapter.Holder> {
    /**
     * getItemCount treats a null list as empty.
     */
    private List<KeywordData> data;
    private Listener listener;

    public PortraitDanmakuFilterAdapter() {
        // Starts with an empty ArrayList so add and remove work before setData is called.
        this(new ArrayList<>());
    }

    public PortraitDanmakuFilterAdapter(List<KeywordData> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        int layoutRes;
        Context context = parent.getContext();

        // Inside PortraitVideoActivity the player row layout is used; every other context gets the
        // setting row layout.
        if (context instanceof PortraitVideoActivity) {
            layoutRes = R.layout.player_danmaku_filter_listitem;
        } else {
            layoutRes = R.layout.setting_danmaku_filter_listitem;
        }

        View view = LayoutInflater.from(context).inflate(layoutRes, parent, false);

        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        holder.keywordText.setText(data.get(position).keyword);
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    public void setData(List<KeywordData> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    public void add(KeywordData keyword) {
        // The size is read before adding, so the index matches the new item: with 3 keywords, the
        // new one lands at index 3.
        int position = data.size();
        data.add(keyword);
        notifyItemInserted(position);
    }

    public void remove(KeywordData keyword) {
        // indexOf and remove(Object) both match the first equal element, so the notified position
        // is the row removed. The range change rebinds rows from that position on. For example,
        // removing index 1 of 4 notifies removal at 1, then changes starting at 1 with count 3.
        int position = data.indexOf(keyword);
        data.remove(keyword);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, getItemCount());
    }

    public List<KeywordData> getData() {
        return data;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Non-static so clicks can read the adapter's current data and listener.
     */
    public class Holder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView keywordText;
    
        public Holder(View view) {
            super(view);
            keywordText = view.findViewById(R.id.keyword_text);
            // Forces the same text color on both row layouts.
            keywordText.setTextColor(view.getContext().getResources().getColor(R.color.danmaku_setting_portrait_text_color));
            view.findViewById(R.id.keyword_delete).setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.keyword_delete) {
                // The position is NO_POSITION while the row is detached or pending removal, and
                // the check below skips those clicks.
                int position = getAbsoluteAdapterPosition();
                if (listener != null && position != RecyclerView.NO_POSITION) {
                    listener.onKeywordDelete(data.get(position));
                }
            }
        }
    }

    public interface Listener {
        void onKeywordDelete(KeywordData keyword);
    }
}
