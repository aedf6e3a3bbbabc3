/*
 * Builds the progressive-change event that is posted to the message bus, with one progressive
 * value for every game level profile of every given device. ATI level profiles carry extra data
 * from their level type, and all other profiles are added the default way.
 */
package com.fenvetec.gsa.g2s.egm.datamodel.engine.egm.handlers.progressive;

import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgType;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveDeviceGameLevelProfile;
import com.radblue.gsa.g2s.core.types.EgmId;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceGameLevelProfile;
import com.radblue.gsa.g2s.devices.ProgressiveDevice;
import com.radblue.gsa.g2s.events.ProgressiveChangeMBEvent;

import java.util.Collection;
import java.util.Collections;

/**
 * This class extends {@link ProgressiveChangeMBEvent} to customize
 * the extraction of the progressive levels.
 * 
 */
public class AtiProgressiveChangeMBEvent extends ProgressiveChangeMBEvent {
    /**
     * Constructor.
     * 
     * @param egmId              EGM's ID
     * @param progressiveDevices progressive devices
     */
    public AtiProgressiveChangeMBEvent(final EgmId egmId,
            final Collection<ProgressiveDevice> progressiveDevices) {
        // The third constructor argument is given an empty list; the level values come from the
        // addLevels override below.
        super(egmId, progressiveDevices, Collections.EMPTY_LIST);
    }

    @Override
    protected void addLevels(final Collection<ProgressiveDevice> progressiveDevices) {
        // Devices and their profiles are visited in collection order, and each profile adds
        // exactly one value to getProgressiveValues().
        for (final ProgressiveDevice device : progressiveDevices) {
            for (final ProgressiveDeviceGameLevelProfile profile : device.getProfile().getGameLevelProfiles()) {
                // For an ATI profile, the boolean argument is true only when the level type is
                // STANDARD, and the level type's label is passed as well.
                if (profile instanceof AtiProgressiveDeviceGameLevelProfile) {
                    final AtiProgressiveDeviceGameLevelProfile atiProfile = (AtiProgressiveDeviceGameLevelProfile) profile;
                    getProgressiveValues()
                            .add(new ProgressiveValue(this, device, profile,
                                    atiProfile.getLevelType() == AtiProgType.STANDARD,
                                    atiProfile.getLevelType().getLabel()));
                } else {
                    getProgressiveValues()
                            .add(new ProgressiveValue(this, device, profile));
                }
            }
        }
    }
}
