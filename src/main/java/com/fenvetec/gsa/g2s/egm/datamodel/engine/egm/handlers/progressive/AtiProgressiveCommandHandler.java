/*
 * Handles host progressive commands for ATI progressive devices. A profile request is answered
 * with the device's own profile. A set-award request passes a fixed series of checks, is written
 * to the progressive log, is acknowledged with the log entry's transaction id and is then handed
 * to the game-play handler. A repeated award id is only acknowledged again, using the transaction
 * id already stored. The class also hides ATI log entries in the PROG_HIT state from the
 * unacknowledged-transaction lookup, and posts an ATI-specific change event to the message bus.
 */
package com.fenvetec.gsa.g2s.egm.datamodel.engine.egm.handlers.progressive;

import com.fenvetec.gsa.g2s.commands.progressive.ProgressiveProgressiveAwardAck;
import com.fenvetec.gsa.g2s.commands.progressive.ProgressiveProgressiveProfile;
import com.fenvetec.gsa.g2s.commands.progressive.ProgressiveSetProgressiveAward;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgType;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveDeviceGameLevelProfile;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveLogEntry;
import com.fenvetec.gsa.g2s.devices.AtiProgressiveDevice;
import com.fenvetec.gsa.g2s.egm.datamodel.engine.egm.LogManager;
import com.fenvetec.gsa.g2s.egm.datamodel.engine.egm.handlers.gameplay.AtiGamePlayCommandHandler;
import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgmCommandHandlerSource;
import com.radblue.g2s.egm.datamodel.engine.egm.handlers.progressive.ProgressiveCommandHandler;
import com.radblue.g2s.egm.datamodel.engine.transport.destination.G2sCommandDestinationImpl;
import com.radblue.gsa.g2s.commands.ResponseAdapter;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveGetProgressiveProfile;
import com.radblue.gsa.g2s.core.enums.ProgressiveStates;
import com.radblue.gsa.g2s.core.messages.G2sMessage;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceGameLevelProfile;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLogEntry;
import com.radblue.gsa.g2s.devices.ProgressiveDevice;
import com.radblue.gsa.g2s.events.ProgressiveChangeMBEvent;
import com.radblue.gsa.messagebus.MessageBusFactoryImpl;

import java.util.Collection;

import uber.prime.utils.ValidateUtils;

public class AtiProgressiveCommandHandler extends ProgressiveCommandHandler {
    /**
     * Receives every newly logged award, and only after the host has been sent its
     * acknowledgement.
     */
    private final AtiGamePlayCommandHandler gamePlayCommandHandler;

    /**
     * Constructor.
     * 
     * @param source                 {@link SmartEgmCommandHandlerSource} for use by
     *                               the handlers
     * @param gamePlayCommandHandler {@link AtiGamePlayCommandHandler} that
     *                               receives the progressive awards
     */
    public AtiProgressiveCommandHandler(final SmartEgmCommandHandlerSource source,
            final AtiGamePlayCommandHandler gamePlayCommandHandler) {
        super(source);

        // Rejecting null here means the setAward call in progressiveSetProgressiveAward always has
        // a handler to reach.
        ValidateUtils.notNull(gamePlayCommandHandler, "Game Play Command Handler cannot be null.");

        this.gamePlayCommandHandler = gamePlayCommandHandler;
    }

    @Override
    public void progressiveGetProgressiveProfile(final G2sMessage message) {
        final ProgressiveGetProgressiveProfile command = new ProgressiveGetProgressiveProfile(message);
        command.validateRequest();
        // The device is looked up as an AtiProgressiveDevice using the command's device id, and
        // the method stops as soon as sanityChecks returns false.
        final AtiProgressiveDevice device = getDeviceManager().getDevice(AtiProgressiveDevice.class,
                command.getDeviceId());
        if (!sanityChecks(message, command, device)) {
            return;
        }

        infof("The host is asking for our ATI Progressive profile [device=%s].", device);

        final G2sCommandDestinationImpl destination = getDestination(message);
        // The reply is built from the device's current profile, and the monitor post happens only
        // after that reply is transmitted.
        transmitCommand(destination,
                new ProgressiveProgressiveProfile(getSchemaVersion(), new ResponseAdapter(command),
                        destination, device, device.getProfile()));
        postToProgressiveHostMonitor(command, device);
    }

