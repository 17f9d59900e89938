/*
 * Draws a filled circle in the top-right corner of its bounds as a toggleable dot. setShowBadge
 * switches the paint between red and transparent, so a hidden badge is still drawn but cannot be
 * seen.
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

public class BadgeDrawable extends Drawable {
    private static final int BADGE_RADIUS = 4;

    private Paint paint;
    private float radius;

    public BadgeDrawable(Context context) {
        paint = new Paint();
        paint.setColor(Color.TRANSPARENT);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        // The radius is fixed at construction by converting 4 dp to pixels for this context.
        radius = Static.dp2px(context, (float) BADGE_RADIUS);
    }

    public void setShowBadge(boolean isShowBadge) {
        paint.setColor(isShowBadge ? Color.RED : Color.TRANSPARENT);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        Rect bounds = getBounds();
        // The centre sits one radius in from the right and down from the top, so the circle
        // touches both edges. For example, right 100, top 0 and radius 8 give a centre of (92, 8).
        float centerX = bounds.right - radius;
        float centerY = bounds.top + radius;
        canvas.drawCircle(centerX, centerY, radius, paint);
    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
