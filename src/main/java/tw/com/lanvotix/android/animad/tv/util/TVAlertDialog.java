/*
 * Alert dialog and builder that default to R.style.TVAlertDialogTheme, so dialogs built through
 * Builder(Context) get that theme without the caller passing it.
 */
package tw.com.lanvotix.android.animad.tv.util;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import tw.com.lanvotix.android.animad.R;

public class TVAlertDialog extends AlertDialog
{
    public TVAlertDialog(Context context)
    {
        super(context, R.style.TVAlertDialogTheme);
    }

    public static class Builder extends AlertDialog.Builder
    {
        public Builder(Context context)
        {
            super(context, R.style.TVAlertDialogTheme);
        }

        /**
         * Lets a caller replace the default theme with any other style resource.
         */
        public Builder(Context context, int themeResId)
        {
            super(context, themeResId);
        }
    }
}