    @Override
    public void progressiveSetProgressiveAward(final G2sMessage message) {
        final ProgressiveSetProgressiveAward command = new ProgressiveSetProgressiveAward(message);
        command.validateRequest();
        final AtiProgressiveDevice device = getDeviceManager().getDevice(AtiProgressiveDevice.class,
                command.getDeviceId());

        if (!sanityChecks(message, command, device)) {
            return;
        }

        // The checks run in order (device enabled, matching progressive id, existing level,
        // mystery level type), and each failure sends its own error code and returns before
        // anything is logged or acknowledged.
        if (!device.isEnabled()) {
            warnf("Host is trying to set a progressive award for a disabled progressive device [device=%s].", device);
            transmitError(command, device, "G2S_APX016", "Command Not Processed, Device Disabled");
            return;
        }

        if (command.getProgId() != device.getProfile().getProgId()) {
            warnf("Host is trying to set a progressive award for the wrong progressive ID of %d [device=%s].", command.getProgId(),
                    device);
            transmitError(command, device, "G2S_PGX001", "Invalid Progressive ID Specified");
            return;
        }

        final Collection<? extends ProgressiveDeviceGameLevelProfile> levels = device.getProgressiveLevel(command.getProgId(),
                command.getLevelId());

        // A null or empty result for the requested level id is treated the same way and answered
        // with G2S_PGX003.
        if (levels == null || levels.isEmpty()) {
            warnf("Host is trying to set a progressive award for the wrong level ID of %d [device=%s].", command.getLevelId(),
                    device);

            transmitError(command, device, "G2S_PGX003", "Incorrect Progressive ID/Level For Device");
            return;
        }

        // Only the first matching level is inspected, and it must be an ATI level profile for this
        // cast to succeed.
        final AtiProgressiveDeviceGameLevelProfile atiLevel = (AtiProgressiveDeviceGameLevelProfile) levels.iterator().next();

        // The host may set awards only for MYSTERY levels, so a STANDARD level, for example, is
        // refused with G2S_PGX002.
        if (atiLevel.getLevelType() != AtiProgType.MYSTERY) {
            warnf("Host is trying to set a progressive award for a non-mystery level ID of %d [device=%s].", command.getLevelId(),
                    device);
            transmitError(command, device, "G2S_PGX002", "Invalid Progressive Level Specified");
            return;
        }

        // This post comes after validation but before the duplicate check, so repeated awards are
        // also sent to the monitor.
        postToProgressiveHostMonitor(command, device);

        final G2sCommandDestinationImpl destination = getDestination(message);
        // A non-zero result means the award id is already logged; for example, if award id 7 was
        // logged as transaction 42, the host gets an ack carrying 42 again, with no new log entry
        // and no second setAward.
        long transactionId = checkForDuplicateAward(command);
        if (transactionId != 0) {
            warnf("The host is setting a duplicate ATI progressive award ID of %d [device=%s].", command.getProgressiveAwardId(),
                    device);

            transmitCommand(destination,
                    new ProgressiveProgressiveAwardAck(getSchemaVersion(), new ResponseAdapter(command),
                            destination, device, command.getAward(), transactionId));
            return;
        }

        infof("The host is setting an ATI progressive award [device=%s].", device);

        // The award is logged first so that its transaction id can go into both the ack and the
        // game-play handler; the cast requires the log manager to be this package's LogManager.
        final ProgressiveLogEntry logEntry = ((LogManager) getLogManager()).add(device, command);
        transactionId = logEntry.getTransactionId();

        transmitCommand(destination, new ProgressiveProgressiveAwardAck(getSchemaVersion(),
                new ResponseAdapter(command), destination, device, command.getAward(), transactionId));

        // The award reaches game play only after the ack has been transmitted.
        gamePlayCommandHandler.setAward(device, command.getAward(), transactionId);

    }

    /**
     * Check the progressive log for an ATI entry with the passed award's
     * progressive award id.
     * 
     * @param award {@link ProgressiveSetProgressiveAward}
     * @return either the transaction id or "0" if none.
     */
    protected long checkForDuplicateAward(final ProgressiveSetProgressiveAward award) {

        // The log is scanned in order and non-ATI entries are skipped, so the transaction id of
        // the first ATI entry with the same progressive award id is returned.
        for (final ProgressiveLogEntry logEntry : getLogManager().getProgressiveLog().getLog()) {
            if (logEntry instanceof AtiProgressiveLogEntry
                    && (((AtiProgressiveLogEntry) logEntry).getProgressiveAwardId() == award.getProgressiveAwardId())) {
                return logEntry.getTransactionId();
            }
        }

        return 0;
    }

    @Override
    protected ProgressiveLogEntry getFirstUnAcknowledgedTransaction(final ProgressiveDevice device) {
        // The base lookup's result is passed through unchanged, null included, unless it is an ATI
        // entry in PROG_HIT.
        final ProgressiveLogEntry logEntry = super.getFirstUnAcknowledgedTransaction(device);

        if (logEntry instanceof AtiProgressiveLogEntry) {
            final AtiProgressiveLogEntry atiLogEntry = (AtiProgressiveLogEntry) logEntry;

            if (atiLogEntry.getProgressiveState() == ProgressiveStates.PROG_HIT) {
                // While that entry is in PROG_HIT, callers are told there is no unacknowledged
                // transaction.
                return null;
            }
        }

        return logEntry;
    }

    @Override
    protected void updateMB() {
        // Every progressive device is included, and the event goes to the message bus instance
        // keyed by this EGM's id.
        final Collection<ProgressiveDevice> devices = getDeviceManager().getAllDevices(ProgressiveDevice.class);
        final ProgressiveChangeMBEvent event = new AtiProgressiveChangeMBEvent(
                getSource().getConfig().getEgmId(), devices);
        MessageBusFactoryImpl.getInstance().getInstance(getSource().getConfig().getEgmId()).post(event);
    }

}
