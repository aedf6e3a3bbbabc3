// Stand-in for the host framework: a progressive log entry, updated as the hit goes through its states.
package com.radblue.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.core.enums.ProgressiveStates;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameCombo;
import com.radblue.gsa.g2s.datamodel.bindings.G2sLogEntry;

public interface ProgressiveLogEntry extends G2sLogEntry {
    DeviceId getDeviceId();

    ProgressiveStates getProgressiveState();

    int getProgId();

    int getLevelId();

    DeviceId getGamePlayDeviceId();

    G2sGameCombo getGameCombo();

    int getWinLevelIndex();

    String getWinLevelCombo();

    G2sMeterValue getProgValueAmount();

    String getProgValueText();

    long getProgValueSequence();

    G2sMeterValue getProgWinAmount();

    void updateForProgressiveHit(ProgressiveHitInfo progHitInfo);

    /** The host set the win. */
    void updateForPge103(ProgressiveSetProgressiveWinInfo info);

    /** The win is paid with the game's win and committed. */
    void updateForPge104(G2sMeterValue gameWin);

    /** The host acknowledged the commit. */
    void updateForPge105();
}
