// Stand-in for the host framework: names a device by its class and id.
package com.radblue.gsa.g2s.datamodel.bindings;

import com.radblue.gsa.g2s.core.enums.DeviceClass;
import com.radblue.gsa.g2s.core.types.DeviceId;

public final class G2sDeviceDescriptor {
    private final DeviceClass deviceClass;
    private final DeviceId deviceId;

    public G2sDeviceDescriptor(final DeviceClass deviceClass, final DeviceId deviceId) {
        this.deviceClass = deviceClass;
        this.deviceId = deviceId;
    }

    public DeviceClass getDeviceClass() {
        return deviceClass;
    }

    public DeviceId getDeviceId() {
        return deviceId;
    }
}
