// A stand-in for material-dialogs' MaterialDialog (com.afollestad.material-dialogs:core): the served 0.9.6.0 needs the
// old com.android.support libraries, which are not served. An AlertDialog built from the builder calls the app makes.
package com.afollestad.materialdialogs;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.ColorDrawable;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

/**
 * Built on appcompat's AlertDialog and its layout, so the title and message views are found by
 * AlertDialog's ids. material-dialogs' MaterialDialog instead extends its own Dialog subclass with
 * its own layout.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        setTitle(builder.title);
        setMessage(builder.content);
        if (builder.positiveText != null) {
            setButton(BUTTON_POSITIVE, builder.positiveText, (d, w) -> {
                if (builder.onPositive != null) builder.onPositive.onClick(this, DialogAction.POSITIVE);
            });
        }
        if (builder.negativeText != null) {
            setButton(BUTTON_NEGATIVE, builder.negativeText, (d, w) -> {
                if (builder.onNegative != null) builder.onNegative.onClick(this, DialogAction.NEGATIVE);
            });
        }
        setOnShowListener(d -> {
            if (builder.backgroundColor != 0) getWindow().setBackgroundDrawable(new ColorDrawable(color(builder.backgroundColor)));
            tint(findViewById(androidx.appcompat.R.id.alertTitle), builder.titleColor);
            tint(findViewById(android.R.id.message), builder.contentColor);
            tint(getButton(BUTTON_POSITIVE), builder.positiveColor);
            tint(getButton(BUTTON_NEGATIVE), builder.negativeColor);
        });
    }

    private int color(int res) {
        return ContextCompat.getColor(getContext(), res);
    }

    private void tint(TextView view, int res) {
        if (view != null && res != 0) view.setTextColor(ColorStateList.valueOf(color(res)));
    }

    public static class Builder {
        private final Context context;
        private CharSequence title;
        private CharSequence content;
        private CharSequence positiveText;
        private CharSequence negativeText;
        private SingleButtonCallback onPositive;
        private SingleButtonCallback onNegative;
        private int backgroundColor, titleColor, contentColor, positiveColor, negativeColor;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) { this.title = title; return this; }

        public Builder content(CharSequence content) { this.content = content; return this; }

        public Builder positiveText(int res) { return positiveText(context.getText(res)); }

        public Builder positiveText(CharSequence text) { this.positiveText = text; return this; }

        public Builder negativeText(int res) { return negativeText(context.getText(res)); }

        public Builder negativeText(CharSequence text) { this.negativeText = text; return this; }

        public Builder onPositive(SingleButtonCallback callback) { this.onPositive = callback; return this; }

        public Builder onNegative(SingleButtonCallback callback) { this.onNegative = callback; return this; }

        public Builder backgroundColorRes(int res) { this.backgroundColor = res; return this; }

        public Builder titleColorRes(int res) { this.titleColor = res; return this; }

        public Builder contentColorRes(int res) { this.contentColor = res; return this; }

        public Builder positiveColorRes(int res) { this.positiveColor = res; return this; }

        public Builder negativeColorRes(int res) { this.negativeColor = res; return this; }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
