// Stand-in for the host framework: base class for implementations of ProgressiveHitInfo.
package com.radblue.gsa.g2s.datamodel.bindings.progressive;

public abstract class ProgressiveHitInfoSkeleton implements ProgressiveHitInfo {
}
