/*
 * Describes one row of a bottom sheet list: a caller-chosen index, a drawable resource id for its
 * icon and a text label, parcelled in that order.
 */
package tw.com.lanvotix.android.animad.data;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.DrawableRes;

public class SimpleBottomSheetListItem implements Parcelable {

  public int index;
  @DrawableRes
  public int iconRes;
  public String label;

  /**
   * The drawable argument is stored unchecked as iconRes, which is annotated as a drawable
   * resource id.
   */
  public SimpleBottomSheetListItem(int index, int drawable, String label) {
    this.index = index;
    this.iconRes = drawable;
    this.label = label;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeInt(this.index);
    out.writeInt(this.iconRes);
    out.writeString(this.label);
  }

  /**
   * Reads index, iconRes and label in the order writeToParcel writes them.
   */
  public SimpleBottomSheetListItem(Parcel in) {
      this.index = in.readInt();
      this.iconRes = in.readInt();
      this.label = in.readString();
  }

  public static final Creator<SimpleBottomSheetListItem> CREATOR = new Creator<SimpleBottomSheetListItem>() {
    @Override
    public SimpleBottomSheetListItem createFromParcel(Parcel source) {
        return new SimpleBottomSheetListItem(source);
    }

    @Override
    public SimpleBottomSheetListItem[] newArray(int size) {
        return new SimpleBottomSheetListItem[size];
    }
  };
}
