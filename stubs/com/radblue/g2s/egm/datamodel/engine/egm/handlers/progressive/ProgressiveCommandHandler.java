// Stand-in for the host framework: the EGM's handler of progressive commands.
package com.radblue.g2s.egm.datamodel.engine.egm.handlers.progressive;

import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgmCommandHandlerSource;
import com.radblue.g2s.egm.datamodel.engine.egm.handlers.CommandHandlerSkeleton;
import com.radblue.g2s.egm.datamodel.engine.transport.destination.G2sCommandDestinationImpl;
import com.radblue.gsa.g2s.commands.AbstractG2SCommand;
import com.radblue.gsa.g2s.commands.G2sCommandFactory;
import com.radblue.gsa.g2s.commands.ResponseAdapter;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveGetProgressiveStatus;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveCommit;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveCommitAck;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveHit;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveStatus;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveSetProgressiveWin;
import com.radblue.gsa.g2s.core.enums.ProgressiveStates;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLogEntry;
import com.radblue.gsa.g2s.devices.ProgressiveDevice;
import com.radblue.gsa.g2s.events.ProgressiveChangeMBEvent;
import com.radblue.gsa.g2s.events.ProgressiveCommitAckMBEvent;
import com.radblue.gsa.g2s.events.ProgressiveSetWinOrErrorMBEvent;
import com.radblue.gsa.messagebus.MessageBus;
import com.radblue.gsa.messagebus.MessageBusFactoryImpl;

import java.util.List;

import uber.prime.radblue.common.gui.annotations.AnnotationPresenter;

public abstract class ProgressiveCommandHandler extends CommandHandlerSkeleton {

    protected ProgressiveCommandHandler(final SmartEgmCommandHandlerSource source) {
        super(source);
    }

    public abstract void progressiveGetProgressiveProfile(G2sMessage message);

    public abstract void progressiveSetProgressiveAward(G2sMessage message);

    public void progressiveGetProgressiveStatus(final G2sMessage message) {
        ProgressiveGetProgressiveStatus command = new ProgressiveGetProgressiveStatus(message);
        command.validateRequest();
        ProgressiveDevice device = getDeviceManager().getDevice(ProgressiveDevice.class, command.getDeviceId());
        if (sanityChecks(message, command, device)) {
            G2sCommandDestinationImpl destination = getDestination(message);
            transmitCommand(destination, new ProgressiveProgressiveStatus(getSchemaVersion(), new ResponseAdapter(command), destination, device));
        }
    }

    /** The win goes to the game that waits for it; the values changed. */
    public void progressiveSetProgressiveWin(final G2sMessage message) {
        getMessageBus().post(new ProgressiveSetWinOrErrorMBEvent(new ProgressiveSetProgressiveWin(message)));
        updateMB();
    }

    public void progressiveProgressiveCommitAck(final G2sMessage message) {
        getMessageBus().post(new ProgressiveCommitAckMBEvent(new ProgressiveProgressiveCommitAck(message)));
    }

    /** Read through the class registered for progressive.progressiveHostInfo. */
    public void progressiveProgressiveHostInfo(final G2sMessage message) {
        infof("The host sent its progressive host info: %s", AnnotationPresenter.present(G2sCommandFactory.read(message)));
    }

    /** The host monitor is this EGM's log. */
    protected void postToProgressiveHostMonitor(final AbstractG2SCommand command, final ProgressiveDevice device) {
        infof("Progressive host monitor: %s for %s: %s", command.getSummary(), device, AnnotationPresenter.present(command));
    }

    /** The device's oldest log entry that the host has not acknowledged yet, or null. */
    protected ProgressiveLogEntry getFirstUnAcknowledgedTransaction(final ProgressiveDevice device) {
        for (ProgressiveLogEntry entry : getLogManager().getProgressiveLog().getLog()) {
            if (entry.getDeviceId().equals(device.getDeviceId()) && entry.getProgressiveState() != ProgressiveStates.PROG_ACKNOWLEDGED) {
                return entry;
            }
        }
        return null;
    }

    /** Sends each device's first unacknowledged transaction again, then shows the progressive values. */
    @Override
    public void start() {
        for (ProgressiveDevice device : getDeviceManager().getAllDevices(ProgressiveDevice.class)) {
            ProgressiveLogEntry entry = getFirstUnAcknowledgedTransaction(device);
            if (entry == null) {
                infof("No unacknowledged progressive transaction to send again for %s.", device);
                continue;
            }
            infof("Sending unacknowledged progressive transaction %d again for %s.", entry.getTransactionId(), device);
            G2sCommandDestinationImpl destination = new G2sCommandDestinationImpl(device.getHost().getHostId());
            transmitCommand(destination, entry.getProgressiveState() == ProgressiveStates.PROG_HIT
                ? new ProgressiveProgressiveHit(getSchemaVersion(), device.getHost(), destination, device, entry)
                : new ProgressiveProgressiveCommit(getSchemaVersion(), device.getHost(), destination, device, entry));
        }
        updateMB();
    }

    protected void updateMB() {
        getMessageBus().post(new ProgressiveChangeMBEvent(getSource().getEgmId(),
            getDeviceManager().getAllDevices(ProgressiveDevice.class), List.of()));
    }

    private MessageBus getMessageBus() {
        return MessageBusFactoryImpl.getInstance().getInstance(getSource().getEgmId());
    }
}
