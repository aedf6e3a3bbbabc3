/*
 * Plays one simple regular game and, when a progressive is won, reports it to the host. The
 * constructor stores the wager and win settings. The check hooks reject non-regular devices and
 * negative wins, and decide a progressive hit in two stages: the base traditional check first,
 * then the ATI command handler. For a handler-decided hit, reportProgressiveHit skips the base
 * level selection and runs the host exchange itself. It finds the matching ATI log entry, sends
 * progressiveHit, and waits for setProgressiveWin. It then sends progressiveCommit, waits for the
 * commit acknowledgement, and adds the host's amount to the final win. The inner
 * LocalProgressiveHitInfo feeds the host-assigned award values into the log entry.
 */
package com.fenvetec.gsa.g2s.egm.datamodel.engine.egm.handlers.gameplay;

import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveLogEntry;
import com.radblue.g2s.egm.datamodel.engine.egm.GameApi;
import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgm;
import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgmCommandHandlerSource;
import com.radblue.g2s.egm.datamodel.engine.egm.handlers.gameplay.PlayGameSkeleton;
import com.radblue.g2s.egm.datamodel.engine.transport.destination.G2sCommandDestinationImpl;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveCommit;
import com.radblue.gsa.g2s.commands.progressive.ProgressiveProgressiveHit;
import com.radblue.gsa.g2s.core.enums.KeyOffType;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2sDenomId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameCombo;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameComboImpl;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameDenom;
import com.radblue.gsa.g2s.datamodel.bindings.WagerCategoryEntry;
import com.radblue.gsa.g2s.datamodel.bindings.gameplay.GamePlayRecallLogEntry;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceGameLevelProfile;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveHitInfo;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveHitInfoSkeleton;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLogEntry;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveSetProgressiveWinInfo;
import com.radblue.gsa.g2s.devices.CabinetDevice;
import com.radblue.gsa.g2s.devices.GamePlayDevice;
import com.radblue.gsa.g2s.events.ProgressiveCommitAckMBEvent;
import com.radblue.gsa.g2s.events.ProgressiveSetWinOrErrorMBEvent;
import com.radblue.gsa.messagebus.MessageBus;
import com.radblue.gsa.messagebus.MessageBusFactoryImpl;
import com.radblue.gsa.messagebus.events.AbstractMBEvent;

import java.util.Calendar;
import java.util.Collection;
import java.util.concurrent.TimeUnit;

import uber.prime.utils.DateUtil;

public final class AtiPlaySimpleGame extends PlayGameSkeleton {

    /**
     * The host wait in milliseconds (30 seconds), for both the event tickets and their results.
     */
    private static final long PROGRESSIVE_HOST_TIMEOUT = 30000L;
    /**
     * Answers the progressive-hit question when the traditional check says no, supplies the active
     * hit and award when reporting, and is told when the game goes idle.
     */
    private final AtiGamePlayCommandHandler gamePlayCommandHandler;
    
	public AtiPlaySimpleGame(final SmartEgmCommandHandlerSource source,
							 final DeviceId gamePlayDeviceId,
							 final G2sDenomId denomToWager,
							 final int creditsToWagerCashable,
							 final int creditsToWagerNonCashable,
							 final int creditsToWagerPromo,
							 final G2sMeterValue primaryWin,
							 final int secondaryGameCount,
							 final boolean winFinalSecondaryGame,
							 final boolean winToHandpay,
							 final KeyOffType keyOffType,
							 final int keyOffTimeout,
							 final boolean progressiveHit,
							 final int winLevelIndex,
							 final int inGameDelay,
							 final int creditsToEgmPaidProgWon,
							 final AtiGamePlayCommandHandler gamePlayCommandHandler,
							 final Collection<GameApi.ProgressiveHitData> progressiveLevelHint) {
    	
		super(source, gamePlayDeviceId, denomToWager, creditsToWagerCashable, creditsToWagerNonCashable, creditsToWagerPromo, 
			  winToHandpay, keyOffType, keyOffTimeout, progressiveHit, winLevelIndex, 
			  inGameDelay, creditsToEgmPaidProgWon, progressiveLevelHint);
		
        // Primary win and the secondary game settings are not passed to the base constructor, so
        // they are applied through setters right after it.
        setPrimaryWin(primaryWin);
        setSecondaryGameCount(secondaryGameCount);
        setWinFinalSecondaryGame(winFinalSecondaryGame);
        
        // Only a warning is logged and the game is still built; for example a primary win of 250
        // on a denom of 100 leaves a remainder of 50 and triggers it, while 300 does not.
        if (getPrimaryWin().getValue() % getDenomToWager().getValue() != 0L) {
            warnf("Play Simple Game - Primary Win [%s] should be a multiple of Denom To Wager [%s]", primaryWin, getDenomToWager());
        }
        
        this.gamePlayCommandHandler = gamePlayCommandHandler;
		
	}
	
