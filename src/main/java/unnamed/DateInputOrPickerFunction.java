/*
 * A deferred Kotlin no-argument call into Compose Material3, chosen by kind: 0 runs the date-input
 * function and any other value runs the date-picker function. Each constructor sets kind and fills
 * the shared Object fields with its own arguments. invoke casts those fields back in the matching
 * order, so each field's runtime type depends on which constructor ran. A mismatch would fail with
 * ClassCastException.
 */
package unnamed;

import androidx.compose.material3.DateInputKt;
import androidx.compose.material3.DateInputValidator;
import androidx.compose.material3.DatePickerKt;
import androidx.compose.material3.SelectableDates;
import androidx.compose.material3.internal.CalendarModel;
import androidx.compose.material3.internal.DateInputFormat;
import androidx.compose.runtime.MutableState;

import java.util.Locale;

import kotlin.jvm.functions.Function0;
import kotlin.ranges.IntRange;

public final class DateInputOrPickerFunction implements Function0 {

	public final int kind;

	public final Object validatorOrStart;
	public final Object calendarOrEnd;
	public final Object formatOrRange;
	public final Object stateOrSelectable;
	public final Locale locale;

	public final int yearOrPosition;

	public DateInputOrPickerFunction(DateInputValidator validator,
	                          CalendarModel calendar,
	                          DateInputFormat format,
	                          Locale locale,
	                          int currentYear,
	                          MutableState state) {
		kind = 0;
		validatorOrStart = validator;
		calendarOrEnd = calendar;
		formatOrRange = format;
		this.locale = locale;
		yearOrPosition = currentYear;
		stateOrSelectable = state;
	}

	/**
	 * Picker form, stored by position: the two Longs go to validatorOrStart and calendarOrEnd, and
	 * the IntRange to formatOrRange. The int goes to yearOrPosition, the SelectableDates to
	 * stateOrSelectable and the Locale to locale.
	 */
	public DateInputOrPickerFunction(Long locale,
	                          Long currentYear,
	                          IntRange format,
	                          int state,
	                          SelectableDates mode,
	                          Locale start) {
		kind = 1;
		this.validatorOrStart = locale;
		this.calendarOrEnd = currentYear;
		this.formatOrRange = format;
		this.yearOrPosition = state;
		this.stateOrSelectable = mode;
		this.locale = start;
	}

	/**
	 * Returns whatever the chosen Material3 function returns.
	 */
	public final Object invoke() {
		return (switch (kind) {
			case 0 -> DateInputKt.d(
					(DateInputValidator) validatorOrStart,
					(CalendarModel) calendarOrEnd,
					(DateInputFormat) formatOrRange,
					locale,
					yearOrPosition,
					(MutableState) stateOrSelectable);
			// Any kind other than 0 lands here.
			default ->
					DatePickerKt.s(
							(Long) validatorOrStart,
							(Long) calendarOrEnd,
							(IntRange) formatOrRange,
							yearOrPosition,
							(SelectableDates) stateOrSelectable,
							locale);
		});
	}
}
