// Stand-in for the host framework: a denomination in millicents.
package com.radblue.gsa.g2s.core.types;

public final class G2sDenomId implements Comparable<G2sDenomId> {
    public static final G2sDenomId UNKNOWN = new G2sDenomId(0L);
    public static final G2sDenomId DEFAULT = new G2sDenomId(1000L);

    private final long value;

    private G2sDenomId(final long value) {
        this.value = value;
    }

    public static G2sDenomId getInstance(final long value) {
        return new G2sDenomId(value);
    }

    public long getValue() {
        return value;
    }

    public G2sMeterValue multiplyBy(final int credits) {
        return G2sMeterValue.getInstance(value * credits);
    }

    public String format() {
        return G2sMeterValue.getInstance(value).format();
    }

    @Override
    public int compareTo(final G2sDenomId that) {
        return Long.compare(value, that.value);
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof G2sDenomId that && value == that.value;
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
