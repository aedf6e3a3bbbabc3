// Stand-in for the host framework: one win level of a game play device's paytable.
package com.radblue.gsa.g2s.datamodel.bindings.gameplay;

public final class GamePlayWinLevel {
    private final int winLevelIndex;
    private final String winLevelCombo;
    private final long winLevelOdds;

    public GamePlayWinLevel(final int winLevelIndex, final String winLevelCombo, final long winLevelOdds) {
        this.winLevelIndex = winLevelIndex;
        this.winLevelCombo = winLevelCombo;
        this.winLevelOdds = winLevelOdds;
    }

    public int getWinLevelIndex() {
        return winLevelIndex;
    }

    public String getWinLevelCombo() {
        return winLevelCombo;
    }

    public long getWinLevelOdds() {
        return winLevelOdds;
    }
}
