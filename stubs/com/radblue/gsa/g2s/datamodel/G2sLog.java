// Stand-in for the host framework: a transaction log that keeps its entries in order.
package com.radblue.gsa.g2s.datamodel;

import com.radblue.gsa.g2s.datamodel.bindings.G2sLogEntry;

import java.util.ArrayList;
import java.util.List;

public final class G2sLog<T extends G2sLogEntry> {
    private final List<T> entries = new ArrayList<>();

    public synchronized T add(final T entry) {
        entries.add(entry);
        return entry;
    }

    /** A copy of the entries, oldest first. */
    public synchronized List<T> getLog() {
        return new ArrayList<>(entries);
    }

    public synchronized long getNextSequenceNumber() {
        return entries.isEmpty() ? 1L : entries.get(entries.size() - 1).getLogSequence() + 1L;
    }

    /** The entry with the transaction id, or null. */
    public synchronized T getByTransactionId(final long transactionId) {
        return entries.stream().filter(entry -> entry.getTransactionId() == transactionId).findFirst().orElse(null);
    }

    /** The newest entry, or null. */
    public synchronized T getLatest() {
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }
}
