/*
 * Static helpers that bundle short runs of calls. Most append chains of absolute and relative
 * PathBuilder commands to a vector path; the ones given a builder extend it in place, and the ones
 * returning node lists close the path first. Others bridge RowScope.weight defaults, choose a
 * renderer polling interval, or do small integer and string arithmetic with no shared state.
 */
package unnamed;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Brush;
import androidx.compose.ui.graphics.Canvas;
import androidx.compose.ui.graphics.Color;
import androidx.compose.ui.graphics.Shadow;
import androidx.compose.ui.graphics.drawscope.DrawScope;
import androidx.compose.ui.graphics.drawscope.DrawStyle;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.text.Paragraph;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.unit.IntOffset;
import androidx.media3.exoplayer.Renderer;

import java.util.List;

import kotlin.jvm.functions.Function2;

public abstract class PathBuilderHelpers {
   /**
    * Ends at x = current x + dx and y = toY. The horizontal step is relative and the vertical one
    * is absolute.
    */
   public static void lineHorizontalByVerticalTo(PathBuilder builder, float x, float y, float dx, float toY) {
      builder.lineTo(x, y);
      builder.horizontalLineToRelative(dx);
      builder.verticalLineTo(toY);
   }

   public static void horizontalByLineHorizontalTo(PathBuilder builder, float dx, float x, float y, float toX) {
      builder.horizontalLineToRelative(dx);
      builder.lineTo(x, y);
      builder.horizontalLineTo(toX);
   }

   // Default-argument bridge for Paragraph.paint with a color
   // Default-argument bridge for Paragraph.paint with a brush
   public static Modifier weightWithDefaults(RowScope scope, Modifier modifier, float weight, boolean fill, int mask, Object handler) {
      // A null handler means a plain call, and bit 2 of mask marks fill as omitted, so it falls
      // back to true. For example, mask 2 with fill false still yields weight(modifier, weight,
      // true).
      if (handler == null) {
         if ((mask & 2) != 0) {
            fill = true;
         }

         return scope.weight(modifier, weight, fill);
      } else {
         Checks.throwUnsupported("Super calls with default arguments not supported in this target, function: weight");
         return null;
      }
   }

   public static long rendererWakeupInterval(Renderer renderer) {
      // Yields 1000000 only when state is 1 and the renderer is ready or ended; every other case
      // gives 10000.
      return renderer.getState() == 1 && (renderer.isReady() || renderer.isEnded()) ? 1000000L : 10000L;
   }

   public static int combineFlags(int first, int second, int third, int fourth) {
      // Bit 0x80 is set in every result, so combineFlags(0, 0, 0, 0) returns 128.
      return first | second | third | 0x80 | fourth;
   }

   public static boolean matchesLowBits(int value, boolean allowThree) {
      // Only the low three bits count: 12 & 7 is 4 and matches, while 11 & 7 is 3 and matches only
      // when allowThree is true.
      value &= 7;
      return value == 4 || allowThree && value == 3;
   }

   public static int addDifference(int base, int plus, int minus, int extra) {
      // Plain int arithmetic, so a sum past Integer.MAX_VALUE wraps around silently.
      return base + plus - minus + extra;
   }

   public static PathBuilder buildPath(float x, float y, float dx, float dy, float lineDx) {
      // A fresh builder: move to (x, y), then a relative line by (dx, dy) and a relative
      // horizontal line. The path is left open for more commands.
      PathBuilder pathBuilder = new PathBuilder();
      pathBuilder.moveTo(x, y);
      pathBuilder.lineToRelative(dx, dy);
      pathBuilder.horizontalLineToRelative(lineDx);
      return pathBuilder;
   }

   public static Object getFromEnd(int fromEnd, List list) {
      // fromEnd counts from 1, so 1 gives the last element. A value of 0 or above the list size
      // makes get throw IndexOutOfBoundsException.
      return list.get(list.size() - fromEnd);
   }

   public static String prefixed(Object value, String prefix) {
      // The prefix comes first: prefixed(5, "id") gives "id5", and a null value appends "null".
      return (new StringBuilder(prefix)).append(value).toString().toString();
   }

