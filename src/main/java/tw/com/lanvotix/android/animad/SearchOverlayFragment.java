/*
 * Shows a search overlay with three sections: recent searches, which appear only when the account
 * is logged in, hot-search tags, and a category-search button with a badge shown until it is first
 * tapped. onViewCreated sets up the account, preferences and an activity-scoped SearchViewModel,
 * then builds each section. The recent-search adapter reads the list reference the view model
 * returned, and the change listener only issues notify calls on it. Login changes arrive over
 * EventBus between onCreateView and onDestroyView, and switch between the no-login, empty and list
 * views. A tapped tag's label goes to the OnSearchListener, which each adapter copies when it is
 * built.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.flexbox.FlexDirection;
import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayoutManager;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.data.SearchTagListData;
import tw.com.lanvotix.android.animad.databinding.FragmentSearchOverlayBinding;
import tw.com.lanvotix.android.animad.databinding.SearchTagItemLayoutBinding;
import tw.com.lanvotix.android.animad.viewModel.SearchViewModel;
import tw.com.lanvotix.android.event.BahaEvent;

import unnamed.ComposeHelpers;
import com.google.android.material.shape.ShapeAppearanceModel;
import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;
import com.google.android.material.shape.MaterialShapeDrawable;

public class SearchOverlayFragment extends Fragment {
	
	public static final String TAG = SearchOverlayFragment.class.getSimpleName();
	
	/**
	 * Read from preferences in setCategorySearchList and true until the category button has been
	 * clicked once.
	 */
	private boolean isShowSelectorViewBadge;
	
	private BahamutAccount bahamut;
	private SharedPreferences prefs;
	private FragmentSearchOverlayBinding viewBinding;
	
	private OnSearchListener onSearchListener;
	private SearchViewModel viewModel;
	
	/**
	 * Both adapters are null until onViewCreated builds them, which is why the change-listener
	 * callbacks check for null.
	 */
	private SearchTagListAdapter hotSearchAdapter;
	private SearchTagListAdapter recentSearchAdapter;
	
	private void clearRecentSearchHistory() {
		viewModel.clearRecentSearchHistory();
	}
	
	private void fetchRecentSearchHistory() {
		viewModel.fetchRecentSearchHistory();
	}
	
	private void hideClearRecentSearchButton() {
		viewBinding.clearRecentSearchButton.setVisibility(View.GONE);
	}
	
	public static SearchOverlayFragment newInstance() {
		return new SearchOverlayFragment();
	}
	
	/**
	 * Hides the badge after a 1000 ms delay and stores false, so the next setCategorySearchList
	 * starts with the badge hidden; the category event is posted whether or not the badge was
	 * showing.
	 */
	private void onCategorySearchClick() {
		if (isShowSelectorViewBadge) {
			viewBinding.categorySearchButton.badgeIcon.postDelayed(
					() -> viewBinding.categorySearchButton.badgeIcon.setVisibility(View.GONE), 1000
			);
			ComposeHelpers.putBooleanPreference(prefs, "prefs_show_selector_badge", false);
		}
		
		EventBus.getDefault().post(new CategorySearchFragment.Event(0));
	}
	
	private void setCategorySearchList() {
		// Gives the button container 6 dp rounded corners, tinted with the tag background color.
		ShapeAppearanceModel shape = new ShapeAppearanceModel().withCornerSize(Static.dp2px(getContext(), 6F));
		MaterialShapeDrawable background = new MaterialShapeDrawable(shape);
		background.setTint(ContextCompat.getColor(getContext(), R.color.search_overlay_tag_background_color));
		
		viewBinding.categorySearchButtonBackground.setBackground(background);
		isShowSelectorViewBadge = prefs.getBoolean("prefs_show_selector_badge", true);
		viewBinding.categorySearchButton.badgeIcon.setVisibility(
				isShowSelectorViewBadge ? View.VISIBLE : View.GONE
		);
		viewBinding.categorySearchButtonBackground.setOnClickListener(
				v -> onCategorySearchClick()
		);
		// Clearing the included layout's own background lets the rounded drawable on the container
		// show through.
		viewBinding.categorySearchButton.getRoot().setBackgroundResource(0);
	}
	
	private void setHotSearchList() {
		// Row direction with wrapping makes tags flow onto the next line when a row fills up.
		FlexboxLayoutManager manager = new FlexboxLayoutManager(
				getContext(), FlexDirection.ROW, FlexWrap.WRAP
		);
		
		hotSearchAdapter = new SearchTagListAdapter(viewModel.getHotSearchList(), onSearchListener);
		// Stable ids come from each item's sn through getItemId, so they rely on sn being unique
		// within the list.
		hotSearchAdapter.setHasStableIds(true);
		
		viewBinding.hotSearchRecyclerView.setLayoutManager(manager);
		viewBinding.hotSearchRecyclerView.setAdapter(hotSearchAdapter);
	}
	
	private void setNoLoginView() {
		SpannableString string
				= new SpannableString(getString(R.string.animad_search_history_no_login_text));
		// Colors characters 3 to 6 in the accent color, since the end index 7 is exclusive; the
		// string resource needs at least 7 characters or setSpan throws IndexOutOfBoundsException.
		string.setSpan(
				new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.colorAccent)),
				3, 7, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
		);
		
		viewBinding.noLoginView.setText(string);
		// Tapping anywhere on the text starts login; the result comes back as a
		// BahaEvent.LoginState.
		viewBinding.noLoginView.setOnClickListener(v -> bahamut.login(getContext()));
	}
	
	private void setRecentSearchList() {
		FlexboxLayoutManager manager = new FlexboxLayoutManager(
				getContext(), FlexDirection.ROW, FlexWrap.WRAP
		);
		
		recentSearchAdapter = new SearchTagListAdapter(viewModel.getRecentSearchHistory(), onSearchListener);
		recentSearchAdapter.setHasStableIds(true);
		
		viewBinding.recentSearchRecyclerView.setLayoutManager(manager);
		viewBinding.recentSearchRecyclerView.setAdapter(recentSearchAdapter);
		
		// Sets the starting state of the recent section; onStart repeats this check whenever the
		// fragment becomes visible.
		if (!bahamut.isLogged()) {
			showNoLoginView();
		} else {
			showRecentSearchView();
		}
	}
	
	private void showClearRecentSearchButton() {
		viewBinding.clearRecentSearchButton.setVisibility(View.VISIBLE);
	}
	
	private void showClearRecentSearchConfirm() {
		Context context = getContext();
		// Returns without a dialog when the fragment is not attached.
		if (context == null) return;
		
		// Only the confirm button clears the history; cancel only dismisses the dialog.
		DialogInterface.OnClickListener listener = (dialog, button) -> {
			switch (button) {
				case DialogInterface.BUTTON_POSITIVE:
					viewModel.clearRecentSearchHistory();
					break;
			}
		};
		
		new AlertDialog.Builder(context)
				.setMessage(R.string.animad_search_clear_recent_search_confirm_message)
				.setPositiveButton(R.string.dialog_button_confirm, listener)
				.setNegativeButton(R.string.dialog_button_cancel, listener)
				.show();
	}
	
	/**
	 * Each of the three show methods makes one view visible and hides the other two, so exactly
	 * one recent-search state is on screen.
	 */
	private void showEmptyRecentSearchView() {
		viewBinding.emptyRecentSearchView.setVisibility(View.VISIBLE);
		
		viewBinding.recentSearchRecyclerView.setVisibility(View.GONE);
		viewBinding.noLoginView.setVisibility(View.GONE);
	}
	
	private void showNoLoginView() {
		viewBinding.noLoginView.setVisibility(View.VISIBLE);
		
		viewBinding.recentSearchRecyclerView.setVisibility(View.GONE);
		viewBinding.emptyRecentSearchView.setVisibility(View.GONE);
	}
	
	private void showRecentSearchView() {
		// A logged-in user with no history sees the empty view instead of an empty list.
		if (viewModel.getRecentSearchHistory().isEmpty()) {
			showEmptyRecentSearchView();
			return;
		}
		
		viewBinding.recentSearchRecyclerView.setVisibility(View.VISIBLE);
		
		viewBinding.emptyRecentSearchView.setVisibility(View.GONE);
		viewBinding.noLoginView.setVisibility(View.GONE);
	}
	
	@Override
	public View onCreateView(
			@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
	) {
		// Registering here is paired with the unregister in onDestroyView, so each recreated view
		// registers once; EventBus throws if the same subscriber is registered twice.
		EventBus.getDefault().register(this);
		viewBinding = FragmentSearchOverlayBinding.inflate(inflater, container, false);
		return viewBinding.getRoot();
	}
	
	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(BahaEvent.LoginState event) {
		// On login the history is fetched and the list appears through the change-listener
		// callbacks. On logout the no-login view is shown before the history is cleared, and
		// onClearItems, when called, checks login again and keeps that view.
		if (event.isLogin) {
			fetchRecentSearchHistory();
			showClearRecentSearchButton();
			return;
		}
		showNoLoginView();
		clearRecentSearchHistory();
		hideClearRecentSearchButton();
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// Runs on every start, for example after returning from the login screen, so visibility
		// matches the current login state.
		if (!bahamut.isLogged()) {
			showNoLoginView();
			return;
		}
		showRecentSearchView();
	}
	
	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		bahamut = BahamutAccount.getInstance(getContext());
		prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
		// Scoping the view model to the activity means other fragments in the same activity share
		// its history and hot-search lists.
		viewModel = new ViewModelProvider(getActivity()).get(SearchViewModel.class);
		// The listener is registered before the recent adapter exists, so any callback in between
		// finds a null adapter and skips the notify.
		viewModel.setOnRecentSearchItemChangeListener(new OnRecentSearchItemChangeListener());
		
		// setRecentSearchList reads bahamut and viewModel, so it must run after both are assigned
		// above.
		setRecentSearchList();
		setHotSearchList();
		setCategorySearchList();
		setNoLoginView();
		
		viewBinding.clearRecentSearchButton.setVisibility(
				bahamut.isLogged() ? View.VISIBLE : View.GONE
		);
		viewBinding.clearRecentSearchButton.setOnClickListener(
				v -> showClearRecentSearchConfirm()
		);
	}
	
	/**
	 * Must be called before onViewCreated, because each adapter copies the listener when it is
	 * constructed.
	 */
	public void setOnSearchListener(OnSearchListener l) {
		onSearchListener = l;
	}
	
	public interface OnSearchListener {
		
		void onSearch(String string);
	}
	
	public static class SearchOverlayScrollView extends NestedScrollView {
		
		public SearchOverlayScrollView(@NonNull Context context) {
			super(context);
		}
		
		public SearchOverlayScrollView(
				@NonNull Context context, @Nullable AttributeSet attrs
		) {
			super(context, attrs);
		}
		
		public SearchOverlayScrollView(
				@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr
		) {
			super(context, attrs, defStyleAttr);
		}
		
		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// Every touch-down inside the scroll view hides the soft keyboard, and the call then
			// falls through to normal interception so scrolling still works.
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				Static.hideSoftKeyboard(getContext(), this);
			}
			return super.onInterceptTouchEvent(ev);
		}
	}
	
	public static class SearchTagListAdapter
			extends RecyclerView.Adapter<SearchTagListAdapter.SearchTagViewHolder> {
		
		private OnSearchListener listener;
		private List<SearchTagListData> data;
		
		public SearchTagListAdapter(List<SearchTagListData> dataList, OnSearchListener l) {
			listener = l;
			data = dataList;
		}
		
		@Override
		public int getItemCount() {
			// A null list counts as zero items, so getItemId and onBindViewHolder are never
			// reached for it.
			return data != null ? data.size() : 0;
		}
		
		@Override
		public long getItemId(int position) {
			return data.get(position).sn;
		}
		
		@Override
		public void onBindViewHolder(
				SearchTagListAdapter.SearchTagViewHolder viewHolder, int index
		) {
			viewHolder.bindView(data.get(index));
		}
		
		@Override
		public SearchTagListAdapter.SearchTagViewHolder onCreateViewHolder(
				ViewGroup parent, int viewType
		) {
			SearchTagItemLayoutBinding viewBinding = SearchTagItemLayoutBinding.inflate(
					LayoutInflater.from(parent.getContext()), parent, false
			);
			return new SearchTagViewHolder(viewBinding);
		}
		
		/**
		 * Replaces the list reference and rebinds every row.
		 */
		public void setData(List<SearchTagListData> dataList) {
			data = dataList;
			notifyDataSetChanged();
		}
		
		public class SearchTagViewHolder extends RecyclerView.ViewHolder {
			
			private SearchTagListData item;
			private SearchTagItemLayoutBinding viewBinding;
			
			public SearchTagViewHolder(SearchTagItemLayoutBinding itemViewBinding) {
				super(itemViewBinding.getRoot());
				
				viewBinding = itemViewBinding;
				// The click handler is set once per holder and reads item when tapped, so a
				// recycled holder reports the label it currently shows.
				viewBinding.getRoot().setOnClickListener(v -> {
					if (listener != null) {
						listener.onSearch(item.label);
					}
				});
			}
			
			public void bindView(SearchTagListData searchTagListData) {
				item = searchTagListData;
				viewBinding.tagView.setText(item.label);
			}
		}
	}
	
	public class OnRecentSearchItemChangeListener implements SearchViewModel.OnRecentSearchItemChangeListener {
		
		@Override
		public void onAddItem(int index, SearchTagListData item) {
			// The first item added while the empty view is showing switches to the list; when the
			// no-login view is showing, nothing changes.
			if (viewBinding.emptyRecentSearchView.getVisibility() == View.VISIBLE) {
				showRecentSearchView();
			}
			
			if(recentSearchAdapter != null) {
				recentSearchAdapter.notifyDataSetChanged();
			}
		}
		
		@Override
		public void onClearItems() {
			// Skips everything before the adapter is built. Once it exists, the data is refreshed
			// first and then the view matching the login state is chosen.
			if (recentSearchAdapter == null) return;
			recentSearchAdapter.notifyDataSetChanged();
			
			if (!bahamut.isLogged()) {
				showNoLoginView();
				return;
			}
			showEmptyRecentSearchView();
		}
		
		@Override
		public void onMoveItem(int index, SearchTagListData item) {
			if (recentSearchAdapter != null) {
				// Refreshes positions 0 through the item's index, for example index 3 rebinds
				// positions 0 to 3, which covers any row that shifted within that range.
				recentSearchAdapter.notifyItemRangeChanged(0, index + 1);
			}
		}
		
		@Override
		public void onRemoveItem(int index, SearchTagListData item) {
			if (recentSearchAdapter != null) {
				// Animates removal of the single row at index without rebinding the rest of the
				// list.
				recentSearchAdapter.notifyItemRangeRemoved(index, 1);
			}
		}
		
		@Override
		public void onSetItems() {
			// Same visibility rule as onAddItem: a non-empty set replaces the empty view, and the
			// no-login view is left alone.
			if (viewBinding.emptyRecentSearchView.getVisibility() == View.VISIBLE) {
				showRecentSearchView();
			}
			
			if (recentSearchAdapter != null) {
				recentSearchAdapter.notifyDataSetChanged();
			}
		}
	}
}
