package com.fenvetec.gsa.g2s.datamodel.bindings.progressive;

/**
 * Interface define the content of the common elements in ATI's setProgressiveAward extension and its ack.
 */
public interface AtiProgressiveAwardInfo {

  /**
   * Level ID of the hit
   */
  int getLevelId();

  /**
   * Progressive ID of the hit
   */
  int getProgId();

  /**
   * Award ID of the progressive hit
   */
  long getProgressiveAwardId();

}