   public static String concatStrings(String first, String second) {
      return first + second;
   }

   public static StringBuilder newConcatBuilder(String first, String second) {
      return (new StringBuilder()).append(first).append(second);
   }

   public static List moveHorizontalByVerticalByHorizontalByCloseNodes(float x, float y, float dx, float dy, float dx2) {
      // Draws three relative edges from (x, y), and close adds the edge back to the start.
      PathBuilder builder = new PathBuilder();
      builder.moveTo(x, y);
      builder.horizontalLineToRelative(dx);
      builder.verticalLineToRelative(dy);
      builder.horizontalLineToRelative(dx2);
      builder.close();
      return builder.getNodes();
   }

   public static List horizontalByVerticalByHorizontalByCloseNodes(PathBuilder builder, float dx, float dy, float dx2) {
      builder.horizontalLineToRelative(dx);
      builder.verticalLineToRelative(dy);
      builder.horizontalLineToRelative(dx2);
      builder.close();
      // Returns every node in the builder, including ones added before this call.
      return builder.getNodes();
   }

   public static void appendPairs(int first, int second, String firstSuffix, String secondSuffix, StringBuilder builder) {
      // Appends in the order first, firstSuffix, second, secondSuffix; for example 3, "x", 4, ""
      // gives "3x4".
      builder.append(first);
      builder.append(firstSuffix);
      builder.append(second);
      builder.append(secondSuffix);
   }

   public static void invokeAndEnd(Composer composer, int changed, Function2 content) {
      // The content runs before the node and the replace group are closed. The caller must have
      // opened both, in that order, so the composer's groups stay balanced.
      content.invoke(composer, changed);
      composer.endNode();
      composer.endReplaceGroup();
   }

   public static void lineHorizontalToClose(PathBuilder builder, float x, float y, float toX) {
      builder.lineTo(x, y);
      builder.horizontalLineTo(toX);
      builder.close();
   }

   public static void horizontalByVerticalToHorizontalToVerticalToClose(PathBuilder builder, float dx, float toY, float toX, float toY2) {
      builder.horizontalLineToRelative(dx);
      builder.verticalLineTo(toY);
      builder.horizontalLineTo(toX);
      builder.verticalLineTo(toY2);
      builder.close();
   }

   public static int scaleAndAdd(int value, int numerator, int denominator, int addend) {
      // Multiplies before dividing, so scaleAndAdd(7, 3, 2, 1) is 21 / 2 + 1 = 11 after
      // truncation. A zero denominator throws ArithmeticException.
      return value * numerator / denominator + addend;
   }

   public static List horizontalByLineCloseNodes(PathBuilder builder, float dx, float x, float y) {
      builder.horizontalLineToRelative(dx);
      builder.lineTo(x, y);
      builder.close();
      return builder.getNodes();
   }

   public static void horizontalToLineClose(PathBuilder builder, float toX, float x, float y) {
      builder.horizontalLineTo(toX);
      builder.lineTo(x, y);
      builder.close();
   }

   public static void verticalByHorizontalToCloseMove(PathBuilder builder, float dy, float toX, float x, float y) {
      builder.verticalLineToRelative(dy);
      builder.horizontalLineTo(toX);
      // Close ends the current subpath, and the moveTo that follows starts a new one at (x, y).
      builder.close();
      builder.moveTo(x, y);
   }

   public static void verticalGoTo(final PathBuilder pathBuilder, final float dy, final float x, final float y, final float toX) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.lineTo(x, y);
        pathBuilder.horizontalLineTo(toX);
    }

   public static void lineVerticalByHorizontalTo(final PathBuilder pathBuilder, final float x, final float y, final float dy, final float toX) {
        pathBuilder.lineTo(x, y);
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineTo(toX);
    }

   public static void verticalByHorizontalToVerticalToHorizontalBy(final PathBuilder pathBuilder, final float dy, final float toX, final float toY, final float dx) {
        pathBuilder.verticalLineToRelative(dy);
        pathBuilder.horizontalLineTo(toX);
        pathBuilder.verticalLineTo(toY);
        pathBuilder.horizontalLineToRelative(dx);
    }
}
