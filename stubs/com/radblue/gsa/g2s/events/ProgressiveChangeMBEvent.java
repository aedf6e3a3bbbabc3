// Stand-in for the host framework: the progressive values of an EGM's progressive devices, one per level.
package com.radblue.gsa.g2s.events;

import com.radblue.gsa.g2s.core.types.EgmId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceGameLevelProfile;
import com.radblue.gsa.g2s.devices.ProgressiveDevice;
import com.radblue.gsa.messagebus.events.AbstractMBEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ProgressiveChangeMBEvent extends AbstractMBEvent {
    public static final String EVENT_NAME = "progressive.change";

    /** One level's value; a level is standard unless said otherwise. */
    public static class ProgressiveValue {
        private final int progId;
        private final int levelId;
        private final G2sMeterValue value;
        private final boolean standard;
        private final String levelTypeLabel;

        public ProgressiveValue(final ProgressiveChangeMBEvent event, final ProgressiveDevice device,
            final ProgressiveDeviceGameLevelProfile profile) {
            this(event, device, profile, true, "");
        }

        public ProgressiveValue(final ProgressiveChangeMBEvent event, final ProgressiveDevice device,
            final ProgressiveDeviceGameLevelProfile profile, final boolean standard, final String levelTypeLabel) {
            this.progId = device.getProfile().getProgId();
            this.levelId = profile.getLevelId();
            this.value = profile.getProgressiveValueAmount();
            this.standard = standard;
            this.levelTypeLabel = levelTypeLabel;
        }

        @Override
        public String toString() {
            return "progId " + progId + " level " + levelId + " value " + value.format() + " type " + levelTypeLabel
                + " standard " + standard;
        }
    }

    private final List<ProgressiveValue> progressiveValues = new ArrayList<>();

    /** The values given come first; addLevels then adds one per level of the devices. */
    public ProgressiveChangeMBEvent(final EgmId egmId, final Collection<ProgressiveDevice> progressiveDevices,
        final Collection<ProgressiveValue> values) {
        super(EVENT_NAME);
        progressiveValues.addAll(values);
        addLevels(progressiveDevices);
    }

    protected void addLevels(final Collection<ProgressiveDevice> progressiveDevices) {
        for (ProgressiveDevice device : progressiveDevices) {
            for (ProgressiveDeviceGameLevelProfile profile : device.getProfile().getGameLevelProfiles()) {
                progressiveValues.add(new ProgressiveValue(this, device, profile));
            }
        }
    }

    public List<ProgressiveValue> getProgressiveValues() {
        return progressiveValues;
    }
}
