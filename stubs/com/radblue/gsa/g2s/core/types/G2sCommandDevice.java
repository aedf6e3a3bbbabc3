// Stand-in for the host framework: the device a command is addressed to.
package com.radblue.gsa.g2s.core.types;

public interface G2sCommandDevice {
    DeviceId getDeviceId();
}
