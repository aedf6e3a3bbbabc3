// Stand-in for the host framework: an amount in millicents.
package com.radblue.gsa.g2s.core.types;

public final class G2sMeterValue {
    public static final G2sMeterValue ZERO = new G2sMeterValue(0L);

    private final long value;

    private G2sMeterValue(final long value) {
        this.value = value;
    }

    public static G2sMeterValue getInstance(final long value) {
        return new G2sMeterValue(value);
    }

    public long getValue() {
        return value;
    }

    public boolean lessThan(final long other) {
        return value < other;
    }

    public G2sMeterValue addTo(final G2sMeterValue other) {
        return new G2sMeterValue(value + other.value);
    }

    /** Dollars and cents, such as $1.25 for 125000. */
    public String format() {
        return String.format("$%.2f", value / 100000.0);
    }

    public String toDisplayable() {
        return format();
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof G2sMeterValue that && value == that.value;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(value);
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
