/*
 * Gives radio-group behaviour to RadioButtons placed in a FlexboxLayout, with checkedId holding
 * the one checked button. A hierarchy listener attaches a shared listener to each RadioButton that
 * is added. When a button becomes checked, that listener calls setCheckedId, which unchecks the
 * other buttons and notifies the group listener.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.google.android.flexbox.FlexboxLayout;

public class FlexRadioGroup extends FlexboxLayout {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(FlexRadioGroup group, int checkedId);
    }

    private int checkedId = View.NO_ID;
    /**
     * True while setCheckedId updates the children itself, so those setChecked calls do not
     * re-enter it.
     */
    private boolean protectFromCheckedChange;
    private OnCheckedChangeListener onCheckedChangeListener;
    private final CompoundButton.OnCheckedChangeListener childListener = (button, isChecked) -> {
        if (protectFromCheckedChange) return;
        // Only checked events count; the uncheck events that siblings fire are ignored.
        if (isChecked) {
            setCheckedId(button.getId());
        }
    };

    public FlexRadioGroup(Context context) {
        this(context, null);
    }

    public FlexRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnHierarchyChangeListener(new OnHierarchyChangeListener() {
            @Override
            public void onChildViewAdded(View parent, View child) {
                if (child instanceof RadioButton) {
                    // Buttons are matched by id, so a button without one gets a generated id.
                    if (child.getId() == View.NO_ID) child.setId(View.generateViewId());
                    ((RadioButton) child).setOnCheckedChangeListener(childListener);
                }
            }

            @Override
            public void onChildViewRemoved(View parent, View child) {
                if (child instanceof RadioButton) ((RadioButton) child).setOnCheckedChangeListener(null);
            }
        });
    }

    public void check(int id) {
        // Checking the button that is already checked fires no callback. NO_ID always goes through
        // and unchecks every button.
        if (id != View.NO_ID && id == checkedId) return;
        setCheckedId(id);
    }

    public int getCheckedRadioButtonId() {
        return checkedId;
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        onCheckedChangeListener = listener;
    }

    private void setCheckedId(int id) {
        checkedId = id;
        protectFromCheckedChange = true;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RadioButton) ((RadioButton) child).setChecked(child.getId() == id);
        }
        protectFromCheckedChange = false;
        if (onCheckedChangeListener != null) onCheckedChangeListener.onCheckedChanged(this, id);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof RadioButton && ((RadioButton) child).isChecked()) {
            // The hierarchy listener has already run inside super.addView, so the button has its
            // id by now. No group callback fires for a button that arrives already checked.
            checkedId = child.getId();
        }
    }
}
