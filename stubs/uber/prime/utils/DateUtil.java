// Stand-in for the host framework: date helpers.
package uber.prime.utils;

import java.util.Calendar;

public final class DateUtil {
    private DateUtil() {
    }

    /** The current date and time. */
    public static Calendar newInstance() {
        return Calendar.getInstance();
    }
}
