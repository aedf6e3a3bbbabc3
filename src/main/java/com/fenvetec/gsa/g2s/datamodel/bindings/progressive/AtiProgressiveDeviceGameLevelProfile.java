package com.fenvetec.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceGameLevelProfile;

/**
 * The base game level profile plus the ATI level type.
 */
public interface AtiProgressiveDeviceGameLevelProfile
    extends
    ProgressiveDeviceGameLevelProfile {

  //
  // Returns the current progressive level type.
  // @return level type
  //
  AtiProgType getLevelType();

}
