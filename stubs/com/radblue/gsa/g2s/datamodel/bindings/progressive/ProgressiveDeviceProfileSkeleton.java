// Stand-in for the host framework: base class for implementations of ProgressiveDeviceProfile.
package com.radblue.gsa.g2s.datamodel.bindings.progressive;

public abstract class ProgressiveDeviceProfileSkeleton implements ProgressiveDeviceProfile {
}
