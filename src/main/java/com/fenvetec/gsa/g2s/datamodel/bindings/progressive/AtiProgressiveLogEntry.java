/*
 * A progressive log entry that also records the award ID of the hit.
 */
package com.fenvetec.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLogEntry;

public interface AtiProgressiveLogEntry
extends ProgressiveLogEntry {

  /**
   * Returns the progressive award Id.
   */
  long getProgressiveAwardId();
}
