// Stand-in for the host framework: an event a device reports, with the meters it carries.
package com.radblue.gsa.g2s.devices;

import com.radblue.gsa.g2s.core.enums.DeviceClass;
import com.radblue.gsa.g2s.core.enums.MeterGroup;

import java.util.List;

public class DeviceEventDefinition {
    public static final String PAYLOAD_NONE = "none";
    public static final String PAYLOAD_METERS = "meters";

    /** A meter of a device class. */
    public record MeterReference(DeviceClass deviceClass, MeterGroup meterGroup, String meterName) {
    }

    private final String eventCode;
    private final List<MeterReference> meterReferences;

    public DeviceEventDefinition(final String eventCode) {
        this(eventCode, PAYLOAD_NONE, new MeterReference[0]);
    }

    public DeviceEventDefinition(final String eventCode, final String payload, final MeterReference[] meterReferences) {
        this.eventCode = eventCode;
        this.meterReferences = List.of(meterReferences);
    }

    public String getEventCode() {
        return eventCode;
    }

    public List<MeterReference> getMeterReferences() {
        return meterReferences;
    }
}
