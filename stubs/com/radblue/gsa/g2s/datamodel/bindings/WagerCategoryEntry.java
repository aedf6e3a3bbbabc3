// Stand-in for the host framework: the wager category of a game; the stand-in plays every game in one.
package com.radblue.gsa.g2s.datamodel.bindings;

public final class WagerCategoryEntry {
    public WagerCategoryEntry(final String wagerCategory) {
    }
}
