/*
 * Scans a parent's children through a BoundsCallback, reusing one ViewBounds to test each child's
 * start and end against the parent's. findViewWithFlags walks from fromIndex toward toIndex,
 * excluding toIndex. It returns the first child that matches the preferred flags, or else the last
 * child seen that matches the acceptable flags, or null. isViewWithinBounds tests one view against
 * a fixed flag value. Each call overwrites the shared ViewBounds, so calls must not overlap.
 */
package unnamed;

import android.view.View;

public final class ViewFinder3 {
   public final BoundsCallback helper;
   public final ViewBounds state;

   public ViewFinder3(BoundsCallback helper) {
      this.helper = helper;
      ViewBounds bounds = new ViewBounds();
      bounds.preferredBoundsFlag = 0;
      this.state = bounds;
   }

   public final View findViewWithFlags(int fromIndex, int toIndex, int preferredBoundsFlag, int acceptableBoundsFlag) {
      BoundsCallback callback = this.helper;
      int viewStart = callback.getParentStart();
      int viewEnd = callback.getParentEnd();
      int step;
      // The direction follows the index order. For example, (5, -1) scans 5 down to 0.
      if (toIndex > fromIndex) {
         step = 1;
      } else {
         step = -1;
      }

      // Later acceptable matches overwrite earlier ones, so the fallback is the acceptable child
      // seen last in scan order.
      View fallbackAcceptable = null;
      int index = fromIndex;

      while(true) {
         // When fromIndex equals toIndex, no child is read and null is returned.
         if (index == toIndex) {
            return fallbackAcceptable;
         }

         View child = callback.getChildAt(index);
         int childStart = callback.getChildStart(child);
         int childEnd = callback.getChildEnd(child);
         ViewBounds bounds = this.state;
         bounds.viewStart = viewStart;
         bounds.viewEnd = viewEnd;
         bounds.childStart = childStart;
         bounds.childEnd = childEnd;
         // A zero flag disables that test. A preferred match returns at once, before the
         // acceptable test runs for that child.
         if (preferredBoundsFlag != 0) {
            bounds.preferredBoundsFlag = preferredBoundsFlag;
            if (bounds.matches()) {
               return child;
            }
         }

         if (acceptableBoundsFlag != 0) {
            bounds.preferredBoundsFlag = acceptableBoundsFlag;
            if (bounds.matches()) {
               fallbackAcceptable = child;
            }
         }

         index += step;
      }
   }

   public final boolean isViewWithinBounds(View view) {
      BoundsCallback callback = this.helper;
      int viewStart = callback.getParentStart();
      int viewEnd = callback.getParentEnd();
      int childStart = callback.getChildStart(view);
      int childEnd = callback.getChildEnd(view);
      ViewBounds bounds = this.state;
      bounds.viewStart = viewStart;
      bounds.viewEnd = viewEnd;
      bounds.childStart = childStart;
      bounds.childEnd = childEnd;
      // Unlike the scan, this uses a fixed flag value rather than flags supplied by the caller.
      bounds.preferredBoundsFlag = 24579;
      return bounds.matches();
   }

}
