/*
 * Extends the base log manager so that a progressive award received through the ATI award command
 * is written to the progressive log as an ATI-specific entry.
 */
package com.fenvetec.gsa.g2s.egm.datamodel.engine.egm;

import com.fenvetec.gsa.g2s.commands.progressive.ProgressiveSetProgressiveAward;
import com.fenvetec.gsa.g2s.datamodel.bindings.progressive.AtiProgressiveLogEntryImpl;
import com.radblue.gsa.g2s.core.types.EgmId;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLogEntry;
import com.radblue.gsa.g2s.devices.ProgressiveDevice;

import uber.prime.utils.ClassUtil;

public class LogManager extends
    com.radblue.gsa.g2s.datamodel.LogManager {

  @ClassUtil.NewInstanceConstructor
  public LogManager(final EgmId theEgmId) {
    super(theEgmId);
  }

  public ProgressiveLogEntry add(final ProgressiveDevice progDevice,
      final ProgressiveSetProgressiveAward progAward) {
    // The entry takes the progressive log's next sequence number and the current transaction id,
    // is added to that same log, and whatever that add call returns is passed back.
    return getProgressiveLog().add(new AtiProgressiveLogEntryImpl(
        getProgressiveLog().getNextSequenceNumber(), getTransactionId(),
        progDevice, progAward));
  }

}
