// Stand-in for the host framework: base class for implementations of ProgressiveDeviceGameLevelProfile.
package com.radblue.gsa.g2s.datamodel.bindings.progressive;

public abstract class ProgressiveDeviceGameLevelProfileSkeleton implements ProgressiveDeviceGameLevelProfile {
}
