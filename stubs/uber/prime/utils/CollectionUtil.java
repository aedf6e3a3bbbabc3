// Stand-in for the host framework: named collection factories.
package uber.prime.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

public final class CollectionUtil {
    private CollectionUtil() {
    }

    public static <T> List<T> newArrayList(final String name) {
        return new ArrayList<>();
    }

    public static <K, V> Map<K, V> newMap(final String name, final Class<K> keyType) {
        return new LinkedHashMap<>();
    }

    /** The elements are kept in their natural order. */
    public static <T> Set<T> newTreeSet(final String name, final Class<T> type) {
        return new TreeSet<>();
    }
}
