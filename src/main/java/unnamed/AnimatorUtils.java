/*
 * Runs every animator in the list together in the given AnimatorSet. It first finds the latest end
 * time, which is start delay plus duration, so 100 ms delay plus 300 ms duration ends at 400. It
 * then inserts a do-nothing ValueAnimator of that length at index 0 of the caller's list, which
 * changes that list.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;

import java.util.ArrayList;

public class AnimatorUtils {
   public static void playTogetherWithPadding(AnimatorSet animatorSet, ArrayList<Animator> items) {
      int count = items.size();
      long endTime = 0L;

      for(int i = 0; i < count; ++i) {
         Animator animator = items.get(i);
         long itemEndTime = animator.getStartDelay() + animator.getDuration();
         endTime = Math.max(endTime, itemEndTime);
      }

      ValueAnimator padding = ValueAnimator.ofInt(new int[]{0, 0});
      padding.setDuration(endTime);
      items.add(0, padding);
      animatorSet.playTogether(items);
   }
}
