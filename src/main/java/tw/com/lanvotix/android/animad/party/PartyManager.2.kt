package tw.com.lanvotix.android.animad.party

const val MESSAGE_QUEUE_BATCH_TOLERANCE_DELAY = 1000L //有些訊息會一次湧入，從第一條算起在此時間內都算一批
/**
 * In milliseconds, so the player time is checked every 15 seconds.
 */
private const val SYNC_TIME_INTERVAL = 15000L //多久校對一次播放器時間的間隔
