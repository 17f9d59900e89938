/*
 * Holds four RxJava schedulers created once at class load: the computation and io schedulers, each
 * also exposed under a second name.
 */
package unnamed;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public abstract class SharedHolders {

   public static final Scheduler first;
   public static final Scheduler second;
   public static final Scheduler timerScheduler;
   public static final Scheduler eventScheduler;

   static {
      first = Schedulers.computation();
      second = Schedulers.io();
      timerScheduler = first;
      eventScheduler = second;
   }
}
