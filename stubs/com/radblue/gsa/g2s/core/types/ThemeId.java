// Stand-in for the host framework: a game's Theme identifier.
package com.radblue.gsa.g2s.core.types;

public final class ThemeId {
    public static final ThemeId G2S_NONE = new ThemeId("G2S_none");

    private final String value;

    private ThemeId(final String value) {
        this.value = value;
    }

    public static ThemeId getInstance(final String value) {
        return new ThemeId(value);
    }

    public String getValue() {
        return value;
    }

    public String toDisplayable() {
        return value;
    }

    @Override
    public boolean equals(final Object obj) {
        return obj instanceof ThemeId that && value.equals(that.value);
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
