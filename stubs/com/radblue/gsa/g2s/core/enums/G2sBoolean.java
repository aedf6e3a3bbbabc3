// Stand-in for the host framework: a G2S boolean that may be unknown.
package com.radblue.gsa.g2s.core.enums;

public enum G2sBoolean {
    TRUE, FALSE, UNKNOWN
}
