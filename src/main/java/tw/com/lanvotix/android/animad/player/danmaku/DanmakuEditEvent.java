/*
 * Carries a string id for danmaku editing events, with key constants for editor show and hide, the
 * send-button press, and a send's success or failure.
 */
package tw.com.lanvotix.android.animad.player.danmaku;

public class DanmakuEditEvent {

    public static final String EVENT_SEND_DANMAKU_SEND_PRESS = "animad.event.DANMAKU_SEND_PRESS";
    public static final String EVENT_SEND_DANMAKU_EDITOR_SHOW = "animad.event.DANMAKU_EDITOR_SHOW";
    public static final String EVENT_SEND_DANMAKU_EDITOR_HIDE = "animad.event.DANMAKU_EDITOR_HIDE";

    public static final String EVENT_SEND_DANMAKU_SUCCESS = "animad.event.SEND_DANMAKU_SUCCESS";
    public static final String EVENT_SEND_DANMAKU_FAILED = "animad.event.SEND_DANMAKU_FAILED";

    public String id;

    public DanmakuEditEvent(String id) {
        this.id = id;
    }
}
