// Stand-in for the host framework: a device's profile changed.
package com.radblue.gsa.g2s.events;

import com.radblue.gsa.g2s.devices.AbstractDevice;

public class DeviceProfileChangedMBEvent extends DeviceMBEvent {
    public static final String EVENT_NAME = "device.profileChanged";

    public DeviceProfileChangedMBEvent(final AbstractDevice device) {
        super(EVENT_NAME, device);
    }
}
