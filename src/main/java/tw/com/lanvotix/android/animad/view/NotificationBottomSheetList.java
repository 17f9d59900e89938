/*
 * Bottom sheet that shows one notification's HTML content and date above a list driven by the
 * inherited adapter. Call setNotificationData before setupUiElements runs. onCreateView must also
 * have created the binding by then, since setupUiElements reads both without checks.
 */
package tw.com.lanvotix.android.animad.view;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;

import tw.com.lanvotix.android.animad.data.NotificationData;
import tw.com.lanvotix.android.animad.databinding.LayoutNotificationBottomSheetListBinding;

public class NotificationBottomSheetList extends SimpleBottomSheetList {

    public static final String TAG = "NotificationBottomSheetList";

    private LayoutNotificationBottomSheetListBinding viewBinding;

    private NotificationData notificationData;

    public NotificationBottomSheetList() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        viewBinding = LayoutNotificationBottomSheetListBinding.inflate(inflater, container, false);
        return viewBinding.getRoot();
    }

    public void setNotificationData(@NonNull NotificationData notificationData) {
        this.notificationData = notificationData;
    }

    @Override
    public void setupUiElements() {
        // The content is parsed as HTML, so markup becomes styled text rather than being shown
        // literally; the date string is shown as given.
        viewBinding.messageView.setText(Html.fromHtml(notificationData.content));
        viewBinding.dateView.setText(notificationData.dateString);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        viewBinding.recyclerView.setLayoutManager(layoutManager);
        // Tells the list that its own size does not depend on the adapter's contents.
        viewBinding.recyclerView.setHasFixedSize(true);
        viewBinding.recyclerView.setAdapter(adapter);
    }
}
