/*
 * Static helpers for Compose UI code. Most append fixed runs of absolute and relative segments to
 * a vector PathBuilder and can be chained, starting from newPathMoveTo or newPathStart and ending
 * with closePathNodes or reflectiveCurvePathNodes, which return the builder's node list. The rest
 * fill maps, join strings, read pubsub node configuration, write a preference, remember a
 * FocusRequester and begin fragment transactions.
 */
package unnamed;

import android.content.SharedPreferences;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.Updater;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.geometry.Rect;
import androidx.compose.ui.geometry.Size;
import androidx.compose.ui.graphics.vector.PathBuilder;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.Dp;
import androidx.compose.ui.unit.DpKt;
import androidx.compose.ui.unit.DpRect;
import androidx.compose.ui.unit.DpSize;
import androidx.compose.ui.unit.InlineClassHelperKt;
import androidx.compose.ui.unit.TextUnit;
import androidx.compose.ui.unit.TextUnitType;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.HashMap;
import java.util.List;

import org.jivesoftware.smackx.pubsub.AccessModel;
import org.jivesoftware.smackx.pubsub.ConfigureNodeFields;
import org.jivesoftware.smackx.pubsub.NodeType;
import org.jivesoftware.smackx.pubsub.form.ConfigureFormReader;
import org.jivesoftware.smackx.xdata.JidMultiFormField;

public abstract class ComposeHelpers {
    /**
     * Stores a fresh FocusRequester through the composer's updateRememberedValue and returns it.
     * Nothing checks for an already remembered value first, so each call creates a new requester.
     */
    public static FocusRequester rememberFocusRequester(final Composer composer) {
        final FocusRequester focusRequester = new FocusRequester();
        composer.updateRememberedValue(focusRequester);
        return focusRequester;
    }

    /**
     * Moves to (x, y), then goes to absolute x2, moves by y2 vertically and goes to absolute x3.
     * For example, (0, 0, 10, 5, 2) gives the points (0,0), (10,0), (10,5) and (2,5).
     */
    public static PathBuilder newPathStart(float x, float y, float x2, float y2, float x3) {
        PathBuilder pathBuilder = new PathBuilder();
        pathBuilder.moveTo(x, y);
        pathBuilder.horizontalLineTo(x2);
        pathBuilder.verticalLineToRelative(y2);
        pathBuilder.horizontalLineTo(x3);
        return pathBuilder;
    }

    public static void putBooleanPreference(SharedPreferences sharedPreferences, String key, boolean value) {
        // apply() updates the in-memory preferences at once but writes to disk asynchronously, and
        // it reports no failure to the caller.
        sharedPreferences.edit().putBoolean(key, value).apply();
    }

    public static String concatThree(String str, String input, String str2) {
        return str + input + str2;
    }


    /**
     * Boxes a and b into the map under key and key2; if the two keys are equal, b overwrites a.
     */
    public static void putIntPair(int a, HashMap map, String key, int b, String key2) {
        map.put(key, a);
        map.put(key2, b);
    }

    /**
     * When bit value 2 is set in n, bl is ignored and fill is true; for example, n = 2 with bl =
     * false still weights with fill = true. A non-null object goes to Checks.throwUnsupported
     * instead.
     */
    public static Modifier weightWithDefaults(ColumnScope scope, Modifier modifier, float f, boolean bl, int n, Object object) {
        if (object == null) {
            boolean bl2;
            if ((n & 2) != 0) {
                bl2 = true;
            } else {
                bl2 = bl;
            }
            return scope.weight(modifier, f, bl2);
        }
        Checks.throwUnsupported("Super calls with default arguments not supported in this target, function: weight");
        return null;
    }

    /**
     * Adds a relative horizontal by x, a relative vertical by y and an absolute horizontal to x2,
     * then closes the subpath. It returns every node the builder has collected so far, not just
     * these.
     */
    public static List closePathNodes(PathBuilder builder, float x, float y, float x2) {
        builder.horizontalLineToRelative(x);
        builder.verticalLineToRelative(y);
        builder.horizontalLineTo(x2);
        builder.close();
        return builder.getNodes();
    }

    public static void addMoveVerticalHorizontal(PathBuilder builder, float x, float y, float y2, float x2) {
        builder.moveTo(x, y);
        builder.verticalLineToRelative(y2);
        builder.horizontalLineTo(x2);
    }

    public static void addVerticalHorizontalPath(PathBuilder builder, float y, float x, float y2) {
        builder.verticalLineTo(y);
        builder.horizontalLineToRelative(x);
        builder.verticalLineTo(y2);
    }

    public static void addVerticalHorizontalVertical(PathBuilder builder, float y, float x, float y2) {
        builder.verticalLineTo(y);
        builder.horizontalLineTo(x);
        builder.verticalLineTo(y2);
    }

    public static void putIntegerAndInt(HashMap map, String key, Integer num, int num2, String str) {
        map.put(key, num);
        map.put(str, num2);
    }

