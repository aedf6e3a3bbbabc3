// Stand-in for the host framework: how a win is keyed off.
package com.radblue.gsa.g2s.core.enums;

public enum KeyOffType {
    NONE, HANDPAY, CREDITS
}
