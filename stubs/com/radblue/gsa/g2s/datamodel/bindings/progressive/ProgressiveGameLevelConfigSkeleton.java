// Stand-in for the host framework: base class for implementations of ProgressiveGameLevelConfig.
package com.radblue.gsa.g2s.datamodel.bindings.progressive;

public abstract class ProgressiveGameLevelConfigSkeleton implements ProgressiveGameLevelConfig {
}
