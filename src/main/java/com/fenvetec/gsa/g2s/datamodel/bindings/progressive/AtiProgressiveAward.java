/*
 * Award content of setProgressiveAward: the shared identifiers plus amount, sequence and display
 * text.
 */
package com.fenvetec.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.core.types.G2sMeterValue;

public interface AtiProgressiveAward
extends AtiProgressiveAwardInfo {

  G2sMeterValue getProgValueAmt();


  long getProgValueSeq();


  String getProgValueText();
}
