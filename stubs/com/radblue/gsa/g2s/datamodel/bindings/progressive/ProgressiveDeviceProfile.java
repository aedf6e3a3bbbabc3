// Stand-in for the host framework: the profile of a progressive device.
package com.radblue.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.core.enums.G2sBoolean;
import com.radblue.gsa.g2s.core.enums.G2sContributionMethods;

import java.util.Calendar;
import java.util.Collection;

public interface ProgressiveDeviceProfile {
    long getConfigurationId();

    boolean isRestartStatus();

    boolean isUseDefaultConfig();

    boolean isRequiredForPlay();

    int getProgId();

    int getMinLogEntries();

    long getTimeToLive();

    long getNoResponseTimer();

    long getNoProgInfo();

    Calendar getConfigDateTime();

    boolean isConfigComplete();

    G2sContributionMethods getContributionMethod();

    G2sBoolean isAllowMulticast();

    G2sBoolean isProgHostInfo();

    Collection<? extends ProgressiveDeviceGameLevelProfile> getGameLevelProfiles();
}
