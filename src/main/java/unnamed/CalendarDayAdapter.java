/*
 * Supplies one weekday header cell for each day of the week, in order from a chosen first day.
 * Both getItem and getView turn a position into a Calendar DAY_OF_WEEK value by adding it to
 * firstDayOfWeek and wrapping past daysInWeek. getView then sets that day on the shared calendar,
 * which it changes on every call. It reads the day's short or narrow name for the cell text and
 * the long name for the content description.
 */
package unnamed;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class CalendarDayAdapter extends BaseAdapter {

	public final int firstDayOfWeek;
	public final int daysInWeek;
	public final Calendar calendar;

	/**
	 * Narrow names are used only on API 26 and up; older releases fall back to SHORT names.
	 */
	public static final int descriptionStyle
			= Build.VERSION.SDK_INT >= 26 ? Calendar.NARROW_FORMAT : Calendar.SHORT;

	public CalendarDayAdapter() {
		calendar = CalendarFactory.create(null);
		// The largest DAY_OF_WEEK value is used both as the cell count and as the wrap point.
		daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);
		firstDayOfWeek = calendar.getFirstDayOfWeek();
	}

	/**
	 * firstDayOfWeek should be a DAY_OF_WEEK value from 1 to daysInWeek, because the wrap below
	 * subtracts only once.
	 */
	public CalendarDayAdapter(int firstDayOfWeek) {
		calendar = CalendarFactory.create(null);
		daysInWeek = calendar.getMaximum(Calendar.DAY_OF_WEEK);
		this.firstDayOfWeek = firstDayOfWeek;
	}

	@Override
	public final int getCount() {
		return daysInWeek;
	}

	@Override
	public final Object getItem(int position) {
		if (position >= daysInWeek) {
			return null;
		}
		int day = firstDayOfWeek + position;
		// With firstDayOfWeek 2 and daysInWeek 7, position 6 gives 8, which wraps to 1.
		return day > daysInWeek ? day - daysInWeek : day;
	}

	@Override
	public final long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		TextView textView = (TextView) convertView;
		if (textView == null) {
			textView = (TextView) LayoutInflater.from(parent.getContext())
					.inflate(R.layout.week_day, parent, false);
		}
		int day = firstDayOfWeek + position;
		if (day > daysInWeek) {
			day = day - daysInWeek;
		}
		calendar.set(Calendar.DAY_OF_WEEK, day);
		Locale locale = textView.getResources().getConfiguration().locale;
		String dayOfWeek = calendar.getDisplayName(Calendar.DAY_OF_WEEK, descriptionStyle, locale);
		textView.setText(dayOfWeek);
		// The description uses the LONG name in the default locale, not the view's configured
		// locale.
		textView.setContentDescription(String.format(parent.getContext().getString(R.string.day_of_week_label),
				calendar.getDisplayName(Calendar.DAY_OF_WEEK, Calendar.LONG, Locale.getDefault())));
		return textView;
	}
}
