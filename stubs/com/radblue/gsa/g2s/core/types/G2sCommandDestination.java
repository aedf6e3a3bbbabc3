// Stand-in for the host framework: where a command goes.
package com.radblue.gsa.g2s.core.types;

public interface G2sCommandDestination {
    int getHostId();
}
