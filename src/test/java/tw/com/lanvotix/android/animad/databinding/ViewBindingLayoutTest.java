/*
 * Checks that views built through generated view bindings show their data: the loading dialog's
 * text and a bottom-sheet list's item label. It also checks that binding a layout that lacks a
 * required view fails with a message naming that view. A plain Application replaces the app's own,
 * so none of the app's start-up runs.
 */
package tw.com.lanvotix.android.animad.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.data.SimpleBottomSheetListItem;
import tw.com.lanvotix.android.animad.util.LoadingDialogFragment;
import tw.com.lanvotix.android.animad.view.SimpleBottomSheetList;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewBindingLayoutTest {

    @Test
    public void loadingDialogShowsItsTextThroughTheBinding() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingDialogFragment dialog = LoadingDialogFragment.newInstance();
        dialog.setText("處理中");
        dialog.show(activity.getSupportFragmentManager(), LoadingDialogFragment.TAG);
        // show() only queues a fragment transaction; running the pending transactions creates the
        // dialog's view, so requireView() does not throw.
        activity.getSupportFragmentManager().executePendingTransactions();

        TextView text = dialog.requireView().findViewById(R.id.loading_text);
        assertEquals("處理中", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
    }

    @Test
    public void bottomSheetListShowsItsItemsThroughTheBindings() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        SimpleBottomSheetList sheet = new SimpleBottomSheetList();
        sheet.setItems(Collections.singletonList(new SimpleBottomSheetListItem(0, R.drawable.ic_report_24, "檢舉")));
        sheet.show(activity.getSupportFragmentManager(), SimpleBottomSheetList.TAG);
        activity.getSupportFragmentManager().executePendingTransactions();

        RecyclerView list = sheet.requireView().findViewById(R.id.recycler_view);
        // A RecyclerView creates its rows only during layout, so it is measured at exactly 720
        // wide and at most 1280 high and then laid out before getChildAt(0) is read.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 720, 1280);
        TextView label = list.getChildAt(0).findViewById(R.id.label_view);
        assertEquals("檢舉", label.getText().toString());
    }

    @Test
    public void aMissingRequiredViewFailsWithItsName() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        HistoryListItemBinding item = HistoryListItemBinding.inflate(inflater);
        // The history item's root view is itself the historyCard, so the binding exposes the same
        // object under both.
        assertSame(item.getRoot(), item.historyCard);

        // The history layout has no badge_icon, so binding its root as a selector view throws; the
        // message carries the full resource name in package:id/name form.
        NullPointerException e = assertThrows(NullPointerException.class, () -> SelectorViewBinding.bind(item.getRoot()));
        assertEquals("Missing required view with ID: tw.com.lanvotix.android.animad:id/badge_icon", e.getMessage());
    }
}
