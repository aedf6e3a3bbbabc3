// Stand-in for the host framework: plays simple games and answers games' questions about pending hits.
package com.radblue.g2s.egm.datamodel.engine.egm.handlers;

import com.radblue.g2s.egm.datamodel.engine.egm.GameApi;
import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgm;
import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgmCommandHandlerSource;
import com.radblue.gsa.g2s.core.enums.KeyOffType;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2sDenomId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.devices.GamePlayDevice;

public abstract class GamePlayCommandHandler extends CommandHandlerSkeleton implements GameApi {

    protected GamePlayCommandHandler(final SmartEgmCommandHandlerSource source) {
        super(source);
    }

    public abstract SmartEgm.PullHandleSimpleResult playSimpleGame(DeviceId deviceId, G2sDenomId denomToWager,
        int creditsToWagerCashable, int creditsToWagerNonCashable, int creditsToWagerPromo, G2sMeterValue primaryWin,
        int secondaryGameCount, boolean winFinalSecondaryGame, boolean winToHandpay, KeyOffType keyOffType, int keyOffTimeout,
        boolean progressiveHit, int winLevelIndex, int inGameDelay, int creditsToEgmPaidProgWon);

    @Override
    public GameApi.ProgressiveHitData getPendingHitData(final DeviceId gamePlayDeviceId) {
        GamePlayDevice device = getDeviceManager().getDevice(GamePlayDevice.class, gamePlayDeviceId);
        return device == null ? null : getPendingHitData(device);
    }

    /** The framework itself keeps no pending hits. */
    protected GameApi.ProgressiveHitData getPendingHitData(final GamePlayDevice gamePlayDevice) {
        return null;
    }
}
