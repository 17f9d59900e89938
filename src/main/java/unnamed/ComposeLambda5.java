/*
 * Holds the arguments of one of nine composable calls and runs that call again each time it is
 * invoked with a Composer and a boxed int. The type field picks the target. The six Object slots,
 * modifier, flag and the two int flag words are filled by whichever constructor matches that
 * call's parameter list, so what a slot holds depends on type. invoke casts each slot back to the
 * type its target expects and passes the Composer and the unboxed int after changedFlags and
 * defaultFlags. Slot order differs between constructors, so a constructor and its branch in invoke
 * must always be changed together.
 */
package unnamed;

import androidx.compose.foundation.BorderStroke;
import androidx.compose.foundation.gestures.FlingBehavior;
import androidx.compose.foundation.interaction.MutableInteractionSource;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.lazy.LazyListState;
import androidx.compose.material3.CardColors;
import androidx.compose.material3.CardElevation;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.CheckboxColors;
import androidx.compose.material3.CheckboxKt;
import androidx.compose.material3.DatePickerColors;
import androidx.compose.material3.DatePickerFormatter;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.DatePickerState;
import androidx.compose.material3.DateRangePickerKt;
import androidx.compose.material3.DateRangePickerState;
import androidx.compose.material3.IconButtonColors;
import androidx.compose.material3.IconButtonKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.focus.FocusRequester;
import androidx.compose.ui.graphics.Shape;
import androidx.compose.ui.graphics.drawscope.Stroke;
import androidx.compose.ui.graphics.vector.ImageVector;
import androidx.compose.ui.state.ToggleableState;
import androidx.compose.ui.text.TextStyle;

import kotlin.Function;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import tw.com.lanvotix.android.animad.model.ui.anime.HistoryAnimeUiModel;
import tw.com.lanvotix.android.animad.tv.compose.component.button.TvActionButtonKt;
import tw.com.lanvotix.android.animad.ui.compose.component.card.HistoryCardKt;

public final class ComposeLambda5 implements Function2 {

    /**
     * Selects the branch in invoke: 0 to 7 each have their own case, while 8 and any other value
     * fall to the default branch; constructors for types 1, 4 and 8 fix this value, the others
     * take it as an argument.
     */
    public final int type;

    /**
     * Passed unchanged to every target; for type 8 it is the first of three Modifier arguments.
     */
    public final Modifier modifier;

    /**
     * Click lambda for types 0, 1, 5 and 8, picker state for 2 and 3, HistoryAnimeUiModel for 4,
     * and LazyListState for 6 and 7.
     */
    public final Object first;

    /**
     * Shape for 0 and 5, ToggleableState for 1, DatePickerFormatter for 2 and 3, first callback
     * for 4, PaddingValues for 6 and 7, and the text for 8.
     */
    public final Object second;

    /**
     * Passed straight through, but at a different place in each target's argument list: second for
     * type 4, third for 0 and 5, fourth for 6 and 7, fifth for 8, sixth for 1, and seventh for 2
     * and 3.
     */
    public final boolean flag;

    /**
     * CardColors, first Stroke, DatePickerColors, second callback, IconButtonColors, arrangement
     * or ImageVector, depending on type.
     */
    public final Object third;

    /**
     * CardElevation for 0, second Stroke for 1, first content lambda for 2 and 3, third callback
     * for 4, BorderStroke for 5, alignment for 6 and 7, and TextStyle for 8.
     */
    public final Object fourth;

    /**
     * Interaction source for 0, 1 and 5, second content lambda for 2 and 3, fourth callback for 4,
     * FlingBehavior for 6 and 7, and second Modifier for 8.
     */
    public final Object fifth;

    /**
     * Trailing content lambda for 0, 5, 6 and 7, CheckboxColors for 1, FocusRequester for 2 and 3,
     * fifth callback for 4, and third Modifier for 8.
     */
    public final Object sixth;

    /**
     * Int word stored at construction and forwarded as-is, ahead of defaultFlags and the int given
     * to invoke.
     */
    public final int changedFlags;

    /**
     * Second stored int word, forwarded right after changedFlags.
     */
    public final int defaultFlags;

