// Stand-in for the host framework: the host's settings for one progressive level.
package com.radblue.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.core.types.G2sDenomId;

public interface ProgressiveLevelInfo {
    /** A credit, denomination and odds range. */
    interface ProgressiveProgressiveRange {
        int getNumberOfCredits();

        G2sDenomId getDenomId();

        long getOdds();
    }

    int getProgId();

    int getLevelId();

    ProgressiveProgressiveRange getRangeHigh();

    ProgressiveProgressiveRange getRangeLow();
}
