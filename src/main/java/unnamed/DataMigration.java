package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Declares a migration of T values as three continuation-based steps: check, migrate, clean up.
 */
public interface DataMigration<T> {
	public Object shouldMigrate(T t, Continuation<? super Boolean> continuation);

	public Object migrate(T t2, Continuation<? super T> continuation);

	public Object cleanUp(Continuation<? super Unit> continuation);

}
