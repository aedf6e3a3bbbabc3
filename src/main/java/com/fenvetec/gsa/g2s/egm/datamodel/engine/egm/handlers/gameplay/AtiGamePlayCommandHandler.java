package com.fenvetec.gsa.g2s.egm.datamodel.engine.egm.handlers.gameplay;

import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveAward;
import com.fenvetec.gsa.g2s.devices.AtiProgressiveDevice;
import com.radblue.g2s.egm.datamodel.engine.egm.GameApi;
import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgm;
import com.radblue.g2s.egm.datamodel.engine.egm.SmartEgmCommandHandlerSource;
import com.radblue.g2s.egm.datamodel.engine.egm.handlers.GamePlayCommandHandler;
import com.radblue.gsa.g2s.core.enums.DeviceClass;
import com.radblue.gsa.g2s.core.enums.KeyOffType;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2sDenomId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLogEntry;
import com.radblue.gsa.g2s.devices.GamePlayDevice;
import com.radblue.gsa.g2s.events.GamePlayDeviceMBEvent;
import com.radblue.gsa.messagebus.MessageBus;
import com.radblue.gsa.messagebus.MessageBusFactoryImpl;
import com.radblue.gsa.messagebus.events.AbstractMBEvent;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import uber.prime.utils.CollectionUtil;
import uber.prime.utils.ValidateUtils;

/**
 * Handler for the Game control and configuration commands.
 *
 * &lt;g2s:gamePlay&gt;<br>
 * &lt;g2s:gameCombo&gt;
 */
public class AtiGamePlayCommandHandler extends GamePlayCommandHandler implements MessageBus.MessageBusListener {

  /**
   * Awards already bound to a game play device, at most one per device; an entry stays until that
   * device's game ends (see gameIdle).
   */
  private final Map<GamePlayDevice, ActiveProgressiveHit> activeAwards;
  /**
   * Awards queued by setAward that no game play device has claimed yet; guarded by this object's
   * lock, like activeAwards.
   */
  private final List<ActiveProgressiveHit> pendingAwards =
      CollectionUtil.newArrayList("pendingAwards");

  /**
   * Constructs an AtiGamePlayCommandHandler
   *
   * @param source the command handler source
   */
  public AtiGamePlayCommandHandler(final SmartEgmCommandHandlerSource source) {
    super(source);
    activeAwards = CollectionUtil.newMap("activeAwards", GamePlayDevice.class);
  }

  /**
   * True if the device already holds an award; otherwise binds the first pending award whose
   * progressive device is associated with it and moves it out of the pending list.
   */
  public synchronized boolean checkProgressiveHit(final GamePlayDevice gamePlayDevice) {
    if (activeAwards.containsKey(gamePlayDevice)) {
      return true;
    }
    for (ActiveProgressiveHit award : pendingAwards) {
      if (award.getActiveDevice().isAssociatedWith(gamePlayDevice)) {
        infof("Associating ATI progressive award for %s with game play device %s.", award.getActiveAward(), gamePlayDevice);
        activeAwards.put(gamePlayDevice, award);
        // The loop returns straight after remove, so the iterator is never advanced after the list
        // has changed.
        pendingAwards.remove(award);
        return true;
      }
    }
    return false;
  }

  /**
   * Runs on game end so the next game starts without the previous award; does nothing when the
   * device holds none.
   */
  public synchronized void gameIdle(final GamePlayDevice gamePlayDevice) {
    if (activeAwards.containsKey(gamePlayDevice)) {
      ActiveProgressiveHit award = activeAwards.get(gamePlayDevice);
      infof("Clearing the ATI progressive award %s with game play device %s.", award.getActiveAward(), gamePlayDevice);
      activeAwards.remove(gamePlayDevice);
    }
  }

  public int getPendingAwardSize() {
    ValidateUtils.callerImplements("uber.core.junit.extension.UnitTest");
    return pendingAwards.size();
  }

  /**
   * Only looks up bound awards and never claims a pending one; gives null unless
   * checkProgressiveHit has already bound an award to the device.
   */
  public ActiveProgressiveHit getProgressiveHit(final GamePlayDevice gamePlayDevice) {
    return activeAwards.get(gamePlayDevice);
  }

  /**
   * Play a simple game.
   *
   * @param deviceId 'from' the device
   * @param denomToWager the denomination (cents value) to play at
   * @param creditsToWagerCashable the number of credits in cashable credits to wager
   * @param creditsToWagerNonCashable the number of credits in non-cashable credits to wager
   * @param creditsToWagerPromo the number of credits in promotional credits to wager
   * @param primaryWin the number of win credits in the primary game
   * @param secondaryGameCount the number of secondary games
   * @param winFinalSecondaryGame true if the final secondary game is a win
   * @param winToHandpay -true if the win requires a handpay
   * @param keyOffType required if keyOff is requested
   * @param keyOffTimeout required if keyOff is requested
   * @param progressiveHit true if the game hits a progressive
   * @param winLevelIndex the index of the progressive level won
   * @param creditsToEgmPaidProgWon the EGM-paid progressive win in credits
   * @param inGameDelay the delay during the game
   * @return the result of playing the game
   */
  public SmartEgm.PullHandleSimpleResult playSimpleGame(
      final DeviceId deviceId, final G2sDenomId denomToWager, final int creditsToWagerCashable,
      final int creditsToWagerNonCashable, final int creditsToWagerPromo, final G2sMeterValue primaryWin,
      final int secondaryGameCount, final boolean winFinalSecondaryGame, final boolean winToHandpay,
      final KeyOffType keyOffType, final int keyOffTimeout, final boolean progressiveHit,
      final int winLevelIndex, final int inGameDelay, final int creditsToEgmPaidProgWon) {
    // A hit adds one entry for the chosen level with a zero amount and DeviceId.ZERO; with no hit
    // the list stays empty.
    List<GameApi.ProgressiveHitData> progressiveHitData = new ArrayList<>();
    if (progressiveHit) {
      progressiveHitData.add(new GameApi.ProgressiveHitData(winLevelIndex, 0L, DeviceId.ZERO));
    }
    return playSimpleGame(deviceId, denomToWager, creditsToWagerCashable, creditsToWagerNonCashable,
      creditsToWagerPromo, primaryWin, secondaryGameCount, winFinalSecondaryGame, winToHandpay, keyOffType, keyOffTimeout,
      progressiveHit, winLevelIndex, inGameDelay, creditsToEgmPaidProgWon, progressiveHitData);
  }

