// Stand-in for the host framework: what a progressive hit reports.
package com.radblue.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameCombo;
import com.radblue.gsa.g2s.datamodel.bindings.G2sTransactionInfo;

import java.util.Calendar;

public interface ProgressiveHitInfo extends G2sTransactionInfo {
    G2sGameCombo getGameCombo();

    DeviceId getGamePlayDeviceId();

    Calendar getHitDateTime();

    int getLevelId();

    int getProgId();

    long getProgressiveLevelSequence();

    String getProgressiveLevelValueText();

    G2sMeterValue getProgressiveValueAmount();

    String getWinLevelCombo();

    int getWinLevelIndex();
}
