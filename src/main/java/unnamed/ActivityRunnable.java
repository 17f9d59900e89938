/*
 * Runnable that forwards to one of two static VideoActivity entry points. Kind 0 runs the queued
 * task, and any other kind runs the posted task.
 */
package unnamed;

import tw.com.lanvotix.android.animad.VideoActivity;

public final class ActivityRunnable implements Runnable {
   public final int kind;
   public final VideoActivity activity;

   public ActivityRunnable(VideoActivity activity, int kind) {
      this.kind = kind;
      this.activity = activity;
   }

   @Override
   public final void run() {
      switch (this.kind) {
         case 0:
            VideoActivity.runQueuedTask(this.activity);
            return;
         default:
            VideoActivity.runPostedTask(this.activity);
            return;
      }
   }
}
