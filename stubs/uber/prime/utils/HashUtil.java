// Stand-in for the host framework: hash helpers.
package uber.prime.utils;

import java.util.Objects;

public final class HashUtil {
    private HashUtil() {
    }

    public static int calculate(final long value) {
        return Long.hashCode(value);
    }

    public static int calculate(final Object value) {
        return Objects.hashCode(value);
    }
}
