// Stand-in for the host framework: the devices of one EGM.
package com.radblue.gsa.g2s.devices;

import com.radblue.gsa.g2s.core.types.DeviceId;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class DeviceManager {
    private final List<AbstractDevice> devices = new CopyOnWriteArrayList<>();

    public void add(final AbstractDevice device) {
        device.setDeviceManager(this);
        devices.add(device);
    }

    /** The device of the type with the id, or null. */
    public <T> T getDevice(final Class<T> type, final DeviceId deviceId) {
        for (AbstractDevice device : devices) {
            if (type.isInstance(device) && device.getDeviceId().equals(deviceId)) {
                return type.cast(device);
            }
        }
        return null;
    }

    public <T> List<T> getAllDevices(final Class<T> type) {
        return devices.stream().filter(type::isInstance).map(type::cast).toList();
    }
}
