// Stand-in for the host framework: something that carries a transaction id.
package com.radblue.gsa.g2s.datamodel.bindings;

public interface G2sTransactionInfo {
    long getTransactionId();
}
