// Stand-in for the host framework: an event about one device.
package com.radblue.gsa.g2s.events;

import com.radblue.gsa.g2s.devices.AbstractDevice;
import com.radblue.gsa.messagebus.events.AbstractMBEvent;

public abstract class DeviceMBEvent extends AbstractMBEvent {
    private final AbstractDevice device;

    protected DeviceMBEvent(final String name, final AbstractDevice device) {
        super(name);
        this.device = device;
    }

    public AbstractDevice getDevice() {
        return device;
    }

    @Override
    public String toString() {
        return getName() + " " + device;
    }
}
