/*
 * Hosts a dialog that shows one season's anime list, identified by a season code taken from the
 * fragment arguments. SeasonInfoViewModel loads the list, and once its request status becomes
 * PREPARED the title, banner and list are pushed into SeasonInfoAdapter and StickyHeaderHelper.
 * The fragment is subscribed to EventBus from view creation until view destruction, and each
 * login-state event reloads the data. Row buttons open an intro bottom sheet, open the reference
 * URL, or toggle a subscription. Toggling a subscription first requires a logged-in account.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.analytics.Analytics;
import tw.com.lanvotix.android.animad.analytics.AnalyticsParams;
import tw.com.lanvotix.android.animad.data.SeasonInfoAnimeData;
import tw.com.lanvotix.android.animad.databinding.FragmentSeasonInfoBinding;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.util.BaseDialogFragment;
import tw.com.lanvotix.android.animad.util.EdgeToEdge;
import tw.com.lanvotix.android.animad.util.recyclerview.StickyHeaderHelper;
import tw.com.lanvotix.android.animad.viewModel.SeasonInfoViewModel;
import tw.com.lanvotix.android.event.BahaEvent;

public class SeasonInfoFragment extends BaseDialogFragment implements View.OnClickListener {
    public static final String TAG = SeasonInfoFragment.class.getSimpleName();
    public static final String BUNDLE_KEY_SEASON_CODE = "seasonCode";
    private FragmentSeasonInfoBinding viewBinding;
    private SeasonInfoViewModel viewModel;
    private SeasonInfoAdapter adapter;
    private StickyHeaderHelper<SeasonInfoAdapter.HeaderItem> stickyHeaderHelper;
    /**
     * Receives the adapter's row button callbacks. A subscribe tap when logged out only starts
     * login and does not toggle anything.
     */
    private SeasonInfoAdapter.Listener listener = new SeasonInfoAdapter.Listener() {
        @Override
        public void onIntroButtonClick(SeasonInfoAnimeData seasonInfoAnimeData) {
            showIntroBottomSheet(seasonInfoAnimeData);
        }

        @Override
        public void onReferenceButtonClick(SeasonInfoAnimeData seasonInfoAnimeData) {
            Static.openUrl(getContext(), seasonInfoAnimeData.referenceUrl);
            Analytics.logEvent("點擊官方網站連結", "新番推廣頁");
        }

        @Override
        public void onSubscribeButtonClick(int position, SeasonInfoAnimeData seasonInfoAnimeData, View v) {
            BahamutAccount bahamut = getBahamut();
            if (bahamut.isLogged()) {
                toggleSubscribe(position, seasonInfoAnimeData, v);
            } else {
                bahamut.login(getContext());
            }
        }
    };

    public static SeasonInfoFragment newInstance(Bundle args) {
        SeasonInfoFragment fragment = new SeasonInfoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This registration is paired with the unregister in onDestroyView, so events are only
        // delivered while the view exists.
        EventBus.getDefault().register(this);

        viewBinding = FragmentSeasonInfoBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters here. setAdapter must run before fetchData, because setData uses both
        // adapter and stickyHeaderHelper.
        init();
        setListeners();
        setAdapter();
        fetchData(savedInstanceState);
    }

    @Override
    public void applyEdgeToEdge() {
        super.applyEdgeToEdge();

        ArrayList<View> marginViews = new ArrayList<>();
        marginViews.add(viewBinding.pinnedHeaderView);
        marginViews.add(viewBinding.recyclerView);
        // Both the pinned header and the list get a top margin so they sit below the top inset.
        // The list also gets bottom padding so its last rows clear the bottom inset.
        EdgeToEdge.applyTopMargin(marginViews, null);

        EdgeToEdge.applyBottomPadding(viewBinding.recyclerView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BahaEvent.LoginState event) {
        // Passing null forces a new request, so data that depends on login, such as subscription
        // state, is reloaded.
        fetchData(null);
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onClick(View v) {
        // Only the back button is handled, and it closes the dialog.
        switch (v.getId()) {
            case R.id.back_button:
                dismiss();
                break;
        }
    }

    /**************************************************************************
     * private
     **************************************************************************/
    private void init() {
        // Scoped to this fragment, so the view model and its loaded data survive a configuration
        // change.
        viewModel = new ViewModelProvider(this).get(SeasonInfoViewModel.class);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // A missing key gives an empty season code. With no arguments at all, no season code
            // is set.
            String seasonCode = bundle.getString(BUNDLE_KEY_SEASON_CODE, "");
            viewModel.setSeasonCode(seasonCode);
        }
    }

    private void setAdapter() {
        Context context = getContext();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        adapter = new SeasonInfoAdapter(context);
        // Stable ids let RecyclerView keep item identity across data updates. This requires the
        // adapter to supply an id for each item.
        adapter.setHasStableIds(true);
        adapter.setListener(listener);

        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setAdapter(adapter);

        // The helper pins the header for the current section over the list, and calls
        // handleDateHeaderChanged when that section changes.
        stickyHeaderHelper = new StickyHeaderHelper<>(viewBinding.recyclerView, viewBinding.pinnedHeaderView,
                SeasonInfoAdapter.HeaderItem.class, this::handleDateHeaderChanged);
    }

    private void setListeners() {
        viewBinding.toolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself, so the toolbar height is read only once, after the
                // first layout. The null check covers a layout pass that runs before setAdapter
                // has created the helper.
                viewBinding.toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                if (stickyHeaderHelper != null) {
                    stickyHeaderHelper.setToolbarSize(viewBinding.toolbar.getHeight());
                }
            }
        });

        viewBinding.backButton.setOnClickListener(this);
    }

    private void fetchData(@Nullable Bundle savedInstanceState) {
        // A fresh start (no saved state) always requests the data. After recreation the request is
        // repeated unless the retained view model already reports PREPARED, in which case the data
        // it holds is shown directly.
        if (savedInstanceState == null || viewModel.getRequestStatusLiveData().getValue() != RequestStatus.PREPARED) {
            viewModel.fetchData().observe(getViewLifecycleOwner(), this::handleRequestStatus);
        } else {
            setData();
        }
    }

    private void setData() {
        viewBinding.navigationTitle.setText(viewModel.getSeasonTitle());
        adapter.setBannerUrl(viewModel.getBannerUrl());
        adapter.setData(viewModel.getSeasonInfoData());
        // The helper is bound to the adapter's list after it is replaced, so header positions
        // match the rows shown.
        stickyHeaderHelper.bind(adapter.getData());
    }

    private void handleRequestStatus(RequestStatus requestStatus) {
        if (RequestStatus.PREPARED == requestStatus) {
            // The result may arrive after the fragment has lost its context or been detached, and
            // then the views are not touched.
            if (getContext() == null || isDetached()) {
                return;
            }
            setData();
        }
    }

    private void handleDateHeaderChanged(SeasonInfoAdapter.HeaderItem headerItem) {
        adapter.setDateTitle(viewBinding.pinnedHeaderView, headerItem);
    }

    private void toggleSubscribe(int position, SeasonInfoAnimeData animeData, View v) {
        // The button stays disabled until handleToggleSubscribeResult runs, which blocks repeated
        // taps while a request is pending.
        v.setEnabled(false);
        viewModel.toggleSubscribe(animeData,
                (success, tag) -> handleToggleSubscribeResult(v, position, animeData, success, tag));

        // The event label is chosen from the current flag. When subscribed is false the subscribe
        // event is logged, otherwise the unsubscribe event. Either way the acgSn is logged as
        // var1.
        boolean isSubscribed = animeData.subscribed;
        Analytics.logEvent(!isSubscribed ? "訂閱新番" : "取消訂閱新番", "新番推廣頁",
                new AnalyticsParams().put("var1", String.valueOf(animeData.acgSn)));
    }

    private void handleToggleSubscribeResult(View v, int position, SeasonInfoAnimeData animeData, boolean success, Object tag) {
        if (getContext() == null || isDetached()) {
            return;
        }
        // The early return above leaves the button disabled when the fragment is gone. The row is
        // only flipped on success, so a failed request leaves the item as it was.
        v.setEnabled(true);
        if (success) {
            adapter.toggleItemSubscribe(position, animeData);
        }
    }

    private void showIntroBottomSheet(SeasonInfoAnimeData seasonInfoAnimeData) {
        SeasonInfoAnimeIntroFragment.newInstance(seasonInfoAnimeData)
                .show(getActivity().getSupportFragmentManager(), SeasonInfoAnimeIntroFragment.TAG);
        Analytics.logEvent("點擊作品介紹", "新番推廣頁");
    }
}
