// Stand-in for the host framework: what the command handlers and games of an EGM work with.
package com.radblue.g2s.egm.datamodel.engine.egm;

import com.radblue.gsa.g2s.commands.AbstractG2SCommand;
import com.radblue.gsa.g2s.core.types.EgmId;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.datamodel.LogManager;
import com.radblue.gsa.g2s.devices.AbstractDevice;
import com.radblue.gsa.g2s.devices.DeviceManager;

public interface SmartEgmCommandHandlerSource extends EventProcessorSource {
    EgmId getEgmId();

    G2SSchemaVersion getSchemaVersion();

    DeviceManager getDeviceManager();

    LogManager getLogManager();

    /** Sends the error response that refuses the request. */
    void transmitError(AbstractG2SCommand request, String errorCode, String errorText);

    void generateEvent(AbstractDevice device, String eventCode);
}
