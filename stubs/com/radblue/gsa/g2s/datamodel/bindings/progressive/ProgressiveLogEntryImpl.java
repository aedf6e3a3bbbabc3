// Stand-in for the host framework: a progressive log entry; it starts in PROG_HIT.
package com.radblue.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.core.enums.ProgressiveStates;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameCombo;
import com.radblue.gsa.g2s.devices.ProgressiveDevice;

import java.util.Calendar;

public class ProgressiveLogEntryImpl implements ProgressiveLogEntry {
    private final long logSequence;
    private final long transactionId;
    private final DeviceId deviceId;
    private volatile ProgressiveStates progressiveState = ProgressiveStates.PROG_HIT;
    private volatile int progId;
    private volatile int levelId;
    private volatile DeviceId gamePlayDeviceId;
    private volatile G2sGameCombo gameCombo;
    private volatile int winLevelIndex;
    private volatile String winLevelCombo;
    private volatile G2sMeterValue progValueAmount;
    private volatile String progValueText;
    private volatile long progValueSequence;
    private volatile Calendar hitDateTime;
    private volatile Calendar paidDateTime;
    private volatile G2sMeterValue progWinAmount = G2sMeterValue.ZERO;
    private volatile G2sMeterValue gameWin = G2sMeterValue.ZERO;

    public ProgressiveLogEntryImpl(final long logSequenceNumber, final long transactionId, final ProgressiveDevice progressiveDevice,
        final ProgressiveHitInfo progressiveHitInfo) {
        this.logSequence = logSequenceNumber;
        this.transactionId = transactionId;
        this.deviceId = progressiveDevice.getDeviceId();
        copy(progressiveHitInfo);
    }

    @Override
    public void updateForProgressiveHit(final ProgressiveHitInfo progHitInfo) {
        copy(progHitInfo);
    }

    private void copy(final ProgressiveHitInfo progHitInfo) {
        setProgId(progHitInfo.getProgId());
        setLevelId(progHitInfo.getLevelId());
        setGamePlayDeviceId(progHitInfo.getGamePlayDeviceId());
        setGameCombo(progHitInfo.getGameCombo());
        setWinLevelIndex(progHitInfo.getWinLevelIndex());
        setWinLevelCombo(progHitInfo.getWinLevelCombo());
        setProgValueAmount(progHitInfo.getProgressiveValueAmount());
        setProgValueText(progHitInfo.getProgressiveLevelValueText());
        setProgValueSequence(progHitInfo.getProgressiveLevelSequence());
        setHitDateTime(progHitInfo.getHitDateTime());
    }

    @Override
    public void updateForPge103(final ProgressiveSetProgressiveWinInfo info) {
        progWinAmount = info.getProgWinAmount();
        progressiveState = ProgressiveStates.PROG_PENDING;
    }

    @Override
    public void updateForPge104(final G2sMeterValue win) {
        gameWin = win;
        paidDateTime = Calendar.getInstance();
        progressiveState = ProgressiveStates.PROG_COMMIT;
    }

    @Override
    public void updateForPge105() {
        progressiveState = ProgressiveStates.PROG_ACKNOWLEDGED;
    }

    @Override
    public long getLogSequence() {
        return logSequence;
    }

    @Override
    public long getTransactionId() {
        return transactionId;
    }

    @Override
    public DeviceId getDeviceId() {
        return deviceId;
    }

    @Override
    public ProgressiveStates getProgressiveState() {
        return progressiveState;
    }

    @Override
    public int getProgId() {
        return progId;
    }

    @Override
    public int getLevelId() {
        return levelId;
    }

    @Override
    public DeviceId getGamePlayDeviceId() {
        return gamePlayDeviceId;
    }

    @Override
    public G2sGameCombo getGameCombo() {
        return gameCombo;
    }

    @Override
    public int getWinLevelIndex() {
        return winLevelIndex;
    }

    @Override
    public String getWinLevelCombo() {
        return winLevelCombo;
    }

    @Override
    public G2sMeterValue getProgValueAmount() {
        return progValueAmount;
    }

    @Override
    public String getProgValueText() {
        return progValueText;
    }

    @Override
    public long getProgValueSequence() {
        return progValueSequence;
    }

    @Override
    public G2sMeterValue getProgWinAmount() {
        return progWinAmount;
    }

    protected void setProgId(final int progId) {
        this.progId = progId;
    }

    protected void setLevelId(final int levelId) {
        this.levelId = levelId;
    }

    protected void setGamePlayDeviceId(final DeviceId gamePlayDeviceId) {
        this.gamePlayDeviceId = gamePlayDeviceId;
    }

    protected void setGameCombo(final G2sGameCombo gameCombo) {
        this.gameCombo = gameCombo;
    }

    protected void setWinLevelIndex(final int winLevelIndex) {
        this.winLevelIndex = winLevelIndex;
    }

    protected void setWinLevelCombo(final String winLevelCombo) {
        this.winLevelCombo = winLevelCombo;
    }

    protected void setProgValueAmount(final G2sMeterValue progValueAmount) {
        this.progValueAmount = progValueAmount;
    }

    protected void setProgValueText(final String progValueText) {
        this.progValueText = progValueText;
    }

    protected void setProgValueSequence(final long progValueSequence) {
        this.progValueSequence = progValueSequence;
    }

    protected void setHitDateTime(final Calendar hitDateTime) {
        this.hitDateTime = hitDateTime;
    }

    protected void setPaidDateTime(final Calendar paidDateTime) {
        this.paidDateTime = paidDateTime;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "( #" + logSequence + ", transactionId=" + transactionId + ", device=" + deviceId
            + ", progId=" + progId + ", levelId=" + levelId + ", state=" + progressiveState + ", value=" + progValueAmount
            + ", win=" + progWinAmount + ", gameWin=" + gameWin + " )";
    }
}
