/*
 * Common Parcelable base for list items: it reports no special contents and gives subclasses an
 * empty writeToParcel to override.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseListData implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

    }
}
