/*
 * The ack carries the shared award identifiers together with transaction information and adds
 * nothing of its own.
 */
package com.fenvetec.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.datamodel.bindings.G2sTransactionInfo;

public interface AtiProgressiveAwardAck extends AtiProgressiveAwardInfo,
                                                G2sTransactionInfo {
  // Marker interface
}
