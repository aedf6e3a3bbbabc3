// Stand-in for the host framework: the group a meter belongs to.
package com.radblue.gsa.g2s.core.enums;

public enum MeterGroup {
    PROGRESSIVE
}
