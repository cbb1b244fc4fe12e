package com.dranonix.brainfitbaby.utils

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

object DateUtils {
    /**
     * Whole months from the "yyyy-MM-dd" birth date to now, plus the days left over / 30. An
     * unreadable date gives 0.
     */
    fun getKidAgeInMonth(dob: String): Double {
        val birth = parse("yyyy-MM-dd", dob) ?: return 0.0
        val from = Calendar.getInstance().apply { time = birth }
        val now = Calendar.getInstance()
        var months = (now.get(Calendar.YEAR) - from.get(Calendar.YEAR)) * 12 +
            now.get(Calendar.MONTH) - from.get(Calendar.MONTH)
        if (now.get(Calendar.DAY_OF_MONTH) < from.get(Calendar.DAY_OF_MONTH)) months--
        from.add(Calendar.MONTH, months)
        return months + (now.timeInMillis - from.timeInMillis) / (24 * 60 * 60 * 1000.0) / 30
    }

    /**
     * Rewrites a date from one pattern to another, for example "2021-03-04 10:00:00" from
     * "yyyy-MM-dd HH:mm:ss" to "MMMM dd, yyyy" gives "March 04, 2021". An unreadable date gives "".
     */
    fun formatDateFromDateString(inputFormat: String, outputFormat: String, date: String): String {
        val parsed = parse(inputFormat, date) ?: return ""
        return SimpleDateFormat(outputFormat, Locale.US).format(parsed)
    }

    private fun parse(format: String, date: String) = try {
        SimpleDateFormat(format, Locale.US).parse(date)
    } catch (e: ParseException) {
        null
    }
}
