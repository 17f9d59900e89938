package tw.com.lanvotix.android.animad.util;

import android.text.style.ForegroundColorSpan;

import tw.com.lanvotix.android.animad.data.MentionData;

/**
 * Colours an @mention in a comment being written and carries the mentioned user with it.
 */
public class MentionSpan extends ForegroundColorSpan {
    public final MentionData data;

    public MentionSpan(MentionData data, int color) {
        super(color);
        this.data = data;
    }
}
