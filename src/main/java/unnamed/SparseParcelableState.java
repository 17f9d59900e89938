/*
 * Saves a sparse array of child Parcelables with the base saved state: writeToParcel emits the
 * base data, a count, the keys as an int array and the values as a Parcelable array, and the
 * parcel constructor reads them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public final class SparseParcelableState extends SavedStateBase {
    public static final Parcelable.Creator<SparseParcelableState> CREATOR = new SavedStateCreator(4);

    public SparseArray childStates;

    public SparseParcelableState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        int i = parcel.readInt();
        int[] keys = new int[i];
        // The preallocated array must match the written key count, which the int read just above
        // supplies.
        parcel.readIntArray(keys);
        Parcelable[] values = parcel.readParcelableArray(classLoader);
        this.childStates = new SparseArray(i);
        for (int index = 0; index < i; index++) {
            this.childStates.append(keys[index], values[index]);
        }
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        SparseArray sparseArray = this.childStates;
        // A null childStates, as the Parcelable constructor leaves it, is written as count 0 with
        // empty arrays.
        int size = sparseArray != null ? sparseArray.size() : 0;
        parcel.writeInt(size);
        int[] keys = new int[size];
        Parcelable[] values = new Parcelable[size];
        for (int index = 0; index < size; index++) {
            keys[index] = this.childStates.keyAt(index);
            values[index] = (Parcelable) this.childStates.valueAt(index);
        }
        parcel.writeIntArray(keys);
        parcel.writeParcelableArray(values, i);
    }

    public SparseParcelableState(Parcelable parcelable) {
        super(parcelable);
    }
}
