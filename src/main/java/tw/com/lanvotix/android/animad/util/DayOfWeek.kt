/*
 * Maps weekday numbers 1 to 7, Monday first, to short Chinese labels and back, falling back to
 * UNDEFINED for any unmatched input.
 */
package tw.com.lanvotix.android.animad.util

enum class DayOfWeek(val index: Int, val label: String) {
    UNDEFINED(0, ""),
    MONDAY(1, "週一"),
    TUESDAY(2, "週二"),
    WEDNESDAY(3, "週三"),
    THURSDAY(4, "週四"),
    FRIDAY(5, "週五"),
    SATURDAY(6, "週六"),
    SUNDAY(7, "週日");

    companion object {
        @JvmStatic
        fun getDayString(day: Int): String = label(day)

        @JvmStatic
        fun getSimpleDayString(day: Int): String = label(day).removePrefix("週")

        fun label(index: Int): String {
            return day(index).label
        }

        fun index(label: String): Int {
            return day(label).index
        }

        fun day(index: Int): DayOfWeek {
            // Indexing entries works because each index equals its constant's ordinal; 9 falls
            // outside 1..7 and maps to entries[0], UNDEFINED.
            return entries[when (index) {
                in MONDAY.index..SUNDAY.index -> index
                else -> UNDEFINED.index
            }]
        }

        /**
         * An empty label matches UNDEFINED itself, so it returns index 0.
         */
        fun day(label: String): DayOfWeek {
            return entries.find { it.label == label } ?: UNDEFINED
        }
    }
}
