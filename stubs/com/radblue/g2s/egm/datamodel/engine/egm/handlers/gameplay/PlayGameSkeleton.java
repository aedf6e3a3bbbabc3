// Stand-in for the host framework: the sequence of one simple game, with the hooks a game type overrides.
package com.radblue.g2s.egm.datamodel.engine.egm.handlers.gameplay;

import com.radblue.g2s.egm.datamodel.engine.egm.GameApi;
import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgm;
import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgmCommandHandlerSource;
import com.radblue.g2s.egm.datamodel.engine.egm.handlers.CommandHandlerSkeleton;
import com.radblue.g2s.egm.datamodel.engine.transport.destination.G2sCommandDestinationImpl;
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
import com.radblue.gsa.g2s.datamodel.bindings.gameplay.GamePlayWinLevel;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceGameLevelProfile;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveGameLevelConfig;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveHitInfoSkeleton;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLogEntry;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLogEntryImpl;
import com.radblue.gsa.g2s.devices.AbstractDevice;
import com.radblue.gsa.g2s.devices.CabinetDevice;
import com.radblue.gsa.g2s.devices.GamePlayDevice;
import com.radblue.gsa.g2s.devices.ProgressiveDevice;
import com.radblue.gsa.g2s.events.GamePlayDeviceMBEvent;
import com.radblue.gsa.g2s.events.ProgressiveSetWinOrErrorMBEvent;
import com.radblue.gsa.messagebus.MessageBusFactoryImpl;

import java.util.Calendar;
import java.util.Collection;

/**
 * execute: checkDevice, checkPrimaryWin, escrowPrimaryGame, initialCheckProgressiveHit, reportWager (the game is
 * logged with its primary win as final win), checkProgressiveHit then reportProgressiveHit, and gameIdle.
 */
public abstract class PlayGameSkeleton extends CommandHandlerSkeleton {

    /** The progressive device and level a hit goes to, and the host's answer. */
    public static class ProgressiveHitResult {
        private ProgressiveDevice activeProgressiveDevice;
        private ProgressiveDeviceGameLevelProfile activeProgressiveLevel;
        private ProgressiveSetWinOrErrorMBEvent event;

        /** The stand-in takes the device and level from the setters, not from the game or the hit data. */
        public ProgressiveHitResult(final PlayGameSkeleton game, final GameApi.ProgressiveHitData hitData) {
        }

        public ProgressiveDevice getActiveProgressiveDevice() {
            return activeProgressiveDevice;
        }

        public void setActiveProgressiveDevice(final ProgressiveDevice device) {
            activeProgressiveDevice = device;
        }

        public void setActiveProgressiveLevel(final ProgressiveDeviceGameLevelProfile level) {
            activeProgressiveLevel = level;
        }

        /** The level being won. */
        public ProgressiveDeviceGameLevelProfile getCurrentWinLevel() {
            return activeProgressiveLevel;
        }

        public void setEvent(final ProgressiveSetWinOrErrorMBEvent event) {
            this.event = event;
        }

        public ProgressiveSetWinOrErrorMBEvent getProgressiveSetWinMBEvent() {
            return event;
        }
    }

    private final DeviceId deviceId;
    private final G2sDenomId denomToWager;
    private final int totalCreditsWagered;
    private final boolean progressiveHit;
    private final int winLevelIndex;
    private final int inGameDelay;
    private G2sMeterValue primaryWin = G2sMeterValue.ZERO;
    private volatile G2sMeterValue finalWin = G2sMeterValue.ZERO;

    protected PlayGameSkeleton(final SmartEgmCommandHandlerSource source, final DeviceId deviceId, final G2sDenomId denomToWager,
        final int creditsToWagerCashable, final int creditsToWagerNonCashable, final int creditsToWagerPromo,
        final boolean winToHandpay, final KeyOffType keyOffType, final int keyOffTimeout, final boolean progressiveHit,
        final int winLevelIndex, final int inGameDelay, final int creditsToEgmPaidProgWon,
        final Collection<GameApi.ProgressiveHitData> progressiveLevelHint) {
        super(source);
        this.deviceId = deviceId;
        this.denomToWager = denomToWager;
        this.totalCreditsWagered = creditsToWagerCashable + creditsToWagerNonCashable + creditsToWagerPromo;
        this.progressiveHit = progressiveHit;
        this.winLevelIndex = winLevelIndex;
        this.inGameDelay = inGameDelay;
    }

