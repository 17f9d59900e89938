/*
 * Draws and animates a circular progress ring with an optional arrowhead for the MaterialHeader
 * that owns it. The constructor sizes the ring from screen density and builds a ShapeDrawable
 * shadow. It also prepares two view animations: a 666 ms shrink, and a 1333 ms linear rotation
 * that repeats without end; both run on the header view, not on the drawable. draw() paints the
 * shadow, a filled center circle, the trimmed arc and the arrow from RingState fields that the
 * animations change. start() picks an animation from the current trim, and stop() clears the
 * header's animation and resets the ring to an empty arc.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;

import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.ArrayList;

public final class MaterialHeaderDrawable extends Drawable implements Animatable {
    public static final LinearInterpolator LINEAR_INTERPOLATOR = new LinearInterpolator();
    public static final RingStyle STYLE_LARGE = new RingStyle(0);
    public static final RingStyle STYLE_DEFAULT = new RingStyle(1);
    public static final AccelerateDecelerateInterpolator ACCELERATE_DECELERATE_INTERPOLATOR = new AccelerateDecelerateInterpolator();

    /**
     * Mutable ring state read by draw() and changed by the animations, start() and stop().
     */
    public final RingState ring;
    public final ShapeDrawable shadowDrawable;

    public final ShrinkAnimation shrinkAnimation;
    public final RotateAnimation rotateAnimation;

    /**
     * Fill color of the shadow shape, applied on every draw() pass.
     */
    public int currentColor;
    /**
     * Canvas rotation in degrees about the bounds center used by draw(); stop() resets it to 0.
     */
    public float rotation;
    public float rotationCount;
    public final double width;
    public final double height;

    /**
     * isRunning reports true while any animation in this list has started and not ended.
     */
    public final ArrayList<Animation> animations = new ArrayList<>();
    public final MaterialHeader header;

    public MaterialHeaderDrawable(Context context, MaterialHeader header) {
        // Arc and arrow colors, picked in draw() by ring.colorIndex; start() and stop() reset the
        // index to 0.
        int[] colors = {-3591113, -13149199, -536002, -13327536};
        this.header = header;
        Resources res = context.getResources();

        RingState ring = new RingState(new InvalidateCallback(this, 2));

        this.ring = ring;
        ring.colors = colors;
        ring.colorIndex = 0;

        float screenDensity = res.getDisplayMetrics().density;
        // 40 dp square, so at density 2.0 the drawable is 80 px on each side.
        double width = 40.0 * screenDensity;
        double height = width;

        this.width = width;
        this.height = height;

        // Stroke is 2.5 dp, which is 5 px at density 2.0, and the arc paint is updated to match.
        ring.strokeWidth = 2.5f * screenDensity;
        ring.arcPaint.setStrokeWidth(ring.strokeWidth);
        ring.updatePaint();
        ring.centerRadius = 8.75 * screenDensity;
        ring.colorIndex = 0;
        ring.arrowWidth = (int) (10.0f * screenDensity);
        ring.arrowHeight = (int) (5.0f * screenDensity);

        int minSize = Math.min((int) width, (int) height);

        // With a positive center radius, the arc is inset so its centerline sits at centerRadius
        // from the center; at density 2.0 that is 80 / 2 - 17.5 = 22.5 px. Otherwise half the
        // stroke width, rounded up, keeps the stroke inside the bounds.
        if (ring.centerRadius <= 0D || minSize < 0f) {
            ring.inset = (float) Math.ceil(ring.strokeWidth / 2f);
        } else {
            ring.inset = (float) (minSize / 2f - ring.centerRadius);
        }

        DensityHelper.init(header.getContext());
        // Shadow offsets and radius are given in dp and converted to px after DensityHelper is
        // initialised with the header's context.
        int shadowYOffset = (int) DensityHelper.toPx(1.75f);
        int shadowXOffset = (int) DensityHelper.toPx(0f);
        int shadowRadius = (int) DensityHelper.toPx(3.5f);

        CircleShadowShape circleShadowShape = new CircleShadowShape(this, shadowRadius, (int) width);

        final ShapeDrawable shadowDrawable = new ShapeDrawable(circleShadowShape);
        // Shadow layers need software rendering
        header.setLayerType(View.LAYER_TYPE_SOFTWARE, shadowDrawable.getPaint());
        // The shadow layer uses the radius and offsets above with a fixed shadow color.
        shadowDrawable.getPaint().setShadowLayer(shadowRadius, shadowXOffset, shadowYOffset, 503316480);
        this.shadowDrawable = shadowDrawable;

        ShrinkAnimation shrinkAnimation = new ShrinkAnimation(ring, 1);
        // Accelerate-decelerate easing over 666 ms; start() uses this animation when the arc is
        // not empty.
        shrinkAnimation.setInterpolator(ACCELERATE_DECELERATE_INTERPOLATOR);
        shrinkAnimation.setDuration(666);
        shrinkAnimation.setAnimationListener(new RingAnimationListener(this, ring, 0));

        RotateAnimation rotateAnimation = new RotateAnimation(this, ring);
        // Repeats forever with linear timing, one cycle every 1333 ms, until stop() clears the
        // header's animation.
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setRepeatMode(Animation.RESTART);
        rotateAnimation.setInterpolator(LINEAR_INTERPOLATOR);
        rotateAnimation.setDuration(1333);
        rotateAnimation.setAnimationListener(new RingAnimationListener(this, ring, 1));

        this.shrinkAnimation = shrinkAnimation;
        this.rotateAnimation = rotateAnimation;

    }


    @Override
    public void draw(Canvas canvas) {

        ShapeDrawable shadowDrawable = this.shadowDrawable;
        if (shadowDrawable != null) {
            shadowDrawable.getPaint().setColor(currentColor);
            shadowDrawable.draw(canvas);
        }


        final Rect bounds = getBounds();
        int saveCount = canvas.save();
        // Everything after save() is drawn rotated by rotation degrees about the center;
        // restoreToCount at the end undoes this and the arrow's extra rotate.
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());

        RingState ring = this.ring;
        Paint centerPaint = ring.centerPaint;
        centerPaint.setColor(ring.color);
        centerPaint.setAlpha(ring.alpha);
        // Filled circle under the arc, in the ring color and alpha; width() / 2 is integer
        // division, so an 81 px width gives radius 40.
        canvas.drawCircle(bounds.exactCenterX(), bounds.exactCenterY(), bounds.width() / 2, centerPaint);


        final RectF arcBounds = ring.arcBounds;
        arcBounds.set(bounds);
        arcBounds.inset(ring.inset, ring.inset);
        final float modValue = ring.startTrim;
        // Trims and rotation are fractions of a turn, and endAngle is really the sweep. For
        // example, startTrim 0.1, endTrim 0.35 and rotation 0.25 give a start of 126 degrees and a
        // sweep of 216 - 126 = 90 degrees.
        final float startAngle = (modValue + ring.rotation) * 360.0f;
        final float endAngle = (ring.endTrim + ring.rotation) * 360.0f - startAngle;

        Paint arcPaint = ring.arcPaint;

        arcPaint.setColor(ring.colors[ring.colorIndex]);
        arcPaint.setAlpha(ring.alpha);
        // useCenter is false, so only the stroked arc is drawn, without wedge lines to the center.
        canvas.drawArc(arcBounds, startAngle, endAngle, false, arcPaint);
        Paint arrowPaint = ring.arrowPaint;


        if (ring.showArrow) {
            // The path is kept on the ring and reset on each frame rather than allocated again.
            Path arrowPath = ring.arrowPath;
            if (arrowPath != null) {
                arrowPath.reset();
            } else {
                arrowPath = new Path();
                ring.arrowPath = arrowPath;
                arrowPath.setFillType(Path.FillType.EVEN_ODD);
            }

            int inset = (int) ring.inset;
            // cos(0) is 1 and sin(0) is 0, so before the canvas rotation the arrow starts at
            // centerRadius to the right of the center.
            float startX = (float) (Math.cos(0.0) * ring.centerRadius + bounds.exactCenterX());
            float startY = (float) (Math.sin(0.0) * ring.centerRadius + bounds.exactCenterY());
            float scale = ring.arrowScale;
            // inset / 2 is integer division before scaling, so an inset of 23 gives 11 * scale.
            float triangleHalfHeight = inset / 2 * scale;

            // Builds a triangle arrowWidth*scale wide and arrowHeight*scale tall, then moves it to
            // the start point shifted left by triangleHalfHeight.
            arrowPath.moveTo(0f, 0.0f);
            arrowPath.lineTo(ring.arrowWidth * scale, 0.0f);
            arrowPath.lineTo((ring.arrowWidth * scale / 2), ring.arrowHeight * scale);
            arrowPath.offset(startX - triangleHalfHeight, startY);
            arrowPath.close();
            arrowPaint.setColor(ring.colors[ring.colorIndex]);
            arrowPaint.setAlpha(ring.alpha);
            // Turns the canvas to the arc's end, start plus sweep, less 5 degrees, so the arrow is
            // drawn there.
            canvas.rotate((startAngle + endAngle) - 5f, bounds.exactCenterX(), bounds.exactCenterY());
            canvas.drawPath(arrowPath, arrowPaint);
        }
        
        canvas.restoreToCount(saveCount);
    }

    @Override
    public int getAlpha() {
        return ring.alpha;
    }

    @Override
    public int getIntrinsicHeight() {
        return (int) height;
    }

    @Override
    public int getIntrinsicWidth() {
        return (int) width;
    }

    @Override
    public int getOpacity() {
        // Reported as TRANSLUCENT because the ring and shadow leave parts of the bounds uncovered
        // and use alpha.
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public boolean isRunning() {
        ArrayList<Animation> animations = this.animations;
        int size = animations.size();

        for (int i = 0; i < size; i++) {
            final Animation animation = animations.get(i);
            if (animation.hasStarted() && !animation.hasEnded()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAlpha(int alpha) {
        // The alpha is stored on the ring and applied to the center, arc and arrow paints on the
        // next draw; this call does not invalidate.
        ring.alpha = alpha;
    }

    @Override
    public void setColorFilter(ColorFilter filter) {
        RingState ring = this.ring;
        // Only the arc paint gets the filter; the center and arrow paints are left as they are.
        ring.arcPaint.setColorFilter(filter);
        ring.updatePaint();
    }

    @Override
    public void start() {
        final Animation rotateAnimation = this.rotateAnimation;
        // reset() lets the rotation begin from its start the next time it is passed to
        // startAnimation.
        rotateAnimation.reset();

        RingState ring = this.ring;
        float startTrim = ring.startTrim;
        float endTrim = ring.endTrim;
        // The current trim and rotation are saved into the prev fields before an animation is
        // chosen.
        ring.prevStartTrim = startTrim;
        ring.prevEndTrim = endTrim;
        ring.prevRotation = ring.rotation;

        final MaterialHeader header1 = header;
        // A visible arc, for example startTrim 0.0 and endTrim 0.8, is first shrunk; an empty arc
        // has all ring state reset and starts spinning at once.
        if (endTrim != startTrim) {
            header1.startAnimation(shrinkAnimation);
        } else {
            ring.colorIndex = 0;

            ring.prevStartTrim = 0.0f;
            ring.prevEndTrim = 0.0f;
            ring.prevRotation = 0.0f;
            // updatePaint follows each field change, the same order stop() uses.
            ring.startTrim = 0.0f;
            ring.updatePaint();
            ring.endTrim = 0.0f;
            ring.updatePaint();
            ring.rotation = 0.0f;
            ring.updatePaint();
            header1.startAnimation(rotateAnimation);
        }
    }

    @Override
    public void stop() {
        // Clears whichever animation runs on the header, then redraws with no canvas rotation.
        header.clearAnimation();
        rotation = 0.0f;
        invalidateSelf();

        RingState ring = this.ring;

        // The arrow is hidden only if shown, so updatePaint is not called without a change.
        if (ring.showArrow) {
            ring.showArrow = false;
            ring.updatePaint();
        }
        ring.colorIndex = 0;
        ring.prevStartTrim = 0.0f;
        ring.prevEndTrim = 0.0f;
        ring.prevRotation = 0.0f;
        ring.startTrim = 0.0f;
        ring.updatePaint();
        ring.endTrim = 0.0f;
        ring.updatePaint();
        ring.rotation = 0.0f;
        ring.updatePaint();
    }
}
