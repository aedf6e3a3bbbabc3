// Stand-in for the host framework: an open enumeration whose values register per type.
package com.radblue.gsa.core.types;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class GsaEnumType implements Serializable {
    private static final long serialVersionUID = 1;
    private static final Map<Class<?>, List<GsaEnumType>> VALUES = new HashMap<>();

    private final String label;
    private final String facet;
    private final boolean preserve;

    /** Registers the value; reset removes the values that are not preserved. */
    protected GsaEnumType(final Class<? extends GsaEnumType> type, final String label, final String facet, final boolean preserve) {
        this.label = label;
        this.facet = facet;
        this.preserve = preserve;
        synchronized (VALUES) {
            VALUES.computeIfAbsent(type, key -> new ArrayList<>()).add(this);
        }
    }

    @SuppressWarnings("unchecked")
    protected static <T> Collection<T> fetchValues(final Class<T> type) {
        synchronized (VALUES) {
            return new ArrayList<>((List<T>) (List<?>) VALUES.getOrDefault(type, List.of()));
        }
    }

    protected static void reset(final Class<? extends GsaEnumType> type) {
        synchronized (VALUES) {
            VALUES.getOrDefault(type, new ArrayList<>()).removeIf(value -> !value.preserve);
        }
    }

    public String getLabel() {
        return label;
    }

    public String getFacet() {
        return facet;
    }

    @Override
    public String toString() {
        return facet;
    }
}
