/*
 * Passes notification and inbox work to NotificationRepository. This covers fetching either list,
 * reading the loaded entries and action items, and muting a source. It also covers the last-update
 * and last-checked times behind the notice markers. The only logic of its own is combining the two
 * notice checks for the overflow menu.
 */
package tw.com.lanvotix.android.animad.viewModel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;

import java.util.List;

import tw.com.lanvotix.android.animad.data.NotificationData;
import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.repository.NotificationRepository;
import tw.com.lanvotix.android.animad.status.RequestStatus;

public class NotificationViewModel extends AndroidViewModel {
    private NotificationRepository repository;

    public NotificationViewModel(Application application) {
        super(application);
        repository = NotificationRepository.getInstance(application);
    }

    /**
     * The flag selects the inbox or the notification list. The returned LiveData reports request
     * status, and the entries are read separately with getNotificationData.
     */
    public LiveData<RequestStatus> fetchNotifications(boolean isInbox) {
        return repository.fetchNotifications(isInbox);
    }

    public List<SimpleBottomSheetListItem> getActionItems() {
        return repository.getActionItems();
    }

    public List<NotificationData> getNotificationData() {
        return repository.getNotificationData();
    }

    public void setInboxLastUpdateTime(long lastUpdateTime) {
        repository.setInboxLastUpdateTime(lastUpdateTime);
    }

    public void setNotificationLastUpdateTime(long lastUpdateTime) {
        repository.setNotificationLastUpdateTime(lastUpdateTime);
    }

    public boolean shouldShowInboxNotice() {
        return repository.shouldShowInboxNotice();
    }

    public boolean shouldShowNotificationNotice() {
        return repository.shouldShowNotificationNotice();
    }

    /**
     * True when either notice should show. The || short-circuits, so when the notification notice
     * is true the inbox check is never called.
     */
    public boolean shouldShowOverflowMenuNotice() {
        return shouldShowNotificationNotice() || shouldShowInboxNotice();
    }

    public void toggleNotificationMuteState(String sourceSn, int sourceType, NotificationRepository.Callback callback) {
        repository.toggleNotificationMuteState(sourceSn, sourceType, callback);
    }

    public void updateInboxLastCheckedTime() {
        repository.updateInboxLastCheckedTime();
    }

    public void updateNotificationLastCheckedTime() {
        repository.updateNotificationLastCheckedTime();
    }
}
