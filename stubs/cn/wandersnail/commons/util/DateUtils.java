/*
 * Stand-in for DateUtils of the cn.wandersnail.commons library (the app maker's own library, which
 * cannot be used here); written from this app's calls.
 */
package cn.wandersnail.commons.util;

import java.util.Calendar;

public class DateUtils {
    private static final int[] UNITS = {Calendar.YEAR, Calendar.MONTH, Calendar.DATE, Calendar.HOUR_OF_DAY,
            Calendar.MINUTE, Calendar.SECOND, Calendar.MILLISECOND};

    /**
     * Whether two times (ms) agree in every unit from the year down to the given Calendar field
     * (YEAR, MONTH, DATE, HOUR_OF_DAY, MINUTE, SECOND or MILLISECOND) in the default time zone;
     * Calendar.DATE means the same day.
     */
    public static boolean isSame(int field, long time1, long time2) {
        Calendar c1 = Calendar.getInstance();
        c1.setTimeInMillis(time1);
        Calendar c2 = Calendar.getInstance();
        c2.setTimeInMillis(time2);
        for (int unit : UNITS) {
            if (c1.get(unit) != c2.get(unit)) {
                return false;
            }
            if (unit == field) {
                return true;
            }
        }
        throw new IllegalArgumentException("Unsupported Calendar field: " + field);
    }
}
