// Stand-in for the host framework: the host that owns a device; it starts new requests.
package com.radblue.gsa.g2s.core.types;

public final class Host implements G2sCommandSource {
    private final int hostId;

    public Host(final int hostId) {
        this.hostId = hostId;
    }

    public int getHostId() {
        return hostId;
    }

    @Override
    public String getSessionType() {
        return G2S_REQUEST;
    }

    @Override
    public long getSessionId() {
        return 0L;
    }

    @Override
    public String toString() {
        return "host " + hostId;
    }
}
