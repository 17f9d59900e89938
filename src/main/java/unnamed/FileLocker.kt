/*
 * Takes an exclusive lock on a file stream's whole channel, retrying with doubling delays while
 * the lock call reports a deadlock.
 */
package unnamed

import java.io.FileOutputStream
import java.io.IOException
import java.nio.channels.FileLock
import kotlinx.coroutines.delay

class FileLocker {
    suspend fun lockWithRetry(stream: FileOutputStream): FileLock {
        var sleepMs = 10L // 初始等待 10ms
        val maxSleepMs = 60000L // 最大等待間隔 60 秒

        // The delays run 10, 20, … 40960 ms, giving 13 failed attempts and about 82 s of waiting.
        // At 81920 the loop ends, and one last lock call lets any exception propagate.
        while (sleepMs <= maxSleepMs) {
            try {
                // 嘗試上鎖
                return stream.channel.lock()
            } catch (e: IOException) {
                // Any other IOException, including one with no message, is rethrown at once with
                // no retry.
                if (e.message?.contains("Resource deadlock would occur") == true) {
                    delay(sleepMs)
                    sleepMs *= 2 // 等待時間加倍
                } else throw e
            }
        }
        return stream.channel.lock()
    }
}
