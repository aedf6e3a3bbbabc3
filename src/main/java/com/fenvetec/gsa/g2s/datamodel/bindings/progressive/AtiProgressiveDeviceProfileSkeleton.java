package com.fenvetec.gsa.g2s.datamodel.bindings.progressive;

import com.radblue.gsa.g2s.datamodel.bindings.progressive.ProgressiveDeviceProfileSkeleton;

/**
 * Reuses the base profile skeleton while declaring the ATI profile interface. Concrete subclasses
 * supply anything the base does not.
 */
public abstract class AtiProgressiveDeviceProfileSkeleton
                                                         extends
                                                         ProgressiveDeviceProfileSkeleton
                                                         implements
                                                         AtiProgressiveDeviceProfile {

  // Base class has all the functionality needed, but throws back
  // the appropriate type for this extension.
}
