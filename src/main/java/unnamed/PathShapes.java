/*
 * Static helpers that append fixed runs of vector-path commands to a Compose PathBuilder, plus
 * small canvas-clipping, string and logging helpers. Path helpers either change a builder passed
 * in, start a new one with moveTo, or close the shape and return the builder's node list. Relative
 * commands are measured from the point the previous command left, so the order of calls decides
 * the shape.
 */
package unnamed;

import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.ClipOp;
import androidx.compose.ui.graphics.Path;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.platform.InspectorInfo;
import androidx.compose.ui.platform.ValueElementSequence;
import androidx.media3.common.util.Log;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;

public abstract class PathShapes {
    /**
     * Starting from (10,10) with f=5, f2=3, f3=-5, f4=0: down 5 to (10,15), right 3 to (13,15), up
     * 5 to (13,10), then to absolute x 0, ending at (0,10).
     */
    public static void addVerticalHorizontalRelative(PathBuilder p, float f, float f2, float f3, float f4) {
        p.verticalLineToRelative(f);
        p.horizontalLineToRelative(f2);
        p.verticalLineToRelative(f3);
        p.horizontalLineTo(f4);
    }

    public static void addLineVerticalHorizontal(PathBuilder p, float f, float f2, float f3, float f4) {
        p.lineTo(f, f2);
        p.verticalLineTo(f3);
        p.horizontalLineTo(f4);
    }

    public static void addHorizontalVerticalClose(PathBuilder p, float f, float f2, float f3, float f4) {
        p.horizontalLineToRelative(f);
        p.verticalLineTo(f2);
        p.lineTo(f3, f4);
        p.close();
    }

    /**
     * Same run as addVerticalHorizontalRelative, except the second vertical is absolute and a
     * close returns to the subpath's start.
     */
    public static void addClosedStepPath(PathBuilder p, float f, float f2, float f3, float f4) {
        p.verticalLineToRelative(f);
        p.horizontalLineToRelative(f2);
        p.verticalLineTo(f3);
        p.horizontalLineTo(f4);
        p.close();
    }

    public static void addClosedRelativeLine(PathBuilder p, float f, float f2, float f3, float f4) {
        p.horizontalLineToRelative(f);
        p.lineToRelative(f2, f3);
        p.horizontalLineTo(f4);
        p.close();
    }

    public static void addHorizontalVerticalRelative(PathBuilder p, float f, float f2, float f3, float f4) {
        p.horizontalLineTo(f);
        p.verticalLineToRelative(f2);
        p.horizontalLineTo(f3);
        p.verticalLineTo(f4);
    }

    /**
     * Returns an open builder so callers can keep appending. With (0,0,10,4,0) the pen moves to
     * (0,10), then (4,10), then (4,0).
     */
    public static PathBuilder createStepPath(float f, float f2, float f3, float f4, float f5) {
        PathBuilder p = new PathBuilder();
        p.moveTo(f, f2);
        p.verticalLineTo(f3);
        p.horizontalLineToRelative(f4);
        p.verticalLineTo(f5);
        return p;
    }

    // Default-argument bridge: a set bit in mask selects the default clip op
    public static void clipPathDefault(Canvas canvas, Path path, int i, int mask, Object marker) {
        if(marker == null) {
            canvas.clipPath_mtrdD_E(path, (mask & 2) == 0 ? i : ClipOp.Companion.getIntersect_rtfAjoo());
            return;
        }
        Checks.throwUnsupported("Super calls with default arguments not supported in this target, function: clipPath-mtrdD-E");
    }

    /**
     * Here the defaulted op is flagged by bit value 16, the position after the four edges. Mask 16
     * picks Intersect, and mask 0 keeps i.
     */
    public static void clipRectDefault(Canvas canvas, float f, float f1, float f2, float f3, int i, int mask, Object marker) {
        if(marker == null) {
            canvas.clipRect_N_I0leg(f, f1, f2, f3, (mask & 16) == 0 ? i : ClipOp.Companion.getIntersect_rtfAjoo());
            return;
        }
        Checks.throwUnsupported("Super calls with default arguments not supported in this target, function: clipRect-N_I0leg");
    }

    public static void clipRectBoundsDefault(Canvas canvas, Rect rect, int i, int mask, Object marker) {
        if(marker == null) {
            canvas.clipRect_mtrdD_E(rect, (mask & 2) == 0 ? i : ClipOp.Companion.getIntersect_rtfAjoo());
            return;
        }
        Checks.throwUnsupported("Super calls with default arguments not supported in this target, function: clipRect-mtrdD-E");
    }

    /**
     * Sets the named boolean on the given sequence, then returns the properties of info, which
     * need not be the sequence just written.
     */
    public static ValueElementSequence addBooleanProperty(boolean z, ValueElementSequence sequence, String name, InspectorInfo info) {
        sequence.set(name, z);
        return info.getProperties();
    }

    /**
     * index counts back from the end, with 1 giving the last element. With 5 elements, index 2
     * reads position 3; index 0 reads position size and throws IndexOutOfBoundsException.
     */
    public static Object getFromEnd(ArrayList list, int index) {
        return list.get(list.size() - index);
    }

