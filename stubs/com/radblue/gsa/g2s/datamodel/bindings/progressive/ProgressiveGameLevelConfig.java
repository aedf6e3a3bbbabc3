// Stand-in for the host framework: a game play device's win level that can hit a progressive level.
package com.radblue.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameCombo;

public interface ProgressiveGameLevelConfig {
    DeviceId getGamePlayId();

    G2sGameCombo getGameCombo();

    int getWinLevelIndex();

    String getWinLevelCombo();

    long getWinLevelOdds();

    int getNumberOfCredits();
}
