// Stand-in for the host framework: what the host's setProgressiveWin says.
package com.radblue.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.datamodel.bindings.G2sTransactionInfo;

public interface ProgressiveSetProgressiveWinInfo extends G2sTransactionInfo {
    G2sMeterValue getProgWinAmount();

    String getPayMethod();

    String getTextMessage();

    String getProgWinText();
}
