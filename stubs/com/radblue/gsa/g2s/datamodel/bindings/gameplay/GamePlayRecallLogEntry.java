// Stand-in for the host framework: the recall log entry of one game.
package com.radblue.gsa.g2s.datamodel.bindings.gameplay;

import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.datamodel.bindings.G2sLogEntry;

public final class GamePlayRecallLogEntry implements G2sLogEntry {
    private final long logSequence;
    private final long transactionId;
    private final DeviceId gamePlayId;
    private final G2sMeterValue wagerAmount;
    private volatile G2sMeterValue initialWin;

    public GamePlayRecallLogEntry(final long logSequence, final long transactionId, final DeviceId gamePlayId,
        final G2sMeterValue wagerAmount, final G2sMeterValue initialWin) {
        this.logSequence = logSequence;
        this.transactionId = transactionId;
        this.gamePlayId = gamePlayId;
        this.wagerAmount = wagerAmount;
        this.initialWin = initialWin;
    }

    @Override
    public long getLogSequence() {
        return logSequence;
    }

    @Override
    public long getTransactionId() {
        return transactionId;
    }

    public G2sMeterValue getInitialWin() {
        return initialWin;
    }

    public void updateInitialWin(final G2sMeterValue win) {
        initialWin = win;
    }

    @Override
    public String toString() {
        return "GamePlayRecallLogEntry( #" + logSequence + ", gamePlayId=" + gamePlayId + ", wager=" + wagerAmount.format()
            + ", win=" + initialWin.format() + " )";
    }
}
