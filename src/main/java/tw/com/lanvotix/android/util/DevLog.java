/*
 * Writes debug and error lines to Android's Log, most of them prefixed with the file, line and
 * method of the calling code, read from one frame of a freshly built Throwable's stack trace. Each
 * public overload passes a frame index for traceMessage, and each private helper that adds a stack
 * level passes that index plus one, so the chosen frame stays on the caller. Adding or removing a
 * call layer shifts these indexes. logDelay and logInterval capture the prefix at call time and
 * write it later from RxJava timers, appending text from an IGetter.
 */
package tw.com.lanvotix.android.util;

import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.observable.ObservableInterval;
import io.reactivex.internal.operators.observable.ObservableMap;
import io.reactivex.schedulers.Schedulers;

public class DevLog {
    /**
     * Gates the output of most methods here; logDelay and logInterval do not read it.
     */
    public static boolean LOG_ENABLE = true;
    public static final String TAG = "bahamut";

    public static void d(String message) {
    }

    public static void d(String tag, String message) {
    }

    public static void log(String message) {
        // 3 is the depth of this method's caller once traceMessage and the three-argument log are
        // on the stack: frame 0 is traceMessage, 1 is log(tag, message, methodIndex), 2 is this
        // method and 3 is the caller.
        log(TAG, message, 3);
    }

    public static void log(String tag, String message) {
        log(tag, message, 3);
    }

    public static void logApi(String message) {
        log("bahamutApi", message, 3);
    }

    /**
     * Callers must pass the index that, counted from traceMessage, lands on the code to report;
     * passing 3 from any other depth points at whatever sits three frames up.
     */
    public static void log(String tag, String message, int methodIndex) {
        if (!LOG_ENABLE) return;
        Log.d(tag, traceMessage(message, methodIndex));
    }

    public static void e(String message) {
        if (!LOG_ENABLE) return;
        // Logs the message as given, without the file and line prefix that logError adds.
        Log.e(TAG, message);
    }

    public static void e(String tag, String message) {
        if (!LOG_ENABLE) return;
        Log.e(tag, message);
    }

    public static void log() {
        log(TAG, "DevLog Here", 3);
    }

    public static void logError(String message) {
        logError(TAG, message, 3);
    }

    public static void logError() {
        logError(TAG, "DevLog Error Here", 3);
    }

    private static void logError(String tag, String message, int methodIndex) {
        if (!LOG_ENABLE) return;
        Log.e(tag, traceMessage(message, methodIndex));
    }

    public static void logApiError(String message) {
        logError("bahamutApi", message, 3);
    }

    public static void logDebug(String message) {
        log("bahamutDebug", message, 3);
    }

    public static Disposable logDelay(String tag, @Nullable final IGetter getter, int delaySeconds) {
        return logDelay(tag, getter, delaySeconds, 3);
    }

    public static Disposable logDelay(String tag, @Nullable final IGetter getter) {
        return logDelay(tag, getter, 3, 3);
    }

    public static Disposable logDelay(@Nullable final IGetter getter, int delaySeconds) {
        return logDelay(TAG, getter, delaySeconds, 3);
    }

    public static Disposable logDelay(@Nullable final IGetter getter) {
        return logDelay(TAG, getter, 3, 3);
    }

