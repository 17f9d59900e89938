/*
 * Shows the user's notifications in a pull-to-refresh list, opens an item's linked video on tap,
 * and mutes or unmutes an item's notifications from a bottom sheet. The list lives in an
 * activity-scoped NotificationViewModel. fetchData asks the view model to load and observes the
 * returned status, and on success the view model's list is handed to NotificationListAdapter,
 * which diffs it against the rows on screen. Taps travel from the adapter's ViewHolder through the
 * Listener interface back to this fragment. A mute toggle goes to the view model first, and the
 * row and toast change only in the callback it is given.
 */
package tw.com.lanvotix.android.animad;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import tw.com.lanvotix.android.account.BahamutAccount;
import tw.com.lanvotix.android.animad.data.NotificationData;
import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.databinding.NotificationListItemBinding;
import tw.com.lanvotix.android.animad.databinding.RefreshableRecyclerViewBinding;
import tw.com.lanvotix.android.animad.status.RequestStatus;
import tw.com.lanvotix.android.animad.util.BaseFragment;
import tw.com.lanvotix.android.animad.util.RefreshLayout;
import tw.com.lanvotix.android.animad.util.ToastCompat;
import tw.com.lanvotix.android.animad.util.diffcallback.DiffCallback;
import tw.com.lanvotix.android.animad.view.NotificationBottomSheetList;
import tw.com.lanvotix.android.animad.viewModel.NotificationViewModel;

public class NotificationFragment extends BaseFragment implements RefreshLayout.OnRefreshListener {

    public static final String TAG = NotificationFragment.class.getSimpleName();

    /**
     * Account used to check login before a mute toggle is sent.
     */
    private BahamutAccount bahamut;

    private RefreshableRecyclerViewBinding viewBinding;
    private NotificationListAdapter adapter;

    /**
     * Obtained with the activity as owner, so its notification list outlives a recreated fragment;
     * handleSavedInstanceState relies on that to redraw without a new request.
     */
    private NotificationViewModel viewModel;

    public static NotificationFragment newInstance(Bundle args) {
        NotificationFragment fragment = new NotificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        viewBinding = RefreshableRecyclerViewBinding.inflate(inflater, container, false);
        viewBinding.recyclerView.setBackgroundResource(R.color.list_background_color);
        return viewBinding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        // Order matters: setAdapter and handleSavedInstanceState both read viewModel and adapter,
        // so initVariables must run first.
        initVariables();
        setAdapter();
        handleSavedInstanceState(savedInstanceState);
    }

    @Override
    public void fetchData() {
        viewBinding.emptyView.showProgressBar();

        boolean darkMode = Static.isDarkMode(getContext());
        // Observed with the view's lifecycle owner, so status callbacks stop once the view is
        // destroyed and never touch a released viewBinding.
        viewModel.fetchNotifications(darkMode).observe(getViewLifecycleOwner(), status -> {
            onFetchStatus(status);
        });
    }

    private void initVariables() {
        bahamut = getBahamut();
        viewModel = new ViewModelProvider(getActivity()).get(NotificationViewModel.class);
    }

    private void setAdapter() {
        Listener listener = new Listener() {
            @Override
            public void onActionButtonClick(int position, NotificationData item) {
                showActionSheet(position, item);
            }

            @Override
            public void onItemClick(NotificationData item) {
                // TextUtils.isEmpty covers both null and empty, so items without a link ignore
                // taps.
                if (!TextUtils.isEmpty(item.clickUrl)) {
                    startVideoActivity(item.clickUrl);
                }
            }
        };

        adapter = new NotificationListAdapter(listener);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        viewBinding.refreshLayout.setOnRefreshListener(this);
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        viewBinding.recyclerView.setAdapter(adapter);
    }

    private void handleSavedInstanceState(Bundle savedInstanceState) {
        // A fresh start loads from the network; a recreated fragment reuses the view model's list
        // and makes no request.
        if (savedInstanceState == null) {
            fetchData();
        } else {
            adapter.setData(viewModel.getNotificationData());
        }
    }

