// Stand-in for the host framework: an entry of a transaction log.
package com.radblue.gsa.g2s.datamodel.bindings;

public interface G2sLogEntry extends G2sTransactionInfo {
    long getLogSequence();
}
