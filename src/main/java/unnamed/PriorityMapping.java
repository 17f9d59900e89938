/*
 * Two-way mapping between three Priority constants and the integers 0 to 2. A HashMap maps
 * priority to value, and a SparseArray for value to priority is built from it once at class load.
 * An unmapped input in either direction goes to a failure helper rather than to a default.
 */
package unnamed;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

public final class PriorityMapping {

	public static final SparseArray valueToPriority = new SparseArray();
	public static final HashMap priorityToValue;
	
	static {
		priorityToValue = new HashMap();
		priorityToValue.put(Priority.DEFAULT, 0);
		priorityToValue.put(Priority.VERY_LOW, 1);
		priorityToValue.put(Priority.HIGHEST, 2);

		for (Priority p : (Set<Priority>) priorityToValue.keySet()) {
			// HashMap key order is unspecified, but SparseArray.append falls back to an ordered
			// insert when a key is not larger than the last one, so lookups by value still work.
			valueToPriority.append(((Integer) priorityToValue.get(p)).intValue(), p);
		}
	}

	public static int toPriorityValue(Priority priority) {
		Integer value = (Integer) priorityToValue.get(priority);
		if (value == null) {
			CoroutineCompletion.fail(priority, "PriorityMapping is missing known Priority value ");
			return 0;
		}

		return value.intValue();
	}

	public static Priority fromPriorityValue(int value) {
		Priority priority = (Priority) PriorityMapping.valueToPriority.get(value);
		if (priority == null) {
			IllegalStateHelper.throwIllegalState(IllegalBranchFactory.createMessage(value, "Unknown Priority for value "));
			return null;
		}

		return priority;
	}

}
