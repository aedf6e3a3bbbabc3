// Stand-in for the host framework: a G2S device with its meters, events and status.
package com.radblue.gsa.g2s.devices;

import com.radblue.gsa.g2s.core.enums.DeviceClass;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sCommandDevice;
import com.radblue.gsa.g2s.core.types.Host;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

import uber.prime.logger.ModernLogger;

public abstract class AbstractDevice implements G2sCommandDevice {
    /** A device's class and id, as shown to a person. */
    public record DeviceIdentifier(DeviceClass deviceClass, DeviceId deviceId) {
        public String toDisplayable() {
            return deviceClass.getClassName() + "/" + deviceId;
        }
    }

    private final DeviceClass deviceClass;
    private final G2SSchemaVersion schemaVersion;
    private final ModernLogger logger;
    private final DeviceId deviceId;
    private final Host host;
    private final Set<String> meters = new LinkedHashSet<>();
    private final Map<String, DeviceEventDefinition> events = new LinkedHashMap<>();
    private final DeviceStatus status = new DeviceStatus(true, true);
    private volatile DeviceManager deviceManager;

    protected AbstractDevice(final DeviceClass deviceClass, final G2SSchemaVersion schemaVersion, final ModernLogger logger,
        final DeviceId deviceId, final Host host) {
        this.deviceClass = deviceClass;
        this.schemaVersion = schemaVersion;
        this.logger = logger;
        this.deviceId = deviceId;
        this.host = host;
    }

    /** The deviceId attribute of a device's configuration element. */
    public static DeviceId getDeviceId(final Element root) {
        return DeviceId.getInstance(Integer.parseInt(root.getAttribute("deviceId")));
    }

    /** The status attributes hostEnabled and egmEnabled of the configuration element; both default to true. */
    protected void configureStatus(final Element root) {
        status.update(new DeviceStatus(!"false".equals(root.getAttribute("hostEnabled")), !"false".equals(root.getAttribute("egmEnabled"))));
    }

    @Override
    public DeviceId getDeviceId() {
        return deviceId;
    }

    public DeviceClass getDeviceClass() {
        return deviceClass;
    }

    public DeviceIdentifier getDeviceIdentifier() {
        return new DeviceIdentifier(deviceClass, deviceId);
    }

    public Host getHost() {
        return host;
    }

    public G2SSchemaVersion getSchemaVersion() {
        return schemaVersion;
    }

    public ModernLogger getLogger() {
        return logger;
    }

    protected void addMeter(final String meterName) {
        meters.add(meterName);
    }

    public List<String> getMeters() {
        return new ArrayList<>(meters);
    }

    protected void addEvent(final DeviceEventDefinition event) {
        events.put(event.getEventCode(), event);
    }

    protected void removeEvent(final String eventCode) {
        events.remove(eventCode);
    }

    public DeviceEventDefinition getEvent(final String eventCode) {
        return events.get(eventCode);
    }

    public List<DeviceEventDefinition> getEvents() {
        return new ArrayList<>(events.values());
    }

    public DeviceStatus getStatus() {
        return status;
    }

    public boolean isEnabled() {
        return status.isHostEnabled() && status.isEgmEnabled();
    }

    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    void setDeviceManager(final DeviceManager deviceManager) {
        this.deviceManager = deviceManager;
    }

    public void start() {
        logger.infof("Device %s started.", getDeviceIdentifier().toDisplayable());
    }

    @Override
    public String toString() {
        return getDeviceIdentifier().toDisplayable();
    }
}
