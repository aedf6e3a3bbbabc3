/*
 * Narrows the profile's game level collection to the ATI level profile type, which adds a level
 * type.
 */
package com.fenvetec.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceProfile;

import java.util.Collection;

public interface AtiProgressiveDeviceProfile
    extends
    ProgressiveDeviceProfile {

  /**
   * The ATI Progressive Device Game Level Profiles.
   */
  Collection<? extends AtiProgressiveDeviceGameLevelProfile> getGameLevelProfiles();

}
