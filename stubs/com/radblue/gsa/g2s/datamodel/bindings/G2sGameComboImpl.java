// Stand-in for the host framework: an immutable game combo.
package com.radblue.gsa.g2s.datamodel.bindings;

import com.radblue.gsa.g2s.core.types.G2sDenomId;
import com.radblue.gsa.g2s.core.types.PaytableId;
import com.radblue.gsa.g2s.core.types.ThemeId;

public final class G2sGameComboImpl implements G2sGameCombo {
    private final ThemeId themeId;
    private final PaytableId paytableId;
    private final G2sDenomId denomId;

    public G2sGameComboImpl(final ThemeId themeId, final PaytableId paytableId, final G2sDenomId denomId) {
        this.themeId = themeId;
        this.paytableId = paytableId;
        this.denomId = denomId;
    }

    public G2sGameComboImpl(final G2sGameCombo combo) {
        this(combo.getThemeId(), combo.getPaytableId(), combo.getDenomId());
    }

    @Override
    public ThemeId getThemeId() {
        return themeId;
    }

    @Override
    public PaytableId getPaytableId() {
        return paytableId;
    }

    @Override
    public G2sDenomId getDenomId() {
        return denomId;
    }

    @Override
    public String toString() {
        return themeId + "/" + paytableId + "/" + denomId;
    }
}
