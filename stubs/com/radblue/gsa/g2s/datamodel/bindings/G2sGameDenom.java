// Stand-in for the host framework: a denomination a game is played at.
package com.radblue.gsa.g2s.datamodel.bindings;

import com.radblue.gsa.g2s.core.types.G2sDenomId;

public final class G2sGameDenom {
    private final G2sDenomId denomId;

    public G2sGameDenom(final G2sDenomId denomId) {
        this.denomId = denomId;
    }

    public G2sDenomId getDenomId() {
        return denomId;
    }
}
