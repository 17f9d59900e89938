/*
 * Keeps the ids of checked child views in a set, with an optional single-choice mode, and mirrors
 * each change onto the view's own checked flag. check and uncheck edit the set and the view
 * together, singleCheckedId and getCheckedIdsInChildOrder read the set back, and notifyChanged
 * reaches a ChipGroup's listener only when the listener field is set.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.chip.ChipGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class ChipSelectionTracker {
   public CallbackAdapter listener;
   public boolean singleChoice;
   public boolean strict;
   public final HashMap viewsById;
   public final HashSet checkedIds;

   public ChipSelectionTracker() {
      super();
      this.viewsById = new HashMap();
      this.checkedIds = new HashSet();
   }

   /**
    * Returns true only for a newly added id; an id that is already checked returns false and the
    * view is left untouched. In single-choice mode the previous id is unchecked first with
    * keepLast false, so check leaves at most one id in the set. In multi-choice mode
    * singleCheckedId gives -1, which is used as the lookup key.
    */
   public final boolean check(CheckableView view) {
      int id = view.getId();
      HashSet checked = this.checkedIds;
      if(checked.contains(id)) {
         return false;
      } else {
         Integer previousId = this.singleCheckedId();
         CheckableView previous = (CheckableView)this.viewsById.get(previousId);
         if(previous != null) {
            this.uncheck(previous, false);
         }

         boolean added = checked.add(id);
         if(!view.isChecked()) {
            view.setChecked(true);
         }

         return added;
      }
   }

   // ids of the checked children, in child order
   public final ArrayList getCheckedIdsInChildOrder(ViewGroup group) {
      HashSet checked = new HashSet(this.checkedIds);
      int count = group.getChildCount();
      ArrayList result = new ArrayList();
      int index = 0;

      while(index < count) {
         View child = group.getChildAt(index);
         if(child instanceof CheckableView && checked.contains(child.getId())) {
            result.add(Integer.valueOf(child.getId()));
         }

         ++index;
      }

      return result;
   }

   /**
    * Returns -1 unless single-choice mode is on and some id is checked. HashSet order is
    * unspecified, so this relies on the set holding a single id.
    */
   public final int singleCheckedId() {
      HashSet checked = this.checkedIds;
      return (!this.singleChoice || checked.isEmpty())?-1:(Integer)checked.iterator().next();
   }

   public final void notifyChanged() {
      CallbackAdapter callback = this.listener;
      if(callback != null) {
         new HashSet(this.checkedIds);
         ChipGroup group = (ChipGroup)callback.target;
         OnDispatchChangeListener groupListener = group.y;
         if(groupListener != null) {
            group.z.getCheckedIdsInChildOrder(group);
            ChipGroup listenerGroup = (ChipGroup)((ChipGroupChangeListener)groupListener).chipGroup;
            if(listenerGroup.z.singleChoice) {
               ((ChipGroupChangeListener)groupListener).listener.onCheckedChanged(group, listenerGroup.getCheckedChipId());
            }
         }
      }

   }

   public final boolean uncheck(CheckableView view, boolean keepLast) {
      int id = view.getId();
      HashSet checked = this.checkedIds;
      if(!checked.contains(id)) {
         return false;
      } else if(keepLast && checked.size() == 1 && checked.contains(id)) {
         view.setChecked(true);
         return false;
      } else {
         boolean removed = checked.remove(id);
         if(view.isChecked()) {
            view.setChecked(false);
         }

         return removed;
      }
   }
}