    /**
     * Returns the whole builder content, not just the appended label.
     */
    public static String appendExceptionLabel(RecyclerView view, StringBuilder builder) {
        builder.append(view.exceptionLabel());
        return builder.toString();
    }

    public static String appendBoolAndChar(StringBuilder builder, boolean flag, char c) {
        builder.append(flag);
        builder.append(c);
        return builder.toString();
    }

    public static Iterator iteratorOf(Iterable iterable, Function1 function) {
        return iterable.iterator();
    }

    /**
     * Starting from (0,0) with f3=4, f4=3, f5=0: right to (4,0), down to (4,3), back to x 0 at
     * (0,3), then close to the start, giving a 4 by 3 rectangle.
     */
    public static List createClosedStepNodes(float f, float f2, float f3, float f4, float f5) {
        PathBuilder p = new PathBuilder();
        p.moveTo(f, f2);
        p.horizontalLineToRelative(f3);
        p.verticalLineToRelative(f4);
        p.horizontalLineTo(f5);
        p.close();
        return p.getNodes();
    }

    /**
     * The returned list holds every node in the builder, including nodes added before this call.
     */
    public static List closeWithRelativeLine(PathBuilder p, float f, float f2) {
        p.lineToRelative(f, f2);
        p.close();
        return p.getNodes();
    }

    public static List closeWithLineAndHorizontal(PathBuilder p, float f, float f2, float f3) {
        p.lineTo(f, f2);
        p.horizontalLineToRelative(f3);
        p.close();
        return p.getNodes();
    }

    public static List closeStepNodes(PathBuilder p, float f, float f2, float f3, float f4) {
        p.verticalLineToRelative(f);
        p.horizontalLineToRelative(f2);
        p.verticalLineToRelative(f3);
        p.horizontalLineTo(f4);
        p.close();
        return p.getNodes();
    }

    public static void closeLineHorizontal(PathBuilder p, float f, float f2, float f3) {
        p.lineTo(f, f2);
        p.horizontalLineToRelative(f3);
        p.close();
    }

    public static void addRelativeLineVertical(PathBuilder p, float f, float f2, float f3, float f4) {
        p.lineToRelative(f, f2);
        p.verticalLineTo(f3);
        p.horizontalLineToRelative(f4);
    }

    /**
     * The tag is the last argument and the message is s followed by msg, so argument order matters
     * at call sites.
     */
    public static void logWarning(String s, String msg, String tag) {
        Log.w(tag, new StringBuilder(s).append(msg).toString());
    }

    /**
     * Left open after the line to (f4, f5) so callers can continue the path.
     */
    public static PathBuilder createHorizontalLinePath(float f, float f2, float f3, float f4, float f5) {
        PathBuilder p = new PathBuilder();
        p.moveTo(f, f2);
        p.horizontalLineTo(f3);
        p.lineTo(f4, f5);
        return p;
    }

    public static List closeRelativeLineNodes(PathBuilder p, float f, float f2, float f3, float f4) {
        p.verticalLineToRelative(f);
        p.lineToRelative(f2, f3);
        p.verticalLineTo(f4);
        p.close();
        return p.getNodes();
    }

    public static void closeLineVertical(PathBuilder p, float f, float f2, float f3) {
        p.lineTo(f, f2);
        p.verticalLineTo(f3);
        p.close();
    }

    public static void addLineHorizontalVertical(PathBuilder p, float f, float f2, float f3, float f4) {
        p.lineTo(f, f2);
        p.horizontalLineTo(f3);
        p.verticalLineTo(f4);
    }

    public static void closeHorizontalLineShape(PathBuilder p, float f, float f2, float f3, float f4) {
        p.horizontalLineToRelative(f);
        p.lineTo(f2, f3);
        p.horizontalLineToRelative(f4);
        p.close();
    }

    /**
     * Unlike createStepPath, all three segments after moveTo are relative, and the shape is closed
     * before the builder is returned.
     */
    public static PathBuilder createClosedStepPath(float f, float f2, float f3, float f4, float f5) {
        PathBuilder p = new PathBuilder();
        p.moveTo(f, f2);
        p.horizontalLineToRelative(f3);
        p.verticalLineToRelative(f4);
        p.horizontalLineToRelative(f5);
        p.close();
        return p;
    }

    public static void closeRelativeLineHorizontal(PathBuilder p, float f, float f2, float f3) {
        p.lineToRelative(f, f2);
        p.horizontalLineToRelative(f3);
        p.close();
    }

    public static void addHorizontalRelativeSteps(PathBuilder p, float f, float f2, float f3, float f4) {
        p.horizontalLineTo(f);
        p.verticalLineToRelative(f2);
        p.horizontalLineToRelative(f3);
        p.verticalLineToRelative(f4);
    }

    public static void addHorizontalVerticalStep(PathBuilder p, float f, float f2, float f3) {
        p.horizontalLineTo(f);
        p.verticalLineTo(f2);
        p.horizontalLineToRelative(f3);
    }

    public static void addVerticalHorizontalSteps(PathBuilder p, float f, float f2, float f3, float f4) {
        p.verticalLineTo(f);
        p.horizontalLineToRelative(f2);
        p.verticalLineToRelative(f3);
        p.horizontalLineToRelative(f4);
    }
}
