/*
 * Draws a filled circular badge in the top-right corner of its bounds. It stays invisible until
 * setShowBadge switches its paint from transparent to red.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import tw.com.lanvotix.android.animad.Static;

/**
 *  畫動查報添加的紅點統一樣式
 */
public class AnimadBadgeDrawable extends Drawable {

    private static final int BADGE_RADIUS = 4; // dp

    private Paint paint;
    private float radius;

    public AnimadBadgeDrawable(Context context) {
        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
        // The 4dp radius is converted to pixels once, at construction.
        radius = Static.dp2px(context, BADGE_RADIUS);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect rect = getBounds();
        // The centre sits one radius in from the right edge and from the top edge, so the circle
        // touches both.
        float cx = rect.right - radius;
        float cy = rect.top + radius;
        canvas.drawCircle(cx, cy, radius, paint);
    }

    @Override
    public void setAlpha(int i) {
        paint.setAlpha(i);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // Reported as translucent because most of the bounds stay undrawn around the circle.
        return PixelFormat.TRANSLUCENT;
    }

    public void setShowBadge(boolean showBadge) {
        // Only the paint colour changes here; the new colour shows on the next draw.
        paint.setColor(showBadge ? Color.RED : Color.TRANSPARENT);
    }
}
