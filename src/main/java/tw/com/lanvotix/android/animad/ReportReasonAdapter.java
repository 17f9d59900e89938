/*
 * A single-choice list of report reasons: each TagData label is shown as a tag, tapping a tag
 * makes it the only activated one, and getReportReason gives the chosen tag's id.
 */
package tw.com.lanvotix.android.animad;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.animad.data.TagData;
import tw.com.lanvotix.android.animad.databinding.LayoutReportReasonTagBinding;

public class ReportReasonAdapter extends RecyclerView.Adapter<ReportReasonAdapter.ViewHolder> {

	/**
	 * Index into reasonList of the tapped tag; -1 means nothing has been tapped yet.
	 */
	private int selectedPosition = -1;
	private List<TagData> reasonList = new ArrayList<>();

	@Override
	public int getItemCount() {
		return reasonList.size();
	}

	public int getReportReason(){
		// Returns -1 when no tag is selected, otherwise the id of the TagData at the selected
		// index.
		return selectedPosition < 0 ? -1 : reasonList.get(selectedPosition).id;
	}

	@Override
	public void onBindViewHolder(ReportReasonAdapter.ViewHolder holder, int position) {
		TagData data = reasonList.get(position);
		holder.binding.reportReasonTag.setText(data.label);
		// The activated state is what marks the selected tag visually, so only the row whose index
		// equals selectedPosition is drawn as selected.
		holder.binding.reportReasonTag.setActivated(position == selectedPosition);
	}

	@Override
	public ReportReasonAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
		LayoutReportReasonTagBinding binding = LayoutReportReasonTagBinding.inflate(LayoutInflater.from(viewGroup.getContext()), viewGroup, false);
		return new ViewHolder(binding);
	}

	public void setData(List<TagData> data){
		// Keeps the given list reference as is, and the full refresh rebinds every row.
		reasonList = data;
		notifyDataSetChanged();
	}

	public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

		private LayoutReportReasonTagBinding binding;

		public ViewHolder(LayoutReportReasonTagBinding binding) {
			super(binding.getRoot());
			this.binding = binding;
			binding.getRoot().setOnClickListener(this);
		}

		@Override
		public void onClick(View v) {
			// Refresh both the previously selected item and the newly selected one
			int oldSelectedPosition = selectedPosition;
			// The position is read at tap time, so it matches the row's current place in the
			// adapter.
			selectedPosition = getAbsoluteAdapterPosition();
			notifyItemChanged(oldSelectedPosition);
			notifyItemChanged(selectedPosition);
		}
	}
}
