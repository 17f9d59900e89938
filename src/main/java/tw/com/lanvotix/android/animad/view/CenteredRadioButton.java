/*
 * Draws only the radio button's state drawable, centred in the view. Because onDraw never calls
 * the superclass, the text and the default drawing are skipped.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatRadioButton;

/**
 * 只將 RadioButton 的圓圈圖示置中繪製於元件內。
 */
public class CenteredRadioButton extends AppCompatRadioButton {

    private Drawable buttonDrawable;

    public CenteredRadioButton(@NonNull Context context) {
        super(context);
        init();
    }

    public CenteredRadioButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CenteredRadioButton(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // The drawable is read once here and reused by every draw.
        buttonDrawable = getButtonDrawable();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (buttonDrawable == null) return;

        // 繪製圖片
        int buttonWidth = buttonDrawable.getIntrinsicWidth();
        int buttonHeight = buttonDrawable.getIntrinsicHeight();
        // Centring uses the drawable's intrinsic size. A 48px-wide view with a 24px drawable gives
        // a left offset of (48 - 24) / 2 = 12.
        int buttonLeft = (getWidth() - buttonWidth) / 2;
        int buttonTop = (getHeight() - buttonHeight) / 2;

        // Copying the view's drawable state lets the drawable show its checked and pressed looks.
        buttonDrawable.setState(getDrawableState());
        buttonDrawable.setBounds(buttonLeft, buttonTop, buttonLeft + buttonWidth, buttonTop + buttonHeight);
        buttonDrawable.draw(canvas);
    }
}
