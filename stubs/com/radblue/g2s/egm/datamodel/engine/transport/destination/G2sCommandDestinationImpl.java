// Stand-in for the host framework: the host a command is sent to.
package com.radblue.g2s.egm.datamodel.engine.transport.destination;

import com.radblue.gsa.g2s.core.types.G2sCommandDestination;

public final class G2sCommandDestinationImpl implements G2sCommandDestination {
    private final int hostId;

    public G2sCommandDestinationImpl(final int hostId) {
        this.hostId = hostId;
    }

    @Override
    public int getHostId() {
        return hostId;
    }
}