	/**
	 * A null return means the device passed; a non-null result carries the rejection text naming
	 * the device ID.
	 */
	protected SmartEgm.PullHandleSimpleResult checkDevice(final GamePlayDevice device) {
	      if (!device.isRegularGame()) {
	            return new SmartEgm.PullHandleSimpleResult("The Game Play Device with ID of " + getDeviceId() + " is not a Regular game.");
	        }
	        return null;
	}
	
	protected SmartEgm.PullHandleSimpleResult checkPrimaryWin() {
	        // Zero is accepted, so a losing game is allowed; only a negative primary win is
	        // rejected.
	        if (getPrimaryWin().lessThan(0L)) {
	            return new SmartEgm.PullHandleSimpleResult("You cannot win less than zero credits.  Please try again.");
	        }
	        return null;
	}
	
	// Two-steps process of determining if we're gonna hit progressive or not.
	// 1st, check the standard method and see if it applies.
	// if it does not, then check our command handler's stuff.
	protected boolean checkProgressiveHit() {
        // The handler is asked only when the traditional check fails, with the device looked up by
        // this game's device ID; otherwise the traditional check is repeated and its result
        // returned.
        if(!isTraditionalProgressiveHit()){
        	GamePlayDevice device = getSource().getDeviceManager().getDevice(GamePlayDevice.class, getDeviceId());
        	return this.gamePlayCommandHandler.checkProgressiveHit(device);        	
        }
        else{
        	return isTraditionalProgressiveHit();            
        }
    }

	/**
	 * A null result means escrow raised no failure, so the game continues without reserving the
	 * primary win.
	 */
	protected SmartEgm.PullHandleSimpleResult escrowPrimaryGame(final GamePlayDevice gamePlayDevice, 
                                                       final G2sGameDenom gameDenom, 
                                                       final WagerCategoryEntry wagerCategory, 
                                                       final CabinetDevice cabinetDevice) {

	    // no need for escrow of primary win
		return null;
	}
	
	@Override
    protected void gameIdle(GamePlayDevice gamePlayDevice) {
        // The handler is notified before the base idle processing runs.
        this.gamePlayCommandHandler.gameIdle(gamePlayDevice);
        super.gameIdle(gamePlayDevice);
    }

    /**
     * Scans the whole progressive log in order and returns the first ATI entry whose device ID and
     * award ID both match the active hit; entries of other types are ignored. A null return is
     * logged as an error and makes reportProgressiveHit return false before anything is sent to
     * the host.
     */
    protected ProgressiveLogEntry getLogEntry(AtiGamePlayCommandHandler.ActiveProgressiveHit activeHit) {
        debugf("Attempting to find the log entry for device ID %s and award ID %d", activeHit.getActiveDevice().getDeviceId(), activeHit.getActiveAward().getProgressiveAwardId());
        for (ProgressiveLogEntry entry : getLogManager().getProgressiveLog().getLog()) {
            if (entry instanceof AtiProgressiveLogEntry atiLogEntry) {
                if (atiLogEntry.getDeviceId() == activeHit.getActiveDevice().getDeviceId() &&
                        atiLogEntry.getProgressiveAwardId() == activeHit.getActiveAward().getProgressiveAwardId()) {
                    return entry;
                }
            }
        }
        errorf("Could not find the log entry for device ID %s and award ID %d", activeHit.getActiveDevice().getDeviceId(), activeHit.getActiveAward().getProgressiveAwardId());
        return null;
    }

