// Stand-in for the host framework: a game play device with its game combo and win levels.
package com.radblue.gsa.g2s.devices;

import com.radblue.gsa.g2s.core.enums.DeviceClass;
import com.radblue.gsa.g2s.core.types.G2SSchemaVersion;
import com.radblue.gsa.g2s.core.types.Host;
import com.radblue.gsa.g2s.core.types.PaytableId;
import com.radblue.gsa.g2s.core.types.ThemeId;
import com.radblue.gsa.g2s.datamodel.bindings.gameplay.GamePlayWinLevel;

import java.util.Map;
import java.util.TreeMap;

import org.w3c.dom.Element;

import uber.prime.logger.ModernLogger;
import uber.prime.utils.W3CUtils;

/**
 * &lt;gamePlay deviceId themeId paytableId regularGame&gt; with &lt;winLevel index combo odds/&gt;.
 */
public class GamePlayDevice extends AbstractDevice {
    private final ThemeId themeId;
    private final PaytableId paytableId;
    private final boolean regularGame;
    private final Map<Integer, GamePlayWinLevel> winLevels = new TreeMap<>();

    public GamePlayDevice(final G2SSchemaVersion schemaVersion, final ModernLogger logger, final Host host, final Element root) {
        super(DeviceClass.GAME_PLAY, schemaVersion, logger, getDeviceId(root), host);
        configureStatus(root);
        themeId = ThemeId.getInstance(root.getAttribute("themeId"));
        paytableId = PaytableId.getInstance(root.getAttribute("paytableId"));
        regularGame = !"false".equals(root.getAttribute("regularGame"));
        for (Element winLevel : W3CUtils.toElementIterator(root, "winLevel")) {
            int index = Integer.parseInt(winLevel.getAttribute("index"));
            winLevels.put(index, new GamePlayWinLevel(index, winLevel.getAttribute("combo"), Long.parseLong(winLevel.getAttribute("odds"))));
        }
    }

    public ThemeId getThemeId() {
        return themeId;
    }

    public PaytableId getPaytableId() {
        return paytableId;
    }

    public boolean isRegularGame() {
        return regularGame;
    }

    /** The win level with the index, or null. */
    public GamePlayWinLevel getWinLevel(final int winLevelIndex) {
        return winLevels.get(winLevelIndex);
    }
}
