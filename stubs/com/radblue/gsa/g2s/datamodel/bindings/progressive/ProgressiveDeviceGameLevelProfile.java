// Stand-in for the host framework: one level of a progressive device.
package com.radblue.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.core.types.G2sMeterValue;

import java.util.Collection;

public interface ProgressiveDeviceGameLevelProfile {
    int getLevelId();

    Collection<? extends ProgressiveGameLevelConfig> getGameLevelConfigs();

    G2sMeterValue getProgressiveValueAmount();
}
