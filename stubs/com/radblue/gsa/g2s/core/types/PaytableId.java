// Stand-in for the host framework: a game's Paytable identifier.
package com.radblue.gsa.g2s.core.types;

public final class PaytableId {
    public static final PaytableId G2S_NONE = new PaytableId("G2S_none");

    private final String value;

    private PaytableId(final String value) {
        this.value = value;
    }

    public static PaytableId getInstance(final String value) {
        return new PaytableId(value);
    }

    public String getValue() {
        return value;
    }

    public String toDisplayable() {
        return value;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof PaytableId that && value.equals(that.value);
    }

    @Override
    public int hashCode() {
        return value.hashCode();
    }

    @Override
    public String toString() {
        return value;
    }
}
