/*
 * Extends the progressive log entry with an award ID and adapts a setProgressiveAward command into
 * the hit information that the base entry expects. The inner adapter reads progId, levelId,
 * amount, sequence and text from the command. It fills the other hit fields with fixed values: the
 * none theme and paytable, game-play device one, the current time, an empty win-level combo and
 * index zero. Entries built from plain hit info record an award ID of zero.
 */
package com.fenvetec.gsa.g2s.datamodel.bindings.progressive;

import com.fenvetec.gsa.g2s.commands.progressive.ProgressiveSetProgressiveAward;
import com.radblue.gsa.g2s.core.types.DeviceId;
import com.radblue.gsa.g2s.core.types.G2sDenomId;
import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.core.types.PaytableId;
import com.radblue.gsa.g2s.core.types.ThemeId;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameCombo;
import com.radblue.gsa.g2s.datamodel.bindings.G2sGameComboImpl;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveHitInfo;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveHitInfoSkeleton;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLogEntryImpl;
import com.radblue.gsa.g2s.devices.ProgressiveDevice;

import java.util.Calendar;

import uber.prime.utils.DateUtil;

/**
 * Used for tracking the communications with a progressive hit. Normally progressive hits are sent either
 * as progId/levelId or awardId.
 */
public class AtiProgressiveLogEntryImpl
    extends
    ProgressiveLogEntryImpl
    implements
    AtiProgressiveLogEntry {

  /**
   * Reads the command on every call rather than copying its values, so it reflects whatever the
   * command's getters return.
   */
  private static class ProgressiveHitInfoImpl extends
                                                   ProgressiveHitInfoSkeleton {

    private final ProgressiveSetProgressiveAward award;

    private final long transactionId;


    ProgressiveHitInfoImpl(
      final long transactionId,
      final ProgressiveSetProgressiveAward award) {
      this.transactionId = transactionId;
      this.award = award;
    }


    /*
     * @see
     * com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveHitInfo#getGameCombo()
     */
    @Override
    public G2sGameCombo getGameCombo() {
      // Game combos aren't used for ATI progressive commands so
      // return placeholder values
      return new G2sGameComboImpl(ThemeId.G2S_NONE, PaytableId.G2S_NONE, G2sDenomId.DEFAULT);
    }


    /*
     * @see com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveHitInfo#getGamePlayDeviceId()
     */
    @Override
    public DeviceId getGamePlayDeviceId() {
      // Always reports device one, because the command carries no game-play device.
      return DeviceId.ONE;
    }


    /**
     * Creates a new current time on every call, so two calls can return different times.
     */
    public Calendar getHitDateTime() {
      // Hit time isn't used in ATI progressive commands so just return current time
      return DateUtil.newInstance();
    }


    @Override
    public int getLevelId() {
      return award.getLevelId();
    }


    @Override
    public int getProgId() {
      return award.getProgId();
    }


    /*
     * @see
     * com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveHitInfo#getProgressiveLevelSequence
     * ()
     */
    @Override
    public long getProgressiveLevelSequence() {
      // Maps the command's progValueSeq onto the level sequence that the base entry records.
      return award.getProgValueSeq();
    }


    /*
     * @see
     * com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveHitInfo#getProgressiveLevelValueText
     * ()
     */
    @Override
    public String getProgressiveLevelValueText() {
      return award.getProgValueText();
    }


    /*
     * @see
     * com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveHitInfo#getProgressiveValueAmount(
     * )
     */
    @Override
    public G2sMeterValue getProgressiveValueAmount() {
      return award.getProgValueAmt();
    }


    public long getTransactionId() {
      return transactionId;
    }


    /*
     * @see
     * com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveHitInfo#getWinLevelCombo()
     */
    @Override
    public String getWinLevelCombo() {
      // The command names no win level, so the combo is always empty and the index below is always
      // zero.
      return "";
    }


    /*
     * @see
     * com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveHitInfo#getWinLevelIndex()
     */
    @Override
    public int getWinLevelIndex() {
      return 0;
    }

  }

  /**
   * Holds zero when the entry was built from plain hit info rather than from a command.
   */
  private final long progressiveAwardId;


  public AtiProgressiveLogEntryImpl(
      final long logSequenceNumber,
      final long transactionId,
      final ProgressiveDevice progressiveDevice,
      final ProgressiveHitInfo progressiveHitInfo) {

    super(
      logSequenceNumber,
      transactionId,
      progressiveDevice,
      progressiveHitInfo);

    // Plain hit info has no award ID, so zero is recorded.
    progressiveAwardId = 0L;
  }


  /**
   * Creates a log entry from a setProgressiveAward command.
   */
  public AtiProgressiveLogEntryImpl(
      final long logSequenceNumber,
      final long transactionId,
      final ProgressiveDevice progressiveDevice,
      final ProgressiveSetProgressiveAward command) {

    // The same transaction ID goes both to the base entry and to the adapter.
    super(
      logSequenceNumber,
      transactionId,
      progressiveDevice,
      new ProgressiveHitInfoImpl(transactionId, command));

    // Read through the command, which delegates to its own award record.
    progressiveAwardId = command.getProgressiveAwardId();
  }


  /*
   * @see com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveLogEntry#getProgressiveAwardId()
   */
  @Override
  public long getProgressiveAwardId() {
    return progressiveAwardId;
  }


  /**
   * Overwrites the entry's hit fields from new hit info, and a null argument fails at the first
   * call. Hit time and paid time are both set to now rather than taken from progHitInfo, and the
   * award ID stays unchanged.
   */
  public void updateForProgressiveHit(final ProgressiveHitInfo progHitInfo) {

    setGameCombo(progHitInfo.getGameCombo());
    setHitDateTime(DateUtil.newInstance());
    setProgValueAmount(progHitInfo.getProgressiveValueAmount());
    setProgValueText(progHitInfo.getProgressiveLevelValueText());
    setProgValueSequence(progHitInfo.getProgressiveLevelSequence());
    setPaidDateTime(DateUtil.newInstance());

    setProgId(progHitInfo.getProgId());
    setLevelId(progHitInfo.getLevelId());
    setWinLevelIndex(progHitInfo.getWinLevelIndex());
    setWinLevelCombo(progHitInfo.getWinLevelCombo());
    setGamePlayDeviceId(progHitInfo.getGamePlayDeviceId());
  }

}
