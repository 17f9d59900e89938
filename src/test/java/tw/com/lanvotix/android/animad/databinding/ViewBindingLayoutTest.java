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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tw.com.lanvotix.android.animad.R;
import tw.com.lanvotix.android.animad.util.LoadingDialogFragment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewBindingLayoutTest {

    @Test
    public void loadingDialogShowsItsTextThroughTheBinding() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LoadingDialogFragment dialog = LoadingDialogFragment.newInstance();
        dialog.setText("處理中");
        dialog.show(activity.getSupportFragmentManager(), LoadingDialogFragment.TAG);
        activity.getSupportFragmentManager().executePendingTransactions();

        TextView text = dialog.requireView().findViewById(R.id.loading_text);
        assertEquals("處理中", text.getText().toString());
        assertEquals(View.VISIBLE, text.getVisibility());
    }

    @Test
    public void aMissingRequiredViewFailsWithItsName() {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        HistoryListItemBinding item = HistoryListItemBinding.inflate(inflater);
        assertSame(item.getRoot(), item.historyCard);

        NullPointerException e = assertThrows(NullPointerException.class, () -> SelectorViewBinding.bind(item.getRoot()));
        assertEquals("Missing required view with ID: tw.com.lanvotix.android.animad:id/badge_icon", e.getMessage());
    }
}
