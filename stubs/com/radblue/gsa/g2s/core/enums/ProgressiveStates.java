// Stand-in for the host framework: the states of a progressive transaction, in order.
package com.radblue.gsa.g2s.core.enums;

public enum ProgressiveStates {
    PROG_HIT, PROG_PENDING, PROG_COMMIT, PROG_ACKNOWLEDGED
}
