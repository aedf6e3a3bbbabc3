// Stand-in for the host framework: what starts a command: a new request, or the request it answers.
package com.radblue.gsa.g2s.core.types;

public interface G2sCommandSource {
    String G2S_REQUEST = "G2S_request";
    String G2S_RESPONSE = "G2S_response";

    String getSessionType();

    /** The session of the request answered; 0 for a new request. */
    long getSessionId();
}
