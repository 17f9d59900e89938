/*
 * Draws an image view whose content is clipped to a rounded rectangle by erasing the corners after
 * the normal image draw.
 */
package tw.com.lanvotix.android.animad.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

import tw.com.lanvotix.android.animad.R;

public class RoundCornerImageView extends AppCompatImageView {

    private Paint paint;
    private Path path;
    private float radius;
    private RectF rect;

    public RoundCornerImageView(Context context) {
        super(context);
        init(null);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public RoundCornerImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    /**
     * The radius comes from corner_radius and defaults to 0. DST_OUT with an inverse-filled mask
     * clears image pixels outside the rounded rect. The hardware layer keeps that blend inside this
     * view's own layer.
     * setWillNotDraw(false) makes sure onDraw runs.
     */
    private void init(AttributeSet attrs) {
        TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.RoundCornerImageView);
        radius = arr.getDimensionPixelSize(R.styleable.RoundCornerImageView_corner_radius, 0);
        arr.recycle();

        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
        path = new Path();
        path.setFillType(Path.FillType.INVERSE_WINDING);
        rect = new RectF();

        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The image is drawn first, so the mask that follows erases pixels already in the layer.
        super.onDraw(canvas);

        // The rectangle is rebuilt from the current size on every draw, so a resize needs no extra
        // handling.
        rect.top = 0;
        rect.left = 0;
        rect.right = getWidth();
        rect.bottom = getHeight();

        // Reset drops the previous frame's shape, which would otherwise pile up in the path. With
        // radius 0 the rounded rect equals the bounds, the inverse fill covers nothing and no
        // pixel is erased.
        path.reset();
        path.addRoundRect(rect, radius, radius, Path.Direction.CW);
        canvas.drawPath(path, paint);
    }

    /**
     * Only stores the value, which the next onDraw uses; this setter does not request a redraw.
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }

}
