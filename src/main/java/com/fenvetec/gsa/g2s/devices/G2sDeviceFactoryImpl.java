/*
 * Extends the base G2S device factory so that progressive devices are built as
 * AtiProgressiveDevice objects, either from a descriptor or from a device XML element that is then
 * configured with the EGM URL and smart EGM config.
 */
package com.fenvetec.gsa.g2s.devices;

import com.radblue.gsa.g2s.core.messages.G2SMessageValidationException;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.Host;
import com.radblue.gsa.g2s.datamodel.SmartEgmConfig;
import com.radblue.gsa.g2s.datamodel.bindings.G2sDeviceDescriptor;
import com.radblue.gsa.g2s.devices.AbstractDevice;

import org.w3c.dom.Element;

import uber.prime.logger.ModernLogger;
import uber.prime.utils.ClassUtil;

public final class G2sDeviceFactoryImpl extends com.radblue.gsa.g2s.devices.G2sDeviceFactoryImpl {

    /**
     * Passes all arguments unchanged to the superclass, whose getters supply the schema version,
     * logger and EGM URL used below.
     */
    @ClassUtil.NewInstanceConstructor
    public G2sDeviceFactoryImpl(
        final G2SSchemaVersion schemaVersion,
        final String egmUrl,
        final ModernLogger logger
    ) {
        super(schemaVersion, egmUrl, logger);
    }

    @Override
    public String toString()
    {
        // Reports only the schema version, not the EGM URL or logger.
        return "AtiG2sDeviceFactoryImpl" +
            "( " +
            "schemaVersion=" + getSchemaVersion() +
            " )";
    }

    protected AbstractDevice createProgressiveDevice(
        final Host host,
        final G2sDeviceDescriptor deviceDescriptor
    )
    {
        return new AtiProgressiveDevice( getSchemaVersion(), getLogger(), deviceDescriptor, host );
    }

    protected AbstractDevice processProgressiveDevice(
        final Host host,
        final Element deviceRoot,
        final SmartEgmConfig smartEgmConfig
    )
        throws G2SMessageValidationException
    {
        final AtiProgressiveDevice progDevice = new AtiProgressiveDevice( getSchemaVersion(), getLogger(), host, deviceRoot );
        // Configure runs on the same element before returning, so callers receive an already
        // configured device.
        progDevice.configure( deviceRoot, getEgmUrl(), smartEgmConfig );
        return progDevice;
    }
}
