package tw.com.lanvotix.android.animad.util;

/**
 * Maps a seek bar's steps 0..getStepNo() onto the values min..max in steps of stepInterval, and
 * back.
 */
public class ProgressMapper {
    private final int min;
    private final int max;
    private final int stepInterval;

    public ProgressMapper(int min, int max, int stepInterval) {
        this.min = min;
        this.max = max;
        this.stepInterval = stepInterval;
    }

    public int getStepNo() {
        return (max - min) / stepInterval;
    }

    public int toProgress(int value) {
        return (Math.max(min, Math.min(max, value)) - min) / stepInterval;
    }

    public int toValue(int progress) {
        return min + progress * stepInterval;
    }
}
