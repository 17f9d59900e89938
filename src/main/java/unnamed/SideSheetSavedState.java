/*
 * Parcelable saved state that stores a single int, the sheet state taken from the behavior,
 * together with the parent's saved state.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.material.sidesheet.SideSheetBehavior;

/** State persisted across instances of {@link SideSheetBehavior}. */
public final class SideSheetSavedState extends AbsSavedState {
  public static final Parcelable.Creator<SideSheetSavedState> CREATOR = new SavedStateCreator(15);

  public final int sheetState;

  public SideSheetSavedState(Parcelable superState, SideSheetBehavior behavior) {
    super(superState);
    this.sheetState = behavior.z;
  }

  public SideSheetSavedState(Parcel source, ClassLoader loader) {
    super(source, loader);
    // The int is read after the parent's state, matching the order in which writeToParcel writes
    // it; changing either side alone breaks restoring.
    sheetState = source.readInt();
  }

  @Override
  public final void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
    out.writeInt(sheetState);
  }
}
