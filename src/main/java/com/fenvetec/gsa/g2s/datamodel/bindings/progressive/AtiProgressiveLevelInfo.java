package com.fenvetec.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.core.types.G2sMeterValue;
import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveLevelInfo;

/**
 * Level info extended with the increment rate, level type, the MustBeWonByHigh and MustBeWonByLow
 * values, and the reset value.
 */
public interface AtiProgressiveLevelInfo
    extends ProgressiveLevelInfo {

  //
  // Returns the progressive increment rate.
  // @return increment rate
  //
  long getIncrementRate();


  //
  // Returns the current progressive level type.
  // @return level type
  //
  AtiProgType getLevelType();


  //
  // Returns the progressive MustBeWonByHigh Value.
  // @return MustBeWonByHigh Value
  //
  G2sMeterValue getMustBeWonByHigh();


  //
  // Returns the progressive MustBeWonByLow Value.
  // @return MustBeWonByLow Value
  //
  G2sMeterValue getMustBeWonByLow();


  //
  // Returns the progressive resetValue.
  // @return resetValue
  //
  G2sMeterValue getResetValue();
}