    /**
     * The handler-based check is reached only later through checkProgressiveHit.
     */
    @Override
    protected boolean initialCheckProgressiveHit() {
        // we're only gonna check out standard method prior to committing to the expense of sending a message.
        return isTraditionalProgressiveHit();
    }

	/**
	 * The major difference with this implementation is that we already know
	 * the game progressive level we have hit, so we can skip ahead and just
	 * grab that rather than randomly determine it ourselves.
	 * 
	 * @param gamePlayDevice The game play device that won the progressive
	 * @return false if the hit was unable to be processed, otherwise true. 
	 */
	@Override
	protected boolean reportProgressiveHit(final GamePlayDevice gamePlayDevice) {
        if (isTraditionalProgressiveHit()) {
            // Traditional hits use the base flow unchanged, including its own level selection.
            return super.reportProgressiveHit(gamePlayDevice);
        }
        else {

            infof("Report ATI Progressive Hit");

            // The hit data carries a zero index and a zero amount; only the device ID matters,
            // because the level and value come from the host's active award.
            final AtiGamePlayCommandHandler.ActiveProgressiveHit activeHit = this.gamePlayCommandHandler.getProgressiveHit(gamePlayDevice);
            final GameApi.ProgressiveHitData phd = new GameApi.ProgressiveHitData(0, 0L, activeHit.getActiveDevice().getDeviceId());
            final ProgressiveHitResult phr = new ProgressiveHitResult(this, phd);

            // get the active progressive device.
            phr.setActiveProgressiveDevice(activeHit.getActiveDevice());

            final G2sCommandDestinationImpl destination = getDestinationAcceptable(phr.getActiveProgressiveDevice());
            int progressiveId = phr.getActiveProgressiveDevice().getProfile().getProgId();
            // The levels are looked up by the device profile's progressive ID and the award's
            // level ID, and the first one is used; if the collection is empty, next() throws
            // NoSuchElementException.
            Collection<? extends ProgressiveDeviceGameLevelProfile> progressiveLevels = phr.getActiveProgressiveDevice().getProgressiveLevel(progressiveId, activeHit.getActiveAward().getLevelId());
            phr.setActiveProgressiveLevel(progressiveLevels.iterator().next());
            // The game combo pairs the device's theme and paytable with the wagered denom, and is
            // reported as part of the hit info.
            G2sGameComboImpl currentGameCombo = new G2sGameComboImpl(gamePlayDevice.getThemeId(), gamePlayDevice.getPaytableId(), this.getDenomToWager());

            infof("Win Level: %s", phr.getCurrentWinLevel());

            // skip the standard progressive level calculation and instead go directly to the level id which is set by the activeHIt.
            // based on that, create the progressive hit info which will be based on the hit we already received from the host not hinted or self determined.

            ProgressiveHitInfo hit = createProgressiveHitInfo(currentGameCombo, gamePlayDevice, activeHit, progressiveId);

            // The log entry must be found before the hit command is built, because the command is
            // constructed from it.
            ProgressiveLogEntry logEntry = getLogEntry(activeHit);
            infof("Log Entry: %s", logEntry);
            if (logEntry == null) {
                return false;
            }
            logEntry.updateForProgressiveHit(hit);

            // progressive.ProgressiveProgressiveHit Command
            final ProgressiveProgressiveHit progressiveHit = new ProgressiveProgressiveHit(getSchemaVersion(), phr.getActiveProgressiveDevice().getHost(), destination, phr.getActiveProgressiveDevice(), logEntry);

            // The wait is registered before the command is transmitted, so a reply that arrives
            // while the command is still being sent is still captured.
            MessageBus.EventTicket ticket = MessageBusFactoryImpl.getInstance().getInstance(getSource().getEgmId()).waitForEvent(ProgressiveSetWinOrErrorMBEvent.class, PROGRESSIVE_HOST_TIMEOUT);

            infof("Send the progressive.setProgressiveWin command");

            transmitCommand(destination, progressiveHit);

            // PGE102 is raised only after the hit command has been sent.
            generateEvent(phr.getActiveProgressiveDevice(), "G2S_PGE102");

            // Blocks for up to 30 seconds; a null result means no reply came, and the method
            // returns false with the log entry left in its hit state.
            final ProgressiveSetWinOrErrorMBEvent setWinEvent = (ProgressiveSetWinOrErrorMBEvent) ticket.getResult(PROGRESSIVE_HOST_TIMEOUT, TimeUnit.MILLISECONDS);
            if (setWinEvent == null) {
                warnf("We timed out waiting for the %s response from the host.  Progressive award cannot complete.", "progressive.setProgressiveWin");
                return false;
            }

            // assign the returned event information to the progressive hit result.
            ProgressiveSetProgressiveWinInfo info = setWinEvent.getWin().getSetProgressiveWin();
            // The event is stored on the hit result because the log lines below read the win
            // details back through getProgressiveSetWinMBEvent.
            phr.setEvent(setWinEvent);

            // save off the progressive win for later
            G2sMeterValue progWin = info.getProgWinAmount();

            // The log entry takes the host's win info before PGE103 is raised, so the event
            // reflects the updated entry.
            logEntry.updateForPge103(info);
            generateEvent(phr.getActiveProgressiveDevice(), "G2S_PGE103");

            // send the progressiveCommit command
            logEntry.updateForPge104(getFinalWin());
            final ProgressiveProgressiveCommit progressiveCommit = new ProgressiveProgressiveCommit(getSchemaVersion(), phr.getActiveProgressiveDevice().getHost(), destination, phr.getActiveProgressiveDevice(), logEntry);

            // start waiting for progressive.progressiveCommitAck command
            ticket = MessageBusFactoryImpl.getInstance().getInstance(getSource().getEgmId()).waitForEvent(ProgressiveCommitAckMBEvent.class, PROGRESSIVE_HOST_TIMEOUT);


            infof("            Send the progressive.progressiveCommit command");
            infof("                Progressive Win Amount : %s", progWin.format());
            infof("                Progress Pay Method    : %s", phr.getProgressiveSetWinMBEvent().getWin().getSetProgressiveWin().getPayMethod());
            infof("                Text Message           : %s", phr.getProgressiveSetWinMBEvent().getWin().getSetProgressiveWin().getTextMessage());
            infof("                Win Text               : %s", phr.getProgressiveSetWinMBEvent().getWin().getSetProgressiveWin().getProgWinText());
            infof("                Pay Method             : %s", phr.getProgressiveSetWinMBEvent().getWin().getSetProgressiveWin().getPayMethod());

            // transmit the progressiveCommit command as the transaction is now in committed status
            transmitCommand(destination, progressiveCommit);

            generateEvent(phr.getActiveProgressiveDevice(), "G2S_PGE104");

            // Wait for progressive.progressiveCommitAck, timeout on failure to respond.
            final AbstractMBEvent commitAckEvent = ticket.getResult(PROGRESSIVE_HOST_TIMEOUT, TimeUnit.MILLISECONDS);
            if (commitAckEvent == null) {
                return false;
            }

            logEntry.updateForPge105();
            generateEvent(phr.getActiveProgressiveDevice(), "G2S_PGE105");

            // The final win becomes the primary win plus the host's progressive amount. For
            // example, a primary win of 500 plus a progressive win of 10000 gives 10500. The
            // latest recall log entry is updated to match.
            setFinalWin(getPrimaryWin().addTo(progWin));
            GamePlayRecallLogEntry gamePlayLogEntry = getLogManager().getGamePlayRecallLog().getLatest();
            gamePlayLogEntry.updateInitialWin(getFinalWin());


        }
		// Only a non-traditional hit that completed the whole exchange reaches this point; every
		// failure returned false earlier.
		return true;
	}

