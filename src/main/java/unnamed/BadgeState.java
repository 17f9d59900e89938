/*
 * Holds the appearance and placement settings of a badge as a Parcelable. writeToParcel flattens
 * every field into a Parcel in one fixed sequence, and the CREATOR supplies the reading side.
 * Because a Parcel has no field names, any reader must consume values in exactly the order they
 * are written here.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Locale;

public final class BadgeState implements Parcelable {

    /**
     * The argument 5 is passed to IndexedParcelableCreator as shown; its meaning is defined in
     * that class.
     */
    public static final Parcelable.Creator<BadgeState> CREATOR = new IndexedParcelableCreator(5);

    public int badgeResId;
    public int number;
    public Integer backgroundColor;
    public Integer textColor;
    public Integer fontColor;
    public Integer fontSize;
    public Integer fontWeight;
    public Integer fontStyle;
    public int alpha;
    public String label;
    public int maxCharacterCount;
    public int maxNumberValue;
    public Integer maxNumber;
    public int textAppearanceResId;
    public Boolean autoVisible;
    public Locale locale;
    public CharSequence prefixText;
    public CharSequence suffixText;
    public int horizontalOffset;
    public Integer badgeGravity;
    public Integer horizontalOffsetWithText;
    public Integer verticalOffsetWithText;
    public Integer horizontalPaddingWithText;
    public Integer verticalPaddingWithText;
    public Integer horizontalPadding;
    public Integer verticalPadding;
    public Integer badgeWidth;
    public Integer numberOffset;
    public Integer additionalPadding;
    public Boolean visible;

    /**
     * Starts at alpha 255, the three int limits at -2 and autoVisible at TRUE; every other boxed
     * field stays null and every other int stays 0.
     */
    public BadgeState() {
        this.alpha = 255;
        this.maxCharacterCount = -2;
        this.maxNumberValue = -2;
        this.textAppearanceResId = -2;
        this.autoVisible = Boolean.TRUE;
    }

    /**
     * Leaves every field at its Java default, so alpha is 0, the limits are 0 and autoVisible is
     * null, unlike the no-argument constructor.
     */
    public BadgeState(int unused) {
    }

    @Override // android.os.Parcelable
    public final int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public final void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(this.badgeResId);
        // Boxed Integer, Boolean and Locale fields go through writeSerializable, which keeps null
        // distinct from a real value such as 0.
        parcel.writeSerializable(this.backgroundColor);
        parcel.writeSerializable(this.maxNumber);
        parcel.writeSerializable(this.textColor);
        parcel.writeSerializable(this.fontColor);
        parcel.writeSerializable(this.fontSize);
        parcel.writeSerializable(this.fontWeight);
        parcel.writeSerializable(this.fontStyle);
        parcel.writeInt(this.alpha);
        parcel.writeString(this.label);
        // number is written after label, not in declaration order; moving this line changes the
        // parcel layout.
        parcel.writeInt(this.number);
        parcel.writeInt(this.maxCharacterCount);
        parcel.writeInt(this.maxNumberValue);
        parcel.writeInt(this.textAppearanceResId);
        CharSequence charSequence = this.prefixText;
        // The CharSequence is flattened to a String, so any spans are lost; null is written as a
        // null string.
        parcel.writeString(charSequence != null ? charSequence.toString() : null);
        CharSequence charSequence2 = this.suffixText;
        parcel.writeString(charSequence2 != null ? charSequence2.toString() : null);
        parcel.writeInt(this.horizontalOffset);
        parcel.writeSerializable(this.badgeGravity);
        parcel.writeSerializable(this.horizontalOffsetWithText);
        parcel.writeSerializable(this.verticalOffsetWithText);
        parcel.writeSerializable(this.horizontalPaddingWithText);
        parcel.writeSerializable(this.verticalPaddingWithText);
        parcel.writeSerializable(this.horizontalPadding);
        parcel.writeSerializable(this.verticalPadding);
        parcel.writeSerializable(this.badgeWidth);
        parcel.writeSerializable(this.numberOffset);
        parcel.writeSerializable(this.additionalPadding);
        parcel.writeSerializable(this.autoVisible);
        // Locale is Serializable, so it is written the same way as the boxed fields.
        parcel.writeSerializable(this.locale);
        parcel.writeSerializable(this.visible);
    }
}
