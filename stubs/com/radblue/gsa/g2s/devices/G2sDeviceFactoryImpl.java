// Stand-in for the host framework: builds an EGM's devices from their configuration elements or descriptors.
package com.radblue.gsa.g2s.devices;

import com.radblue.gsa.g2s.core.enums.DeviceClass;
import com.radblue.gsa.g2s.core.messages.G2SMessageValidationException;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.Host;
import com.radblue.gsa.g2s.datamodel.SmartEgmConfig;
import com.radblue.gsa.g2s.datamodel.bindings.G2sDeviceDescriptor;

import org.w3c.dom.Element;

import uber.prime.logger.ModernLogger;

public abstract class G2sDeviceFactoryImpl {
    private final G2SSchemaVersion schemaVersion;
    private final String egmUrl;
    private final ModernLogger logger;

    protected G2sDeviceFactoryImpl(final G2SSchemaVersion schemaVersion, final String egmUrl, final ModernLogger logger) {
        this.schemaVersion = schemaVersion;
        this.egmUrl = egmUrl;
        this.logger = logger;
    }

    public G2SSchemaVersion getSchemaVersion() {
        return schemaVersion;
    }

    public String getEgmUrl() {
        return egmUrl;
    }

    public ModernLogger getLogger() {
        return logger;
    }

    /** Builds the device a configuration element describes: gamePlay or progressive. */
    public AbstractDevice processDevice(final Host host, final Element deviceRoot, final SmartEgmConfig smartEgmConfig)
        throws G2SMessageValidationException {
        if (DeviceClass.GAME_PLAY.getClassName().equals(deviceRoot.getLocalName())) {
            return new GamePlayDevice(schemaVersion, logger, host, deviceRoot);
        }
        if (DeviceClass.PROGRESSIVE.getClassName().equals(deviceRoot.getLocalName())) {
            return processProgressiveDevice(host, deviceRoot, smartEgmConfig);
        }
        throw new G2SMessageValidationException("Unknown device class " + deviceRoot.getLocalName());
    }

    /** Builds the model of a device another party has, from its descriptor. */
    public AbstractDevice createDevice(final Host host, final G2sDeviceDescriptor deviceDescriptor) {
        if (deviceDescriptor.getDeviceClass() != DeviceClass.PROGRESSIVE) {
            throw new IllegalArgumentException("No model for device class " + deviceDescriptor.getDeviceClass());
        }
        return createProgressiveDevice(host, deviceDescriptor);
    }

    protected abstract AbstractDevice createProgressiveDevice(Host host, G2sDeviceDescriptor deviceDescriptor);

    protected abstract AbstractDevice processProgressiveDevice(Host host, Element deviceRoot, SmartEgmConfig smartEgmConfig)
        throws G2SMessageValidationException;
}