    public SmartEgm.PullHandleSimpleResult execute() {
        GamePlayDevice device = getDeviceManager().getDevice(GamePlayDevice.class, deviceId);
        if (device == null) {
            return new SmartEgm.PullHandleSimpleResult("There is no Game Play Device with ID of " + deviceId + ".");
        }
        G2sGameDenom gameDenom = new G2sGameDenom(denomToWager);
        SmartEgm.PullHandleSimpleResult refused = checkDevice(device);
        if (refused == null) {
            refused = checkPrimaryWin();
        }
        if (refused == null) {
            refused = escrowPrimaryGame(device, gameDenom, new WagerCategoryEntry("G2S_none"),
                getDeviceManager().getDevice(CabinetDevice.class, DeviceId.ONE));
        }
        if (refused != null) {
            return refused;
        }
        if (initialCheckProgressiveHit()) {
            infof("The game on %s hits win level %d.", device, winLevelIndex);
        }
        reportWager(device, gameDenom);
        finalWin = primaryWin;
        getLogManager().getGamePlayRecallLog().add(new GamePlayRecallLogEntry(getLogManager().getGamePlayRecallLog().getNextSequenceNumber(),
            getLogManager().getTransactionId(), deviceId, denomToWager.multiplyBy(totalCreditsWagered), primaryWin));
        try {
            Thread.sleep(inGameDelay);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        boolean hitCompleted = !checkProgressiveHit() || reportProgressiveHit(device);
        gameIdle(device);
        return new SmartEgm.PullHandleSimpleResult(finalWin, hitCompleted ? null : "The progressive hit could not be completed.");
    }

    /** A refusal of the device, or null. */
    protected SmartEgm.PullHandleSimpleResult checkDevice(final GamePlayDevice device) {
        return null;
    }

    /** A refusal of the primary win, or null. */
    protected SmartEgm.PullHandleSimpleResult checkPrimaryWin() {
        return null;
    }

    /** A refusal of the wager, or null. */
    protected SmartEgm.PullHandleSimpleResult escrowPrimaryGame(final GamePlayDevice gamePlayDevice, final G2sGameDenom gameDenom,
        final WagerCategoryEntry wagerCategory, final CabinetDevice cabinetDevice) {
        return null;
    }

    protected boolean initialCheckProgressiveHit() {
        return isTraditionalProgressiveHit();
    }

    protected boolean checkProgressiveHit() {
        return isTraditionalProgressiveHit();
    }

    protected void reportWager(final GamePlayDevice gamePlayDevice, final G2sGameDenom gameDenom) {
        infof("Play game on %s with wager %s.", gamePlayDevice, denomToWager.multiplyBy(totalCreditsWagered).format());
    }

    /**
     * A traditional hit: the level whose game level config names this device and win level is logged and reported
     * with progressiveHit; the host's answer is handled as it comes.
     */
    protected boolean reportProgressiveHit(final GamePlayDevice gamePlayDevice) {
        for (ProgressiveDevice progressiveDevice : getDeviceManager().getAllDevices(ProgressiveDevice.class)) {
            for (ProgressiveDeviceGameLevelProfile level : progressiveDevice.getGameLevelProfiles()) {
                for (ProgressiveGameLevelConfig config : level.getGameLevelConfigs()) {
                    if (config.getGamePlayId().equals(deviceId) && config.getWinLevelIndex() == winLevelIndex) {
                        long transactionId = getLogManager().getTransactionId();
                        ProgressiveLogEntry entry = getLogManager().getProgressiveLog().add(new ProgressiveLogEntryImpl(
                            getLogManager().getProgressiveLog().getNextSequenceNumber(), transactionId, progressiveDevice,
                            new TraditionalHit(progressiveDevice, level, gamePlayDevice, transactionId)));
                        G2sCommandDestinationImpl destination = getDestinationAcceptable(progressiveDevice);
                        transmitCommand(destination, new ProgressiveProgressiveHit(getSchemaVersion(), progressiveDevice.getHost(),
                            destination, progressiveDevice, entry));
                        generateEvent(progressiveDevice, "G2S_PGE102");
                        return true;
                    }
                }
            }
        }
        warnf("No progressive level is hit by win level %d of %s.", winLevelIndex, gamePlayDevice);
        return false;
    }

    /** The game ended: gamePlay.gameEnd is posted on the EGM's bus. */
    protected void gameIdle(final GamePlayDevice gamePlayDevice) {
        MessageBusFactoryImpl.getInstance().getInstance(getSource().getEgmId())
            .post(new GamePlayDeviceMBEvent(GamePlayDeviceMBEvent.GAME_END, gamePlayDevice));
    }

    protected G2sCommandDestinationImpl getDestinationAcceptable(final ProgressiveDevice device) {
        return new G2sCommandDestinationImpl(device.getHost().getHostId());
    }

    protected void generateEvent(final AbstractDevice device, final String eventCode) {
        getSource().generateEvent(device, eventCode);
    }

    public DeviceId getDeviceId() {
        return deviceId;
    }

    public G2sDenomId getDenomToWager() {
        return denomToWager;
    }

    public int getTotalCreditsWagered() {
        return totalCreditsWagered;
    }

    public boolean isTraditionalProgressiveHit() {
        return progressiveHit;
    }

    public G2sMeterValue getPrimaryWin() {
        return primaryWin;
    }

    public void setPrimaryWin(final G2sMeterValue primaryWin) {
        this.primaryWin = primaryWin;
    }

    public void setSecondaryGameCount(final int secondaryGameCount) {
        // The stand-in plays no secondary games.
    }

    public void setWinFinalSecondaryGame(final boolean winFinalSecondaryGame) {
        // The stand-in plays no secondary games.
    }

    public G2sMeterValue getFinalWin() {
        return finalWin;
    }

    public void setFinalWin(final G2sMeterValue finalWin) {
        this.finalWin = finalWin;
    }

    private final class TraditionalHit extends ProgressiveHitInfoSkeleton {
        private final ProgressiveDevice progressiveDevice;
        private final ProgressiveDeviceGameLevelProfile level;
        private final GamePlayDevice gamePlayDevice;
        private final long transactionId;

        TraditionalHit(final ProgressiveDevice progressiveDevice, final ProgressiveDeviceGameLevelProfile level,
            final GamePlayDevice gamePlayDevice, final long transactionId) {
            this.progressiveDevice = progressiveDevice;
            this.level = level;
            this.gamePlayDevice = gamePlayDevice;
            this.transactionId = transactionId;
        }

        @Override
        public G2sGameCombo getGameCombo() {
            return new G2sGameComboImpl(gamePlayDevice.getThemeId(), gamePlayDevice.getPaytableId(), denomToWager);
        }

        @Override
        public DeviceId getGamePlayDeviceId() {
            return deviceId;
        }

        @Override
        public Calendar getHitDateTime() {
            return Calendar.getInstance();
        }

        @Override
        public int getLevelId() {
            return level.getLevelId();
        }

        @Override
        public int getProgId() {
            return progressiveDevice.getProfile().getProgId();
        }

        @Override
        public long getProgressiveLevelSequence() {
            return 0L;
        }

        @Override
        public String getProgressiveLevelValueText() {
            return "";
        }

        @Override
        public G2sMeterValue getProgressiveValueAmount() {
            return level.getProgressiveValueAmount();
        }

        @Override
        public long getTransactionId() {
            return transactionId;
        }

        @Override
        public String getWinLevelCombo() {
            GamePlayWinLevel winLevel = gamePlayDevice.getWinLevel(winLevelIndex);
            return winLevel == null ? "" : winLevel.getWinLevelCombo();
        }

        @Override
        public int getWinLevelIndex() {
            return winLevelIndex;
        }
    }
}
