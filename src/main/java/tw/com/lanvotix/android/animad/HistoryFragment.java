/*
 * Hosts the watch-history screen, which it shows through a Compose view while the refresh layout,
 * pinned header and empty view are hidden. When the view is created, it either starts a login or,
 * for a logged-in user, binds an activity-scoped HistoryViewModelCompat and installs the Compose
 * page. Login state changes arrive over EventBus, which is registered in onCreateView and
 * unregistered in onDestroyView. On login they trigger a refresh, and on logout they clear the
 * data. Refresh and scroll-to-top requests go to the activity-scoped HistoryViewModel as UI
 * events.
 */
package tw.com.lanvotix.android.animad;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.compose.ui.platform.ViewCompositionStrategy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.databinding.RefreshableRecyclerViewBinding;
import tw.com.lanvotix.android.animad.event.uievent.screen.HistoryUiEvent;
import tw.com.lanvotix.android.animad.sql.SqliteHelper;
import tw.com.lanvotix.android.animad.state.ui.list.ScrollToTopState;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.ui.compose.screen.HistoryPageKt;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.EmptyView;
import tw.com.lanvotix.android.animad.util.EqualSpaceItemDecoration;
import tw.com.lanvotix.android.animad.util.OnScrollListener;
import tw.com.lanvotix.android.animad.util.RefreshLayout;
import tw.com.lanvotix.android.animad.viewModel.HistoryViewModel;
import tw.com.lanvotix.android.animad.viewModel.HistoryViewModelCompat;
import tw.com.lanvotix.android.event.BahaEvent;

/**
 * Acts as its own refresh, empty-view and load-more listener. The refresh and empty-view hooks are
 * wired in setViews, and the load-more hook goes through the OnScrollListener built in setAdapter.
 */
