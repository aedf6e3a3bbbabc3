// Stand-in for the host framework: what every command handler and game of an EGM shares.
package com.radblue.g2s.egm.datamodel.engine.egm.handlers;

import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgmCommandHandlerSource;
import com.radblue.g2s.egm.datamodel.engine.transport.destination.G2sCommandDestinationImpl;
import com.radblue.gsa.g2s.commands.AbstractG2SCommand;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sCommandDestination;
import com.radblue.gsa.g2s.datamodel.LogManager;
import com.radblue.gsa.g2s.datamodel.SmartEgmConfig;
import com.radblue.gsa.g2s.devices.AbstractDevice;
import com.radblue.gsa.g2s.devices.DeviceManager;

public abstract class CommandHandlerSkeleton {
    private final SmartEgmCommandHandlerSource source;

    protected CommandHandlerSkeleton(final SmartEgmCommandHandlerSource source) {
        this.source = source;
    }

    public SmartEgmCommandHandlerSource getSource() {
        return source;
    }

    protected SmartEgmConfig getConfig() {
        return source.getConfig();
    }

    protected DeviceManager getDeviceManager() {
        return source.getDeviceManager();
    }

    protected LogManager getLogManager() {
        return source.getLogManager();
    }

    protected G2SSchemaVersion getSchemaVersion() {
        return source.getSchemaVersion();
    }

    /** The host that sent the message. */
    protected G2sCommandDestinationImpl getDestination(final G2sMessage message) {
        return new G2sCommandDestinationImpl(message.getHostId());
    }

    protected void transmitCommand(final G2sCommandDestination destination, final AbstractG2SCommand command) {
        source.transmitCommand(destination, command);
    }

    protected void transmitError(final AbstractG2SCommand request, final AbstractDevice device, final String errorCode,
        final String errorText) {
        source.transmitError(request, errorCode, errorText);
    }

    /** A request for a device the EGM does not have is refused with G2S_APX003. */
    protected boolean sanityChecks(final G2sMessage message, final AbstractG2SCommand command, final AbstractDevice device) {
        if (device == null) {
            warnf("The host sent %s for device %s, which this EGM does not have.", message.getSummary(), command.getDeviceId());
            transmitError(command, null, "G2S_APX003", "Invalid Device Identifier");
            return false;
        }
        return true;
    }

    protected void debugf(final String format, final Object... args) {
        source.getLogger().debugf(format, args);
    }

    protected void infof(final String format, final Object... args) {
        source.getLogger().infof(format, args);
    }

    protected void warnf(final String format, final Object... args) {
        source.getLogger().warnf(format, args);
    }

    protected void errorf(final String format, final Object... args) {
        source.getLogger().errorf(format, args);
    }

    public void start() {
    }

    public void stop() {
    }
}