    /**
     * Passes y and x to lineToRelative as its two offsets, adds a relative vertical by y2, then
     * closes back to the subpath start, which forms a triangle.
     */
    public static void addRelativeTriangle(PathBuilder builder, float y, float x, float y2) {
        builder.lineToRelative(y, x);
        builder.verticalLineToRelative(y2);
        builder.close();
    }

    public static void addVerticalRelativeClose(PathBuilder builder, float y, float x, float y2) {
        builder.verticalLineToRelative(y);
        builder.lineToRelative(x, y2);
        builder.close();
    }

    /**
     * Yields prefix + suffix + a + num + b; for example, (3, "a", "b", "c", "d") gives "abc3d".
     */
    public static StringBuilder buildString(int num, String prefix, String suffix, String a, String b) {
        StringBuilder builder= new StringBuilder(prefix).append(suffix).append(a).append(num).append(b);
        return builder;
    }

    /**
     * A missing field value yields null. A value that is not an enum constant name makes valueOf
     * throw IllegalArgumentException.
     */
    public static AccessModel getAccessModel(ConfigureFormReader reader) {
        String key = reader.readFirstValue(ConfigureNodeFields.access_model.getFieldName());
        return key == null ? null : AccessModel.valueOf(key);
    }

    public static List getChildrenAssociationWhitelist(ConfigureFormReader reader) {
        return reader.getField(ConfigureNodeFields.children_association_whitelist.getFieldName())
                .ifPossibleAs(JidMultiFormField.class).getValues();
    }

    /**
     * Follows the same null and valueOf rules as getAccessModel, applied to the node-type field.
     */
    public static NodeType getNodeType(ConfigureFormReader reader) {
        String key = reader.readFirstValue(ConfigureNodeFields.node_type.getFieldName());
        return key == null ? null : NodeType.valueOf(key);
    }

    public static StringBuilder newBuilder(String key) {
        StringBuilder builder = new StringBuilder();
        builder.append(key);
        return builder;
    }

    /**
     * Adds a relative smooth cubic whose first control point mirrors the previous curve's second
     * one, then closes the subpath and returns all nodes.
     */
    public static List reflectiveCurvePathNodes(PathBuilder builder, float x, float y, float x2, float y2) {
        PathBuilder pathBuilder = builder;
        builder.reflectiveCurveToRelative(x, y, x2, y2);
        pathBuilder.close();
        return pathBuilder.getNodes();
    }

    public static void addHorizontalVerticalPath(PathBuilder builder, float x, float y, float x2) {
        builder.horizontalLineToRelative(x);
        builder.verticalLineTo(y);
        builder.horizontalLineTo(x2);
    }

    public static void addVerticalRelativePath(PathBuilder builder, float y, float y2, float x, float x2) {
        builder.verticalLineToRelative(y);
        builder.lineTo(y2, x);
        builder.horizontalLineToRelative(x2);
    }

    public static void addVerticalRelativeLine(PathBuilder builder, float y, float x, float y2, float x2) {
        builder.verticalLineTo(y);
        builder.horizontalLineToRelative(x);
        builder.lineToRelative(y2, x2);
    }

    /**
     * Solves f*f2 + result*f4 = f3 for result; for example, (2, 3, 10, 4) gives (10 - 6) / 4 = 1.
     * An f4 of zero gives infinity or NaN under float rules.
     */
    public static float solveLinearX(float f, float f2, float f3, float f4) {
        return (f3 - (f * f2)) / f4;
    }

    public static PathBuilder newPathMoveTo(float x, float y) {
        PathBuilder builder = new PathBuilder();
        builder.moveTo(x, y);
        return builder;
    }

    /**
     * manager.getClass() serves only as a null check on manager; the transaction is begun on a,
     * not on manager.
     */
    public static FragmentTransaction beginFragmentTransaction(FragmentManager manager, FragmentManager a) {
        manager.getClass();
        return a.beginTransaction();
    }

    public static FragmentTransaction newTransaction(FragmentManager manager, FragmentManager a) {
        return beginFragmentTransaction(manager, a);
    }

    public static void addHorizontalRelativePath(PathBuilder builder, float x, float y, float y2, float x2) {
        builder.horizontalLineTo(x);
        builder.lineToRelative(y, y2);
        builder.horizontalLineToRelative(x2);
    }

    /**
     * Returns str followed by the string form of obj, so a null obj appends "null".
     */
    public static String prependString(Object obj, String str) {
        return new StringBuilder(str).append(obj).toString();
    }

    public static void addRelativeVerticalHorizontal(PathBuilder builder, float y, float x, float y2, float x2) {
        builder.lineToRelative(y, x);
        builder.verticalLineTo(y2);
        builder.horizontalLineTo(x2);
    }

    public static void addRelativeVerticalClose(PathBuilder builder, float y, float x, float y2) {
        builder.lineToRelative(y, x);
        builder.verticalLineTo(y2);
        builder.close();
    }

}
