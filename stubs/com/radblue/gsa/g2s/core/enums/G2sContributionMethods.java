// Stand-in for the host framework: how a progressive is contributed to.
package com.radblue.gsa.g2s.core.enums;

public enum G2sContributionMethods {
    DENOM_WAGERS, PAYTABLE_WAGERS, HOST_DEFINED
}
