// Stand-in for the host framework: the cabinet of an EGM; the example's EGM configures none.
package com.radblue.gsa.g2s.devices;

import com.radblue.gsa.g2s.core.enums.DeviceClass;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.Host;

import uber.prime.logger.ModernLogger;

public abstract class CabinetDevice extends AbstractDevice {
    protected CabinetDevice(final DeviceClass deviceClass, final G2SSchemaVersion schemaVersion, final ModernLogger logger,
        final DeviceId deviceId, final Host host) {
        super(deviceClass, schemaVersion, logger, deviceId, host);
    }
}
