package unnamed;

import com.google.android.gms.tasks.Task;

/**
 * Mutable holder for a single Google Play services Task, null until it is assigned.
 */
public class TaskHolder {
	public Task task;
}
