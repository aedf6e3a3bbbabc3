// Stand-in for the host framework: a device's status changed.
package com.radblue.gsa.g2s.events;

import com.radblue.gsa.g2s.devices.AbstractDevice;

public class DeviceStatusChangedMBEvent extends DeviceMBEvent {
    public static final String EVENT_NAME = "device.statusChanged";

    public DeviceStatusChangedMBEvent(final AbstractDevice device) {
        super(EVENT_NAME, device);
    }
}