public class HistoryFragment extends BaseFragment
        implements RefreshLayout.OnRefreshListener, EmptyView.EmptyViewListener
        , OnScrollListener.LoadMoreListener {

    public static final String EVENT_REFRESH = "animad.event.HISTORY_REFRESH";
    public static final String TAG = "history_fragment";

    private RefreshableRecyclerViewBinding viewBinding;
    /**
     * Obtained in onCreateView and closed in onDestroyView, so it is usable only while the view
     * exists.
     */
    private SqliteHelper sqlite;

    private HistoryAdapter adapter;
    private OnScrollListener scrollListener;
    /**
     * Shared with the host activity through ViewModelProvider, so its data and request status
     * outlive this fragment's view. It stays null until a logged-in path calls initVariables.
     */
    private HistoryViewModelCompat viewModelCompat;

    private void hideEmptyImage() {
        viewBinding.emptyView.hide();
    }

    private void hideLoading() {
        AnimadActivity activity = (AnimadActivity)getActivity();
        // A late callback can arrive after the activity is gone or shutting down, and the loading
        // indicator is left alone in that case.
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.hideLoading();
    }

    private void initVariables() {
        // Scoping to the activity returns the same instance for the same class on every call, so
        // calling this again after login reuses existing data instead of resetting it.
        viewModelCompat = new ViewModelProvider(getActivity()).get(HistoryViewModelCompat.class);
    }

    private void handleRequestStatus(RequestStatus requestStatus) {
        // Results can arrive after the fragment is detached, when getContext() is null, and the
        // update is then dropped.
        if (getContext() == null || getActivity().isFinishing()) {
            return;
        }
        if (RequestStatus.PREPARING == requestStatus) {
            // The empty view's spinner is shown only for a first load. If rows are already shown
            // or the pull-to-refresh indicator is spinning, that is enough feedback.
            boolean isEmpty = adapter.getItemCount() == 0;
            boolean isRefreshing = viewBinding.refreshLayout.isRefreshing();
            if (!isEmpty || isRefreshing) return;
            viewBinding.emptyView.showProgressBar();
            return;
        } 

        // Any status other than PREPARING ends the load, so every progress indicator is cleared
        // before a result is applied.
        if (viewBinding.emptyView.isProgressShown()) {
            viewBinding.emptyView.hide();
        }

        // Stops the pull-to-refresh spinner whether or not the status is PREPARED.
        viewBinding.refreshLayout.setRefreshing(false);
        hideLoading();
        if (RequestStatus.PREPARED == requestStatus) {
            List<HistoryAdapter.BaseItem> historyData = viewModelCompat.getHistoryData();
            // The no-data image is tied to page 1. If getCurrentPage() is 1 and the list is empty,
            // the image shows, while an empty result with page 2 hides it.
            if (historyData.isEmpty() && viewModelCompat.getCurrentPage() == 1) {
                showEmptyImage(R.string.history_no_data);
            } else {
                hideEmptyImage();
            }
            // The expanded state goes in with the rows, so each row keeps its expanded or
            // collapsed flag when setData replaces the data.
            SparseBooleanArray historyExpandedState = viewModelCompat.getHistoryExpandedState();
            adapter.setData(historyData, historyExpandedState);
        }

    }

    public static HistoryFragment newInstance(Bundle arguments) {
        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    private void observeHistoryData() {
        // Uses the activity as lifecycle owner, so updates are delivered while the activity is
        // started, not tied to this fragment's view.
        viewModelCompat.getRequestStatusLiveData().observe(getActivity(), this::handleRequestStatus);
    }

    private void setAdapter() {
        adapter = new HistoryAdapter(getContext(), sqlite);
        // Stable ids let RecyclerView match rows across setData calls, which relies on
        // HistoryAdapter returning a consistent id per item.
        adapter.setHasStableIds(true);
        scrollListener = new OnScrollListener(this);
        RecyclerView.LayoutManager layoutManager
                = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.addOnScrollListener(scrollListener);
        viewBinding.recyclerView.setNestedScrollingEnabled(true);
        // 12 dp converted to pixels for the current screen density, used as the spacing between
        // rows.
        int dividerSpace = Static.dp2px(getContext(), 12);
        RecyclerView.ItemDecoration itemDecoration = new EqualSpaceItemDecoration(
                dividerSpace, 1);
        viewBinding.recyclerView.addItemDecoration(itemDecoration);
        viewBinding.recyclerView.setAdapter(adapter);
        EdgeToEdge.applyBottomPadding(viewBinding.recyclerView);
    }

    private void setUI() {
        viewBinding.composeView.setVisibility(View.VISIBLE);
        viewBinding.refreshLayout.setVisibility(View.GONE);
        viewBinding.pinnedHeaderView.setVisibility(View.GONE);
        viewBinding.emptyView.setVisibility(View.GONE);
    }

    private void setViews(View view) {
        view.setBackgroundResource(R.color.default_background_color);
        viewBinding.refreshLayout.setOnRefreshListener(this);
        viewBinding.emptyView.setListener(this);
    }

    /**
     * Used for both the no-data message and the login prompt, each with the same history
     * background image.
     */
    private void showEmptyImage(int message) {
        viewBinding.emptyView.showImage(R.drawable.ic_history_bg, message);
    }

    private void showInfoDialog() {
        // The positive button has a null listener, so tapping it only dismisses the dialog.
        new AlertDialog.Builder(getContext(), R.style.AppTheme_RoundCornerDialog)
                .setMessage(R.string.dialog_message_history_info)
                .setPositiveButton(R.string.dialog_button_i_know, null)
                .show();
    }

    private void showLoading() {
        AnimadActivity activity = (AnimadActivity)getActivity();
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        activity.showLoading();
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu, @NonNull MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.history, menu);
    }

    @Override
    public View onCreateView(
            @NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroyView, so login events arrive only while
        // viewBinding exists, which onEvent needs.
        EventBus.getDefault().register(this);
        sqlite = SqliteHelper.getInstance(getContext());
        viewBinding = RefreshableRecyclerViewBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        // Closes the helper fetched in onCreateView; a recreated view fetches it again.
        sqlite.close();
        super.onDestroyView();
    }

    @Override
    public void onEmptyViewClick() {
        // Tapping the empty view starts a login only for a logged-out user and does nothing
        // otherwise.
        BahamutAccount bahamut = getBahamut();
        if (!bahamut.isLogged()) {
            bahamut.login(getActivity());
        }
    }

    /**
     * Delivered on the main thread because the handler changes views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BahaEvent.LoginState event) {
        // The Compose page is rebuilt for both login and logout before the branch below.
        setUI();
        setComposeView();
        if (event.isLogin) {
            // Binds the view model, which is still null if the fragment started logged out, then
            // requests fresh data.
            initVariables();
            onRefresh();
        } else {
            // The adapter exists only after setAdapter has run, so it may be null here.
            if (adapter != null) {
                adapter.clear();
            }
            viewModelCompat.clearData();
            showEmptyImage(R.string.animad_login_bahamut);
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (R.id.action_info == item.getItemId()) {
            showInfoDialog();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRefresh() {
        // When pull-to-refresh is already spinning, the activity's loading overlay calls are
        // skipped.
        boolean isRefreshing = viewBinding.refreshLayout.isRefreshing();
        if (!isRefreshing) {
            showLoading();
            hideLoading();
        }
        // The refresh itself is handled by HistoryViewModel, not HistoryViewModelCompat, though
        // both come from the activity-scoped provider.
        new ViewModelProvider(getActivity())
                .get(HistoryViewModel.class)
                .getUiEventHandler()
                .onEvent(HistoryUiEvent.RefreshScreen.INSTANCE);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BahamutAccount bahamut = getBahamut();
        // A logged-out user is sent to login and the page is not built here. It is built later in
        // onEvent when the login state event arrives.
        if (!bahamut.isLogged()) {
            bahamut.login(getActivity());
        } else {
            initVariables();
            setUI();
            setComposeView();
            setHasOptionsMenu(true);
        }
    }

    @Override
    public void scrollToTop() {
        // Scrolling is handed to the view model as a ScrollToTop event in its Start state rather
        // than done on a RecyclerView here.
        new ViewModelProvider(getActivity())
                .get(HistoryViewModel.class)
                .getUiEventHandler()
                .onEvent(new HistoryUiEvent.ScrollToTop(ScrollToTopState.Start.INSTANCE));
    }

    public void setComposeView() {
        // This strategy disposes the composition when the view tree's lifecycle is destroyed, so a
        // recreated view must set its content again, which this method does.
        viewBinding.composeView.setViewCompositionStrategy(
                ViewCompositionStrategy.DisposeOnViewTreeLifecycleDestroyed.INSTANCE);
        HistoryPageKt.setHistoryPageContent(viewBinding.composeView);
    }
}