    /**
     * Serves type 0 and type 5: colors must be CardColors or IconButtonColors, decoration
     * CardElevation or BorderStroke, and content a Function3 or Function2 to match, or the casts
     * in invoke throw ClassCastException.
     */
    public ComposeLambda5(Function0 onClick, Modifier modifier, boolean flag, Shape shape, Object colors, Object decoration, MutableInteractionSource interactionSource, Function content, int changedFlags, int defaultFlags, int type) {
        this.type = type;
        this.first = onClick;
        this.modifier = modifier;
        this.flag = flag;
        this.second = shape;
        this.third = colors;
        this.fourth = decoration;
        this.fifth = interactionSource;
        this.sixth = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // Every branch casts composerArg to Composer and unboxes changedArg as an Integer, so a
        // null or non-Integer second argument throws.
        switch (this.type) {
            case 0: {
                Function0 function0 = (Function0) this.first;
                Shape shape = (Shape) this.second;
                CardColors cardColors = (CardColors) this.third;
                CardElevation cardElevation = (CardElevation) this.fourth;
                MutableInteractionSource mutableInteractionSource = (MutableInteractionSource) this.fifth;
                Function3 function3 = (Function3) this.sixth;
                // Card argument order is click lambda, modifier, flag, shape, colors, elevation,
                // interaction source and content, then the two stored int words.
                return CardKt.f(function0, this.modifier, this.flag, shape, cardColors, cardElevation, mutableInteractionSource, function3, this.changedFlags, this.defaultFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            }
            case 1: {
                // Reads colors from sixth and the interaction source from fifth, matching the
                // checkbox constructor, which stores them in that order.
                ToggleableState toggleableState = (ToggleableState) this.second;
                Function0 function0 = (Function0) this.first;
                Stroke stroke = (Stroke) this.third;
                Stroke secondStroke = (Stroke) this.fourth;
                CheckboxColors checkboxColors = (CheckboxColors) this.sixth;
                MutableInteractionSource mutableInteractionSource = (MutableInteractionSource) this.fifth;
                return CheckboxKt.c(toggleableState, function0, stroke, secondStroke, this.modifier, this.flag, checkboxColors, mutableInteractionSource, this.changedFlags, this.defaultFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            }
            case 2: {
                DatePickerState datePickerState = (DatePickerState) this.first;
                DatePickerFormatter datePickerFormatter = (DatePickerFormatter) this.second;
                DatePickerColors datePickerColors = (DatePickerColors) this.third;
                Function2 firstContent = (Function2) this.fourth;
                Function2 secondContent = (Function2) this.fifth;
                FocusRequester focusRequester = (FocusRequester) this.sixth;
                // Types 2 and 3 share one slot layout and one constructor; only the state type and
                // the target function differ.
                return DatePickerKt.D(datePickerState, this.modifier, datePickerFormatter, datePickerColors, firstContent, secondContent, this.flag, focusRequester, this.changedFlags, this.defaultFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            }
            case 3: {
                DateRangePickerState dateRangePickerState = (DateRangePickerState) this.first;
                DatePickerFormatter datePickerFormatter = (DatePickerFormatter) this.second;
                DatePickerColors datePickerColors = (DatePickerColors) this.third;
                Function2 firstContent = (Function2) this.fourth;
                Function2 secondContent = (Function2) this.fifth;
                FocusRequester focusRequester = (FocusRequester) this.sixth;
                return DateRangePickerKt.e(dateRangePickerState, this.modifier, datePickerFormatter, datePickerColors, firstContent, secondContent, this.flag, focusRequester, this.changedFlags, this.defaultFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            }
            case 4: {
                // The five callbacks are forwarded in stored order, so swapping two at
                // construction swaps their positions in this call as well.
                HistoryAnimeUiModel historyAnimeUiModel = (HistoryAnimeUiModel) this.first;
                Function1 firstCallback = (Function1) this.second;
                Function1 secondCallback = (Function1) this.third;
                Function1 thirdCallback = (Function1) this.fourth;
                Function1 fourthCallback = (Function1) this.fifth;
                Function1 fifthCallback = (Function1) this.sixth;
                return HistoryCardKt.b(historyAnimeUiModel, this.flag, firstCallback, secondCallback, thirdCallback, fourthCallback, fifthCallback, this.modifier, this.changedFlags, this.defaultFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            }
            case 5: {
                // Same slot layout as the card case, with IconButtonColors, a BorderStroke and a
                // Function2 content in place of card colors, elevation and a Function3.
                Function0 function0 = (Function0) this.first;
                Shape shape = (Shape) this.second;
                IconButtonColors iconButtonColors = (IconButtonColors) this.third;
                BorderStroke borderStroke = (BorderStroke) this.fourth;
                MutableInteractionSource mutableInteractionSource = (MutableInteractionSource) this.fifth;
                Function2 function2 = (Function2) this.sixth;
                return IconButtonKt.s(function0, this.modifier, this.flag, shape, iconButtonColors, borderStroke, mutableInteractionSource, function2, this.changedFlags, this.defaultFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            }
            case 6: {
                // Type 6 reads third as Arrangement.Vertical and fourth as Alignment.Horizontal,
                // and type 7 the reverse, so building type 6 with a horizontal arrangement throws
                // ClassCastException here.
                LazyListState lazyListState = (LazyListState) this.first;
                PaddingValues paddingValues = (PaddingValues) this.second;
                Arrangement.Vertical vertical = (Arrangement.Vertical) this.third;
                Alignment.Horizontal horizontal = (Alignment.Horizontal) this.fourth;
                FlingBehavior flingBehavior = (FlingBehavior) this.fifth;
                Function1 function1 = (Function1) this.sixth;
                return LazyDslKt.d(this.modifier, lazyListState, paddingValues, this.flag, vertical, horizontal, flingBehavior, function1, this.changedFlags, this.defaultFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            }
            case 7: {
                LazyListState lazyListState = (LazyListState) this.first;
                PaddingValues paddingValues = (PaddingValues) this.second;
                Arrangement.Horizontal horizontal = (Arrangement.Horizontal) this.third;
                Alignment.Vertical vertical = (Alignment.Vertical) this.fourth;
                FlingBehavior flingBehavior = (FlingBehavior) this.fifth;
                Function1 function1 = (Function1) this.sixth;
                return LazyDslKt.a(this.modifier, lazyListState, paddingValues, this.flag, horizontal, vertical, flingBehavior, function1, this.changedFlags, this.defaultFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            }
            // Reached for type 8 from the text constructor and also for any value without its own
            // case; such a value fails the String cast unless the slots hold type 8 arguments.
            default: {
                String str = (String) this.second;
                ImageVector imageVector = (ImageVector) this.third;
                Function0 function0 = (Function0) this.first;
                TextStyle textStyle = (TextStyle) this.fourth;
                Modifier secondModifier = (Modifier) this.fifth;
                Modifier thirdModifier = (Modifier) this.sixth;
                return TvActionButtonKt.invokeTvActionButtonWithVector(str, imageVector, function0, this.modifier, this.flag, textStyle, secondModifier, thirdModifier, this.changedFlags, this.defaultFlags, (Composer) composerArg, ((Integer) changedArg).intValue());
            }
        }
    }

    /**
     * Used for types 2 and 3, where state must be a DatePickerState for 2 or a
     * DateRangePickerState for 3.
     */
    public ComposeLambda5(Object state, Modifier modifier, DatePickerFormatter datePickerFormatter, DatePickerColors datePickerColors, Function2 firstContent, Function2 secondContent, boolean flag, FocusRequester focusRequester, int changedFlags, int defaultFlags, int type) {
        this.type = type;
        this.first = state;
        this.modifier = modifier;
        this.second = datePickerFormatter;
        this.third = datePickerColors;
        this.fourth = firstContent;
        this.fifth = secondContent;
        this.flag = flag;
        this.sixth = focusRequester;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes type 8 and, unlike the card constructor, receives the text before the click lambda
     * while still storing the lambda in first.
     */
    public ComposeLambda5(String text, ImageVector imageVector, Function0 onClick, Modifier modifier, boolean flag, TextStyle textStyle, Modifier secondModifier, Modifier thirdModifier, int changedFlags, int defaultFlags) {
        this.type = 8;
        this.second = text;
        this.third = imageVector;
        this.first = onClick;
        this.modifier = modifier;
        this.flag = flag;
        this.fourth = textStyle;
        this.fifth = secondModifier;
        this.sixth = thirdModifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes type 1 and stores colors in sixth and the interaction source in fifth, the layout the
     * checkbox case reads.
     */
    public ComposeLambda5(ToggleableState toggleableState, Function0 onClick, Stroke stroke, Stroke secondStroke, Modifier modifier, boolean flag, CheckboxColors checkboxColors, MutableInteractionSource interactionSource, int changedFlags, int defaultFlags) {
        this.type = 1;
        this.second = toggleableState;
        this.first = onClick;
        this.third = stroke;
        this.fourth = secondStroke;
        this.modifier = modifier;
        this.flag = flag;
        this.sixth = checkboxColors;
        this.fifth = interactionSource;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Lazy list constructor for types 6 and 7; arrangement and alignment must have the
     * orientations that the chosen type's case casts to.
     */
    public ComposeLambda5(Modifier modifier, LazyListState lazyListState, PaddingValues paddingValues, boolean flag, Object arrangement, Object alignment, FlingBehavior flingBehavior, Function1 content, int changedFlags, int defaultFlags, int type) {
        this.type = type;
        this.modifier = modifier;
        this.first = lazyListState;
        this.second = paddingValues;
        this.flag = flag;
        this.third = arrangement;
        this.fourth = alignment;
        this.fifth = flingBehavior;
        this.sixth = content;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }

    /**
     * Fixes type 4 and stores the five callbacks in second through sixth, in parameter order.
     */
    public ComposeLambda5(HistoryAnimeUiModel model, boolean flag, Function1 firstCallback, Function1 secondCallback, Function1 thirdCallback, Function1 fourthCallback, Function1 fifthCallback, Modifier modifier, int changedFlags, int defaultFlags) {
        this.type = 4;
        this.first = model;
        this.flag = flag;
        this.second = firstCallback;
        this.third = secondCallback;
        this.fourth = thirdCallback;
        this.fifth = fourthCallback;
        this.sixth = fifthCallback;
        this.modifier = modifier;
        this.changedFlags = changedFlags;
        this.defaultFlags = defaultFlags;
    }
}
