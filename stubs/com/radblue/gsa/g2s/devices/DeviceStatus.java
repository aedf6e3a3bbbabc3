// Stand-in for the host framework: whether the host and the EGM have a device enabled.
package com.radblue.gsa.g2s.devices;

public final class DeviceStatus {
    private volatile boolean hostEnabled;
    private volatile boolean egmEnabled;

    public DeviceStatus(final boolean hostEnabled, final boolean egmEnabled) {
        this.hostEnabled = hostEnabled;
        this.egmEnabled = egmEnabled;
    }

    public boolean isHostEnabled() {
        return hostEnabled;
    }

    public boolean isEgmEnabled() {
        return egmEnabled;
    }

    public void update(final DeviceStatus status) {
        hostEnabled = status.hostEnabled;
        egmEnabled = status.egmEnabled;
    }

    @Override
    public String toString() {
        return "hostEnabled=" + hostEnabled + ", egmEnabled=" + egmEnabled;
    }
}
