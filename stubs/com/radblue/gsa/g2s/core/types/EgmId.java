// Stand-in for the host framework: the identifier of an EGM.
package com.radblue.gsa.g2s.core.types;

public final class EgmId {
    private final String value;

    public EgmId(final String value) {
        this.value = value;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof EgmId that && value.equals(that.value);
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
