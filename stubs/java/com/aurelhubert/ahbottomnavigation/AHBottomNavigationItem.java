// A stand-in for ahbottomnavigation's AHBottomNavigationItem: the served 2.2.0 AAR needs the old support libraries,
// which aren't served.
package com.aurelhubert.ahbottomnavigation;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class AHBottomNavigationItem {

    private String title;
    private Drawable drawable;
    private int color;

    public AHBottomNavigationItem(String title, Drawable drawable, int color) {
        this.title = title;
        this.drawable = drawable;
        this.color = color;
    }

    public String getTitle(Context context) {
        return title;
    }

    public Drawable getDrawable(Context context) {
        return drawable;
    }

    public int getColor(Context context) {
        return color;
    }
}
