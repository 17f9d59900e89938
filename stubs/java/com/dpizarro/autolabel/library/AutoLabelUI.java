// A stand-in for AutoLabelUI (com.dpizarro.autolabel), which isn't served: a wrapping row of tag labels with the members the app calls.
package com.dpizarro.autolabel.library;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.google.android.flexbox.FlexWrap;
import com.google.android.flexbox.FlexboxLayout;

public class AutoLabelUI extends FlexboxLayout {

    public AutoLabelUI(Context context) {
        this(context, null);
    }

    public AutoLabelUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlexWrap(FlexWrap.WRAP);
    }

    public void addTag(String text) {
        TextView label = new TextView(getContext());
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        label.setPadding(padding, padding, padding, padding);
        label.setText(text);
        addView(label);
    }
}
