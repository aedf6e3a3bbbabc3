// Stand-in for the host framework: a message or configuration that is not valid.
package com.radblue.gsa.g2s.core.messages;

public class G2SMessageValidationException extends Exception {
    private static final long serialVersionUID = 1;

    public G2SMessageValidationException(final String message) {
        super(message);
    }
}
