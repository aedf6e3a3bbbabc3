// Stand-in for the host framework: an EGM's logs and its transaction ids.
package com.radblue.gsa.g2s.datamodel;

import com.radblue.gsa.g2s.core.types.EgmId;
import com.radblue.gsa.g2s.datamodel.bindings.gameplay.GamePlayRecallLogEntry;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLogEntry;

import java.util.concurrent.atomic.AtomicLong;

public class LogManager {
    private final EgmId egmId;
    private final AtomicLong lastTransactionId = new AtomicLong();
    private final G2sLog<ProgressiveLogEntry> progressiveLog = new G2sLog<>();
    private final G2sLog<GamePlayRecallLogEntry> gamePlayRecallLog = new G2sLog<>();

    public LogManager(final EgmId egmId) {
        this.egmId = egmId;
    }

    public EgmId getEgmId() {
        return egmId;
    }

    /** A new transaction id on each call. */
    public long getTransactionId() {
        return lastTransactionId.incrementAndGet();
    }

    public G2sLog<ProgressiveLogEntry> getProgressiveLog() {
        return progressiveLog;
    }

    public G2sLog<GamePlayRecallLogEntry> getGamePlayRecallLog() {
        return gamePlayRecallLog;
    }
}
