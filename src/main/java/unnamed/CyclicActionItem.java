/*
 * Playback action that steps through parallel arrays of icons, primary labels and secondary labels
 * using one shared index. Each setter replaces an array and resets the index to 0, and setIndex
 * pushes the entry at that index into the icon and labels.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class CyclicActionItem extends PlaybackAction {
  private Drawable[] mDrawables;
  private String[] mLabels;
  private String[] mLabels2;
  private int mIndex;

  public CyclicActionItem(long identifier) {
    super(identifier);
  }

  public int getActionCount() {
    // Drawables take precedence and labels come second; secondary labels never affect the count.
    return (mDrawables == null) ? mLabels == null ? 0 : mLabels.length : mDrawables.length;
  }

  public Drawable getDrawable(int i) {
    return (mDrawables == null) ? null : mDrawables[i];
  }

  public int getIndex() {
    return mIndex;
  }

  public String getLabel(int i) {
    return (mLabels == null) ? null : mLabels[i];
  }

  public String getSecondaryLabel(int i) {
    return (mLabels2 == null) ? null : mLabels2[i];
  }

  public void nextIndex() {
    // Wraps to 0 after the last entry; with 3 actions, index 2 moves to 0.
    setIndex((mIndex < getActionCount() - 1) ? mIndex + 1 : 0);
  }

  public void setDrawables(Drawable[] drawables) {
    mDrawables = drawables;
    setIndex(0);
  }

  /**
   * Every non-null array is indexed with the same value, so each array must have at least
   * getActionCount() elements. A setter given an empty array throws ArrayIndexOutOfBoundsException
   * at index 0.
   */
  public void setIndex(int index) {
    mIndex = index;
    if (mDrawables != null) setIcon(mDrawables[mIndex]);
    if (mLabels != null) setLabel1(mLabels[mIndex]);
    if (mLabels2 != null) setLabel2(mLabels2[mIndex]);
  }

  public void setLabels(String[] labels) {
    mLabels = labels;
    setIndex(0);
  }

  public void setSecondaryLabels(String[] labels) {
    mLabels2 = labels;
    setIndex(0);
  }
}