    @Override
	protected void reportWager(final GamePlayDevice gamePlayDevice, 
		                       final G2sGameDenom gameDenom) {
		
		// The logged wager is the denom times the total credits wagered; for example a denom of
		// 100 and 3 credits formats as 300.
		infof("Play game with wager of %s and a win of %s on game combo [%s, %s, %s]", getDenomToWager().multiplyBy(getTotalCreditsWagered()).format(), getPrimaryWin().format(), gamePlayDevice.getThemeId().toDisplayable(), gamePlayDevice.getPaytableId().toDisplayable(), gameDenom.getDenomId().format());
		
	}

   /**
    * Packages the combo, device, active hit and progressive ID so the log entry can be updated
    * from host-assigned values rather than a self-determined level.
    */
   private ProgressiveHitInfo createProgressiveHitInfo(final G2sGameCombo currentGameCombo, final GamePlayDevice gamePlayDevice,
                                                               final AtiGamePlayCommandHandler.ActiveProgressiveHit activeHit, final int progressiveId) {
       return  new LocalProgressiveHitInfo(currentGameCombo, gamePlayDevice, activeHit, progressiveId);

   }
    /**
     * A non-static inner class that answers every hit-info query from the values captured at
     * construction, mostly from the active award the host supplied.
     */
    private class LocalProgressiveHitInfo extends ProgressiveHitInfoSkeleton {

