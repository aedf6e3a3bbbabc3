// Stand-in for the host framework: a theme, paytable and denomination.
package com.radblue.gsa.g2s.datamodel.bindings;

import com.radblue.gsa.g2s.core.types.G2sDenomId;
import com.radblue.gsa.g2s.core.types.PaytableId;
import com.radblue.gsa.g2s.core.types.ThemeId;

public interface G2sGameCombo {
    ThemeId getThemeId();

    PaytableId getPaytableId();

    G2sDenomId getDenomId();
}
