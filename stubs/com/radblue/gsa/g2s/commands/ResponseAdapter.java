// Stand-in for the host framework: the request a response answers, as the response's source.
package com.radblue.gsa.g2s.commands;

import com.radblue.gsa.g2s.core.types.G2sCommandSource;

public final class ResponseAdapter implements G2sCommandSource {
    private final AbstractG2SCommand request;

    public ResponseAdapter(final AbstractG2SCommand request) {
        this.request = request;
    }

    @Override
    public String getSessionType() {
        return G2S_RESPONSE;
    }

    @Override
    public long getSessionId() {
        return request.getSessionId();
    }
}