        private final AtiGamePlayCommandHandler.ActiveProgressiveHit activeHit;
        private final G2sGameCombo currentGameCombo;
        private final GamePlayDevice gamePlayDevice;
        private final int progressiveId;

        public LocalProgressiveHitInfo (final G2sGameCombo currentGameCombo, final GamePlayDevice gamePlayDevice, final AtiGamePlayCommandHandler.ActiveProgressiveHit activeHit, final int progressiveId) {
            this.currentGameCombo = currentGameCombo;
            this.gamePlayDevice = gamePlayDevice;
            this.activeHit = activeHit;
            this.progressiveId = progressiveId;
        }

        @Override
        public G2sGameCombo getGameCombo() {
            return this.currentGameCombo;
        }

        @Override
        public DeviceId getGamePlayDeviceId() {
            return this.gamePlayDevice.getDeviceId();
        }

        @Override
        public Calendar getHitDateTime() {
            // A new time is taken on every call, so two calls may return different instants.
            return DateUtil.newInstance();
        }

        @Override
        public int getLevelId() {
            // Level, sequence, value text, amount and transaction ID all come straight from the
            // active hit and award, not from any local calculation.
            return this.activeHit.getActiveAward().getLevelId();
        }

        @Override
        public int getProgId() {
            return this.progressiveId;
        }

        @Override
        public long getProgressiveLevelSequence() {
            return this.activeHit.getActiveAward().getProgValueSeq();
        }
        @Override
        public String getProgressiveLevelValueText() {
            return this.activeHit.getActiveAward().getProgValueText();
        }

        @Override
        public G2sMeterValue getProgressiveValueAmount() {
            return this.activeHit.getActiveAward().getProgValueAmt();
        }

        @Override
        public long getTransactionId() {
            return this.activeHit.getActiveTransactionId();
        }

        @Override
        public String getWinLevelCombo() {
            // Empty because the hit is tied to the host's award level rather than to a win level
            // of the paytable.
            return "";
        }

        @Override
        public int getWinLevelIndex() {
            // Zero for the same reason; no win level index is selected for a handler-decided hit.
            return 0;
        }
    }
}
