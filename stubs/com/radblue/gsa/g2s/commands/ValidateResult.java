// Stand-in for the host framework: one validation error.
package com.radblue.gsa.g2s.commands;

public final class ValidateResult {
    private final String message;

    public ValidateResult(final String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
