/*
 * Parses the data map of a push message into the fields a custom notification needs. It also
 * downloads the thumbnail during construction, so parseMessageData does not return until the image
 * has loaded or failed.
 */
package tw.com.lanvotix.android.animad.fcm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.FutureTarget;

import java.util.Map;

import tw.com.lanvotix.android.animad.R;

class FcmData {
    String userId;
    String title;
    String info;

    String thumbnailUrl;
    Bitmap thumbnail;

    long videoSn;

    public static FcmData parseMessageData(@NonNull Context context, @NonNull Map<String, String> data) {
        return new FcmData(context, data);
    }

    private FcmData(@NonNull Context context, @NonNull Map<String, String> data) {
        userId = data.get("userid");
        title = data.get("title");
        info = data.get("info");
        thumbnailUrl = data.get("thumbnail");
        videoSn = getVideoSn(data);

        loadThumbnail(context);
    }

    /**
     * A missing or non-numeric videoSn yields 0, which handleNotification treats as no video. For
     * example, "123" gives 123, while null or "abc" makes Long.valueOf throw and leaves 0.
     */
    private long getVideoSn(@NonNull Map<String, String> data) {
        long sn = 0;
        try {
            sn = Long.valueOf(data.get("videoSn"));
        } catch (Exception e) {
            // do nothing
        }

        return sn;
    }

    private void loadThumbnail(@NonNull Context context) {
        FutureTarget<Bitmap> futureTarget = Glide.with(context)
                .asBitmap()
                .load(thumbnailUrl)
                .submit();

        try {
            // get blocks the calling thread until Glide finishes. Any failure falls back to
            // decoding the app's notification icon.
            thumbnail = futureTarget.get();
        } catch (Exception e) {
            thumbnail = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_notification);
        }
    }
}
