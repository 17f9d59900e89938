/*
 * Holds the saved instance state of an error text and whether it is shown, stacked on top of the
 * superclass state. writeToParcel writes the superclass state, then the error, then the flag as an
 * int. The parcel constructor reads them back in that same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public final class SavedErrorState extends AbsSavedState {
    public static final Parcelable.Creator<SavedErrorState> CREATOR = new SavedStateCreator(17);
    public CharSequence error;
    public boolean errorShown;

    public SavedErrorState(Parcel parcel, ClassLoader classLoader) {
        super(parcel, classLoader);
        this.error = (CharSequence) TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        // Only the value 1 reads as true; any other int reads as false.
        this.errorShown = parcel.readInt() == 1;
    }

    @Override
    public final String toString() {
        // The identity hash in hex tells instances apart; errorShown is left out of the text.
        return "TextInputLayout.SavedState{" + Integer.toHexString(System.identityHashCode(this)) + " error=" + ((Object) this.error) + "}";
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        super.writeToParcel(parcel, i);
        TextUtils.writeToParcel(this.error, parcel, i);
        parcel.writeInt(this.errorShown ? 1 : 0);
    }

    /**
     * Wraps an existing state, leaving error null and errorShown false until they are assigned.
     */
    public SavedErrorState(Parcelable parcelable) {
        super(parcelable);
    }
}
