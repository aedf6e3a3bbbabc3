// Stand-in for the host framework: argument checks that throw IllegalArgumentException.
package uber.prime.utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Objects;

public final class ValidateUtils {
    private ValidateUtils() {
    }

    public static void notNull(final Object value) {
        notNull(value, "The value cannot be null.");
    }

    public static void notNull(final Object value, final String message) {
        if (value == null) {
            throw new IllegalArgumentException(message);
        }
    }

    public static void notEmpty(final Collection<?> values) {
        if (values == null || values.isEmpty()) {
            throw new IllegalArgumentException("The collection cannot be empty.");
        }
    }

    public static void isEqual(final Object actual, final Object expected) {
        if (!Objects.equals(actual, expected)) {
            throw new IllegalArgumentException("Expected " + expected + " but was " + actual + ".");
        }
    }

    /** Passes only when a caller on the stack implements the named interface. */
    public static void callerImplements(final String interfaceName) {
        boolean found = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE).walk(frames -> frames
            .anyMatch(frame -> Arrays.stream(frame.getDeclaringClass().getInterfaces())
                .anyMatch(type -> type.getName().equals(interfaceName))));
        if (!found) {
            throw new IllegalStateException("Only a caller implementing " + interfaceName + " may call this.");
        }
    }
}