    private static Disposable logDelay(final String tag, @Nullable final IGetter getter, int delaySeconds, int methodIndex) {
        // The trace is taken now, while the caller is still on the stack; the timer callback later
        // runs on another thread where that frame is gone.
        final String message = traceMessage("", methodIndex);
        // Observable.delay runs on the computation scheduler, so getter.getString is called on
        // that thread after delaySeconds and reads the value at that moment. Disposing the
        // returned Disposable before then cancels the line.
        return Observable.just(message)
                .delay(delaySeconds, TimeUnit.SECONDS)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        // A null getter still produces a line, at error level, so the missing
                        // getter shows in the log.
                        if (getter != null)
                            Log.d(tag, result + getter.getString());
                        else
                            Log.e(tag, result + "logDelay Getter is Null");
                    }
                }, Functions.ON_ERROR_MISSING);
    }

    public static void logThread(String tag) {
        logThread(tag, 3);
    }

    public static void logThread() {
        logThread(TAG, 3);
    }

    private static void logThread(String tag, int methodIndex) {
        if (!LOG_ENABLE) return;
        // methodIndex + 1 adds this method's own frame so the trace still lands on the caller; the
        // text reads like "Thread) main || priority: 5".
        log(tag, "Thread) " + Thread.currentThread().getName() + " || priority: " + Thread.currentThread().getPriority(), methodIndex + 1);
    }

    public static Disposable logInterval(String tag, final IGetter getter, int timesPerSeconds) {
        return logInterval(tag, getter, timesPerSeconds, 3);
    }

    public static Disposable logInterval(String tag, final IGetter getter) {
        return logInterval(tag, getter, 3, 3);
    }

    public static Disposable logInterval(final IGetter getter, int timesPerSeconds) {
        return logInterval(TAG, getter, timesPerSeconds, 3);
    }

    public static Disposable logInterval(final IGetter getter) {
        return logInterval(TAG, getter, 3, 3);
    }

    private static Disposable logInterval(final String tag, final IGetter getter, int timesPerSeconds, int methodIndex) {
        final String message = traceMessage("", methodIndex);
        Function<Long, String> mapper = new Function<Long, String>() {
            @Override
            public String apply(Long aLong) {
                // Every tick maps to the same prefix captured at the call, so only the getter's
                // part of the line changes.
                return message;
            }
        };
        // timesPerSeconds serves both as the period in seconds and as the number of lines: 3 gives
        // lines at 3, 6 and 9 seconds, then take ends the stream. 0 logs nothing, and a negative
        // value makes take throw IllegalArgumentException.
        long period = timesPerSeconds;
        Scheduler scheduler = Schedulers.computation();
        ObjectHelper.requireNonNull(TimeUnit.SECONDS, "unit is null");
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        ObservableInterval interval = new ObservableInterval(Math.max(0L, period), Math.max(0L, period), TimeUnit.SECONDS, scheduler);
        return new ObservableMap<>(interval, mapper)
                .take(period)
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String result) {
                        if (getter != null)
                            Log.d(tag, result + getter.getString());
                        else
                            Log.e(tag, result + "logInterval Getter is Null");
                    }
                }, Functions.ON_ERROR_MISSING);
    }

    public static void logRoute(String tag, String message, int expect) {
        // expect + 2 turns a count of methods into a stack bound. Frames 0 and 1 are the two
        // logRoute methods, so expect 3 covers frames 2 to 4: the caller and the two methods above
        // it.
        logRoute(tag, message, 2, expect + 2, 3);
    }

    public static void logRoute(String tag, String message) {
        logRoute(tag, message, 2, 5, 3);
    }

    /**
     * 短路由
     */
    public static void logRoute() {
        logRoute(TAG, null, 2, 5, 3);
    }

    public static void logRoute(int expect) {
        logRoute(TAG, null, 2, expect + 2, 3);
    }

    public static void logRoute(String message) {
        logRoute(TAG, message, 2, 5, 3);
    }

    public static void logRoute(String message, int expect) {
        logRoute(TAG, message, 2, expect + 2, 3);
    }

    private static void logRoute(String tag, String message, int firstMethodIndex, int expect, int callerIndex) {
        if (!LOG_ENABLE) return;
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("Route) ");
        if (!TextUtils.isEmpty(message)) {
            stringBuilder.append(message);
            stringBuilder.append(": ");
        }
        // Frame 0 is this method, 1 is the public logRoute and 2 is its caller, which is why
        // firstMethodIndex is 2.
        StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        int lineSize = 0;
        // A bound past the end of the stack is cut to its length, so a large expect prints the
        // whole chain instead of throwing.
        if (expect >= stackTraceElements.length) {
            expect = stackTraceElements.length;
        }
        // Names are written outermost first and end with the caller: frames 4, 3 and 2 holding c,
        // b and a give "c -> b -> a". A newline follows every fifth name.
        for (int i = expect - 1; i >= firstMethodIndex; i--) {
            lineSize++;
            stringBuilder.append(stackTraceElements[i].getMethodName());
            stringBuilder.append(i != firstMethodIndex ? " -> " : "");
            if (lineSize % 5 == 0) stringBuilder.append("\n");
        }
        // callerIndex + 1 adds this private frame, so the file and line prefix still points at the
        // caller.
        log(tag, stringBuilder.toString(), callerIndex + 1);
    }

    public static void logObject(String tag, Object object) {
        logObject(tag, object, 3);
    }

    public static void logObject(Object object) {
        logObject(TAG, object, 3);
    }

    private static void logObject(String tag, Object object, int methodIndex) {
        if (!LOG_ENABLE) return;
        StringBuilder builder = new StringBuilder();
        try {
            if (object == null) {
                DevLog.log(tag, "Object is null", methodIndex);
                return;
            }
            Class clazz = object.getClass();
            builder.append(clazz.getSimpleName());
            builder.append(") ");
            builder.append("\n");
            // getDeclaredFields lists this class's own fields, static ones included, and none
            // inherited from superclasses.
            for (int i = 0; i < clazz.getDeclaredFields().length; i++) {
                try {
                    Field field = clazz.getDeclaredFields()[i];
                    field.setAccessible(true);
                    String type = field.getType().getName();
                    String classPath;
                    // Primitive type names are swapped for wrapper class names because
                    // Class.forName cannot load a name like "int".
                    if (type.equals("int")) {
                        classPath = Integer.class.getName();
                    } else if (type.equals("double")) {
                        classPath = Double.class.getName();
                    } else if (type.equals("float")) {
                        classPath = Float.class.getName();
                    } else if (type.equals("long")) {
                        classPath = Long.class.getName();
                    } else if (type.equals("byte")) {
                        classPath = Byte.class.getName();
                    } else if (type.equals("boolean")) {
                        classPath = Boolean.class.getName();
                    } else {
                        classPath = field.getType().getName();
                    }
                    String[] split = classPath.split("\\.");
                    Class subClass = Class.forName(classPath);
                    // An array is named by its component type, so "[Ljava.lang.String;" gives
                    // "String array". A byte array prints as "Byte array"
                    // with its size and no elements.
                    if (subClass.isArray()) {
                        boolean isB = type.equals("[B");
                        if (isB) {
                            String[] split1 = Byte.class.getName().split("\\.");
                            builder.append(split1[split1.length - 1]);
                        } else {
                            builder.append(subClass.getComponentType().getSimpleName());
                        }
                        builder.append(" array) ");
                        builder.append(field.getName());
                        builder.append(" || size: ");
                        Object obj = field.get(object);
                        // A null array field prints size "null" and no elements.
                        builder.append(obj != null ? Integer.valueOf(Array.getLength(obj)) : "null");
                        builder.append(" = ");
                        builder.append(!isB && obj != null ? arrayToString(obj) : "");
                    } else {
                        builder.append(split[split.length - 1]);
                        builder.append(") ");
                        builder.append(field.getName());
                        builder.append(": ");
                        builder.append(field.get(object));
                    }
                    field.setAccessible(false);
                } catch (IllegalAccessException ex) {
                    // An access or class-loading failure is written in place of that field and the
                    // loop moves on; any other exception reaches the outer catch and ends the
                    // listing there.
                    ex.printStackTrace();
                    builder.append("Error: ");
                    builder.append(ex.getMessage());
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    builder.append("Error: ");
                    builder.append(e.getMessage());
                }
                builder.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
            builder.append("\n");
            builder.append("DevLogError: ");
            builder.append(e.getMessage());
        }
        // methodIndex + 1 adds this private frame, so the prefix names the caller of the public
        // logObject.
        log(tag, builder.toString(), methodIndex + 1);
    }

    private static String arrayToString(Object array) {
        // Object arrays go through Arrays.toString. Primitive arrays are read element by element
        // with Array.get, which boxes each value, so int[]{1, 2} gives "[1, 2]".
        if (array instanceof Object[]) return Arrays.toString((Object[]) array);
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < Array.getLength(array); i++) {
            if (i > 0) b.append(", ");
            b.append(Array.get(array, i));
        }
        return b.append("]").toString();
    }

    public static void printStackTrace(Exception e) {
        if (!LOG_ENABLE) return;
        // This goes to standard error through Throwable.printStackTrace, not to Log, and only
        // while LOG_ENABLE is true.
        e.printStackTrace();
    }

    private static String traceMessage(String message, int methodIndex) {

        StringBuilder stringBuilder = new StringBuilder();
        try {
            StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
            // An index beyond the stack throws here before anything is appended, so the catch
            // returns only the error text and the message is lost.
            StackTraceElement stackTraceElement = stackTraceElements[methodIndex];
            stringBuilder
                    .append("(");
            String[] split = stackTraceElement.getClassName().split("\\.");
            String className = split[split.length - 1];
            String inName = null;
            // A "$" in the class name marks a nested or anonymous class. The thread name is then
            // added right after the method, giving "(A.java:42){run}in main: text".
            if (className.contains("$")) {
                inName = Thread.currentThread().getName();
            }
            stringBuilder
                    .append(stackTraceElement.getFileName())
                    .append(":")
                    .append(stackTraceElement.getLineNumber())
                    .append("){")
                    .append(stackTraceElement.getMethodName())
                    .append("}");

            if (!TextUtils.isEmpty(inName)) {
                stringBuilder
                        .append("in ")
                        .append(inName);
            }
            stringBuilder
                    .append(": ")
                    .append(message);
        } catch (Exception e) {
            e.printStackTrace();
            stringBuilder.append("\n");
            stringBuilder.append("DevLogError: ");
            stringBuilder.append(e.getMessage());
        }

        return stringBuilder.toString();
    }

    /**
     * Supplies the text appended to a delayed or repeated line; it is called later, on a scheduler
     * thread, each time a line is written.
     */
    public interface IGetter {
        String getString();
    }
}
