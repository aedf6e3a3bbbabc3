// Stand-in for the host framework: who may change an option.
package com.radblue.gsa.g2s.core.enums;

public enum SecurityLevel {
    OPERATOR
}
