/*
 * Captures the full argument set of a Material 3 text field composable so that it can be called as
 * a Function2 taking a Composer and an Integer. The kind code chooses between
 * OutlinedTextFieldKt.c and TextFieldKt.c. Both receive every captured field in the same order,
 * followed by the two call arguments. Every field is final and set once in the constructor, so
 * each invoke passes the same captured values and only the two call arguments can vary.
 */
package unnamed;

import androidx.compose.foundation.ScrollState;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.foundation.text.input.InputTransformation;
import androidx.compose.foundation.text.input.KeyboardActionHandler;
import androidx.compose.foundation.text.input.OutputTransformation;
import androidx.compose.foundation.text.input.TextFieldLineLimits;
import androidx.compose.foundation.text.input.TextFieldState;
import androidx.compose.material3.OutlinedTextFieldKt;
import androidx.compose.material3.TextFieldColors;
import androidx.compose.material3.TextFieldKt;
import androidx.compose.material3.TextFieldLabelPosition;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.text.TextStyle;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

public final class TextFieldContentLambda implements Function2 {
    /**
     * 0 picks OutlinedTextFieldKt.c; any other value picks TextFieldKt.c.
     */
    public final int kind;
    public final TextFieldState state;
    public final Modifier modifier;
    public final boolean enabled;
    public final boolean isError;
    public final TextStyle textStyle;
    public final TextFieldLabelPosition labelPosition;
    /**
     * decorator is the only Function3 field; the other composable slots are Function2 values.
     */
    public final Function3 decorator;
    public final Function2 label;
    public final Function2 placeholder;
    public final Function2 container;
    public final Function2 trailingContent;
    public final Function2 prefix;
    public final Function2 suffix;
    public final boolean readOnly;
    public final InputTransformation inputTransformation;
    public final OutputTransformation outputTransformation;
    public final KeyboardOptions keyboardOptions;
    public final KeyboardActionHandler keyboardActions;
    public final TextFieldLineLimits lineLimits;
    public final Function2 supportingText;
    public final ScrollState scrollState;
    public final Shape shape;
    public final TextFieldColors colors;
    public final PaddingValues contentPadding;
    public final MutableInteractionSource interactionSource;
    /**
     * These four integers are passed to the targets unchanged, right after the interaction source.
     * This class only stores them and forwards them in this order.
     */
    public final int flagsLow;
    public final int flagsMid;
    public final int flagsHigh;
    public final int defaultFlags;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // The argument order must match the target's parameter list exactly. Many
                // neighbouring fields share a type, several Function2 values and several booleans,
                // so a swap would compile but fill the wrong parameter.
                return OutlinedTextFieldKt.c(this.state, this.modifier, this.enabled, this.isError, this.textStyle, this.labelPosition, this.decorator, this.label, this.placeholder, this.container, this.trailingContent, this.prefix, this.suffix, this.readOnly, this.inputTransformation, this.outputTransformation, this.keyboardOptions, this.keyboardActions, this.lineLimits, this.supportingText, this.scrollState, this.shape, this.colors, this.contentPadding, this.interactionSource, this.flagsLow, this.flagsMid, this.flagsHigh, this.defaultFlags, composer, intValue);
            }
            default: {
                Composer composer = (Composer) obj;
                int intValue = (Integer) obj2;
                // The argument list is identical to case 0 with only the target changed, so any
                // reordering has to be made in both calls together.
                return TextFieldKt.c(this.state, this.modifier, this.enabled, this.isError, this.textStyle, this.labelPosition, this.decorator, this.label, this.placeholder, this.container, this.trailingContent, this.prefix, this.suffix, this.readOnly, this.inputTransformation, this.outputTransformation, this.keyboardOptions, this.keyboardActions, this.lineLimits, this.supportingText, this.scrollState, this.shape, this.colors, this.contentPadding, this.interactionSource, this.flagsLow, this.flagsMid, this.flagsHigh, this.defaultFlags, composer, intValue);
            }
        }
    }

    /**
     * kind comes last, after the four integers, although the constructor assigns it first. Every
     * other parameter maps one to one onto the field of the same name.
     */
    public TextFieldContentLambda(TextFieldState state, Modifier modifier, boolean enabled, boolean isError, TextStyle textStyle, TextFieldLabelPosition labelPosition, Function3 decorator, Function2 label, Function2 placeholder, Function2 container, Function2 trailingContent, Function2 prefix, Function2 suffix, boolean readOnly, InputTransformation inputTransformation, OutputTransformation outputTransformation, KeyboardOptions keyboardOptions, KeyboardActionHandler keyboardActions, TextFieldLineLimits lineLimits, Function2 supportingText, ScrollState scrollState, Shape shape, TextFieldColors colors, PaddingValues contentPadding, MutableInteractionSource interactionSource, int flagsLow, int flagsMid, int flagsHigh, int defaultFlags, int kind) {
        this.kind = kind;
        this.state = state;
        this.modifier = modifier;
        this.enabled = enabled;
        this.isError = isError;
        this.textStyle = textStyle;
        this.labelPosition = labelPosition;
        this.decorator = decorator;
        this.label = label;
        this.placeholder = placeholder;
        this.container = container;
        this.trailingContent = trailingContent;
        this.prefix = prefix;
        this.suffix = suffix;
        this.readOnly = readOnly;
        this.inputTransformation = inputTransformation;
        this.outputTransformation = outputTransformation;
        this.keyboardOptions = keyboardOptions;
        this.keyboardActions = keyboardActions;
        this.lineLimits = lineLimits;
        this.supportingText = supportingText;
        this.scrollState = scrollState;
        this.shape = shape;
        this.colors = colors;
        this.contentPadding = contentPadding;
        this.interactionSource = interactionSource;
        this.flagsLow = flagsLow;
        this.flagsMid = flagsMid;
        this.flagsHigh = flagsHigh;
        this.defaultFlags = defaultFlags;
    }
}