  public SmartEgm.PullHandleSimpleResult playSimpleGame(
      final DeviceId deviceId,
      final G2sDenomId denomToWager, final int creditsToWagerCashable, final int creditsToWagerNonCashable,
      final int creditsToWagerPromo,
      final G2sMeterValue primaryWin, final int secondaryGameCount, final boolean winFinalSecondaryGame,
      final boolean winToHandpay, final KeyOffType keyOffType, final int keyOffTimeout,
      final boolean progressiveHit, final int winLevelIndex, final int inGameDelay,
      final int creditsToEgmPaidProgWon,
      final Collection<GameApi.ProgressiveHitData> progressiveHitData) {
    return new AtiPlaySimpleGame(getSource(), deviceId, denomToWager, creditsToWagerCashable, creditsToWagerNonCashable,
      creditsToWagerPromo, primaryWin, secondaryGameCount, winFinalSecondaryGame, winToHandpay, keyOffType, keyOffTimeout,
      progressiveHit, winLevelIndex, inGameDelay, creditsToEgmPaidProgWon, this, progressiveHitData).execute();
  }

  public void post(final AbstractMBEvent event) {
    // Only game end events are handled; the casts assume these events are GamePlayDeviceMBEvent
    // instances carrying a GamePlayDevice.
    if (event.isEvent("gamePlay.gameEnd")) {
      GamePlayDeviceMBEvent gpEvent = (GamePlayDeviceMBEvent) event;
      gameIdle((GamePlayDevice) gpEvent.getDevice());
    }
  }

  /**
   * Queues the award without a device binding; a game play device claims it later in
   * checkProgressiveHit. The transaction id is kept to find the award's progressive log entry.
   */
  public synchronized void setAward(final AtiProgressiveDevice progressiveDevice,
      final AtiProgressiveAward award, final long transactionId) {
    infof("Adding a new ATI Progressive Award %s.", award);
    pendingAwards.add(new ActiveProgressiveHit(progressiveDevice, award, transactionId));
  }

  /**
   * The listener is registered after the base start and removed before the base stop, so game end
   * events are only handled while the handler runs.
   */
  @Override
  public void start() {
    super.start();
    registerMBEvents();
  }

  @Override
  public void stop() {
    // Uses the same per-EGM bus as registerMBEvents so the removal matches the registration.
    MessageBus bus = MessageBusFactoryImpl.getInstance().getInstance(getConfig().getEgmId());
    bus.removeListener(this);
    super.stop();
  }

  @Override
  protected GameApi.ProgressiveHitData getPendingHitData(final GamePlayDevice gamePlayDevice) {
    // This call may claim a pending award for the device, so the lookup below finds the bound hit.
    if (checkProgressiveHit(gamePlayDevice)) {
      ActiveProgressiveHit activeHit = getProgressiveHit(gamePlayDevice);
      ProgressiveLogEntry logEntry = getSource()
        .getLogManager()
        .getProgressiveLog()
        .getByTransactionId(activeHit.getActiveTransactionId());
      // The level index and amount are zero here; the hit is carried by the award's level id and
      // the log entry found by its transaction id.
      return new GameApi.ProgressiveHitData(0, 0L, activeHit.getActiveDevice().getDeviceId(),
        DeviceClass.PROGRESSIVE, activeHit.activeAward.getLevelId(), logEntry);
    }
    return super.getPendingHitData(gamePlayDevice);
  }

  private void registerMBEvents() {
    MessageBus bus = MessageBusFactoryImpl.getInstance().getInstance(getConfig().getEgmId());
    bus.addListener(this, "gamePlay.gameEnd");
  }
  /**
   * Pairs an award with the progressive device that issued it and the transaction id of its log
   * entry; fields are fixed at construction.
   */
  class ActiveProgressiveHit {
    private final AtiProgressiveAward activeAward;
    private final AtiProgressiveDevice activeDevice;
    private final long activeTransactionId;

    ActiveProgressiveHit(final AtiProgressiveDevice pendingProgressiveDevice,
        final AtiProgressiveAward pendingAward, final long pendingTransactionId) {
      activeDevice = pendingProgressiveDevice;
      activeAward = pendingAward;
      activeTransactionId = pendingTransactionId;
    }

    @Override
    public String toString() {
      return activeAward.toString();
    }

    AtiProgressiveAward getActiveAward() {
      return activeAward;
    }

    AtiProgressiveDevice getActiveDevice() {
      return activeDevice;
    }

    long getActiveTransactionId() {
      return activeTransactionId;
    }
  }

}
