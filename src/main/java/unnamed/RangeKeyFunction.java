/*
 * One-argument function whose kind picks among three forwarding calls. Each call combines two ints
 * and two captured objects with the invocation argument. Kind 0 adds episode range items to a
 * LazyListScope, and kind 1 maps an interval through the nearest range key index map. Any other
 * kind places content through a ruler alignment helper. The four-argument constructor fixes kind
 * 1, while the five-argument one takes kind directly.
 */
package unnamed;

import androidx.compose.foundation.layout.RulerAlignmentKt;
import androidx.compose.foundation.lazy.LazyListScope;
import androidx.compose.foundation.lazy.layout.IntervalList;
import androidx.compose.foundation.lazy.layout.NearestRangeKeyIndexMap;
import androidx.compose.ui.layout.Placeable;
import androidx.compose.ui.layout.RectRulers;

import java.util.List;

import kotlin.jvm.functions.Function1;

import tw.com.lanvotix.android.animad.tv.compose.component.dialog.MoreEpisodesDialogKt;

public final class RangeKeyFunction implements Function1 {
   public final int kind;
   public final int startIndex;
   public final int endIndex;
   public final Object source;
   public final Object keyMap;

   public RangeKeyFunction(int startIndex, int endIndex, KeyIndexTable source, NearestRangeKeyIndexMap keyMap) {
      this.kind = 1;
      this.startIndex = startIndex;
      this.endIndex = endIndex;
      this.source = source;
      this.keyMap = keyMap;
   }

   @Override
   public final Object invoke(Object obj) {
      switch (this.kind) {
         case 0:
            // For kind 0, source must be a List and keyMap a Function1, whatever the field names
            // suggest.
            return MoreEpisodesDialogKt.addEpisodeRangeItems((List) this.source, this.startIndex, this.endIndex, (Function1) this.keyMap, (LazyListScope) obj);

         case 1:
            return NearestRangeKeyIndexMap.a(this.startIndex, this.endIndex, (KeyIndexTable) this.source, (NearestRangeKeyIndexMap) this.keyMap, (IntervalList.Interval) obj);
       default:
         // For other kinds, source must be RectRulers and keyMap a Placeable, with the two ints
         // passed second and third.
         return RulerAlignmentKt.f((RectRulers) this.source, this.startIndex, this.endIndex, (Placeable) this.keyMap, (Placeable.PlacementScope) obj);
      }
   }

   /**
    * Parameter order is not field order: source, startIndex, keyMap, endIndex, then kind.
    */
   public RangeKeyFunction(Object source, int startIndex, Object keyMap, int endIndex, int kind) {
      this.kind = kind;
      this.source = source;
      this.startIndex = startIndex;
      this.endIndex = endIndex;
      this.keyMap = keyMap;
   }
}