    /**
     * PREPARED with an empty list shows the no-new-notification image, otherwise the rows are
     * diffed in and the empty view hidden; FAILED shows the no-data image. Any other status does
     * nothing, so the progress bar from fetchData stays up. Both handled cases stop the refresh
     * spinner.
     */
    private void onFetchStatus(RequestStatus status) {
        switch (status) {
            case PREPARED:
                List<NotificationData> oldData = viewModel.getNotificationData();
                if (oldData.isEmpty()) {
                    viewBinding.emptyView.showLargeImage(R.drawable.ic_no_data_image,
                        R.string.animad_no_new_notification);
                    hideRefreshing();
                } else {
                    adapter.setData(oldData);
                    viewBinding.emptyView.hide();
                    hideRefreshing();
                }
                break;
            case FAILED:
                viewBinding.emptyView.showLargeImage(R.drawable.ic_no_data_image,
                    R.string.animad_no_data);
                hideRefreshing();
                break;
        }
    }

    private void hideRefreshing() {
        if (viewBinding.refreshLayout.isRefreshing()) {
            viewBinding.refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // A pull both reloads the list and asks the view model to record the last-checked time.
        fetchData();
        viewModel.updateNotificationLastCheckedTime();
    }

    // onOff: 0 = no mute option, 1 = notifications on, 2 = muted
    private void showActionSheet(int position, NotificationData data) {
        // The first entry is the mute toggle. With onOff 0 it is removed, so the sheet shows only
        // the remaining actions. Otherwise it is relabelled: onOff 1 gives the mute label and
        // notification-off icon, onOff 2 the unmute label and notification-on icon.
        List<SimpleBottomSheetListItem> items = viewModel.getActionItems();
        if (data.onOff == 0) {
            items.remove(0);
        } else {
            SimpleBottomSheetListItem muteItem = items.get(0);
            if (1 == data.onOff) {
                muteItem.iconRes = R.drawable.ic_round_notification_off_24;
                muteItem.label = getString(R.string.notification_comment_mute_notify);
            } else {
                muteItem.iconRes = R.drawable.ic_round_notification_on_24;
                muteItem.label = getString(R.string.notification_comment_unmute_notify);
            }
        }

        NotificationBottomSheetList list = new NotificationBottomSheetList();
        list.setItems(items);
        list.setOnItemClickListener(index -> {
            SimpleBottomSheetListItem item = items.get(index);
            // Actions are matched by their own index field, not by list position, because removing
            // the toggle shifts positions; index 0 is the toggle.
            if (item.index == 0) {
                if (!bahamut.isLogged()) {
                    // Returns before dismiss, so the sheet stays open while the user logs in.
                    bahamut.login(getContext());
                    return;
                } else {
                    // Flips the state: 1 becomes 2 (muted), and 2 or any other value becomes 1.
                    int onOff = 1 == data.onOff ? 2 : 1;
                    toggleNotificationMuteState(position, data.onOffId, onOff);
                }
            }
            // Any other action only closes the sheet here.
            list.dismiss();
        });

        // Skipped when the fragment is no longer attached, since getParentFragmentManager needs a
        // host.
        if (isAdded()) {
            list.show(getParentFragmentManager(), NotificationBottomSheetList.TAG);
            list.setNotificationData(data);
        }
    }

    private void startVideoActivity(String url) {
        Intent intent = new Intent(getContext(), VideoActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    private void toggleNotificationMuteState(int position, String onOffId, int onOff) {
        // The row position is captured when the sheet opens and used later by the success
        // callback.
        viewModel.toggleNotificationMuteState(onOffId, onOff, () -> updateMuteState(position, onOff));
    }

    private void updateMuteState(int position, int onOff) {
        // Edits the object inside the adapter's list in place and redraws that one row, so no diff
        // is needed.
        NotificationData item = adapter.getData().get(position);
        item.onOff = onOff;

        adapter.notifyItemChanged(position);

        Context context = getContext();
        // A null context means the fragment has detached; the row is still updated but no toast is
        // shown. Value 2 gives the muted text, anything else the unmuted text.
        if (context != null) {
            int resId = (2 == onOff) ? R.string.notification_muted
                : R.string.notification_unmuted;
            ToastCompat.makeText(context, resId, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Keeps the rows in data, which setData replaces as a whole after a DiffUtil pass.
     */
    public static class NotificationListAdapter extends RecyclerView.Adapter<NotificationListAdapter.ViewHolder> {

        private List<NotificationData> data;
        private Listener listener;

        public NotificationListAdapter(Listener listener) {
            this.listener = listener;
            data = new ArrayList<>();
        }

        public List<NotificationData> getData() {
            return data;
        }

        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            NotificationListItemBinding itemBinding = null;
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            itemBinding = NotificationListItemBinding.inflate(inflater, parent, false);
            return new ViewHolder(itemBinding);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            holder.bindView(data.get(position), position);
        }

        @Override
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            // The first payload is taken as a replacement NotificationData and written into the
            // list. super then delegates to the two-argument onBindViewHolder, so the row is fully
            // rebound from the new entry.
            if (payloads.size() > 0) {
                NotificationData newItem = (NotificationData) payloads.get(0);
                data.set(position, newItem);
            }
            super.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public int getItemCount() {
            return (data == null) ? 0 : data.size();
        }

        /**
         * The diff is computed with move detection while data still points at the old list. data
         * is switched before dispatch so the adapter reports the new contents when RecyclerView
         * queries it. The list passed in is kept itself, not copied.
         */
        public void setData(List<NotificationData> newData) {
            List<NotificationData> oldData = data;
            DiffUtil.Callback cb = new DiffCallback<>(oldData, newData);
            DiffUtil.DiffResult result = DiffUtil.calculateDiff(cb, true);

            data = newData;
            result.dispatchUpdatesTo(this);
        }

        public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            private NotificationListItemBinding itemBinding;
            private NotificationData item;

            public ViewHolder(NotificationListItemBinding itemBinding) {
                super(itemBinding.getRoot());
                this.itemBinding = itemBinding;
                // One listener serves both the whole row and its action button; onClick tells them
                // apart by view id.
                itemBinding.getRoot().setOnClickListener(this);
                itemBinding.actionButton.setOnClickListener(this);
            }

            public void bindView(NotificationData item, int position) {
                this.item = item;

                itemBinding.messageView.setText(Html.fromHtml(item.content));
                itemBinding.dateView.setText(item.dateString);

                // The bell icon appears only for muted items (2), the action button is hidden when
                // muting is unavailable (0), and the first row has no divider above it.
                int iconVisiblity = (2 == item.onOff) ? View.VISIBLE : View.GONE;
                itemBinding.notificationIcon.setVisibility(iconVisiblity);

                int btnVisibility = (item.onOff == 0) ? View.GONE : View.VISIBLE;
                itemBinding.actionButton.setVisibility(btnVisibility);

                int visibility = (position != 0) ? View.VISIBLE : View.GONE;
                itemBinding.itemDivider.setVisibility(visibility);

                // Shows the placeholder while loading or when the image cannot be loaded.
                Glide.with(itemView.getContext())
                        .load(item.imageUrl)
                        .placeholder(R.drawable.ic_noimg)
                        .centerCrop()
                    .into(itemBinding.imageView);
            }

            @Override
            public void onClick(View v) {
                if (null == listener) {
                    return;
                }

                int id = v.getId();
                if (id == R.id.action_button) {
                    // Passes the holder's current adapter position, which the mute flow later uses
                    // to find the row.
                    listener.onActionButtonClick(getAbsoluteAdapterPosition(), item);
                } else {
                    listener.onItemClick(item);
                }
            }

        }

    }

    /**
     * Callbacks from list rows to the hosting fragment.
     */
    public interface Listener {

        void onActionButtonClick(int position, NotificationData data);

        void onItemClick(NotificationData data);

    }

}
