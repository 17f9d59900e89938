/*
 * Marker interface that adds nothing to ExecutorService, giving executors a distinct type.
 */
package unnamed;

import java.util.concurrent.ExecutorService;

public interface TaskExecutor extends ExecutorService {
}
