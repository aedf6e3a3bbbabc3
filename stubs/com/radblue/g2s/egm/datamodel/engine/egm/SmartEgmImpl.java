// Stand-in for the host framework: an EGM built from its configuration; it creates the configured classes by name.
package com.radblue.g2s.egm.datamodel.engine.egm;

import com.radblue.gsa.g2s.commands.AbstractG2SCommand;
import com.radblue.gsa.g2s.commands.G2sCommandFactory;
import com.radblue.gsa.g2s.commands.G2sDeviceStatusFactory;
import com.radblue.gsa.g2s.commands.G2sLogEntryFactory;
import com.radblue.gsa.g2s.core.enums.KeyOffType;
import com.radblue.gsa.g2s.core.messages.G2SMessageValidationException;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.EgmId;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.G2sCommandDestination;
import com.radblue.gsa.g2s.core.types.G2sDenomId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.core.types.Host;
import com.radblue.gsa.g2s.datamodel.CoreEgm;
import com.radblue.gsa.g2s.datamodel.LogManager;
import com.radblue.gsa.g2s.datamodel.SmartEGMModelMonitorImpl;
import com.radblue.gsa.g2s.datamodel.SmartEgmConfig;
import com.radblue.gsa.g2s.devices.AbstractDevice;
import com.radblue.gsa.g2s.devices.DeviceManager;
import com.radblue.gsa.g2s.devices.G2sDeviceFactoryImpl;

import java.util.concurrent.atomic.AtomicLong;

import org.w3c.dom.Element;

import uber.prime.logger.ModernLogger;
import uber.prime.utils.ClassUtil;

public class SmartEgmImpl implements SmartEgm, CoreEgm, SmartEgmCommandHandlerSource {
    private final SmartEgmConfig config;
    private final G2SSchemaVersion schemaVersion;
    private final ModernLogger logger;
    private final LogManager logManager;
    private final G2sDeviceStatusFactory deviceStatusFactory;
    private final G2sLogEntryFactory logEntryFactory;
    private final G2sDeviceFactoryImpl deviceFactory;
    private final DeviceManager deviceManager = new DeviceManager();
    private final EventProcessorFast eventProcessor;
    private final MasterCommandHandler masterCommandHandler;
    private final SmartEGMModelMonitorImpl modelMonitor;
    private final AtomicLong lastSessionId = new AtomicLong();

    /**
     * Loads the schema loader and the command classes, then creates the log manager, factories, devices, event
     * processor, master command handler and, when the host gave a model repository, the model monitor.
     */
    public SmartEgmImpl(final SmartEgmConfig config) {
        this.config = config;
        try {
            Class.forName(config.getClassName("schemaLoader"));
            for (String commandClass : config.getCommandClassNames()) {
                G2sCommandFactory.register(Class.forName(commandClass));
            }
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("No class " + e.getMessage(), e);
        }
        schemaVersion = G2SSchemaVersion.getInstance(config.getSchemaVersion());
        logger = new ModernLogger(config.getEgmId().toString());
        logManager = ClassUtil.newInstance(config.getClassName("logManager"), config.getEgmId());
        deviceStatusFactory = ClassUtil.newInstance(config.getClassName("deviceStatusFactory"));
        logEntryFactory = ClassUtil.newInstance(config.getClassName("logEntryFactory"), schemaVersion);
        deviceFactory = ClassUtil.newInstance(config.getClassName("deviceFactory"), schemaVersion, config.getEgmUrl(), logger);
        Host host = new Host(config.getHostId());
        for (Element deviceRoot : config.getDeviceElements()) {
            try {
                deviceManager.add(deviceFactory.processDevice(host, deviceRoot, config));
            } catch (G2SMessageValidationException e) {
                throw new IllegalArgumentException(e.getMessage(), e);
            }
        }
        eventProcessor = ClassUtil.newInstance(config.getClassName("eventProcessor"), this);
        masterCommandHandler = ClassUtil.newInstance(config.getClassName("masterCommandHandler"), this, config);
        modelMonitor = config.getModelRepository() == null ? null
            : ClassUtil.newInstance(config.getClassName("modelMonitor"), this, config.getModelRepository());
    }

    public void start() {
        deviceManager.getAllDevices(AbstractDevice.class).forEach(AbstractDevice::start);
        masterCommandHandler.start();
    }

    public void stop() {
        masterCommandHandler.stop();
    }

    /** A message from the host. */
    public void receive(final String xml) {
        masterCommandHandler.dispatch(new G2sMessage(xml));
    }

    /** A simple game on the device, wagering the credits as cashable. */
    public SmartEgm.PullHandleSimpleResult playSimpleGame(final DeviceId gamePlayId, final G2sDenomId denom, final int credits,
        final G2sMeterValue primaryWin, final boolean progressiveHit, final int winLevelIndex) {
        return masterCommandHandler.getGamePlayCommandHandler().playSimpleGame(gamePlayId, denom, credits, 0, 0, primaryWin, 0, false,
            false, KeyOffType.NONE, 0, progressiveHit, winLevelIndex, 0, 0);
    }

    @Override
    public void transmitCommand(final G2sCommandDestination destination, final AbstractG2SCommand command) {
        try {
            send(command.toXml(schemaVersion, getEgmId().toString(), destination.getHostId(), lastSessionId.incrementAndGet()));
        } catch (G2SMessageValidationException e) {
            logger.errorf("Cannot send %s: %s", command, e.getMessage());
        }
    }

    @Override
    public void transmitError(final AbstractG2SCommand request, final String errorCode, final String errorText) {
        send(request.toErrorXml(schemaVersion, getEgmId().toString(), config.getHostId(), errorCode, errorText));
    }

    private void send(final String xml) {
        config.getHostTransport().accept(xml);
    }

    @Override
    public void generateEvent(final AbstractDevice device, final String eventCode) {
        eventProcessor.generateEvent(device, eventCode);
    }

    @Override
    public SmartEgmConfig getConfig() {
        return config;
    }

    @Override
    public EgmId getEgmId() {
        return config.getEgmId();
    }

    @Override
    public G2SSchemaVersion getSchemaVersion() {
        return schemaVersion;
    }

    @Override
    public ModernLogger getLogger() {
        return logger;
    }

    @Override
    public DeviceManager getDeviceManager() {
        return deviceManager;
    }

    @Override
    public LogManager getLogManager() {
        return logManager;
    }

    public G2sDeviceStatusFactory getDeviceStatusFactory() {
        return deviceStatusFactory;
    }

    public G2sLogEntryFactory getLogEntryFactory() {
        return logEntryFactory;
    }

    public G2sDeviceFactoryImpl getDeviceFactory() {
        return deviceFactory;
    }

    public EventProcessorFast getEventProcessor() {
        return eventProcessor;
    }

    public MasterCommandHandler getMasterCommandHandler() {
        return masterCommandHandler;
    }

    public SmartEGMModelMonitorImpl getModelMonitor() {
        return modelMonitor;
    }
}
