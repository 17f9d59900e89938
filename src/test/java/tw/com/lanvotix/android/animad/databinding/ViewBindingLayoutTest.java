package tw.com.lanvotix.android.animad.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ContextThemeWrapper;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import tw.com.lanvotix.android.animad.R;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ViewBindingLayoutTest {

    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));

    @Test
    public void bindingsInflateTheAppLayouts() {
        HistoryListItemBinding item = HistoryListItemBinding.inflate(inflater);
        assertSame(item.getRoot(), item.historyCard);
        assertEquals(R.id.title_view, item.titleView.getId());

        FrameLayout parent = new FrameLayout(inflater.getContext());
        MergeEmptyViewBinding empty = MergeEmptyViewBinding.inflate(inflater, parent);
        assertSame(parent, empty.getRoot());
        assertSame(empty.labelView, parent.findViewById(R.id.label_view));
    }

    @Test
    public void aMissingRequiredViewFailsWithItsName() {
        View other = inflater.inflate(R.layout.selector_view, null, false);
        NullPointerException e = assertThrows(NullPointerException.class, () -> HistoryListItemBinding.bind(other));
        assertEquals("Missing required view with ID: tw.com.lanvotix.android.animad:id/expand_history_button", e.getMessage());
    }
}
